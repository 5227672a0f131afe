// Stand-in for kotlin.collections.builders.ListBuilder under the readable alias
// collect.StringCollection: the list that buildList fills (Room's trigger names).
package collect;

import java.util.ArrayList;

public final class StringCollection extends ArrayList<String> {
}
