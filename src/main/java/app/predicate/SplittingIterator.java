/*
 * Lazily splits a CharSequence into strings. Each hasNext scans from offset for the next char the
 * strategy's delimiter matches, cuts that segment, trims chars the trimmer matches from both ends
 * and caches the result in pendingNext. next hands out the cached segment and resets state so the
 * following hasNext computes another. offset becomes -1 once the input is used up, and limit
 * counts how many segments may still end at a delimiter before the rest of the input is returned
 * whole.
 */
package app.predicate;

import com.google.common.base.Preconditions;

import strategy.Strategy;

import settings.SplitSettings;

import state.StateKind;

import java.util.Iterator;

import errors.Logger;

// 惰性拆分迭代器（查找分隔符→切片→trim→limit）；不支持 remove()。
public final class SplittingIterator implements Iterator {
    public final CharSequence toSplit;
    public final CharMatcher trimmer;
    public int limit;
    public int offset;
    public int state;
    public String pendingNext;
    public final Strategy strategy;

    public SplittingIterator(Strategy strategy, SplitSettings splitSettings, CharSequence input) {
        this.strategy = strategy;
        this.state = 2;
        this.offset = 0;
        this.trimmer = (CharMatcher) splitSettings.trimmer;
        this.limit = splitSettings.limit;
        this.toSplit = input;
    }

    @Override
    public boolean hasNext() {
        int sep;
        // State 4 is held while a segment is being computed, so a reentrant call fails here; if a
        // computation throws, state stays 4 and every later call fails this check.
        Preconditions.checkState(this.state != 4);
        // The branch follows the ordinal StateKind gives for state: ordinal 2 ends iteration,
        // ordinal 0 means a segment is already cached, anything else computes one.
        switch (StateKind.ordinalOf(this.state)) {
            case 2:
                return false;
            case 0:
                return true;
            default:
                this.state = 4;
                int ix = this.offset;
                String result;
                while (true) {
                    int i = this.offset;
                    if (i == -1) {
                        this.state = 3;
                        result = null;
                        break;
                    }
                    DelimiterMatcher delimiter = (DelimiterMatcher) this.strategy.separator;
                    CharSequence input = this.toSplit;
                    int len = input.length();
                    // Throws if offset is past the end; offset equal to the length is allowed and
                    // yields a trailing empty segment, e.g. "a," gives "a" then "".
                    Preconditions.checkPositionIndex(i, len);
                    while (true) {
                        if (i < len) {
                            if (delimiter.matches(input.charAt(i))) {
                                sep = i;
                                break;
                            }
                            i++;
                        } else {
                            sep = -1;
                            break;
                        }
                    }
                    if (sep == -1) {
                        sep = input.length();
                        this.offset = -1;
                    } else {
                        this.offset = sep + 1;
                    }
                    int i2 = this.offset;
                    if (i2 == ix) {
                        // 分隔符位于段首：跳过一个字符后继续查找
                        this.offset = i2 + 1;
                        if (this.offset > input.length()) {
                            this.offset = -1;
                        }
                        continue;
                    }
                    CharMatcher localTrimmer = this.trimmer;
                    // Both ends move inward and stop when they meet, so an all-trimmable segment
                    // becomes "". Example: " a , b " with space trimming and a ',' delimiter gives
                    // "a" then "b".
                    while (ix < sep && localTrimmer.matches(input.charAt(ix))) {
                        ix++;
                    }
                    while (sep > ix && localTrimmer.matches(input.charAt(sep - 1))) {
                        sep--;
                    }
                    // Example with limit 2 on "a,b,c": the first segment "a" drops limit to 1, so
                    // the second takes everything from offset to the end and returns "b,c".
                    if (this.limit == 1) {
                        // 达到段数上限：余下的全部内容作为最后一段
                        sep = input.length();
                        this.offset = -1;
                        while (sep > ix && localTrimmer.matches(input.charAt(sep - 1))) {
                            sep--;
                        }
                    } else {
                        this.limit--;
                    }
                    result = input.subSequence(ix, sep).toString();
                    break;
                }
                this.pendingNext = result;
                if (this.state == 3) {
                    return false;
                }
                this.state = 1;
                return true;
        }
    }

    @Override
    public Object next() {
        if (hasNext()) {
            this.state = 2;
            String str = this.pendingNext;
            this.pendingNext = null;
            return str;
        }
        Logger.throwNoSuchElement();
        return null;
    }

    @Override public void remove() { throw new UnsupportedOperationException(); }
}
