/*
 * Delegates to the plan repository's fetchGoalList for the target goal list and key, passing true
 * as the third argument, and returns its Result unchanged.
 */
package app.widget2

class DataSyncJob(
    private val repository: PlanWidgetUpdater,
    private val target: GoalList,
    private val key: String,
    private val mode: Int
) {

    suspend fun run(): Result<Any?> {
        return repository.planRepository.fetchGoalList(
            target,
            key,
            true,
        )
    }
}
