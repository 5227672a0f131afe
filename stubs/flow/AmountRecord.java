// Stand-in for a Room runtime internal (androidx.room.util, a foreign-key row ordered by its id):
// only the field the comparators read.
package flow;

public final class AmountRecord {
    public final int amount;

    public AmountRecord(int amount) {
        this.amount = amount;
    }
}
