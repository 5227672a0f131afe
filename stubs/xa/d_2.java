// Stand-in for kotlin.text.DelimitedRangesSequence under its shrunk name xa.d_2: the ranges between
// the matches that getNextMatch(input, startIndex) finds, a match being a Pair(index, length).
package xa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class d_2 implements Iterable<IntRange> {
    private final CharSequence input;
    private final Function2<CharSequence, Integer, Pair<Integer, Integer>> getNextMatch;

    @SuppressWarnings("unchecked")
    public d_2(CharSequence input, Function2 getNextMatch) {
        this.input = input;
        this.getNextMatch = getNextMatch;
    }

    @Override
    public Iterator<IntRange> iterator() {
        // Collects every range at once, unlike Kotlin's lazy iterator, and takes no startIndex or
        // limit.
        List<IntRange> ranges = new ArrayList<>();
        int start = 0;
        int search = 0;
        while (search <= input.length()) {
            Pair<Integer, Integer> match = getNextMatch.invoke(input, search);
            if (match == null) {
                break;
            }
            int index = match.getFirst();
            int length = match.getSecond();
            ranges.add(new IntRange(start, index - 1));
            start = index + length;
            search = start + (length == 0 ? 1 : 0);
        }
        ranges.add(new IntRange(start, input.length() - 1));
        return ranges.iterator();
    }
}
