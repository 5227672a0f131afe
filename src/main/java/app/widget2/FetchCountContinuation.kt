/*
 * Fetches planning-matrix data for a date key, always passing true.
 */
package app.widget2

internal suspend fun PlanWidgetUpdater.fetchPlanningMatrixResult(call: PlanningMatrix, dateKey: String) = planRepository.fetchPlanningMatrix(call, dateKey, true)
