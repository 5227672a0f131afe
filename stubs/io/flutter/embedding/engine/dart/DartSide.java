// Stand-in for the Dart side of a running Flutter engine (the Flutter app itself, which is not in
// this repository). The engine's messenger hands it every call the program makes to Dart; tests
// and the start runner drive the program through it as the Dart app would.
//
//   DartSide.running()                         the running engine's Dart side (null before start)
//   invokeFromDart(channel, method, arguments) calls the handler the program registered on that
//                                              channel; the returned Reply fills in when it answers
//   calls()                                    every call the program made to Dart, in order
//   DartSide.answer(channel, method, responder) how Dart answers such a call (default: no Dart
//                                              handler, which the program sees as notImplemented)
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import a6.e_2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import m9.d_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartSide {
    /** Dart's handler for one method the program calls. */
    public interface Responder {
        Object answer(Object arguments) throws DartError;
    }

    /** Thrown by a Responder to answer with a PlatformException (code, message, details). */
    public static final class DartError extends Exception {
        public final String code;
        public final Object details;

        public DartError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** One answer: success with a value, error, notImplemented, or noHandler (nothing registered). */
    public static final class Reply implements MethodChannel.Result {
        public volatile String kind;
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        public volatile Object details;

        public boolean isDone() {
            return kind != null;
        }

        private synchronized void set(String kind, Object value, String code, String message, Object details) {
            if (this.kind != null) throw new IllegalStateException("Reply already submitted");
            this.value = value;
            this.code = code;
            this.message = message;
            this.details = details;
            this.kind = kind;
        }

        @Override
        public void success(Object result) {
            set("success", result, null, null, null);
        }

        @Override
        public void notImplemented() {
            set("notImplemented", null, null, null, null);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            set("error", null, errorCode, errorMessage, errorDetails);
        }
    }

    /** A call the program made to Dart, with Dart's reply once it is given. */
    public static final class Call {
        public final String channel;
        public final String method;
        public final Object arguments;
        public final Reply reply = new Reply();

        Call(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    /** The messenger the engine hands the program: every message goes to this Dart side. */
    public final e_2 messenger = new e_2() {
        @Override
        public void setMessageHandler(String channel, d_2 handler) {
            DartSide.this.setMessageHandler(channel, handler);
        }

        @Override
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            DartSide.this.setMethodCallHandler(channel, handler);
        }

        @Override
        public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
            receive(channel, method, arguments, result);
        }
    };

    private static volatile DartSide running;
    private static final Map<String, Responder> responders = new ConcurrentHashMap<>();

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, d_2> messageHandlers = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean started;
    private volatile String initialRoute;

    public static DartSide running() {
        return running;
    }

    /** Sets (or with null removes) Dart's answer to calls of one method on one channel. */
    public static void answer(String channel, String method, Responder responder) {
        String key = channel + "#" + method;
        if (responder == null) responders.remove(key);
        else responders.put(key, responder);
    }

    public static void clearAnswers() {
        responders.clear();
    }

    public String initialRoute() {
        return initialRoute;
    }

    public boolean isRunning() {
        return started;
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /**
     * Delivers a call from Dart to the handler registered on the channel, on the calling thread
     * (the platform thread), and returns its reply, which a handler may fill in later.
     */
    public Reply invokeFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.set("noHandler", null, null, null, null);
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // As Flutter's channel does: an exception in the handler becomes an error reply.
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            if (!reply.isDone()) reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
        return reply;
    }

    /** Sends a raw message from Dart to a binary handler; the reply holder fills in when answered. */
    public ByteBuffer[] sendFromDart(String channel, ByteBuffer message) {
        ByteBuffer[] reply = new ByteBuffer[1];
        d_2 handler = messageHandlers.get(channel);
        if (handler != null) handler.a(message, r -> reply[0] = r);
        return reply;
    }

    // Engine side: called by the DartExecutor and its messenger.

    public void start(String route) {
        initialRoute = route;
        started = true;
        running = this;
    }

    public void stop() {
        started = false;
        methodHandlers.clear();
        messageHandlers.clear();
        if (running == this) running = null;
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel);
        else methodHandlers.put(channel, handler);
    }

    public void setMessageHandler(String channel, d_2 handler) {
        if (handler == null) messageHandlers.remove(channel);
        else messageHandlers.put(channel, handler);
    }

    /**
     * A call from the program to Dart: recorded, then answered on the main thread by Dart's
     * responder for it (none: notImplemented, as Flutter reports a method Dart does not handle).
     */
    public void receive(String channel, String method, Object arguments, MethodChannel.Result result) {
        Call call = new Call(channel, method, arguments);
        calls.add(call);
        if (!started) return;
        main.post(() -> {
            Responder responder = responders.get(channel + "#" + method);
            if (responder == null) {
                call.reply.notImplemented();
                if (result != null) result.notImplemented();
                return;
            }
            Object value;
            try {
                value = responder.answer(arguments);
            } catch (DartError e) {
                call.reply.error(e.code, e.getMessage(), e.details);
                if (result != null) result.error(e.code, e.getMessage(), e.details);
                return;
            }
            call.reply.success(value);
            if (result != null) result.success(value);
        });
    }
}
