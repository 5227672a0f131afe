package app.widget2

/**
 * Ids 0/5, 1/6 and 3/4 share a fetch. Any other id, including negatives, falls to the energy
 * fetch.
 */
internal suspend fun PlanWidgetUpdater.fetchGlobalResult(typeId: Int, call: Global, dateKey: String) = when (typeId) {
    0 -> repository.fetchMood(call, dateKey, true)
    1 -> repository.fetchFocusDuration(call, dateKey, true)
    2 -> repository.fetchEnergy(call, dateKey, true)
    3 -> repository.fetchWinning(call, dateKey, true)
    4 -> repository.fetchWinning(call, dateKey, true)
    5 -> repository.fetchMood(call, dateKey, true)
    6 -> repository.fetchFocusDuration(call, dateKey, true)
    else -> repository.fetchEnergy(call, dateKey, true)
}
