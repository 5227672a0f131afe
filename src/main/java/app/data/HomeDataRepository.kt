/*
 * Loads widget data through WidgetIntents requests, turns each response into a payload object or a
 * JSON string, and stores it through the PluginHost api so later calls can be answered from
 * storage. Every public fetch method follows the same path: reject a wrong scope kind or an empty
 * token, return a stored value unless force is set, then take a per-key Mutex from inFlight, check
 * storage again, load, save on success and return the Result. A failed load returns a failure and
 * saves nothing. The companion object holds the scope factories, the request helpers and the
 * JSON-to-ListPayload converters that the fetch methods call.
 */
package app.data

import app.calendar.PluginHost
import app.network.WidgetIntents
import app.widget2.AndroidCompat
import app.widget2.Countdown
import app.widget2.CountdownPayload
import app.widget2.EnergyTextPayload
import app.widget2.FocusDurationPayload
import app.widget2.Daily
import app.widget2.Global
import app.widget2.GoalList
import app.widget2.JsonList
import app.widget2.PlanningMatrix
import app.widget2.ListPayload
import app.widget2.ListRow
import app.widget2.MoodPayload
import app.widget2.WidgetKind
import app.widget2.WidgetSize
import app.widget2.WinningPayload
import app.widget5.WidgetRenderer
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.Result

/** 拉取小组件数据并写入缓存；同一缓存 key 的请求在互斥锁内串行执行。 */
class HomeDataRepository(private val api: PluginHost) {

    /**
     * Maps a storage or pair key to the Mutex that serializes its loads. A ConcurrentHashMap's
     * getOrPut keeps at most one stored Mutex per key even when callers race, so concurrent
     * fetches for one key queue on the same lock. Each key keeps its Mutex for the life of the
     * repository.
     */
    private val inFlight = ConcurrentHashMap<String, Mutex>()

    /**
     * Entry point for the four Daily kinds. It checks the scope and the token, then hands off to
     * the paired loaders.
     */
    @JvmName("fetchDaily")
    suspend fun fetchDaily(
        scope: Daily?,
        token: String,
        force: Boolean,
    ): Result<Any> {
        // A null scope fails at once, and its message sends goal scopes to the goal-list loader
        // instead.
        if (scope == null) return Result.failure(IllegalStateException("use loadGoalList for goal scope"))
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        // The two plan kinds share fetchPlan and the two habit kinds share fetchHabit, because one
        // load in each pair fills both views. Any other Daily kind returns a failure and makes no
        // request.
        return when (scope.kind) {
            WidgetKind.TODAY_PLAN_CHECKIN, WidgetKind.MY_SCHEDULE -> fetchPlan(scope, token, force)
            WidgetKind.TODAY_HABIT_CHECKIN, WidgetKind.MY_HABIT -> fetchHabit(scope, token, force)
            else -> Result.failure(IllegalStateException("unsupported daily kind: ${scope.kind}"))
        }
    }

    @JvmName("fetchCountdown")
    suspend fun fetchCountdown(
        scope: Countdown,
        token: String,
        force: Boolean,
    ): Result<CountdownPayload> {
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        // Fast path outside the lock: a non-null stored record is returned without waiting behind
        // a load already in progress.
        if (!force) {
            api.loadDateRecord(scope)?.let { return Result.success(it) }
        }
        val mutex = inFlight.getOrPut(scope.cacheKey) { Mutex() }
        return mutex.withLock {
            // Checked again under the lock because the caller that held it before may have just
            // saved this record, so queued callers reuse that result instead of sending a second
            // request. With force set, both checks are skipped, but the load still waits its turn
            // on the Mutex.
            if (!force) {
                api.loadDateRecord(scope)?.let { return@withLock Result.success(it) }
            }
            val loaded = loadCountdown(scope.countdownId, token)
            // A failure is returned as it is and nothing is saved, so the earlier stored record
            // survives a failed refresh.
            if (loaded.isFailure) return@withLock loaded
            // getOrThrow cannot throw here, because the failure case has already returned.
            api.saveDateEntry(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchGoalList")
    suspend fun fetchGoalList(
        scope: GoalList,
        token: String,
        force: Boolean,
    ): Result<String> {
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            val cached = api.readStringSetting(scope)
            // A null or blank string, or an empty array "[]", counts as a miss. A goal list that
            // was stored empty is therefore requested again on every non-forced call.
            if (cached != null && !cached.isBlank() && cached != "[]") return Result.success(cached)
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                val cached = api.readStringSetting(scope)
                if (cached != null && !cached.isBlank() && cached != "[]") return@withLock Result.success(cached)
            }
            // The scope's typeId goes into the request body as type_id. The stored value is the
            // response array serialized as a string.
            val loaded = loadGoalList(scope.typeId, token)
            if (loaded.isFailure) return@withLock loaded
            api.saveStringEntry(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchEnergy")
    suspend fun fetchEnergy(
        scope: Global,
        token: String,
        force: Boolean,
    ): Result<EnergyTextPayload> {
        // Only kinds in MindfulnessTypes.mindfulnessKinds pass this check, and loadEnergy still
        // returns a failure for any such kind it has no branch for.
        if (scope.kind !in MindfulnessTypes.mindfulnessKinds) return Result.failure(IllegalStateException("not energy text scope"))
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            api.loadQuote(scope)?.let { return Result.success(it) }
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadQuote(scope)?.let { return@withLock Result.success(it) }
            }
            // The kind picks the request inside loadEnergy, so kinds that share this method are
            // stored under their own scope keys.
            val loaded = loadEnergy(scope.kind, token)
            if (loaded.isFailure) return@withLock loaded
            api.saveQuote(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchJsonList")
    suspend fun fetchJsonList(
        scope: JsonList,
        token: String,
        force: Boolean,
    ): Result<String> {
        // Only kinds in PlanViewTypes.planViewKinds pass this check. loadJsonList then handles
        // five kinds and returns a failure for the rest.
        if (scope.kind !in PlanViewTypes.planViewKinds) return Result.failure(IllegalStateException("not json list scope"))
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            val cached = api.loadRawRecord(scope)
            if (cached != null && !cached.isBlank() && cached != "[]") return Result.success(cached)
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                val cached = api.loadRawRecord(scope)
                if (cached != null && !cached.isBlank() && cached != "[]") return@withLock Result.success(cached)
            }
            // The same "[]" rule applies here: an empty result is saved but is read back as a
            // miss, so empty lists are requested on each non-forced call.
            val loaded = loadJsonList(scope.kind, token)
            if (loaded.isFailure) return@withLock loaded
            api.saveMood(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchFocusDuration")
    suspend fun fetchFocusDuration(
        scope: Global,
        token: String,
        force: Boolean,
    ): Result<FocusDurationPayload> {
        // Only TODAY_FOCUS_DURATION is accepted. Any other Global kind returns a failure before
        // the token is even checked.
        if (scope.kind != WidgetKind.TODAY_FOCUS_DURATION) {
            return Result.failure(IllegalStateException("not focus duration scope"))
        }
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            api.loadTimeSpent(scope)?.let { return Result.success(it) }
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadTimeSpent(scope)?.let { return@withLock Result.success(it) }
            }
            val loaded = loadFocusDuration(token)
            if (loaded.isFailure) return@withLock loaded
            api.saveTimeSpent(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchMood")
    suspend fun fetchMood(
        scope: Global,
        token: String,
        force: Boolean,
    ): Result<MoodPayload> {
        // Only MOOD is accepted. Other Global kinds return a failure before any lookup.
        if (scope.kind != WidgetKind.MOOD) return Result.failure(IllegalStateException("not mood scope"))
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            api.loadMoodRecord(scope)?.let { return Result.success(it) }
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadMoodRecord(scope)?.let { return@withLock Result.success(it) }
            }
            val loaded = loadMood(token)
            if (loaded.isFailure) return@withLock loaded
            api.saveMoodRecord(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchPlanningMatrix")
    suspend fun fetchPlanningMatrix(
        scope: PlanningMatrix,
        token: String,
        force: Boolean,
    ): Result<String> {
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            val cached = api.loadSetting(scope)
            // For this kind "{}" is the empty marker. loadPlanningMatrix returns exactly "{}" for
            // a day with no items, so such a day is requested again on every non-forced call.
            if (cached != null && !cached.isBlank() && cached != "{}") return Result.success(cached)
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                val cached = api.loadSetting(scope)
                if (cached != null && !cached.isBlank() && cached != "{}") return@withLock Result.success(cached)
            }
            // scope.date is sent unchanged as the "date" field of the request body.
            val loaded = loadPlanningMatrix(token, scope.date)
            if (loaded.isFailure) return@withLock loaded
            api.saveDayRecord(scope, loaded.getOrThrow())
            loaded
        }
    }

    @JvmName("fetchWinning")
    suspend fun fetchWinning(
        scope: Global,
        token: String,
        force: Boolean,
    ): Result<WinningPayload> {
        // Only LUNA_WINNING is accepted. The scope's size then picks between two endpoints.
        if (scope.kind != WidgetKind.LUNA_WINNING) return Result.failure(IllegalStateException("not winning scope"))
        if (token.isEmpty()) return Result.failure(IllegalStateException("token empty"))
        if (!force) {
            api.loadLuckyResult(scope)?.let { return Result.success(it) }
        }
        val mutex = inFlight.getOrPut(scope.key) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadLuckyResult(scope)?.let { return@withLock Result.success(it) }
            }
            // The large endpoint is used only when sizeKey equals "large". Every other key selects
            // the small endpoint.
            val loaded = loadWinning(token, scope.sizeKey == "large")
            if (loaded.isFailure) return@withLock loaded
            api.saveLuckyResult(scope, loaded.getOrThrow())
            loaded
        }
    }

    /**
     * Requests the day's plan items and sorts them into four quadrant arrays by their "matrix"
     * field. Each array is passed through WidgetRenderer.sortUnfinishedFirst, and the four are
     * serialized as one object string.
     */
    private fun loadPlanningMatrix(token: String, date: String): Result<String> {
        val response = WidgetIntents.requestArray("Plan/getDetails", token, JSONObject().put("date", date))
        val requestData = response.data
        if (!response.isSuccess || requestData == null) {
            return Result.failure(IllegalStateException("fetch planning matrix failed: ${response.status}"))
        }
        // The cast assumes the response data is a JSONArray. Any other type throws
        // ClassCastException instead of becoming a failure Result.
        val array = requestData as JSONArray
        // An empty array gives "{}" with no quadrant keys at all, which fetchPlanningMatrix treats
        // as a miss.
        if (array.length() == 0) return Result.success("{}")

        val q1 = JSONArray()
        val q2 = JSONArray()
        val q3 = JSONArray()
        val q4 = JSONArray()
        for (i in 0 until array.length()) {
            // Entries that are not JSON objects are skipped without error.
            val item = array.optJSONObject(i) ?: continue
            // Items whose matrix value lies outside 1..4, or that have no matrix (read as 0), are
            // dropped. Example: matrix values 1, 3, 3, 7 give quadrant1 one item, quadrant3 two
            // items, empty quadrant2 and quadrant4 arrays, and no place for the item with 7.
            when (item.optInt("matrix", 0)) {
                1 -> q1.put(item)
                2 -> q2.put(item)
                3 -> q3.put(item)
                4 -> q4.put(item)
            }
        }
        return Result.success(
            JSONObject()
                .put("quadrant1", WidgetRenderer.sortUnfinishedFirst(q1))
                .put("quadrant2", WidgetRenderer.sortUnfinishedFirst(q2))
                .put("quadrant3", WidgetRenderer.sortUnfinishedFirst(q3))
                .put("quadrant4", WidgetRenderer.sortUnfinishedFirst(q4))
                .toString(),
        )
    }

    @JvmName("fetchHabit")
    suspend fun fetchHabit(scope: Daily, token: String, force: Boolean): Result<Any> {
        // A stored list counts as a hit only when it has items. An empty habit day is therefore
        // requested again on each non-forced call.
        if (!force) {
            api.loadTaskList(scope)?.let { p ->
                if (p.items.isNotEmpty()) return Result.success(p)
            }
        }
        // The pair lock key uses the epoch second of today's local midnight rather than
        // scope.date. loadHabitList builds the request date the same way, so habit loads for one
        // day share one Mutex.
        val zdt = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault())
        val dateSec = zdt.toEpochSecond()
        val inFlightKey = "pair:habit:$dateSec"
        // Both views are rebuilt from the caller's date, so a single load writes the stored
        // entries for the grid kind and for the schedule kind.
        val habitGrid = Daily(WidgetKind.TODAY_HABIT_CHECKIN, scope.date)
        val habitSchedule = Daily(WidgetKind.MY_HABIT, scope.date)
        val mutex = inFlight.getOrPut(inFlightKey) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadTaskList(scope)?.let { p ->
                    if (p.items.isNotEmpty()) return@withLock Result.success(p)
                }
            }
            val loaded = loadHabitList(token)
            if (loaded.isFailure) return@withLock loaded
            // The cast assumes loadHabitList returned a JSONArray. Any other data type throws here
            // while the lock is held, and withLock still releases the lock.
            val arr = loaded.getOrThrow() as JSONArray
            val listed = arr.toHabitList()
            // Habits pass includeCompletion true to partitionByFlag, while fetchPlan passes false
            // for the same conversion.
            val planned = arr.toPlanList(includeCompletion = true)
            // 一次请求同时写入打卡与日程两种视图的缓存
            api.saveTaskList(habitGrid, listed)
            api.saveTaskList(habitSchedule, planned)
            // Returns the view that matches the caller's kind. fetchDaily routes only the two
            // habit kinds here, so the error branch is reached only by a direct call with another
            // kind. That branch throws after both views are saved, instead of returning a failure.
            when (scope.kind) {
                WidgetKind.TODAY_HABIT_CHECKIN -> Result.success(listed)
                WidgetKind.MY_HABIT -> Result.success(planned)
                else -> error("unexpected habit scope kind: ${scope.kind}")
            }
        }
    }

    @JvmName("fetchPlan")
    suspend fun fetchPlan(scope: Daily, token: String, force: Boolean): Result<Any> {
        if (!force) {
            api.loadTaskList(scope)?.let { p ->
                if (p.items.isNotEmpty()) return Result.success(p)
            }
        }
        // Plan loads are paired by the scope's date string, so the grid and schedule scopes of one
        // date share one Mutex and one request.
        val inFlightKey = "pair:plan:${scope.date}"
        val planGrid = Daily(WidgetKind.TODAY_PLAN_CHECKIN, scope.date)
        val planSchedule = Daily(WidgetKind.MY_SCHEDULE, scope.date)
        val mutex = inFlight.getOrPut(inFlightKey) { Mutex() }
        return mutex.withLock {
            if (!force) {
                api.loadTaskList(scope)?.let { p ->
                    if (p.items.isNotEmpty()) return@withLock Result.success(p)
                }
            }
            // The request carries the scope's date string, the same endpoint and body that
            // loadPlanningMatrix uses.
            val loaded = loadPlanDetails(token, scope.date)
            if (loaded.isFailure) return@withLock loaded
            val arr = loaded.getOrThrow() as JSONArray
            val listed = arr.toHabitList()
            val planned = arr.toPlanList(includeCompletion = false)
            // 一次请求同时写入打卡与日程两种视图的缓存
            api.saveTaskList(planGrid, listed)
            api.saveTaskList(planSchedule, planned)
            // Same view selection as fetchHabit: another kind throws only after both views were
            // saved.
            when (scope.kind) {
                WidgetKind.TODAY_PLAN_CHECKIN -> Result.success(listed)
                WidgetKind.MY_SCHEDULE -> Result.success(planned)
                else -> error("unexpected plan scope kind: ${scope.kind}")
            }
        }
    }

    companion object {
        /**
         * The date comes from LocalDate.now() in the default zone, formatted by
         * AndroidCompat.chineseDateFormatter. fetchPlan sends that string as the request date and
         * uses it in its pair key.
         */
        @JvmStatic fun createDailyScope(kind: WidgetKind): Daily = Daily(
            kind,
            LocalDate.now().format(AndroidCompat.chineseDateFormatter()),
        )

        @JvmStatic fun createEmptyScope(kind: WidgetKind): Global = Global(kind, "")

        @JvmStatic fun lunaWinningScope(size: WidgetSize): Global =
            Global(WidgetKind.LUNA_WINNING, size.key)

        /**
         * Converts plan or habit items into list rows. Entries that are not objects, or that have
         * an empty or missing name, are skipped, so row count can be below array length.
         */
        private fun JSONArray.toPlanList(includeCompletion: Boolean): ListPayload {
            val rows = buildList<ListRow> {
                for (i in 0 until length()) {
                    val o = optJSONObject(i) ?: continue
                    val n = o.optString("name", "")
                    if (n.isEmpty()) continue
                    // The count prefers a non-null checkCount and otherwise falls back to
                    // parseFinishedCount. time and time_end become empty when the JSON holds an
                    // explicit null, instead of optString's text form of that null.
                    add(
                        ListRow(
                            o.optInt("id", 0),
                            n,
                            o.optString("icon", ""),
                            if (o.has("checkCount") && !o.isNull("checkCount")) o.optInt(
                                "checkCount",
                                0
                            ) else o.parseFinishedCount(),
                            o.optString("color", ""),
                            o.optString("time", "").takeUnless { o.isNull("time") } ?: "",
                            o.optString("time_end", "").takeUnless { o.isNull("time_end") } ?: "",
                            o.optString("reward", ""),
                            o.optBoolean("checked", false),
                        ),
                    )
                }
            }
            // The finished rows go to partitionByFlag together with the caller's includeCompletion
            // flag.
            return ListPayload(rows).partitionByFlag(includeCompletion)
        }

        /**
         * Builds rows with only id, name, icon, finished count and color. The time fields and
         * reward are empty and checked is false, whatever the JSON holds.
         */
        private fun JSONArray.toHabitList(): ListPayload {
            val rows = buildList<ListRow> {
                for (i in 0 until length()) {
                    val o = optJSONObject(i) ?: continue
                    val n = o.optString("name", "")
                    if (n.isEmpty()) continue
                    add(
                        ListRow(
                            o.optInt("id", 0),
                            n,
                            o.optString("icon", ""),
                            o.parseFinishedCount(),
                            o.optString("color", ""),
                            "",
                            "",
                            "",
                            false,
                        ),
                    )
                }
            }
            return ListPayload(rows).partitionByFlag(false)
        }

        /**
         * Reads "finished" whether it is sent as a string or a number, then falls back to the
         * checked flag.
         */
        private fun JSONObject.parseFinishedCount(): Int {
            val raw = optString("finished", "")
            if (raw.isNotEmpty()) {
                // A numeric string such as "3" parses directly to 3. Text that is not an integer
                // falls to optInt, which returns 0 when it cannot coerce the value, so the checked
                // flag decides.
                val n = raw.toIntOrNull() ?: optInt("finished", 0)
                if (n > 0) return n
            } else {
                // An absent "finished" makes optString return the empty fallback, so this branch
                // reads it as a number, which gives 0.
                val n = optInt("finished", 0)
                if (n > 0) return n
            }
            // Zero, negative or missing counts end here: checked true counts as 1, otherwise 0.
            // Example: finished 0 with checked true gives 1, and finished "2" gives 2 regardless
            // of checked.
            return if (optBoolean("checked", false)) 1 else 0
        }

        private fun loadEnergy(kind: WidgetKind, token: String): Result<EnergyTextPayload> {
        return when (kind) {
            // Requests type 1 from the whisper endpoint and keeps both content and author.
            WidgetKind.INTROVERT_MOMENT -> {
                val response = WidgetIntents.requestObject(
                    "user/get_today_whisper",
                    token,
                    JSONObject().put("type", 1),
                )
                val requestData = response.data
                if (!response.isSuccess || requestData == null) {
                    return Result.failure(IllegalStateException("fetch whisper failed: ${response.status}"))
                }
                val obj = requestData as JSONObject
                Result.success(
                    EnergyTextPayload(
                        obj.optString("content", ""),
                        obj.optString("author", ""),
                    ),
                )
            }

            // Same endpoint with type 2; only the content is kept.
            WidgetKind.DAILY_MINDFULNESS -> {
                val response = WidgetIntents.requestObject(
                    "user/get_today_whisper",
                    token,
                    JSONObject().put("type", 2),
                )
                val requestData = response.data
                if (!response.isSuccess || requestData == null) {
                    return Result.failure(IllegalStateException("fetch whisper failed: ${response.status}"))
                }
                val obj = requestData as JSONObject
                Result.success(EnergyTextPayload(obj.optString("content", "")))
            }

            WidgetKind.UNIVERSE_MESSAGE -> {
                // The request is sent with no body.
                val response = WidgetIntents.requestObject("user/get_today_language", token, null)
                // Unlike the other two branches, null data is still a success here. Only a
                // response that is not successful becomes a failure.
                if (!response.isSuccess) {
                    return Result.failure(IllegalStateException("fetch language failed: ${response.status}"))
                }
                // A null object yields an empty text, and the response's "image" field fills the
                // payload's single text value.
                val obj = response.data as JSONObject?
                Result.success(EnergyTextPayload(obj?.optString("image", "") ?: ""))
            }

            else -> Result.failure(IllegalStateException("unsupported energy kind: $kind"))
        }
        }

        private fun loadFocusDuration(token: String): Result<FocusDurationPayload> {
            // The request is sent with no body.
            val response = WidgetIntents.requestObject("Plan/countTodayUserFocusTime", token, null)
            if (!response.isSuccess) {
                return Result.failure(
                    IllegalStateException("fetch focus duration failed: ${response.status}"),
                )
            }
            // Null data is a success carrying FocusDurationPayload.ZERO, not a failure. A missing
            // totalTime also reads as 0.
            val obj = response.data as JSONObject? ?: return Result.success(FocusDurationPayload.ZERO)
            return Result.success(FocusDurationPayload(obj.optLong("totalTime", 0L)))
        }

        private fun loadMood(token: String): Result<MoodPayload> {
            val response = WidgetIntents.requestObject("Userdata/getLatestMood", token, null)
            if (!response.isSuccess) {
                return Result.failure(IllegalStateException("fetch mood failed: ${response.status}"))
            }
            // Null data gives MoodPayload.EMPTY as a success. Missing fields become empty strings.
            val obj = response.data as JSONObject? ?: return Result.success(MoodPayload.EMPTY)
            return Result.success(
                MoodPayload(
                    obj.optString("mood_tag", ""),
                    obj.optString("record_date", ""),
                ),
            )
        }

        /**
         * The boolean picks which of the two endpoints is called. Both endpoints are parsed into
         * the same payload shape.
         */
        private fun loadWinning(token: String, large: Boolean): Result<WinningPayload> {
            val response = WidgetIntents.requestObject(
                if (large) "Widget/getUserLargeWinningNew" else "Widget/getUserSmallWinningNew",
                token,
                null,
            )
            val requestData = response.data
            // Here null data is a failure, unlike the focus and mood loaders, so no payload is
            // built from nothing.
            if (!response.isSuccess || requestData == null) {
                return Result.failure(IllegalStateException("fetch winning failed: ${response.status}"))
            }
            val obj = requestData as JSONObject
            // Each missing field takes the fallback written beside it, so a response without
            // image, icon or colors still renders with these defaults.
            return Result.success(
                WinningPayload(
                    obj.optString("image", "winning_1"),
                    obj.optString("line1", ""),
                    obj.optString("line2", ""),
                    obj.optString("icon", "bright"),
                    obj.optString("color1", "#FFB199"),
                    obj.optString("color2", "#FF0844"),
                ),
            )
        }

        private fun loadCountdown(id: Int, token: String): Result<CountdownPayload> {
            // Requests a single record by id.
            val response = WidgetIntents.requestObject(
                "Countdownv2/getById",
                token,
                JSONObject().put("id", id),
            )
            val requestData = response.data
            if (!response.isSuccess || requestData == null) {
                return Result.failure(IllegalStateException("fetch countdown failed: ${response.status}"))
            }
            val o = requestData as JSONObject
            // lunar_month and lunar_day become null when they are absent or JSON null. optInt
            // would return 0 in those cases, so without this check a missing value could not be
            // told apart from 0.
            val lunarMonth =
                if (o.has("lunar_month") && !o.isNull("lunar_month")) o.optInt("lunar_month") else null
            val lunarDay =
                if (o.has("lunar_day") && !o.isNull("lunar_day")) o.optInt("lunar_day") else null
            // is_day_mode gives 0 when it is absent or null, and otherwise its int value, or 1
            // when that value cannot be read as an int. Every other field takes the fallback
            // written beside it.
            return Result.success(
                CountdownPayload(
                    o.optString("name", ""),
                    o.optString("type", ""),
                    o.optString("icon", ""),
                    o.optString("color", "#FFFFFF"),
                    o.optString("date", ""),
                    o.optInt("date_kind", 0),
                    o.optInt("is_yearly", 0),
                    lunarMonth,
                    lunarDay,
                    o.optInt("lunar_leap", 0),
                    if (o.has("is_day_mode") && !o.isNull("is_day_mode")) o.optInt("is_day_mode", 1) else 0,
                    o.optString("effective_date", ""),
                    o.optString("date_display", ""),
                ),
            )
        }

        private fun loadGoalList(typeId: Int, token: String): Result<String> {
            // The goal type is sent as type_id. A success returns the array serialized as a
            // string, which fetchGoalList saves as it is.
            val response = WidgetIntents.requestArray("user/goal_list", token, JSONObject().put("type_id", typeId))
            val data = response.data
            return if (response.isSuccess && data != null) {
                Result.success((data as JSONArray).toString())
            } else {
                Result.failure(IllegalStateException("fetch goal_list failed: ${response.status}"))
            }
        }

        private fun loadHabitList(token: String): Result<Any> {
            // The request date is the epoch second of today's local midnight, sent as a number.
            // fetchHabit builds its pair key from the same value.
            val zdt = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault())
            val dateSec = zdt.toEpochSecond()
            val response =
                WidgetIntents.requestArray("Plan/listDailyPlanDetails", token, JSONObject().put("date", dateSec))
            val data = response.data
            return if (response.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(IllegalStateException("fetch habit failed: ${response.status}"))
            }
        }

        /**
         * Uses the same endpoint and body as loadPlanningMatrix but returns the raw data untyped.
         * fetchPlan then casts it to JSONArray.
         */
        private fun loadPlanDetails(token: String, date: String): Result<Any> {
            val response = WidgetIntents.requestArray("Plan/getDetails", token, JSONObject().put("date", date))
            val data = response.data
            return if (response.isSuccess && data != null) {
                Result.success(data)
            } else {
                Result.failure(IllegalStateException("fetch failed: ${response.status}"))
            }
        }

        private fun loadJsonList(kind: WidgetKind, token: String): Result<String> {
        return when (kind) {
            WidgetKind.TOMATO_FOCUS -> {
                // Start is today's local midnight in epoch seconds, and end is 23:59:59 of the
                // same day. MILLISECOND stays at 0 from the first set. On a day with no clock
                // change, end equals start + 86399.
                val cal = Calendar.getInstance()
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                val start = cal.timeInMillis / 1000L
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                val end = cal.timeInMillis / 1000L
                val body = JSONObject().put("startDate", start).put("endDate", end)
                val response = WidgetIntents.requestArray("Plan/countFinishedUserFocus", token, body)
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success((data as JSONArray).toString())
                } else {
                    Result.failure(IllegalStateException("fetch tomato focus failed: ${response.status}"))
                }
            }

            WidgetKind.WEEKLY_PLAN_CHECKIN -> {
                // The weekly check-in requests send no body, so the week range is not set here.
                val response = WidgetIntents.requestArray("Plan/countPlanCheckWeek", token, null)
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success((data as JSONArray).toString())
                } else {
                    Result.failure(IllegalStateException("fetch weekly plan checkin failed: ${response.status}"))
                }
            }

            WidgetKind.WEEKLY_HABIT_CHECKIN -> {
                val response = WidgetIntents.requestArray("Plan/countHabitCheckWeek", token, null)
                val data = response.data
                if (response.isSuccess && data != null) {
                    Result.success((data as JSONArray).toString())
                } else {
                    Result.failure(IllegalStateException("fetch weekly habit checkin failed: ${response.status}"))
                }
            }

            WidgetKind.WEEKLY_PLAN_VIEW,
            WidgetKind.MONTHLY_PLAN_VIEW,
            -> {
                val payload = if (kind == WidgetKind.WEEKLY_PLAN_VIEW) {
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    // 回退到本周一
                    val shift = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    cal.add(Calendar.DAY_OF_MONTH, -shift)
                    val start = cal.timeInMillis / 1000L
                    // The end comes from a clone moved six days ahead to Sunday 23:59:59. Cloning
                    // leaves cal at the Monday start, whose value was already read.
                    val end = (cal.clone() as Calendar).apply {
                        add(Calendar.DAY_OF_MONTH, 6)
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }.timeInMillis / 1000L
                    JSONObject().put("startDate", start).put("endDate", end)
                } else {
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    // Time is cleared first, then the day is set to 1, so start is midnight on the
                    // first of the current month.
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    val start = cal.timeInMillis / 1000L
                    val end =
                        (cal.clone() as Calendar).apply {
                            // Adding one month and stepping back one day gives the last day of the
                            // current month. Example: from day 1 of a 30-day month, go to day 1 of
                            // the next month, then back to day 30.
                            add(Calendar.MONTH, 1)
                            add(Calendar.DAY_OF_MONTH, -1)
                            set(Calendar.HOUR_OF_DAY, 23)
                            set(Calendar.MINUTE, 59)
                            set(Calendar.SECOND, 59)
                        }.timeInMillis / 1000L
                    JSONObject().put("startDate", start).put("endDate", end)
                }
                // Both plan views send their range to one endpoint and keep only the
                // planDetailList array. A missing array becomes "[]", which fetchJsonList treats
                // as a miss on the next call.
                val response = WidgetIntents.requestObject("Plan/countFinishedPlanDetails", token, payload)
                val data = response.data
                if (response.isSuccess && data != null) {
                    val planDetails =
                        (data as JSONObject).optJSONArray("planDetailList") ?: JSONArray()
                    Result.success(planDetails.toString())
                } else {
                    Result.failure(IllegalStateException("fetch plan view failed: ${response.status}"))
                }
            }

            else -> Result.failure(IllegalStateException("unsupported json list kind: $kind"))
        }
        }
    }
}
