/*
 * Fetches the JSON list for a date key, always passing true.
 */
package app.widget2

internal suspend fun PlanWidgetUpdater.fetchJsonListResult(call: JsonList, dateKey: String) = planRepository.fetchJsonList(call, dateKey, true)
