/*
 * Delegates to the plan repository's fetchDaily for the given source and key, passing true as the
 * third argument, and returns its Result unchanged.
 */
package app.widget2

class DataFetchJob(
    private val repository: PlanWidgetUpdater,
    private val source: Daily,
    private val key: String,
    private val mode: Int
) {

    suspend fun run(): Result<Any?> {
        return repository.planRepository.fetchDaily(
            source,
            key,
            true,
        )
    }
}
