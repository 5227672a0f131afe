// Stand-in for kotlinx.coroutines.Job's context key under the readable alias
// coroutines.JobElement: KEY is the real Job.Key.
package coroutines;

import kotlinx.coroutines.Job;

public final class JobElement {
    public static final Job.Key KEY = Job.Key;

    private JobElement() {
    }
}
