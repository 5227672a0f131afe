/*
 * Runs one of twenty-three suspendable bodies, chosen by variant, each built as a small state
 * machine keyed on label. A call to h makes a fresh instance through j and then drives it with l,
 * so every invocation starts at label 0. Most bodies write label just before a call that may
 * return the suspended marker. A later resume then enters the branch that takes the delivered o as
 * that call's result. The bodies load widget data from WidgetBootstrap.store into the factory held in
 * argument, forward to a flow, channel or block, finish a PendingResult or onFinished callback on
 * every path, or drain an actor's channel while a counter stays positive.
 */
package app.widget

import ab.x_2
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Color
import bridge.AtomicBox
import app.widget4.WidgetConfig
import d2.d1_2
import app.widget.render.CalendarWidgetRenderer
import app.widget2.ListRow
import app.widget2.ListPayload
import app.widget2.PlanningMatrix
import app.widget2.JsonList
import app.widget2.GoalList
import app.widget2.Daily
import app.widget2.WidgetBootstrap
import app.widget2.WidgetKind
import app.widget3.FocusListFactory
import app.widget3.PlanWidgetViewsFactory
import app.widget3.CheckinViewsFactory
import app.widget3.WidgetRemoteViewsFactory
import app.widget3.WeeklyPlanViewsFactory
import org.json.JSONArray
import org.json.JSONObject
import plugin.WidgetPlugin
import r0.a0_2
import r0.m0_2
import app.widget5.BitmapCache
import app.widget5.BitmapLoader
import app.widget5.WidgetDrawing
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive
import shared.BackgroundWork
import shared.MainThreadWork
import shared.MappingFlow
import sorting.IndexedComparator
import persistence.TriggerBasedInvalidationTracker
import y9.f0_2
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

// Suspend block shared by several coroutines; [variant] selects which body runs,
// [target] and [argument] hold the values the block works on.
class WidgetTaskContinuation : suspending.SuspendLambdaBase, pa.p_2 {

    /**
     * Resume point of the state machine. It is 0 before the first step and set to 1, or 2 in the
     * two-step bodies, right before a call that may suspend. Any other value falls into the
     * 'resume before invoke' branch, which returns null.
     */
    var label: Int = 0
    /**
     * Fixed for the life of an instance. j passes it to every copy, so a copy re-runs the same
     * body.
     */
    val variant: Int
    /**
     * Input chosen at construction and never reassigned. Depending on variant it is a factory to
     * fill, a PendingResult, a flow source, a collector, the onFinished callback or the actor.
     */
    val argument: Any?
    var target: Any? = null

    /**
     * Builds variant 15. The block is run once, and result.finish is called on every path that
     * ends the body.
     */
    constructor(block: Function1<Any?, Any?>, result: BroadcastReceiver.PendingResult, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 15
        target = block
        argument = result
    }

    /**
     * General form used by j for most variants, carrying both target and argument over to the
     * copy.
     */
    constructor(target: Any?, argument: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.target = target
        this.argument = argument
    }

    /**
     * Leaves target null. j then sets target from its value for variants 4, 5, 6, 17 and 19.
     * Variant 20 uses target only to keep the consumer across a suspended receive.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.argument = argument
    }

    /**
     * Builds variant 18. The block later receives state.value rather than state itself.
     */
    constructor(block: pa.p_2, state: r0.DataState, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 18
        target = block
        argument = state
    }

    /**
     * o1 is taken as the completion and o as the value handed to j. Because j always returns a new
     * instance, two calls of h never share a label. The first l call gets the same object the
     * bodies return as done.
     */
    override fun h(o: Any?, o1: Any?): Any? {
        return (j(o1 as Continuation<Any?>?, o) as WidgetTaskContinuation).l(Unit)
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>? = j(completion, value)

    // A resume hands l the raw value, a failure included, as the bodies expect it.
    override fun invokeSuspend(result: Result<Any?>): Any? = l(result.exceptionOrNull()?.let { results.CoroutineUtils.failure(it) } ?: result.getOrNull())

    /**
     * For variants 4, 5, 6, 17 and 19 the value becomes the copy's target and replaces the stored
     * one. Variant 20 starts with no target. Every other variant copies target and argument
     * unchanged, and the value is ignored.
     */
    fun j(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>? {
        return when (variant) {
            0 -> WidgetTaskContinuation(target, argument, completion, 0)
            1 -> WidgetTaskContinuation(target, argument, completion, 1)
            2 -> WidgetTaskContinuation(target, argument, completion, 2)
            3 -> WidgetTaskContinuation(target, argument, completion, 3)
            4 -> {
                val copy = WidgetTaskContinuation(argument, completion, 4)
                copy.target = value
                copy
            }
            5 -> {
                val copy = WidgetTaskContinuation(argument, completion, 5)
                copy.target = value
                copy
            }
            6 -> {
                val copy = WidgetTaskContinuation(argument, completion, 6)
                copy.target = value
                copy
            }
            7 -> WidgetTaskContinuation(target, argument, completion, 7)
            8 -> WidgetTaskContinuation(target, argument, completion, 8)
            9 -> WidgetTaskContinuation(target, argument, completion, 9)
            10 -> WidgetTaskContinuation(target, argument, completion, 10)
            11 -> WidgetTaskContinuation(target, argument, completion, 11)
            12 -> WidgetTaskContinuation(target, argument, completion, 12)
            13 -> WidgetTaskContinuation(target, argument, completion, 13)
            14 -> WidgetTaskContinuation(target, argument, completion, 14)
            // Variants 15 and 18 go through their typed constructors, which set the variant number
            // themselves.
            15 -> WidgetTaskContinuation(target as Function1<Any?, Any?>, argument as BroadcastReceiver.PendingResult, completion)
            16 -> WidgetTaskContinuation(target, argument, completion, 16)
            17 -> {
                val copy = WidgetTaskContinuation(argument, completion, 17)
                copy.target = value
                copy
            }
            // The casts succeed only because variant 18 is built solely by the constructor that
            // takes a pa.p_2 and an r0.DataState.
            18 -> WidgetTaskContinuation(target as pa.p_2, argument as r0.DataState, completion)
            19 -> {
                val copy = WidgetTaskContinuation(argument, completion, 19)
                copy.target = value
                copy
            }
            20 -> WidgetTaskContinuation(argument, completion, 20)
            21 -> WidgetTaskContinuation(target, argument, completion, 21)
            else -> WidgetTaskContinuation(target, argument, completion, 22)
        }
    }

    /**
     * Runs the body for variant with o as the result delivered on resume. It returns the suspended
     * marker when a call suspended, done when the body finished, and null after the bad-label
     * branch. Variants 0, 1 and 18 instead return whatever their block returned.
     */
    fun l(o: Any?): Any? {
        val done: Any = Unit
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        val argument = this.argument
        when (variant) {
            0 -> {
                // Variant 0 calls the block with argument and returns its result directly. A
                // suspension therefore propagates outward, and the later resume at label 1 returns
                // o unchanged as the block's value.
                val state = label
                val result: Any?
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                        result = o
                    } else {
                        // Reached when label is neither 0 nor 1. The body returns null after this
                        // call.
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    e7.a_2.U(o)
                    val block = target as pa.p_2
                    label = 1
                    result = block.h(argument, this)
                }
                return result
            }
            1 -> {
                val state = label
                val result: Any?
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                        result = o
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    e7.a_2.U(o)
                    val block = target as pa.p_2
                    // The block receives the a field of argument, not argument itself.
                    val element = (argument as qa.o_2).a
                    label = 1
                    result = block.h(element, this)
                }
                return result
            }
            2 -> {
                // Variant 2 takes the flow that observer.a gives for the Activity and wraps it in
                // MappingFlow(7, …, observer). It then collects the result into a collector built
                // around the same observer.
                val observer = target as androidx.slidingpanelayout.widget.d_2
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val layoutFlow: db.f_2 = observer.a.a(argument as Activity)
                    val mapped: db.f_2 = MappingFlow(7, layoutFlow, observer)
                    // Wrapping in db.e_2 happens only when the mapped flow is not already a
                    // db.s_2. A db.s_2 is collected as it is.
                    val flow: db.f_2 = if (mapped !is db.s_2) db.e_2(mapped) else mapped
                    val collector = androidx.slidingpanelayout.widget.a_2(0, observer)
                    label = 1
                    // label is already 1, so a resumed call skips building the flow again and
                    // returns done.
                    if (flow.d(collector, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 3 runs two steps in order. First it loads text through BackgroundWork for
            // the plugin, then it hands argument and that text to MainThreadWork. label 1 marks
            // the first step pending and label 2 the second.
            3 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            e7.a_2.U(o)
                            return done
                        }
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    // Resuming at label 1 means o is the loaded text, and execution continues into
                    // the second step.
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val plugin = target as WidgetPlugin
                    label = 1
                    loaded = x_2.u(kotlinx.coroutines.Dispatchers.IO, BackgroundWork(plugin, null, 3), this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String?
                val reply = MainThreadWork(argument, text, null, 2)
                // A resume at label 2 only returns done, because nothing follows the second step.
                label = 2
                if (x_2.u(kotlinx.coroutines.Dispatchers.Main, reply, this) !== suspended) {
                    return done
                }
                return suspended
            }
            // Variant 4 passes the channel from target, which j supplied, to source.a and waits
            // for that call.
            4 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val channel = target as cb.o_2
                    val source = argument as eb.b_2
                    label = 1
                    if (source.a(channel, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 5 collects source.d into the collector that j supplied as target.
            5 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val collector = target as db.g_2
                    val source = argument as eb.c_2
                    label = 1
                    if (source.d.d(collector, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 6 emits the single value that j supplied as target to the collector held in
            // argument.
            6 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val value = target
                    val collector = argument as db.g_2
                    label = 1
                    if (collector.f(value, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 7 loads a task-list JSON string and appends every object in it to the
            // ListViewsFactory items. A null string leaves items untouched. If element 2 of a
            // three-element array is not an object, elements 0 and 1 stay appended and the
            // exception is dropped.
            7 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    // The missing-store check comes before label is set, so that failure leaves
                    // label at 0.
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as GoalList
                    label = 1
                    loaded = store::readStringSetting.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                // A null result ends the body with done and appends nothing.
                val text = loaded as String? ?: return done
                try {
                    val array = JSONArray(text)
                    val length = array.length()
                    for (index in 0 until length) {
                        ((argument as WidgetRemoteViewsFactory).items as JSONArray).put(array.getJSONObject(index))
                    }
                    return done
                } catch (e: Exception) {
                    return done
                }
            }
            // Variant 8 loads habits for the widget's options, appends them to factory.habits and
            // then preloads the bitmaps each item will draw. Check-in widgets get extra background
            // and mark bitmaps.
            8 -> {
                val factory = argument as CheckinViewsFactory
                val context = factory.context
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    // This body needs both WidgetBootstrap.engine and WidgetBootstrap.store to be present
                    // before it queries.
                    if (WidgetBootstrap.engine == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = (target as WidgetConfig).createFactory(WidgetBootstrap.engine) as Daily
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    label = 1
                    loaded = store::loadTaskList.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val habits = loaded as ListPayload? ?: return done
                val items = habits.items
                // Habits are appended before any bitmap work, so they are already in the list when
                // preloading starts.
                factory.items.addAll(items)
                val metrics = factory.metrics
                // The icon size is iconScale times 22, truncated, with a floor of 1. iconScale 1.5
                // gives 33, and iconScale 0.02 gives 0, which is raised to 1.
                var iconSize = (metrics.scale * 22.0f).toInt()
                if (iconSize < 1) {
                    iconSize = 1
                }
                if (factory.widgetKind == WidgetKind.TODAY_HABIT_CHECKIN) {
                    // Background size is cellScale times 26, truncated, but never below 24.
                    // cellScale 0.8 gives 20, raised to 24, and cellScale 1.5 gives 39.
                    val backgroundSize = Math.max(24, (metrics.scale * 26.0f).toInt())
                    for (item in items as List<ListRow>) {
                        val size = factory.size
                        val color = item.color
                        // When color.isBlank() holds, the fixed default colour is used. Otherwise
                        // parseColorOrFallback parses the item colour and falls back to that same
                        // default.
                        BitmapCache.getTileBitmap(
                            context,
                            if (color.isBlank()) Color.parseColor("#F3F3F5")
                            else WidgetDrawing.parseColorOrFallback(Color.parseColor("#F3F3F5"), color),
                            backgroundSize,
                            backgroundSize
                        )
                        BitmapCache.getAssetBitmap(context, item.icon, iconSize)
                        // markSize does not depend on the item, so the check mark and circle are
                        // requested once per item at the same size.
                        val markSize = factory.metrics.toPixelsAtLeastOne(16.0f)
                        BitmapCache.getRadioBitmap(context, markSize)
                        BitmapCache.getBlankBitmap(context, markSize)
                    }
                    return done
                }
                // Widgets other than the check-in kind preload only each item's icon, at the same
                // iconSize.
                for (item in items as List<ListRow>) {
                    BitmapLoader.getOrLoadBitmap(context, item.icon, iconSize)
                }
                return done
            }
            // Variant 9 loads record JSON and buckets the records by their executiondate field
            // into groups. It then replaces factory.data with those groups, even when they are
            // empty.
            9 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as JsonList
                    label = 1
                    loaded = store::loadRawRecord.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String?
                var array: JSONArray?
                try {
                    // A null text, a text for which isBlank holds and unparseable JSON all give
                    // a null array. factory.data then becomes an empty map.
                    array = if (text != null && !text.isBlank()) JSONArray(text) else null
                } catch (e: Exception) {
                    array = null
                }
                val factory = argument as PlanWidgetViewsFactory
                // records grouped by execution date, keyed as yyyyMMdd
                val groups = LinkedHashMap<Int, MutableList<JSONObject>>()
                if (array != null) {
                    val length = array.length()
                    for (index in 0 until length) {
                        // Entries that are not JSON objects are skipped without affecting the
                        // others.
                        val item = array.optJSONObject(index) ?: continue
                        val date = item.optString("executiondate", "")
                        // -1 marks an entry whose date matched neither pattern. The dateKey >= 0
                        // check below drops such entries.
                        var dateKey = -1
                        if (date != null && !date.isBlank()) {
                            val trimmed = date.trim()
                            try {
                                val matcher = CalendarWidgetRenderer.ISO_DATE_PATTERN.matcher(trimmed)
                                if (matcher.matches()) {
                                    val year = Integer.parseInt(matcher.group(1))
                                    val month = Integer.parseInt(matcher.group(2))
                                    // Groups 1, 2 and 3 are weighted 10000, 100 and 1. Year Y,
                                    // month 3 and day 7 give Y*10000 + 307, so numeric key order
                                    // follows date order.
                                    dateKey = Integer.parseInt(matcher.group(3)) + (month * 100 + year * 10000)
                                } else {
                                    // The secondary pattern is tried only when the primary one
                                    // fails. Its groups are weighted the same way.
                                    val fallback = CalendarWidgetRenderer.CJK_DATE_PATTERN.matcher(trimmed)
                                    if (fallback.matches()) {
                                        val year = Integer.parseInt(fallback.group(1))
                                        val month = Integer.parseInt(fallback.group(2))
                                        dateKey = month * 100 + year * 10000 + Integer.parseInt(fallback.group(3))
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // LinkedHashMap keeps dates in the order they are first seen, and records
                        // with the same key share one list in input order.
                        if (dateKey >= 0) {
                            var group = groups[dateKey]
                            if (group == null) {
                                group = ArrayList()
                                groups[dateKey] = group
                            }
                            group.add(item)
                        }
                    }
                }
                factory.items = groups
                return done
            }
            // Variant 10 loads habits in the same way as variant 8. It appends them straight to
            // the ListViewsFactory items and preloads no bitmaps.
            10 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    if (WidgetBootstrap.engine == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = (target as WidgetConfig).createFactory(WidgetBootstrap.engine) as Daily
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    label = 1
                    loaded = store::loadTaskList.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val habits = loaded as ListPayload? ?: return done
                ((argument as WidgetRemoteViewsFactory).items as ArrayList<Any?>).addAll(habits.items)
                return done
            }
            // Variant 11 loads the matrix JSON object and appends to factory.data the entries of
            // the array for this factory's quadrant. Only entries with a non-empty name are kept.
            11 -> {
                val factory = argument as PlanWidgetViewsFactory
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as PlanningMatrix
                    label = 1
                    loaded = store::loadSetting.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String? ?: return done
                val quadrant = factory.quadrantId
                var array: JSONArray
                // Text for which isBlank holds, a missing key and a parse failure all give an
                // empty array, so nothing is appended.
                if (text.isBlank()) {
                    array = JSONArray()
                } else {
                    try {
                        // The key is built by appending the quadrant value, so quadrant 2 reads
                        // the array named quadrant2.
                        array = JSONObject(text).optJSONArray("quadrant" + quadrant) ?: JSONArray()
                    } catch (e: Exception) {
                        array = JSONArray()
                    }
                }
                val length = array.length()
                for (index in 0 until length) {
                    val item = array.optJSONObject(index) ?: continue
                    val name = item.optString("name", "")
                    if (name.length > 0) {
                        (factory.items as JSONArray).put(item)
                    }
                }
                return done
            }
            // Variant 12 loads focus records, merges them into one map and appends the merged
            // values to factory.records. It then sorts them and stores the largest _focusSeconds
            // in maxFocusSeconds.
            12 -> {
                val factory = argument as FocusListFactory
                val records = factory.items
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as JsonList
                    label = 1
                    loaded = store::loadRawRecord.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String? ?: return done
                try {
                    val array = JSONArray(text)
                    // merged receives every entry through FocusViewsFactory.merge. records gets
                    // the values only after all merging is done, so an exception before addAll
                    // leaves records unchanged.
                    val merged = LinkedHashMap<Any, JSONObject>()
                    // records of one focus group are summed into a single entry
                    val groups = LinkedHashMap<String, JSONObject>()
                    val length = array.length()
                    for (index in 0 until length) {
                        val item = array.optJSONObject(index)
                        // Entries whose tomato_type is 2 are excluded from every total.
                        if (item != null && item.optInt("tomato_type", 0) != 2) {
                            val seconds = FocusListFactory.focusSecondsOf(item)
                            if (item.optInt("type", 0) == 4) {
                                val groupValue = item.opt("tomato_group_id")
                                val groupId = groupValue?.toString()?.let { it.trim() } ?: ""
                                // A type-4 entry with no real group id is merged on its own. An
                                // empty id, or the text 0 or null, counts as no group.
                                if (groupId.length == 0 || groupId == "0" || groupId == "null") {
                                    FocusListFactory.mergeFocusSeconds(factory, merged, item, seconds)
                                } else {
                                    val existing = groups[groupId]
                                    if (existing == null) {
                                        // The first entry of a group is deep-copied through its
                                        // string form, so adding _focusSeconds never changes the
                                        // source array.
                                        val copy = JSONObject(item.toString())
                                        copy.put("_focusSeconds", seconds)
                                        groups[groupId] = copy
                                    } else {
                                        // Later entries of the same group add to the running
                                        // total. Two entries of 300 and 600 seconds leave one copy
                                        // with _focusSeconds 900.
                                        existing.put("_focusSeconds", existing.optLong("_focusSeconds", 0L) + seconds)
                                    }
                                }
                            } else {
                                FocusListFactory.mergeFocusSeconds(factory, merged, item, seconds)
                            }
                        }
                    }
                    // Each group is merged only after the whole array has been read, so it enters
                    // merged with its complete summed seconds.
                    for (grouped in groups.values) {
                        FocusListFactory.mergeFocusSeconds(factory, merged, grouped, grouped.optLong("_focusSeconds", 0L))
                    }
                    records.addAll(merged.values)
                    if (records.size > 1) {
                        val comparator = IndexedComparator(5)
                        if (records.size > 1) {
                            Collections.sort(records, comparator)
                        }
                    }
                    // The loop finds the largest _focusSeconds among the records. Values 120, 900
                    // and 300 give 900, and an empty list gives null, which is stored as 0.
                    val iterator = records.iterator()
                    var longest: Long?
                    if (!iterator.hasNext()) {
                        longest = null
                    } else {
                        longest = (iterator.next() as JSONObject).optLong("_focusSeconds", 0L)
                        while (iterator.hasNext()) {
                            val next = (iterator.next() as JSONObject).optLong("_focusSeconds", 0L)
                            if (longest!! < next) {
                                longest = next
                            }
                        }
                    }
                    factory.totalFocusSeconds = longest ?: 0L
                    return done
                } catch (e: Exception) {
                    return done
                }
            }
            // Variant 13 matches variant 7 but loads records for a RecordQuery. Objects that parse
            // before a failing element stay appended to the items.
            13 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as JsonList
                    label = 1
                    loaded = store::loadRawRecord.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String? ?: return done
                try {
                    val array = JSONArray(text)
                    val length = array.length()
                    for (index in 0 until length) {
                        ((argument as WidgetRemoteViewsFactory).items as JSONArray).put(array.getJSONObject(index))
                    }
                    return done
                } catch (e: Exception) {
                    return done
                }
            }
            // Variant 14 replaces factory.records with the loaded array. It stores null when the
            // text is missing, when isBlank holds for it, or when it cannot be parsed.
            14 -> {
                val state = label
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    e7.a_2.U(o)
                    loaded = o
                } else {
                    e7.a_2.U(o)
                    val store = WidgetBootstrap.store
                    if (store == null) {
                        f0_2.m("WidgetEngine not initialized")
                        return null
                    }
                    val query = target as JsonList
                    label = 1
                    loaded = store::loadRawRecord.startCoroutineUninterceptedOrReturn(query, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val text = loaded as String?
                val factory = argument as WeeklyPlanViewsFactory
                var array: JSONArray?
                try {
                    array = if (text != null && !text.isBlank()) JSONArray(text) else null
                } catch (e: Exception) {
                    array = null
                }
                factory.rawPlans = array
                return done
            }
            // Variant 15 runs the block and then finishes the broadcast. A suspension returns
            // without finishing, and the resume at label 1 finishes instead. So result.finish runs
            // exactly once for every run that ends.
            15 -> {
                val result = argument as BroadcastReceiver.PendingResult
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        // On resume, an Exception raised here is dropped so the broadcast still
                        // finishes normally. Any other Throwable finishes it and is rethrown.
                        e7.a_2.U(o)
                    } catch (e: Exception) {
                        // failures are dropped; the broadcast is finished below
                    } catch (e: Throwable) {
                        result.finish()
                        throw e
                    }
                } else {
                    e7.a_2.U(o)
                    try {
                        val block = target as Function1<Any?, Any?>
                        label = 1
                        if (block.invoke(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        // failures are dropped; the broadcast is finished below
                    } catch (e: Throwable) {
                        result.finish()
                        throw e
                    }
                }
                result.finish()
                return done
            }
            // Variant 16 initialises WidgetEngine and runs the pipeline with the store key. It
            // then calls d_2.B with the context and finishes the broadcast on every path that ends
            // the body.
            16 -> {
                val context = target as Context
                val result = argument as BroadcastReceiver.PendingResult
                val state = label
                if (state != 0 && state != 1) {
                    f0_2.m("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    e7.a_2.U(o)
                }
                try {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        WidgetBootstrap.init(context)
                        // label is set before the store lookup. A failure after this point is
                        // caught below, so the broadcast still finishes.
                        label = 1
                        val store = WidgetBootstrap.store
                        if (store == null) {
                            // A missing store or pipeline ends in a NullPointerException. Because
                            // that is an Exception, it is dropped below, d_2.B is skipped and the
                            // broadcast still finishes.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("store")
                            throw NullPointerException()
                        }
                        val key = store.secondary as String
                        val step: Any?
                        if (key.length != 0) {
                            val pipeline = WidgetBootstrap.widgetManager
                            if (pipeline == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pipeline")
                                throw NullPointerException()
                            }
                            step = pipeline.run(key, this)
                        } else {
                            step = done
                        }
                        if (step === suspended) {
                            return suspended
                        }
                    }
                    // Reached both when the pipeline did not suspend and on resume at label 1, so
                    // d_2.B runs once after the pipeline.
                    com.google.common.util.concurrent.d_2.B(context)
                } catch (e: Exception) {
                    // failures are dropped; the broadcast is finished below
                } catch (e: Throwable) {
                    result.finish()
                    throw e
                }
                result.finish()
                return done
            }
            // Variant 17 calls e7.a_2.b with the list held in argument and the scope that j
            // supplied as target.
            17 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val scope = target as r0.i_2
                    val migrations = argument as List<*>
                    label = 1
                    if (e7.a_2.b(migrations, scope, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 18 passes the value of argument to the block and returns the block's
            // result directly, as variant 0 does.
            18 -> {
                val state = label
                val result: Any?
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                        result = o
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    e7.a_2.U(o)
                    val block = target as pa.p_2
                    val value = (argument as r0.DataState).value
                    label = 1
                    result = block.h(value, this)
                }
                return result
            }
            // Variant 19 calls a0_2.c with the store held in argument and the scope that j
            // supplied as target.
            19 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val scope = target as m0_2
                    val store = argument as a0_2
                    label = 1
                    if (a0_2.c(store, scope, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Variant 20 repeatedly receives an element from the channel in actor.d and hands it
            // to the consumer in actor.c. After each element it decrements the counter in actor.e
            // and stops once that reaches 0. With a counter of 2 and no other change, two elements
            // are handled before done.
            20 -> {
                val actor = argument as d1_2
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            f0_2.m("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        e7.a_2.U(o)
                    } else {
                        // Resuming at label 1 means the receive suspended and o is the received
                        // element. The consumer was parked in target for exactly this step.
                        val consumer: pa.p_2 = target as WidgetTaskContinuation
                        e7.a_2.U(o)
                        // target is cleared before calling the consumer so it holds the consumer
                        // only while a receive is pending.
                        target = null
                        label = 2
                        if (consumer.h(o, this) === suspended) {
                            return suspended
                        }
                    }
                    // After a consumer call resumed at label 2, the counter is decremented. The
                    // loop continues only while the counter is still positive.
                    if (((actor.e as AtomicBox).value as AtomicInteger).decrementAndGet() == 0) {
                        return done
                    }
                } else {
                    e7.a_2.U(o)
                    // The first run requires a positive counter. Otherwise the body returns null
                    // after the check call.
                    if (((actor.e as AtomicBox).value as AtomicInteger).get() <= 0) {
                        f0_2.m("Check failed.")
                        return null
                    }
                }
                // take messages from the queue until no more are pending
                outer@ while (true) {
                    // Runs at the start of every pass, before the next element is received.
                    (actor.b as kotlinx.coroutines.CoroutineScope).coroutineContext.ensureActive()
                    val consumer: pa.p_2 = actor.c as WidgetTaskContinuation
                    val channel = actor.d as cb.c_2
                    target = consumer
                    label = 1
                    val closeState = cb.c_2.b
                    val receiveCounter = cb.c_2.c
                    val receiveSegment = cb.c_2.g
                    var segment = receiveSegment.get(channel) as cb.k_2
                    // Keeps claiming receive slots until channel.r reports the channel closed.
                    // Slot index i lies in segment i / segmentSize at position i % segmentSize.
                    while (!channel.r(closeState.get(channel), true)) {
                        val index = receiveCounter.getAndIncrement(channel)
                        val segmentSize = cb.e_2.b
                        val segmentId = index / segmentSize
                        val position = (index % segmentSize).toInt()
                        val current: cb.k_2
                        if (segment.c != segmentId) {
                            // When j yields no segment for this id, the next index is claimed
                            // while keeping the old segment.
                            current = channel.j(segmentId, segment) ?: continue
                        } else {
                            current = segment
                        }
                        // The first attempt passes no waiter. Each returned marker selects a path:
                        // e_2.m fails, e_2.o moves on to the next slot, and e_2.n needs a waiter.
                        // Any other value is the element itself.
                        var element = channel.A(current, position, index, null)
                        val failed = cb.e_2.m
                        if (element === failed) {
                            f0_2.m("unexpected")
                            return null
                        }
                        val retry = cb.e_2.o
                        if (element !== retry) {
                            if (element === cb.e_2.n) {
                                // A waiter is created only when the slot has nothing yet. It is
                                // handed to a second A call for the same slot.
                                val waiter = x_2.j(ub.g_2.x(this))
                                try {
                                    val next = channel.A(current, position, index, waiter)
                                    if (next === failed) {
                                        // If the second call returns the e_2.m marker, the waiter
                                        // is attached to this segment and position with waiter.a.
                                        waiter.a(current, position)
                                    } else if (next === retry) {
                                        // current.a() is called only when index is below
                                        // channel.p(). The same rule applies to every slot that is
                                        // skipped.
                                        if (index < channel.p()) {
                                            current.a()
                                        }
                                        var retrySegment = receiveSegment.get(channel) as cb.k_2
                                        // Retry loop that keeps claiming fresh slots with the same
                                        // waiter. It stops after the waiter is resumed because the
                                        // channel closed, attached to a slot, or given a value.
                                        while (true) {
                                            if (channel.r(closeState.get(channel), true)) {
                                                val cause = channel.n()
                                                // On close the waiter is resumed with a failure
                                                // wrapping channel.n(), so the pending receive fails
                                                // with that cause.
                                                waiter.resumeWith(Result.failure(cause))
                                                break
                                            }
                                            val retryIndex = receiveCounter.getAndIncrement(channel)
                                            val retrySize = cb.e_2.b
                                            val retryId = retryIndex / retrySize
                                            val retryPosition = (retryIndex % retrySize).toInt()
                                            val retryCurrent: cb.k_2
                                            if (retrySegment.c != retryId) {
                                                retryCurrent = channel.j(retryId, retrySegment) ?: continue
                                            } else {
                                                retryCurrent = retrySegment
                                            }
                                            val value = channel.A(retryCurrent, retryPosition, retryIndex, waiter)
                                            retrySegment = retryCurrent
                                            if (value === cb.e_2.m) {
                                                waiter.a(retrySegment, retryPosition)
                                                break
                                            }
                                            if (value !== cb.e_2.o) {
                                                if (value === cb.e_2.n) {
                                                    // A waiter was already supplied, so the e_2.n marker
                                                    // here cannot be handled and is thrown.
                                                    throw IllegalStateException("unexpected")
                                                }
                                                retrySegment.a()
                                                waiter.i(value, null)
                                                break
                                            }
                                            if (retryIndex < channel.p()) {
                                                retrySegment.a()
                                            }
                                        }
                                    } else {
                                        current.a()
                                        waiter.i(next, null)
                                    }
                                } catch (e: Throwable) {
                                    // Any failure while the waiter is being set up calls waiter.z
                                    // before the failure is rethrown.
                                    waiter.z()
                                    throw e
                                }
                                // waiter.s either yields the element or the suspended marker. In
                                // the second case the element later arrives as o at label 1.
                                element = waiter.s()
                            } else {
                                current.a()
                            }
                            if (element === suspended) {
                                return suspended
                            }
                            // Clearing target and setting label 2 before the consumer runs means a
                            // resume handles the counter without repeating the call.
                            target = null
                            label = 2
                            if (consumer.h(element, this) === suspended) {
                                return suspended
                            }
                            if (((actor.e as AtomicBox).value as AtomicInteger).decrementAndGet() == 0) {
                                return done
                            }
                            // Starts a new pass, which rereads the receive segment from the
                            // channel.
                            continue@outer
                        }
                        if (index < channel.p()) {
                            current.a()
                        }
                        // A slot that yielded the e_2.o marker leaves the traversal on the segment
                        // it used, and the next index is claimed.
                        segment = current
                    }
                    // Reached only when the channel is closed. The body ends by throwing
                    // channel.n().
                    throw channel.n()
                }
            }
            // Variant 21 collects the flow held in target into a collector built from argument.
            21 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        e7.a_2.U(o)
                    } else {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    e7.a_2.U(o)
                    val flow = target as db.f_2
                    val collector = androidx.slidingpanelayout.widget.a_2(3, argument as l0.a_2)
                    label = 1
                    if (flow.d(collector, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            else -> {
                // The last variant awaits TriggerBasedInvalidationTracker.b for the tracker and expects a Set. onFinished.b
                // is called exactly once, after success or just before any Throwable is rethrown.
                val onFinished = argument as Function0<Any?>
                val state = label
                var result: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        f0_2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        e7.a_2.U(o)
                        result = o
                    } catch (e: Throwable) {
                        // A failure delivered on resume also triggers onFinished.b before it
                        // propagates.
                        onFinished.invoke()
                        throw e
                    }
                } else {
                    e7.a_2.U(o)
                    try {
                        val tracker = target as TriggerBasedInvalidationTracker
                        label = 1
                        // label is set before this call, so a suspension resumes into the branch
                        // that receives the set as o.
                        result = TriggerBasedInvalidationTracker.b(tracker, this)
                        if (result === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        onFinished.invoke()
                        throw e
                    }
                }
                try {
                    // A result that is not a Set fails here, and onFinished.b runs before the
                    // failure is rethrown.
                    result as Set<*>
                } catch (e: Throwable) {
                    onFinished.invoke()
                    throw e
                }
                // Reached only when the result was a Set. The callback then runs and the body
                // finishes.
                onFinished.invoke()
                return done
            }
        }
    }
}
