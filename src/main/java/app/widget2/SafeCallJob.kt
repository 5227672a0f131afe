/*
 * Holds optional collaborators for two jobs: refreshing one widget by id, and a call whose thrown
 * errors come back as a result.
 */
package app.widget2

class SafeCallJob(
    private val repository: PlanWidgetUpdater? = null,
    private val item: WidgetInstance? = null,
    private val deferred: r0.a0_2? = null
) {

    /**
     * Both repository and item must be set, and a missing one throws NullPointerException.
     */
    suspend fun run() {
        repository!!.refreshWidget(item!!.appWidgetId)
    }

    /**
     * The second element is true on both paths.
     */
    suspend fun runSafe(): Pair<r0.StoreState, Boolean> {
        val target = deferred!!
        return try {
            Pair(
                r0.a0_2.f(target, true),
                true
            )
        } catch (e: Throwable) {
            // Turn the failure into a read-error state carrying the current version
            Pair(
                r0.n0_2(
                    e,
                    target.g().a()
                ),
                true
            )
        }
    }
}
