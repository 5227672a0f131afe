// Stand-in for kotlin.text.MatcherMatchResult under its shrunk name q7.b_2: D is getGroupValues.
package q7;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class b_2 {
    private final Matcher matcher;

    public b_2(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    /** Every group's text, "" for a group that did not take part, group 0 first. */
    public List<String> D() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String group = matcher.group(i);
            values.add(group != null ? group : "");
        }
        return values;
    }
}
