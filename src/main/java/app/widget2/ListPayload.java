/*
 * Wraps an ordered list of rows and can return a payload with one group of rows moved to the end.
 * The list passed in is stored as given, not copied. Equality and hashing go through the list, so
 * two payloads match when their rows match in order.
 */
package app.widget2;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListPayload {
    @NotNull
    public final List<ListRow> items;

    public ListPayload(@NotNull List<ListRow> items) {
        this.items = items;
    }

    // Moves checked rows (or finished rows, when byChecked is false) behind the others, if both groups exist.
    @NotNull
    public final ListPayload partitionByFlag(boolean byChecked) {
        // With fewer than two rows there is nothing to reorder, so the same instance comes back.
        if (this.items.size() >= 2) {
            if (byChecked) {
                // Both buffers are sized to the full list so that neither has to grow.
                List<ListRow> checked = new ArrayList<>(this.items.size());
                List<ListRow> unchecked = new ArrayList<>(this.items.size());

                for (ListRow item : this.items) {
                    if (item.checked) {
                        checked.add(item);
                    } else {
                        unchecked.add(item);
                    }
                }

                // Rows keep their relative order inside each group: checked A, unchecked B,
                // checked C gives B, A, C. If every row falls into one group, the same instance is
                // returned instead of a new one.
                return !checked.isEmpty() && !unchecked.isEmpty() ? new ListPayload(CollectionsKt.plus(unchecked, checked)) : this;
            } else {
                List<ListRow> completed = new ArrayList<>(this.items.size());
                List<ListRow> pending = new ArrayList<>(this.items.size());

                for (ListRow item : this.items) {
                    // Any finished count above zero counts as completed, while zero or a negative
                    // count stays pending.
                    if (item.finished > 0) {
                        completed.add(item);
                    } else {
                        pending.add(item);
                    }
                }

                return !completed.isEmpty() && !pending.isEmpty() ? new ListPayload(CollectionsKt.plus(pending, completed)) : this;
            }
        }
        return this;
    }
    
    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof ListPayload)
                && Objects.equals(this.items, ((ListPayload) other).items));
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "ListPayload(items=" + this.items + ")";
    }
}
