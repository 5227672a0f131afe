/*
 * A single Comparator whose kind fixes both the element type and the ordering. It orders list
 * items by name, map entries by Integer key, several record types by amount or sortKey, JSON
 * objects by focus seconds, and views by elevation. Each case casts its arguments, so mixing
 * element types throws ClassCastException.
 */
package app.lockmode;

import android.view.View;

import kotlin.comparisons.ComparisonsKt;
import flow.Column;
import flow.AmountRecord;
import records.SortableRecord;
import sortable.SortableItem;
import views.ViewRegistry;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class SortComparator implements Comparator {
   public final int kind;

   public SortComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         case 0: {
            ListItem item = (ListItem) first;
            ListItem other = (ListItem) second;
            // Case-insensitive, so "apple" and "Apple" compare equal; a null name throws
            // NullPointerException.
            return item.name.compareToIgnoreCase(other.name);
         }
         case 1:
            // Ascending by key; Kotlin compareValues orders a null key before any non-null one.
            return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
         case 2:
            return ComparisonsKt.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
         case 3:
            return ComparisonsKt.compareValues(((Column) first).amount, ((Column) second).amount);
         case 4:
            return ComparisonsKt.compareValues(((AmountRecord) first).amount, ((AmountRecord) second).amount);
         // Objects without _focusSeconds count as 0 and so sort after any with positive time.
         case 5:
            // Descending by focus time.
            return ComparisonsKt.compareValues(((JSONObject) second).optLong("_focusSeconds", 0L),
                  ((JSONObject) first).optLong("_focusSeconds", 0L));
         case 6: {
            SortableItem item = (SortableItem) first;
            SortableItem other = (SortableItem) second;
            // Ascending by sortKey, e.g. keys 3 and 5 give -2.
            return item.sortKey - other.sortKey;
         }
         case 7:
            if (first == null) {
               second.getClass();
               throw new ClassCastException();
            }
            throw new ClassCastException();
         case 8: {
            SortableRecord record = (SortableRecord) first;
            SortableRecord other = (SortableRecord) second;
            return record.sortKey - other.sortKey;
         }
         default: {
            View view = (View) first;
            View other = (View) second;
            WeakHashMap map = ViewRegistry.weakMap;
            // Equal elevations return 0, keeping their relative order under a stable sort.
            float z = view.getZ();
            float otherZ = other.getZ();
            // Higher elevation first.
            return z > otherZ ? -1 : z < otherZ ? 1 : 0;
         }
      }
   }
}
