/*
 * Bundles many unrelated jobs into one class: the constructor picks the job, records it in kind,
 * and fills the three untyped slots primary, secondary and tertiary with that job's state. The
 * jobs include a Flutter event channel and its stream handler, a registry of audio players behind
 * a method channel, key-event redispatch to a Flutter view, Glide image decoding and type
 * sniffing, media extractor selection, view model lookup, segment URL templates and a
 * piecewise-linear curve that is integrated into a phase. Each method casts the slots to the types
 * its own constructor stored, so a method called on an instance built by another constructor fails
 * with ClassCastException. getInstance lazily builds and caches one shared kind 1 instance.
 */
package app.calendar

import android.content.ClipDescription
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.ImageHeaderParser
import com.github.gzuliyujiang.oaid.OAIDException
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterJNI
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

class SessionEvent : DataSource, e7.b_2, io.flutter.plugin.common.MethodChannel.MethodCallHandler, i6.a_2<Drawable, ByteArray>, m9.d_2, yb.t_2, o0.g_2 {
	/**
	 * Tag set by each constructor; decodeBitmap, getFormat and toString branch on it, and the
	 * other methods rely on the caller knowing it.
	 */
	@JvmField
	var kind: Int = 0
	/**
	 * First slot; its type depends on kind, for example a Uri, a player map owner, a responder
	 * array or a FloatArray of curve values.
	 */
	@JvmField
	var primary: Any? = null
	/**
	 * Second slot; holds, among others, the channel name, a label, an AtomicReference, a
	 * DoubleArray of curve positions or the chosen extractor.
	 */
	@JvmField
	var secondary: Any? = null
	/**
	 * Third slot; holds, among others, the player map, the codec, the extractor input or the
	 * curve's prefix sums.
	 */
	@JvmField
	var tertiary: Any? = null
	
	/**
	 * Kind 26: copies the given processors into a chain two entries longer, appends the o1.e0_2
	 * and h1.r_2 instances at its end, and keeps those two in secondary and tertiary as well for
	 * direct access.
	 */
	constructor(processors: Array<h1.l_2>) {
		kind = 26
		val silenceProcessor = o1.e0_2()
		val pitchProcessor = h1.r_2()
		pitchProcessor.c = 1.0f
		pitchProcessor.d = 1.0f
		val notSet = h1.j.e
		pitchProcessor.e = notSet
		pitchProcessor.f = notSet
		pitchProcessor.g = notSet
		pitchProcessor.h = notSet
		pitchProcessor.k = h1.l_2.a
		pitchProcessor.l = pitchProcessor.k
		pitchProcessor.b = -1
		// Length is processors.size + 2; for three processors the appended ones land at indexes 3
		// and 4.
		val chain = arrayOfNulls<h1.l_2>(processors.size + 2)
		primary = chain
		System.arraycopy(processors, 0, chain, 0, processors.size)
		secondary = silenceProcessor
		tertiary = pitchProcessor
		chain[processors.size] = silenceProcessor
		chain[processors.size + 1] = pitchProcessor
	}
	
	/**
	 * General form: the caller chooses kind and all three slots; the two-argument channel
	 * constructor delegates here with kind 21.
	 */
	constructor(words: Any?, context: Any?, version: Any?, state: Int) {
		kind = state
		primary = words
		secondary = context
		tertiary = version
	}
	
	/**
	 * Kind 15, the audio player plugin: tertiary maps player ids to players, and primary and
	 * secondary are handed to each player created by onMethodCall.
	 */
	constructor(context: Context, messenger: io.flutter.plugin.common.BinaryMessenger) {
		kind = 15
		tertiary = HashMap<String?, h8.a_2>()
		primary = context
		secondary = messenger
	}
	
	constructor(api: d2.d1_2) {
		kind = 22
		primary = api
		// Both wrappers are built from fields of the same api object; b() and j() return them.
		secondary = yb.o_2(api.d as zb.d_2)
		tertiary = yb.n_2(api.e as zb.c_2)
	}
	
	/**
	 * Kind 14: loads the id provider by reflection; if loading fails, primary and tertiary stay
	 * null, so p() returns false and r reports failure.
	 */
	constructor(context: Context) {
		kind = 14
		secondary = context
		try {
			val providerClass = Class.forName("com.android.id.impl.IdProviderImpl")
			tertiary = providerClass
			primary = providerClass.newInstance()
		} catch (e: Exception) {
			// the provider is missing on devices without the Xiaomi id service
		}
	}
	
	/**
	 * Kind 2, used by getViewModel: primary is the store, secondary the factory and tertiary the
	 * base creation extras.
	 */
	constructor(store: androidx.lifecycle.y0_2, factory: androidx.lifecycle.w0_2, creationExtras: d1.b_2) {
		kind = 2
		primary = store
		secondary = factory
		tertiary = creationExtras
	}
	
	/**
	 * Kind 6: keeps the adapter, a fresh androidx.recyclerview.widget.b_2 and a hidden list whose
	 * size toString reports.
	 */
	constructor(adapter: a6.e_2) {
		kind = 6
		primary = adapter
		secondary = androidx.recyclerview.widget.b_2()
		tertiary = java.util.ArrayList<Any>()
	}
	
	/**
	 * Kind 21 event channel: primary is the messenger, secondary the channel name and tertiary the
	 * codec m9.u_2.b, the layout read by setStreamHandler and a.
	 */
	constructor(host: io.flutter.plugin.common.BinaryMessenger, channel: String) : this(host, channel, m9.u_2.b, 21)
	
	/**
	 * Kind 0: rejects any source that is not an AssetFileDescriptor before storing it a second
	 * time in tertiary.
	 */
	constructor(source: Any, label: String?) {
		kind = 0
		primary = source
		secondary = label
		if (source !is AssetFileDescriptor) {
			throw IllegalArgumentException("source should be AssetFileDescriptor but it's " + source.javaClass.name)
		}
		tertiary = source
	}
	
	/**
	 * Delegates with d1.a_2.b as the creation extras.
	 */
	constructor(store: androidx.lifecycle.y0_2, factory: androidx.lifecycle.w0_2) : this(
		store,
		factory,
		d1.a_2.b
	)
	
	constructor(factory: l2.t_2) {
		kind = 9
		primary = factory
	}
	
	/**
	 * Kind 5: primary is an l0.c_2 built with 30, which clearAdapterItems hands each removed
	 * operation to.
	 */
	constructor(body: androidx.recyclerview.widget.o_2) {
		kind = 5
		primary = l0.c_2(30)
		secondary = ArrayList<Any>()
		tertiary = ArrayList<Any>()
		androidx.recyclerview.widget.o_2(this)
	}
	
	/**
	 * Kind 18: registers a handler on the flutter/accessibility channel and keeps the FlutterJNI
	 * that the two dispatchSemanticsAction methods call.
	 */
	constructor(dataDir: d9.b_2, jni: FlutterJNI) {
		kind = 18
		val handler = f3.c_2(16, this)
		val channel = d2.d1_2(
			dataDir,
			"flutter/accessibility",
			m9.t_2.a_5,
			null,
			9
		)
		primary = channel
		channel.z(handler)
		secondary = jni
	}
	
	/**
	 * Kind 7: primary holds the two responders that handleKeyEvent fans each event out to,
	 * secondary the set of events being redispatched, tertiary the view.
	 */
	constructor(dataDir: b9.d0) {
		kind = 7
		secondary = HashSet<KeyEvent>()
		tertiary = dataDir
		primary = arrayOf<b9.c0_2>(b9.z_2(dataDir.binaryMessenger), a8.e_2(l9.b_2(dataDir.binaryMessenger)))
		// Registers this instance on an f3.c_2 built from the same messenger, so it is reachable
		// from there.
		f3.c_2(dataDir.binaryMessenger).b = this
	}
	
	constructor(state: Int) {
		kind = state
	}
	
	/**
	 * Kind 19: a queue that several threads can use without extra locking.
	 */
	constructor() {
		kind = 19
		primary = ConcurrentLinkedQueue<Any>()
	}
	
	/**
	 * Kind 11: both arguments are checked for null before storing; primary wraps the data in a
	 * rewinder that decodeBitmap and getFormat reset before each read.
	 */
	constructor(data: q6.l_2, source: java.util.ArrayList<*>, bytes: io.flutter.plugin.platform.c_2) {
		kind = 11
		q6.Preconditions.checkNotNull(bytes, "Argument must not be null")
		secondary = bytes
		q6.Preconditions.checkNotNull(source, "Argument must not be null")
		tertiary = source
		primary = com.bumptech.glide.load.data.i_2(data, bytes)
	}
	
	/**
	 * Kind 20, built by setStreamHandler: tertiary is the owning kind 21 channel, secondary holds
	 * the current listen request or null, primary is the stream handler.
	 */
	constructor(teaclient: SessionEvent, client: m9.i_2) {
		kind = 20
		tertiary = teaclient
		secondary = AtomicReference<Any?>(null)
		primary = client
	}
	
	/**
	 * Kind 12: the slot layout differs from kind 11; here primary is the pool, secondary the
	 * parser list and tertiary the file descriptor rewinder.
	 */
	constructor(header: ParcelFileDescriptor, data: java.util.ArrayList<*>, bytes: io.flutter.plugin.platform.c_2) {
		kind = 12
		q6.Preconditions.checkNotNull(bytes, "Argument must not be null")
		primary = bytes
		q6.Preconditions.checkNotNull(data, "Argument must not be null")
		secondary = data
		tertiary = com.bumptech.glide.load.data.i_2(header)
	}
	
	/**
	 * Kind 8: when no destination bitmap is given, the source bitmap is used for both.
	 */
	constructor(source: Bitmap, allowedRegion: Rect, destinationRegion: Bitmap?) {
		kind = 8
		primary = source
		secondary = allowedRegion
		tertiary = destinationRegion ?: source
	}
	
	/**
	 * Kind 28: secondary maps items to side bitmasks that onItemsChanged reads.
	 */
	constructor(dataDir: app.insets.InsetsObserver) {
		kind = 28
		tertiary = dataDir
		secondary = HashMap<Any?, Any?>()
	}
	
	/**
	 * Kind 25: registers the o1.q_2 callback with a handler from j1.f0_2.o; both are kept so the
	 * registration's parts stay reachable.
	 */
	constructor(dataDir: o1.r_2) {
		kind = 25
		tertiary = dataDir
		val handler = j1.f0_2.o(null)
		primary = handler
		val callback = o1.q_2(this)
		secondary = callback
		dataDir.a.registerStreamEventCallback(androidx.media3.exoplayer.i0_2(1, handler), callback)
	}
	
	/**
	 * Kind 3: primary maps loaders to renderers, which onLoaderReleased uses to find the holder to
	 * update.
	 */
	constructor(dataDir: androidx.media3.exoplayer.h_2, surface: n1.l_2) {
		kind = 3
		tertiary = dataDir
		primary = HashMap<Any?, Any?>()
		secondary = surface
	}
	
	/**
	 * Kind 4: holds the context only weakly, so this object does not keep it alive, and registers
	 * a device id change listener on it.
	 */
	constructor(dataDir: androidx.media3.exoplayer.j0_2, context: Context) {
		kind = 4
		tertiary = dataDir
		primary = WeakReference(context)
		val listener = androidx.media3.exoplayer.h0_2(this)
		secondary = listener
		val handler = dataDir.w.a(dataDir.u, null)
		context.registerDeviceIdChangeListener(androidx.media3.exoplayer.i0_2(0, handler), listener)
	}
	
	/**
	 * These accessors read slots as filled by the kind 0 or kind 22 constructors; on other kinds
	 * the casts may fail or return unrelated values.
	 */
	override fun getDescription(): ClipDescription? = (secondary as ClipDescription?)
	
	override fun g(): Uri? = (tertiary as Uri?)
	
	override fun c(): Uri? {
		return (primary as Uri?)
	}
	
	override fun getLabel(): String? {
		return secondary as String?
	}
	
	override fun b(): yb.u_2? {
		return secondary as yb.o_2?
	}
	
	override fun j(): yb.s_2? {
		return tertiary as yb.n_2?
	}
	
	override fun d() {
	}
	
	override fun h(): Any? {
		return null
	}
	
	/**
	 * For kind 14, true only when the provider class was found and instantiated.
	 */
	override fun p(): Boolean {
		return (primary != null)
	}
	
	private fun onPauseHook() {
		// no-op
	}
	
	private fun onResumeHook() {
		// no-op
	}
	
	/**
	 * Kind 15: works on a copy of the player values, calls K on each and clears the map only after
	 * all have been handled.
	 */
	fun disposeAllPlayers() {
		val players = tertiary as HashMap<*, *>
		val sessions = ArrayList(players.values)
		val count = sessions.size
		var i = 0
		while (i < count) {
			val player = sessions[i]
			i++
			(player as h8.a_2).K()
		}
		players.clear()
	}
	
	/**
	 * Kind 9: reads d from the input set by openExtractor, or returns -1 before any input exists.
	 */
	fun getCurrentPosition(): Long {
		return (tertiary as l2.n_2?)?.d ?: -1L
	}
	
	/**
	 * Kind 6: reads child views from the RecyclerView held by the adapter's b field.
	 */
	fun getChildViewAt(i: Int): View? {
		return ((primary as a6.e_2).b as RecyclerView).getChildAt(i)
	}
	
	fun getChildViewCount(): Int {
		return ((primary as a6.e_2).b as RecyclerView).childCount
	}
	
	/**
	 * Turns the integral from interpolate into a phase in cycles: sin(2π(integral + phase)), so an
	 * integral of 0.25 with phase 0 gives 1.0.
	 */
	fun computeWobble(time: Double, phase: Double): Double {
		return kotlin.math.sin(((interpolate(time) + phase) * 6.283185307179586))
	}
	
	/**
	 * Integrates the piecewise-linear curve of values (primary) over positions (secondary) from 0
	 * up to time, clamped to [0, 1], adding the prefix sum stored for the segment's start.
	 * Example: positions [0, 1], values [2, 4], sums [0, …], time 0.5: the search gives -2, so
	 * upper 1, lower 0, rate 2, area 0.25, accumulated 1.0, result 1.25, the integral of 2 + 2x
	 * over [0, 0.5].
	 */
	fun interpolate(time: Double): Double {
		var dT = time
		if (dT < 0.0) {
			dT = 0.0
		} else if (dT > 1.0) {
			dT = 1.0
		}
		val positions = secondary as DoubleArray
		val t = Arrays.binarySearch(positions, dT)
		// An exact hit returns 1.0 for any index above 0 and 0.0 for index 0, without reading the
		// sums.
		if (t > 0) {
			return 1.0
		}
		if (t == 0) {
			return 0.0
		}
		// binarySearch returns -(insertion point) - 1 on a miss, so this recovers the index of the
		// first position above dT.
		val upper = -t - 1
		val periods = primary as FloatArray
		val slope = periods[upper]
		val lower = upper - 1
		val lowerPeriod = periods[lower]
		val rate = (slope - lowerPeriod) / (positions[upper] - positions[lower])
		val area = (dT * dT - positions[lower] * positions[lower]) * rate / 2.0
		val accumulated = (secondary as DoubleArray).let { (dT - it[lower]) * (lowerPeriod - rate * it[lower]) }
		val sums = tertiary as DoubleArray
		return area + (accumulated + sums[lower])
	}
	
	/**
	 * Inserts (x, y) so positions stay sorted; if x already exists the new entry goes in front of
	 * it. Example: positions [0, 1] and x 0.5 give np 1 and then [0, 0.5, 1]. Tertiary becomes a
	 * zero-filled array of the new size, and interpolate adds those sums as they stand.
	 */
	fun addCurvePoint(x: Double, y: Float) {
		val sun = (primary as FloatArray).size + 1
		var np = Arrays.binarySearch((secondary as DoubleArray), x)
		if (np < 0) {
			np = -np - 1
		}
		secondary = Arrays.copyOf((secondary as DoubleArray), sun)
		primary = Arrays.copyOf((primary as FloatArray), sun)
		tertiary = DoubleArray(sun)
		System.arraycopy((secondary as DoubleArray), np, (secondary as DoubleArray), np + 1, sun - np - 1)
		System.arraycopy((primary as FloatArray), np, (primary as FloatArray), np + 1, sun - np - 1)
		(secondary as DoubleArray)[np] = x
		(primary as FloatArray)[np] = y
	}
	
	/**
	 * Rebuilds a segment URL: literal i is followed by the value that identifier i names (1 id, 2
	 * segment number, 3 bandwidth, 4 time), formatted with format i under Locale.US. Example:
	 * parts ["seg-", ".m4s"], ids [2], formats ["%05d"], segment 7 give "seg-00007.m4s".
	 */
	fun formatTemplate(bandwidth: Int, representationId: String?, segmentNumber: Long, time: Long): String {
		val formats = tertiary as java.util.ArrayList<String?>
		val arrayList = secondary as java.util.ArrayList<Int?>
		val root = StringBuilder()
		for (i in arrayList.indices) {
			val parts = primary as java.util.ArrayList<String?>
			root.append(parts[i])
			if (arrayList[i] == 1) {
				root.append(representationId)
				continue
			} else if (arrayList[i] == 2) {
				root.append(String.format(Locale.US, formats[i]!!, java.lang.Long.valueOf(segmentNumber)))
				continue
			} else if (arrayList[i] == 3) {
				root.append(String.format(Locale.US, formats[i]!!, Integer.valueOf(bandwidth)))
				continue
			} else if (arrayList[i] == 4) {
				root.append(String.format(Locale.US, formats[i]!!, java.lang.Long.valueOf(time)))
			}
		}
		val report = primary as java.util.ArrayList<String?>
		// The literal list has one more entry than the identifier list; this appends the trailing
		// literal.
		root.append(report[arrayList.size])
		return root.toString()
	}
	
	/**
	 * Kind 20: decodes the incoming call with the channel's codec and answers every call through
	 * callback, with null for methods other than listen and cancel.
	 */
	override fun a(call: ByteBuffer, callback: d9.g_2) {
		val context = secondary as AtomicReference<Any?>
		val handler = primary as m9.i_2
		val channel = tertiary as SessionEvent
		val channelName = channel.secondary as String
		val codec = channel.tertiary as m9.o_2
		val method = codec.b(call).method as String
		when (method) {
			"listen" -> {
				val request = m9.h_2(this)
				// A second listen replaces the first; the handler's onCancel runs first so the
				// earlier stream is closed before the new one is opened.
				if (context.getAndSet(request) != null) {
					try {
						handler.onCancel()
					} catch (e: RuntimeException) {
						Log.e("EventChannel#$channelName", "Failed to close existing event stream", e)
					}
				}
				
				try {
					handler.j(request)
					callback.a(codec.c(null))
				} catch (e: RuntimeException) {
					// Clears the stored request so a later cancel reports that no stream is
					// active.
					context.set(null)
					Log.e("EventChannel#$channelName", "Failed to open event stream", e)
					callback.a(codec.e("error", e.message, null))
				}
			}
			
			"cancel" -> if (context.getAndSet(null) != null) {
				try {
					handler.onCancel()
					callback.a(codec.c(null))
				} catch (e: RuntimeException) {
					Log.e("EventChannel#$channelName", "Failed to close event stream", e)
					callback.a(codec.e("error", e.message, null))
				}
			} else {
				callback.a(codec.e("error", "No active stream to cancel", null))
			}
			
			else -> callback.a(null)
		}
		return
	}
	
	/**
	 * "init" fails if the id is already registered. "disposePlayer" replies with an empty map even
	 * when no player has that id. Any other method goes to result.notImplemented().
	 */
	override fun onMethodCall(call: io.flutter.plugin.common.MethodCall, result: io.flutter.plugin.common.MethodChannel.Result) {
		// Kind 15: players are keyed by the id argument; a null id is also a valid key.
		val context = tertiary as HashMap<String?, h8.a_2>
		val request = call.method as String
		if (request == "init") {
			val playerId = call.argument("id") as String?
			if (context.containsKey(playerId)) {
				result.error("Platform player " + playerId + " already exists", null, null)
				return
			} else {
				val effects = call.argument("androidAudioEffects") as List<*>?
				context[playerId] = h8.a_2(
					primary as Context,
					secondary as io.flutter.plugin.common.BinaryMessenger,
					playerId,
					call.argument("audioLoadConfiguration") as Map<*, *>?,
					effects, call.argument("androidOffloadSchedulingEnabled") as Boolean?,
				)
				result.success(null)
				return
			}
		} else if (request == "disposePlayer") {
			val playerId = call.argument("id") as String?
			val player = context[playerId]
			if (player != null) {
				// K runs before the entry is removed, so the player is still registered while K
				// runs.
				player.K()
				context.remove(playerId)
			}
			result.success(HashMap<Any?, Any?>())
			return
		} else if (request == "disposeAllPlayers") {
			disposeAllPlayers()
			result.success(HashMap<Any?, Any?>())
			return
		}
		result.notImplemented()
		return
	}
	
	/**
	 * Registers on the messenger, under this channel's name, a kind 20 wrapper around the handler;
	 * passing null removes the channel's handler.
	 */
	fun setStreamHandler(handler: m9.i_2?) {
		val channelName = secondary as String?
		(primary as io.flutter.plugin.common.BinaryMessenger).setMessageHandler(channelName, if (handler == null) null else SessionEvent(this, handler))
	}
	
	/**
	 * Kind 9: wraps the reader at the given position and picks an extractor once; later calls only
	 * replace the input and reuse the one already picked.
	 */
	@Throws(IOException::class)
	fun openExtractor(
		dataReader: l1.f_2,
		uri: Uri,
		responseHeaders: Map<String, List<String>>,
		position: Long,
		length: Long,
		output: d2.e1_2
	) {
		val input = l2.n_2(dataReader, position, length)
		tertiary = input
		if ((secondary as l2.q_2?) != null) {
			return
		}
		val extractors = (primary as l2.t_2).d(uri, responseHeaders)
		val size = extractors.size
		h7.r_2.d(size, "expectedSize")
		val sniffFailures = h7.f0_2(size)
		// A single candidate is used without sniffing; with several, the first whose e accepts the
		// input wins and the refusals are collected for the error.
		if (extractors.size != 1) {
			for (extractor in extractors) {
				try {
					if (extractor.e(input)) {
						secondary = extractor
						break
					}
					sniffFailures.c(extractor.d())
				} catch (e: EOFException) {
					// the input ended while sniffing; try the next extractor
				} finally {
					e7.a_2.t((secondary as l2.q_2?) != null || input.d == position)
					// Runs after every sniff attempt, including an EOF, so the next extractor
					// starts from the same state.
					input.f = 0
				}
			}
			if ((secondary as l2.q_2?) == null) {
				throw UnrecognizedInputFormatException(
					"None of the available extractors ("
						+ fb.t_2(", ").b(h7.r_2.u(h7.i0_2.l(extractors), ac.a_2(26))) + ") could read the stream.",
					uri, sniffFailures.f()
				)
			}
		} else {
			secondary = extractors[0]
		}
		(secondary as l2.q_2).b(output)
	}
	
	/**
	 * Kind 28: only items whose d() shares a bit with 0x207 are handled; each registration's count
	 * drops by one, mirroring onItemStarted.
	 */
	fun onItemRemoved(request: m0.k1_2) {
		val groups = (tertiary as app.insets.InsetsObserver).registrations
		if ((request.a.d() and 0x207) != 0) {
			(secondary as HashMap<Any?, Any?>).remove(request)
			for (i in groups.size - 1 downTo 0) {
				val group = groups[i] as app.insets.InsetsRequest
				var count = group.count
				val wasRunning = count > 0
				count--
				group.count = count
				if (wasRunning && count == 0) {
					val items = group.entries
					val last = items.size - 1
					if (last >= 0) {
						throw app.util.StringFormat.createException(last, items)
					}
				}
			}
		}
	}
	
	/**
	 * Raises count on every registration for each matching item, so count tracks how many such
	 * items are running.
	 */
	fun onItemStarted(request: m0.k1_2) {
		val groups = (tertiary as app.insets.InsetsObserver).registrations
		if ((request.a.d() and 0x207) != 0) {
			for (i in groups.size - 1 downTo 0) {
				(groups[i] as app.insets.InsetsRequest).count++
			}
		}
	}
	
	/**
	 * Builds edge fractions from each item's side bitmask (1 left, 2 top, 4 right, 8 bottom);
	 * edges no item names stay at 1.0. Example: a mask of 5 sets left and right to the item's a().
	 */
	fun onItemsChanged(request: m0.f2_2, responses: List<*>) {
		val groups = (tertiary as app.insets.InsetsObserver).registrations
		val bounds = RectF(1.0f, 1.0f, 1.0f, 1.0f)
		// Runs from the last item to the first, so where two items share a side, the one with the
		// lower index sets it last.
		for (i in responses.size - 1 downTo 0) {
			val item = responses[i] as m0.k1_2
			val sides = (secondary as HashMap<*, *>)[item] as Int?
			if (sides != null) {
				val fraction = item.a.a()
				if ((sides and 1) != 0) {
					bounds.left = fraction
				}
				if ((sides and 2) != 0) {
					bounds.top = fraction
				}
				if ((sides and 4) != 0) {
					bounds.right = fraction
				}
				if ((sides and 8) != 0) {
					bounds.bottom = fraction
				}
			}
		}
		
		m0.f2_2.Insets.max(request.a.h(519), request.a.h(64))
		for (i in groups.size - 1 downTo 0) {
			val items = (groups[i] as app.insets.InsetsRequest).entries
			val last = items.size - 1
			if (last >= 0) {
				throw app.util.StringFormat.createException(last, items)
			}
		}
	}
	
	/**
	 * Kind 7: offers the key to the active text connection first, then sends unhandled keys back
	 * through the view hierarchy.
	 */
	fun redispatchKey(keyEvent: KeyEvent) {
		val context = secondary as HashSet<KeyEvent>
		val viewDelegate = tertiary as b9.d0?
		if (viewDelegate != null) {
			val root = (viewDelegate as FlutterView).l
			val content = root.b.isAcceptingText
			var reply = false
			if (content) {
				val file = root.j_2
				if (file != null) {
					if (file is io.flutter.plugin.editing.d_2) {
						val editable = file.d
						// Action 0 is ACTION_DOWN; key codes 21, 22, 19 and 20 are the left,
						// right, up and down D-pad keys, passed to d or e with a direction flag
						// and the shift state.
						if (keyEvent.action == 0) {
							if (keyEvent.keyCode == 21) {
								reply = file.d(true, keyEvent.isShiftPressed)
							} else if (keyEvent.keyCode == 22) {
								reply = file.d(false, keyEvent.isShiftPressed)
							} else if (keyEvent.keyCode == 19) {
								reply = file.e(true, keyEvent.isShiftPressed)
							} else if (keyEvent.keyCode == 20) {
								reply = file.e(false, keyEvent.isShiftPressed)
							} else {
								val editorInfo = file.e
								// 66 and 160 are the Enter and numpad Enter keys; when the input
								// type lacks the multi-line flag, the IME action from imeOptions
								// is performed instead of inserting text.
								if ((keyEvent.keyCode == 66 || keyEvent.keyCode == 160) && (editorInfo.inputType and 0x20000) == 0) {
									file.performEditorAction(editorInfo.imeOptions and 0xff)
									reply = true
								} else {
									val selectionStart = Selection.getSelectionStart(editable)
									val selectionEnd = Selection.getSelectionEnd(editable)
									val unicodeChar = keyEvent.unicodeChar
									// A printable key replaces the selected range with its
									// character and puts the caret just after it, all in one batch
									// edit.
									if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
										val min = Math.min(selectionStart, selectionEnd)
										val max = Math.max(selectionStart, selectionEnd)
										file.beginBatchEdit()
										if (min != max) {
											editable.delete(min, max)
										}
										editable.insert(min, unicodeChar.toChar().toString())
										file.setSelection(min + 1, min + 1)
										file.endBatchEdit()
										reply = true
									}
								}
							}
						}
					} else {
						reply = file.sendKeyEvent(keyEvent)
					}
				}
			}
			if (!reply) {
				// The event is marked before dispatch so handleKeyEvent can see it return; if it
				// is still in the set afterwards, something consumed it on the way.
				context.add(keyEvent)
				(viewDelegate as FlutterView).rootView.dispatchKeyEvent(keyEvent)
				if (context.remove(keyEvent)) {
					Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager")
				}
			}
		}
	}
	
	/**
	 * Returns false for an event this object redispatched, letting the platform handle it;
	 * otherwise claims the event and, with no responders, redispatches it at once.
	 */
	fun handleKeyEvent(payload: KeyEvent): Boolean {
		val context = primary as Array<b9.c0_2>
		if ((secondary as HashSet<KeyEvent>).remove(payload)) {
			return false
		} else if (context.isEmpty()) {
			redispatchKey(payload)
			return true
		}
		val drawIt = b9.b0_2(this, payload)
		// Each responder gets its own m_2 that shares one b0_2 built for this event and starts
		// with a set to false.
		for (responder in context) {
			val bytesSent = androidx.media3.common.m_2()
			bytesSent.b = drawIt
			bytesSent.a = false
			responder.a(payload, bytesSent)
		}
		return true
	}
	
	/**
	 * Kind 5: hands every operation to the l0.c_2 in primary, then empties the list.
	 */
	fun clearAdapterItems(adapters: java.util.ArrayList<*>) {
		for (element in adapters) {
			val op = element as androidx.recyclerview.widget.a_2
			(primary as l0.c_2).h(op)
		}
		adapters.clear()
	}
	
	fun onLoaderReleased(loader: h2.a_2) {
		// Kind 3: assumes the loader was registered; a missing entry makes the cast to n1.l_2
		// fail.
		val renderer = (primary as HashMap<Any?, Any?>).remove(loader) as n1.l_2
		val holder = (tertiary as androidx.media3.exoplayer.h_2).r.get(renderer) as androidx.media3.exoplayer.g_2?
		if (holder != null) {
			// The holder's d is changed under the holder's lock.
			synchronized(holder) { holder.d-- }
		}
	}
	
	fun notifyItemsChanged(position: Int, fromIndex: Int): Int {
		val hidden = tertiary as java.util.ArrayList<*>
		val size = hidden.size
		var i = fromIndex
		while (i < size) {
			hidden[i] as androidx.recyclerview.widget.a_2
			i++
		}
		return position
	}
	
	/**
	 * Kind 2: reuses a stored model when it has the requested class, otherwise creates one with
	 * the key added to a copy of the base extras.
	 */
	fun getViewModel(modelClass: Class<*>, key: String): androidx.lifecycle.t0_2 {
		val factory = secondary as androidx.lifecycle.w0_2
		val store = primary as androidx.lifecycle.y0_2
		val viewModels = store.a
		val existing = viewModels[key] as androidx.lifecycle.t0_2?
		if (modelClass.isInstance(existing)) {
			val savedStateFactory = factory as? androidx.lifecycle.SavedStateViewModelFactory
			if (savedStateFactory != null) {
				val lifecycle = savedStateFactory.d
				if (lifecycle != null) {
					val registry = savedStateFactory.e!!
					// Only for saved-state factories that have a lifecycle: n0_2.a is called with
					// the reused model, the registry and that lifecycle.
					androidx.lifecycle.n0_2.a(existing!!, registry, lifecycle)
				}
			}
			return existing!!
		}
		val extras = d1.c_2(tertiary as d1.b_2)
		extras.a[androidx.lifecycle.u0_2.b] = key
		val viewModel = try {
			factory.b(modelClass, extras)
		} catch (e: AbstractMethodError) {
			factory.a(modelClass)
		}
		val previous = viewModels.put(key, viewModel) as androidx.lifecycle.t0_2?
		previous?.b()
		return viewModel
	}
	
	override suspend fun load(): Any? {
		// Runs ReadBytesTask for this object on the IO dispatcher and suspends until it finishes.
		return kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { continuation -> ab.x_2.u(kotlinx.coroutines.Dispatchers.IO, ReadBytesTask(this, null, 0), continuation) }
	}
	
	/**
	 * Kind 14: calls getOAID by reflection and passes a non-empty id to p; a null or empty id, any
	 * failure and a missing provider all end in q. With no context stored, neither is called.
	 */
	override fun r(getter: a6.e_2) {
		val provider = primary
		val context = secondary as Context?
		if (context != null) {
			val providerClass = tertiary as Class<*>?
			if (providerClass != null && provider != null) {
				try {
					val oaid = providerClass.getMethod("getOAID", Context::class.java).invoke(provider, context) as String?
					if (oaid == null || oaid.length == 0) {
						throw OAIDException("OAID query failed")
					}
					getter.p(oaid)
					return
				} catch (e: Exception) {
					getter.q()
					return
				}
			}
			OAIDException("Xiaomi IdProvider not exists")
			getter.q()
		}
	}
	
	/**
	 * Kind 10 decodes from the byte buffer, kind 11 resets its stream first so decoding starts at
	 * the beginning, and any other kind decodes from the rewinder's file descriptor.
	 */
	fun decodeBitmap(matcherCode: BitmapFactory.Options): Bitmap? {
		when (kind) {
			10 -> {
				val buffer = q6.b_2.c(primary as ByteBuffer)
				return BitmapFactory.decodeStream(q6.a_2(buffer), null, matcherCode)
			}
			11 -> {
				val stream = (primary as com.bumptech.glide.load.data.i_2).b as d6.v_2
				stream.reset()
				return BitmapFactory.decodeStream(stream, null, matcherCode)
			}
			else -> return BitmapFactory.decodeFileDescriptor(
				(tertiary as com.bumptech.glide.load.data.i_2).e().fileDescriptor,
				null,
				matcherCode
			)
		}
	}
	
	fun dispatchSemanticsAction2(nodeId: Int, action: io.flutter.view.d_2) {
		(secondary as FlutterJNI).dispatchSemanticsAction(nodeId, action)
	}
	
	fun dispatchSemanticsActionWithArgs(nodeId: Int, action: io.flutter.view.d_2, args: Serializable) {
		(secondary as FlutterJNI).dispatchSemanticsAction(nodeId, action, args)
	}
	
	/**
	 * Only kinds 6 and 27 get custom text; kind 27 prints positions and values as stored in
	 * secondary and primary.
	 */
	override fun toString(): String {
		return when (kind) {
			6 -> (secondary as androidx.recyclerview.widget.b_2).toString() + ", hidden list:" + (tertiary as java.util.ArrayList<*>).size
			27 -> "pos =" + Arrays.toString(secondary as DoubleArray?) + " period=" + Arrays.toString(
				primary as FloatArray?
			)
			else -> super.toString()
		}
	}
	
	/**
	 * Bitmap drawables go through the bitmap transcoder, wrapped with the pool; GIF drawables go
	 * to the i6.c_2 in tertiary; anything else returns null.
	 */
	override fun e(
		request: w5.Resource,
		options: u5.i_2
	): w5.Resource? {
		val drawable = request.get() as Drawable?
		if (drawable is BitmapDrawable) {
			val transcoder = secondary as b9.g0
			val bitmap = drawable.bitmap
			val pool = primary as x5.BitmapPool
			return transcoder.e(if (bitmap != null) d6.BitmapResource(bitmap, pool) else null, options)
		}
		if (drawable is app.image.GifDrawable) {
			return (tertiary as i6.c_2).e(request, options)
		}
		return null
	}
	
	/**
	 * Kinds 10 and 11 delegate to o4.a_2; other kinds try each parser on a new stream over the
	 * file descriptor and return the first type that is not UNKNOWN.
	 */
	fun getFormat(): ImageHeaderParser.ImageType {
		when (kind) {
			10 -> return o4.a_2.r(secondary as List<*>, q6.b_2.c(primary as ByteBuffer))
			11 -> {
				val parsers = tertiary as List<*>
				val stream = (primary as com.bumptech.glide.load.data.i_2).b as d6.v_2
				stream.reset()
				return o4.a_2.q(parsers, stream, secondary as io.flutter.plugin.platform.c_2)
			}
			else -> {
				val parsers = secondary as List<*>
				val rewinder = tertiary as com.bumptech.glide.load.data.i_2
				val pool = primary as io.flutter.plugin.platform.c_2
				val size = parsers.size
				var i = 0
				while (true) {
					if (i >= size) {
						return ImageHeaderParser.ImageType.UNKNOWN
					}
					val parser = parsers[i] as ImageHeaderParser
					var stream: d6.v_2? = null
					val type = try {
						stream = d6.v_2(FileInputStream(rewinder.e().fileDescriptor), pool)
						parser.c(stream)
					} finally {
						stream?.c()
						rewinder.e()
					}
					if (type != ImageHeaderParser.ImageType.UNKNOWN) {
						return type
					}
					i++
				}
			}
		}
	}
	
	/**
	 * Holds the shared instance created by getInstance.
	 */
	companion object {
		@JvmField
		var instance: SessionEvent? = null
		
		/**
		 * The first call builds a kind 1 object holding the loader, deferredFactory and executor;
		 * later calls return the same object.
		 */
		@JvmStatic
		fun getInstance(): SessionEvent? {
			if (instance == null) {
				val deferredFactory = a4.a_2(11)
				val threadFactory = a9.a_2()
				threadFactory.a = 0
				// Threads come from the a9.a_2 factory; the same executor is given to the loader
				// and kept in tertiary.
				val executor = Executors.newCachedThreadPool(threadFactory)
				val jni = FlutterJNI()
				val loader = g9.e_2()
				loader.a = false
				loader.b = false
				loader.f = jni
				loader.g = executor
				val injector = SessionEvent(1)
				injector.primary = loader
				injector.secondary = deferredFactory
				injector.tertiary = executor
				instance = injector
			}
			return instance
		}
	}
}
