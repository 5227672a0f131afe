/*
 * Immutable set of view ids for one list item slot: root, name, icon, background, finished marker,
 * reward icon and an optional time view. A null timeId marks a slot without a time view. equals
 * and hashCode cover all seven ids, and timeId is compared null-safely.
 */
package app.widget5;

public final class WidgetSlot {
    public final int backgroundId;
    public final int finishedId;
    public final int iconId;
    public final int nameId;
    public final int rewardIconId;
    public final int rootId;
    /**
     * A boxed Integer, so that null can stand for the absence of a time view.
     */
    public final Integer timeId;

    public WidgetSlot(int rootId, int nameId, int iconId, int backgroundId, int finishedId, int rewardIconId, Integer timeId) {
        this.rootId = rootId;
        this.nameId = nameId;
        this.iconId = iconId;
        this.backgroundId = backgroundId;
        this.finishedId = finishedId;
        this.rewardIconId = rewardIconId;
        this.timeId = timeId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WidgetSlot) {
            WidgetSlot slot = (WidgetSlot) obj;
            // Intrinsics.areEqual treats two null timeIds as equal and compares non-null values
            // with equals.
            return this.rootId == slot.rootId && this.nameId == slot.nameId && this.iconId == slot.iconId && this.backgroundId == slot.backgroundId && this.finishedId == slot.finishedId && this.rewardIconId == slot.rewardIconId && kotlin.jvm.internal.Intrinsics.areEqual(this.timeId, slot.timeId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.rootId);
        // A null timeId contributes 0 to the hash, matching the null-safe equals.
        return (((((((((((result * 31) + Integer.hashCode(this.nameId)) * 31) + Integer.hashCode(this.iconId)) * 31) + Integer.hashCode(this.backgroundId)) * 31) + Integer.hashCode(this.finishedId)) * 31) + Integer.hashCode(this.rewardIconId)) * 31) + (this.timeId == null ? 0 : this.timeId.hashCode());
    }

    @Override
    public final String toString() {
        // The labels "Slot" and "bgId" differ from the class and field names, which matters when
        // searching logs.
        return "Slot(rootId=" + this.rootId + ", nameId=" + this.nameId + ", iconId=" + this.iconId + ", bgId=" + this.backgroundId + ", finishedId=" + this.finishedId + ", rewardIconId=" + this.rewardIconId + ", timeId=" + this.timeId + ")";
    }
}
