// Stand-in for kotlin.collections.builders.ListBuilder under its shrunk name da.c_2: a list that
// build() hands back read-only.
package da;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class c_2 extends ArrayList {
    @SuppressWarnings("unchecked")
    public List build() {
        return Collections.unmodifiableList(new ArrayList(this));
    }
}
