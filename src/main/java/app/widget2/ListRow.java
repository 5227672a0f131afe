/*
 * Immutable row of a list widget: an id, display strings, a finished count and a checked flag.
 * ListPayload orders rows either by the flag or by whether the finished count is above zero.
 * copy$default builds a row with a new finished count and optionally a new checked flag, keeping
 * the rest. Equality compares all nine fields.
 */
package app.widget2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListRow {
    public final int id;

    @NotNull
    public final String name;

    @NotNull
    public final String icon;

    /**
     * ListPayload treats a row as completed when this is above zero.
     */
    public final int finished;

    @NotNull
    public final String color;

    @NotNull
    public final String time;

    @NotNull
    public final String timeEnd;

    @NotNull
    public final String reward;

    public final boolean checked;

    public ListRow(int id, @NotNull String name, @NotNull String icon, int finished, @NotNull String color, @NotNull String time, @NotNull String timeEnd, @NotNull String reward, boolean checked) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.finished = finished;
        this.color = color;
        this.time = time;
        this.timeEnd = timeEnd;
        this.reward = reward;
        this.checked = checked;
    }

    // The finished count is always the given one; mask bit 256 keeps the source's checked flag.
    public static ListRow copy$default(ListRow listRow, int finished, boolean checked, int mask) {
        if ((mask & 256) != 0) {
            checked = listRow.checked;
        }
        // Every other field, id through reward, is taken from the source row, and mask bits other
        // than 256 are ignored. Example: mask 256 with finished 2 gives the source row with
        // finished set to 2 and its checked flag unchanged.
        return new ListRow(listRow.id, listRow.name, listRow.icon, finished, listRow.color, listRow.time, listRow.timeEnd, listRow.reward, checked);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof ListRow
                    && this.id == ((ListRow) other).id
                    && this.name.equals(((ListRow) other).name)
                    && this.icon.equals(((ListRow) other).icon)
                    && this.finished == ((ListRow) other).finished
                    && this.color.equals(((ListRow) other).color)
                    && this.time.equals(((ListRow) other).time)
                    && this.timeEnd.equals(((ListRow) other).timeEnd)
                    && this.reward.equals(((ListRow) other).reward)
                    && this.checked == ((ListRow) other).checked;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the id and folds in each remaining field with a factor of 31, in the same
        // order equals checks them, so equal rows always hash alike.
        int result = Integer.hashCode(this.id);
        result = (31 * result) + this.name.hashCode();
        result = (31 * result) + this.icon.hashCode();
        result = (31 * result) + Integer.hashCode(this.finished);
        result = (31 * result) + this.color.hashCode();
        result = (31 * result) + this.time.hashCode();
        result = (31 * result) + this.timeEnd.hashCode();
        result = (31 * result) + this.reward.hashCode();
        return (31 * result) + Boolean.hashCode(this.checked);
    }

    @Override
    public String toString() {
        return "ListRow(id=" + this.id + ", name=" + this.name + ", icon=" + this.icon + ", finished=" + this.finished + ", color=" + this.color + ", time=" + this.time + ", timeEnd=" + this.timeEnd + ", reward=" + this.reward + ", checked=" + this.checked + ")";
    }
}
