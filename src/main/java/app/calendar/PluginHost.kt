/*
 * Keeps widget state on the device: placed widget instances and versioned cached content go
 * through the CacheRepository DAO, and the user's token goes to preferences named after the
 * package. Each content save looks up the current entry for its key, raises its version by one and
 * writes the whole entry back with the current time. Each load looks up an entry by key and
 * rebuilds a payload, mostly giving null when nothing usable is stored. Instance rows keep kind
 * and size by key, the bind phase by name and the style as JSON, which onLoad turns back into a
 * WidgetInstance. The store calls are suspend functions, so callers run them from a coroutine.
 */
package app.calendar

import android.content.Context
import app.data.CacheEntryEntity
import common.ComparatorUtils
import app.data.CacheRepository
import app.data.InstanceEntryEntity
import app.widget2.Countdown
import app.widget2.CountdownPayload
import app.widget2.Daily
import app.widget2.EnergyTextPayload
import app.widget2.FocusDurationPayload
import app.widget2.Global
import app.widget2.GoalList
import app.widget2.JsonList
import app.widget2.ListPayload
import app.widget2.ListRow
import app.widget2.MoodPayload
import app.widget2.PlanningMatrix
import app.widget2.WidgetBootstrap
import app.widget2.WidgetInstance
import app.widget2.WidgetKind
import app.widget2.WidgetSize
import app.widget2.WidgetState
import app.widget2.WidgetStyle
import app.widget2.WinningPayload
import app.widget5.WidgetDrawing
import org.json.JSONArray
import org.json.JSONObject

/**
 * The widget store: placed widget instances and cached widget content in the widget database,
 * and the user's token (secondary) in the package-named preferences under luna_token.
 */
class PluginHost {
	/** The application context. */
	lateinit var primary: Context
	/** The user's token, trimmed; empty when signed out. */
	lateinit var secondary: String
	/** The widget database's DAO. */
	lateinit var tertiary: CacheRepository
	
	/**
	 * The token is read once, here. After that, only saveToken changes it, updating the field and
	 * the preference together.
	 */
	constructor(sink: Context, radio: CacheRepository) {
		primary = sink
		tertiary = radio
		// A missing token is read as an empty string, and whitespace is trimmed.
		val prefs = sink.getSharedPreferences(sink.packageName, 0)
		val token = prefs.getString("luna_token", "")
		secondary = (token ?: "").trim()
	}

	/**
	 * Keeps the in-memory token and the luna_token preference in step; apply() writes the
	 * preference in the background without blocking the caller.
	 */
	fun saveToken(token: String) {
		val trimmed = token.trim()
		secondary = trimmed
		val context = primary as Context
		context.getSharedPreferences(context.packageName, 0).edit().putString("luna_token", trimmed.trim()).apply()
	}

	/**
	 * Blank strings and a userWidgetId of zero or less are left out of the style JSON. onLoad
	 * turns missing strings and zero ids back into null.
	 */
	suspend fun saveCheckin(planItem: WidgetInstance) {
		val repository = tertiary as CacheRepository
		val id = planItem.appWidgetId
		val kindValue = planItem.kind.key
		val sizeValue = planItem.size.key
		val style = planItem.style
		val jsonObject = JSONObject()
		// Only a color that parseHexColor accepts is stored, and what is stored is its parsed
		// result rather than the original text.
		WidgetDrawing.parseHexColor(style.backgroundColor)?.let {
			jsonObject.put(
				"backgroundColor",
				it
			)
		}
		style.iconPath?.takeIf { it.length > 0 }?.let {
			jsonObject.put(
				"iconPath",
				it
			)
		}
		// countdownId is stored whenever it is set, even zero, unlike userWidgetId below, which
		// must be positive.
		style.countdownId?.let {
			jsonObject.put(
				"countdownId",
				it
			)
		}
		style.lunaImageName?.takeIf { it.length > 0 }?.let {
			jsonObject.put(
				"lunaImageName",
				it
			)
		}
		style.userWidgetId?.takeIf { it > 0 }?.let {
			jsonObject.put(
				"userWidgetId",
				it
			)
		}
		val styleJson = jsonObject.toString()
		// The bind phase is stored by enum name; onLoad reads it back with WidgetState.valueOf.
		val modeName = planItem.bindPhase.name
		val entry = InstanceEntryEntity(id, kindValue, sizeValue, styleJson, modeName)
		repository.upsertInstance(entry)
	}
	
	/**
	 * Returns the new version, so a key already saved twice is written with version 3.
	 */
	suspend fun saveDateEntry(calendarKey: Countdown, date: CountdownPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.cacheKey)
		// Versions start at 1 for a new key and rise by one on each save.
		val version = (previous?.version ?: 0) + 1
		// Lunar month and day are put as Any?, so a null value leaves the key out; loadDateRecord
		// reads an absent key back as null.
		val json = JSONObject().put("name", date.name).put("type", date.type).put("icon", date.icon).put("color", date.color)
			.put("date", date.date).put("dateKind", date.dateKind).put("isYearly", date.isYearly)
			.put("lunarMonth", date.lunarMonth as Any?).put("lunarDay", date.lunarDay as Any?).put("lunarLeap", date.lunarLeap)
			.put("isDayMode", date.isDayMode).put("effectiveDate", date.effectiveDate).put("dateDisplay", date.dateDisplay)
			.toString()
		// The whole entry is rewritten with the new version and the current time in milliseconds.
		store.save(CacheEntryEntity(calendarKey.cacheKey, json, version, System.currentTimeMillis()))
		return version
	}
	
	suspend fun saveQuote(calendarKey: Global, text: EnergyTextPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		// Only content and author are stored; loadQuote reads the same two keys back.
		val json = JSONObject().put("content", text.content).put("author", text.author).toString()
		store.save(CacheEntryEntity(calendarKey.key, json, version, System.currentTimeMillis()))
		return version
	}
	
	suspend fun saveTimeSpent(calendarKey: Global, duration: FocusDurationPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		// The total is stored in seconds, and loadTimeSpent reads it back as a long.
		val json = JSONObject().put("totalTimeSeconds", duration.totalTimeSeconds).toString()
		store.save(CacheEntryEntity(calendarKey.key, json, version, System.currentTimeMillis()))
		return version
	}
	
	/**
	 * value is stored as given, with no JSON wrapping; readStringSetting returns it unchanged.
	 */
	suspend fun saveStringEntry(calendarKey: GoalList, value: String): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		store.save(CacheEntryEntity(calendarKey.key, value, version, System.currentTimeMillis()))
		return version
	}
	
	/**
	 * The string is stored unchanged; loadRawRecord hands the same text back.
	 */
	suspend fun saveMood(calendarKey: JsonList, date: String): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		store.save(CacheEntryEntity(calendarKey.key, date, version, System.currentTimeMillis()))
		return version
	}
	
	suspend fun saveMoodRecord(calendarKey: Global, mood: MoodPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		val json = JSONObject().put("moodTag", mood.moodTag).put("recordDate", mood.recordDate).toString()
		store.save(CacheEntryEntity(calendarKey.key, json, version, System.currentTimeMillis()))
		return version
	}
	
	/**
	 * Each row is written under the keys loadTaskList reads, with timeEnd stored as time_end.
	 */
	suspend fun saveTaskList(calendarKey: Daily, date: ListPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		val key = calendarKey.key
		val jsonArray = JSONArray()
		for (row in date.items) {
			jsonArray.put(
				JSONObject().put("id", row.id).put("name", row.name)
					.put("icon", row.icon).put("finished", row.finished).put("color", row.color)
					.put("time", row.time).put("time_end", row.timeEnd)
					.put("reward", row.reward).put("checked", row.checked)
			)
		}
		val json = jsonArray.toString()
		store.save(CacheEntryEntity(key, json, version, System.currentTimeMillis()))
		return version
	}
	
	/**
	 * The string is stored unchanged; loadSetting returns it as is.
	 */
	suspend fun saveDayRecord(calendarKey: PlanningMatrix, value: String): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		store.save(CacheEntryEntity(calendarKey.key, value, version, System.currentTimeMillis()))
		return version
	}
	
	suspend fun saveLuckyResult(calendarKey: Global, result: WinningPayload): Int {
		val store = tertiary as CacheRepository
		val previous = store.find(calendarKey.key)
		val version = (previous?.version ?: 0) + 1
		// Every field is written; loadLuckyResult supplies defaults only for keys that are
		// missing.
		val json = JSONObject().put("image", result.image).put("line1", result.line1).put("line2", result.line2)
			.put("icon", result.icon).put("color1", result.color1).put("color2", result.color2).toString()
		store.save(CacheEntryEntity(calendarKey.key, json, version, System.currentTimeMillis()))
		return version
	}
	
	suspend fun readStringSetting(calendarKey: GoalList): String? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		// Null when no entry is stored for the key.
		return entry?.payloadJson
	}
	
	suspend fun loadRawRecord(calendarKey: JsonList): String? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		return entry?.payloadJson
	}
	
	suspend fun loadSetting(calendarKey: PlanningMatrix): String? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		return entry?.payloadJson
	}
	
	/**
	 * Null when no instance row exists for this widget id; otherwise onLoad rebuilds the row.
	 */
	suspend fun loadCheckinPlan(id: Int): WidgetInstance? {
		val repository = tertiary as CacheRepository
		val entry = repository.getInstance(id) as InstanceEntryEntity?
		return entry?.let { onLoad(it) }
	}
	
	suspend fun loadCheckinPlansByType(typeCall: WidgetKind): List<WidgetInstance> {
		val repository = tertiary as CacheRepository
		val value = typeCall.key
		// Every row stored with this kind key is rebuilt by onLoad, in the order the DAO returns
		// them.
		val entries = repository.getInstancesByKind(value) as Iterable<InstanceEntryEntity>
		return entries.map { onLoad(it) }
	}
	
	/**
	 * Returns null when nothing is stored, and an empty payload when the stored JSON is blank or
	 * "[]". Rows that are not objects or have a blank name are skipped.
	 */
	suspend fun loadTaskList(getEvents: Daily): ListPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(getEvents.key) ?: return null
		val json = entry.payloadJson
		if (!json.isNullOrBlank() && json != "[]") {
			val jsonArray = JSONArray(json)
			val rows = buildList {
				for (i in 0 until jsonArray.length()) {
					val item = jsonArray.optJSONObject(i) ?: continue
					val name = item.optString("name", "")
					if (name.isBlank()) continue
					
					// A missing id reads as 0, and a missing icon, color or reward reads as empty.
					val id = item.optInt("id", 0)
					val icon = item.optString("icon", "")
					val rawFinished = item.optString("finished", "")
					// finished may be stored as a string or a number. A non-numeric string falls
					// back to the numeric read, which gives 0.
					val finished = if (rawFinished.length > 0) {
						rawFinished.toIntOrNull() ?: item.optInt("finished", 0)
					} else {
						item.optInt("finished", 0)
					}
					val color = item.optString("color", "")
					// isNull catches an explicit JSON null, so the time comes back as empty rather
					// than as the text optString would give for null.
					val time = item.optString("time", "").takeUnless { item.isNull("time") } ?: ""
					val timeEnd = item.optString("time_end", "").takeUnless { item.isNull("time_end") } ?: ""
					val reward = item.optString("reward", "")
					val checked = item.optBoolean("checked", false)
					
					add(ListRow(id, name, icon, finished, color, time, timeEnd, reward, checked))
				}
			}
			return ListPayload(rows)
		}
		return ListPayload(emptyList())
	}
	
	/**
	 * Adds delta to the finished count of one row of a daily list. For the habit kind, a positive
	 * count also marks the row checked, and an already checked row stays checked. The result is saved, which bumps the
	 * version. Only a daily list has such rows: any other scope gives null.
	 */
	suspend fun adjustCheckin(list: ComparatorUtils, id: Int, delta: Int): ListPayload? {
		// Any scope other than Daily, or a Daily list with nothing stored, gives null and saves
		// nothing.
		if (list !is Daily) return null
		val payload = loadTaskList(list) ?: return null
		val habit = WidgetKind.MY_HABIT
		val rows = payload.items.map { row ->
			if (row.id == id) {
				// delta may be negative and the sum is not clamped: finished 1 with delta -2 gives
				// -1.
				val finished = row.finished + delta
				if (list.kind == habit) {
					ListRow(row.id, row.name, row.icon, finished, row.color, row.time, row.timeEnd, row.reward, row.checked || finished > 0)
				} else {
					ListRow(row.id, row.name, row.icon, finished, row.color, row.time, row.timeEnd, row.reward, row.checked)
				}
			} else {
				row
			}
		}
		// partitionByFlag gets true only for the habit kind, and its result is both saved and
		// returned.
		val updated = ListPayload(rows).partitionByFlag(list.kind == habit)
		// saveTaskList raises the version of the list's key, just as any other save of that list
		// does.
		saveTaskList(list, updated)
		return updated
	}
	
	/**
	 * Missing, blank or malformed JSON gives null rather than an exception.
	 */
	suspend fun loadMoodRecord(calendarKey: Global): MoodPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		val json = entry?.payloadJson
		if (json.isNullOrBlank()) {
			return null
		}
		
		return try {
			// A blank string was caught above; malformed text makes JSONObject throw, which the
			// catch turns into null.
			val mood = JSONObject(json)
			MoodPayload(
				mood.optString("moodTag", ""),
				mood.optString("recordDate", "")
			)
		} catch (e: Exception) {
			null
		}
	}
	
	suspend fun loadLuckyResult(calendarKey: Global): WinningPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		val json = entry?.payloadJson
		if (json.isNullOrBlank()) {
			return null
		}
		
		// A missing, blank or malformed entry gives null, just as in loadMoodRecord.
		return try {
			val luckyResult = JSONObject(json)
			// Absent fields take these fixed defaults.
			WinningPayload(
				luckyResult.optString("image", "winning_1"),
				luckyResult.optString("line1", ""),
				luckyResult.optString("line2", ""),
				luckyResult.optString("icon", "bright"),
				luckyResult.optString("color1", "#FFB199"),
				luckyResult.optString("color2", "#FF0844")
			)
		} catch (e: Exception) {
			null
		}
	}
	
	suspend fun loadQuote(calendarKey: Global): EnergyTextPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		val json = entry?.payloadJson
		if (json.isNullOrBlank()) {
			return null
		}
		
		// A missing content or author reads as empty; unparsable text gives null.
		return try {
			val jsonObject = JSONObject(json)
			EnergyTextPayload(
				jsonObject.optString("content", ""),
				jsonObject.optString("author", "")
			)
		} catch (e: Exception) {
			null
		}
	}
	
	suspend fun loadTimeSpent(calendarKey: Global): FocusDurationPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(calendarKey.key)
		val json = entry?.payloadJson
		if (json.isNullOrBlank()) {
			return null
		}
		
		return try {
			val columns = JSONObject(json)
			// A missing total reads as 0 seconds.
			FocusDurationPayload(columns.optLong("totalTimeSeconds", 0L))
		} catch (e: Exception) {
			null
		}
	}
	
	suspend fun loadDateRecord(version: Countdown): CountdownPayload? {
		val store = tertiary as CacheRepository
		val entry = store.find(version.cacheKey)
		val json = entry?.payloadJson
		if (json.isNullOrBlank()) {
			return null
		}
		
		return try {
			val record = JSONObject(json)
			val name = record.optString("name", "")
			val type = record.optString("type", "")
			val icon = record.optString("icon", "")
			// A missing color reads as white (#FFFFFF), and a missing dateKind, isYearly or
			// lunarLeap reads as 0.
			val color = record.optString("color", "#FFFFFF")
			val date = record.optString("date", "")
			val dateKind = record.optInt("dateKind", 0)
			val isYearly = record.optInt("isYearly", 0)
			// The lunar month and day are null when the key is absent or holds JSON null.
			// isDayMode defaults to 1.
			val lunarMonth = record.optInt("lunarMonth").takeIf { record.has("lunarMonth") && !record.isNull("lunarMonth") }
			val lunarDay = record.optInt("lunarDay").takeIf { record.has("lunarDay") && !record.isNull("lunarDay") }
			val lunarLeap = record.optInt("lunarLeap", 0)
			val isDayMode = if (record.has("isDayMode")) record.optInt("isDayMode", 1) else 1
			val effectiveDate = record.optString("effectiveDate", "")
			val dateDisplay = record.optString("dateDisplay", "")
			CountdownPayload(
				name, type, icon, color, date, dateKind, isYearly,
				lunarMonth, lunarDay, lunarLeap, isDayMode, effectiveDate, dateDisplay
			)
		} catch (e: Exception) {
			null
		}
	}
	
	/**
	 * Rebuilds every stored instance row, of every kind, through onLoad.
	 */
	suspend fun loadAllCheckins(): List<WidgetInstance> {
		val repository = tertiary as CacheRepository
		val entries = repository.getAllInstances() as Iterable<InstanceEntryEntity>
		return entries.map { onLoad(it) }
	}

	/**
	 * Local helpers over the DAO: find casts the result of getCacheEntry, and save hands an entry
	 * to putCacheEntry, so every load and save above shares the same lookup and write.
	 */
	private suspend fun CacheRepository.find(scopeKey: String): CacheEntryEntity? = getCacheEntry(scopeKey) as CacheEntryEntity?

	private suspend fun CacheRepository.save(entry: CacheEntryEntity) {
		putCacheEntry(entry)
	}
	
	companion object {
		@JvmStatic
		fun onLoad(entry: InstanceEntryEntity): WidgetInstance {
			val id = entry.appWidgetId
			val widgetKind = WidgetBootstrap.findWidgetKind(entry.kind) ?: WidgetKind.TODAY_PLAN_CHECKIN
			val widgetSize = WidgetBootstrap.findWidgetSize(entry.size) ?: WidgetSize.SMALL
			val style = try {
				val json = JSONObject(entry.styleJson)
				// optString gives an empty string for a missing key, so absent strings become
				// null.
				val backgroundColor = json.optString("backgroundColor")
				val color = if (backgroundColor.length > 0) backgroundColor else null
				val iconPath = json.optString("iconPath")
				val icon = if (iconPath.length > 0) iconPath else null
				// optInt gives 0 for a missing key, so an absent id and a stored zero both become
				// null.
				val countdownId = json.optInt("countdownId")
				val countdown = if (countdownId != 0) countdownId else null
				val lunaImageName = json.optString("lunaImageName")
				val lunaImage = if (lunaImageName.length > 0) lunaImageName else null
				val userWidgetId = json.optInt("userWidgetId")
				val userWidget = if (userWidgetId != 0) userWidgetId else null
				WidgetStyle(color, icon, countdown, lunaImage, userWidget)
			} catch (e: Exception) {
				WidgetStyle(null, null, null, null, null)
			}
			// valueOf throws IllegalArgumentException for a name that no WidgetState has, and this
			// method does not catch it.
			val mode = WidgetState.valueOf(entry.bindPhase)
			return WidgetInstance(id, widgetKind, widgetSize, style, mode)
		}
	}
}
