/*
 * Picks a planRepository fetch by typeId. Values 0 and 5 fetch mood, 1 and 6 fetch focus duration,
 * and 3 and 4 fetch winning. Value 2 and any unlisted value fetch energy, and every call passes
 * true.
 */
package app.widget2

internal suspend fun PlanWidgetUpdater.fetchGlobalResult(typeId: Int, call: Global, dateKey: String) = when (typeId) {
    0 -> planRepository.fetchMood(call, dateKey, true)
    1 -> planRepository.fetchFocusDuration(call, dateKey, true)
    2 -> planRepository.fetchEnergy(call, dateKey, true)
    3 -> planRepository.fetchWinning(call, dateKey, true)
    4 -> planRepository.fetchWinning(call, dateKey, true)
    5 -> planRepository.fetchMood(call, dateKey, true)
    6 -> planRepository.fetchFocusDuration(call, dateKey, true)
    else -> planRepository.fetchEnergy(call, dateKey, true)
}
