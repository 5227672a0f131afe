package common;

/**
 * Base of the widget cache scopes (Daily, GoalList, PlanningMatrix, JsonList, Global, Countdown):
 * each names the cache_entries row it is kept under.
 */
public abstract class ComparatorUtils {
    public abstract String getCacheKey();
}
