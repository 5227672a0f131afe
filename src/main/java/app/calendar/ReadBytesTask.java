/*
 * Runs one of five small coroutine bodies chosen by kind: reading an Android asset descriptor into
 * bytes, reading a file into bytes, downloading a URL, asking the Alipay SDK for its version, or
 * testing whether a store state is final. The object given to the constructor is kept in target
 * and cast back per kind. Each invoke builds a fresh task through create and runs its
 * invokeSuspend at once; no branch suspends, so invoke returns the result directly.
 */
package app.calendar;

import kotlinx.coroutines.CoroutineScope;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import kotlin.Unit;

import com.alipay.sdk.app.PayTask;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import suspending.SuspendLambdaBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import kotlin.jvm.functions.Function2;

import r0.FinalState;
import r0.StoreState;

public final class ReadBytesTask extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Selects the body; kind 4 is always set by the two-argument constructor, whose target is
     * supplied later by create.
     */
    public final int kind;
    public Object target;

    public ReadBytesTask(Object target, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    public ReadBytesTask(int arity, Continuation continuation) {
        super(arity, continuation);
        this.kind = 4;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value is cast only to match what create expects; kinds 0 to 3 ignore it, and for the
        // default kind it becomes the new task's target.
        switch (kind) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) value;
                ReadBytesTask task = (ReadBytesTask) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                CoroutineScope scope = (CoroutineScope) value;
                ReadBytesTask task = (ReadBytesTask) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) value;
                ReadBytesTask task = (ReadBytesTask) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                CoroutineScope scope = (CoroutineScope) value;
                ReadBytesTask task = (ReadBytesTask) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                StoreState state = (StoreState) value;
                ReadBytesTask task = (ReadBytesTask) create((Continuation) completion, state);
                return task.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        // Kinds 0 to 3 copy this task's target with a checked cast, so a target of the wrong type
        // fails here with ClassCastException rather than in the body.
        switch (kind) {
            case 0:
                return new ReadBytesTask((SessionEvent) target, continuation, 0);
            case 1:
                return new ReadBytesTask((com.jarvan.fluwx.io.WeChatFileFile) target, continuation, 1);
            case 2:
                return new ReadBytesTask((LabeledSource) target, continuation, 2);
            case 3:
                return new ReadBytesTask((c8.PayHost) target, continuation, 3);
            default: {
                ReadBytesTask task = new ReadBytesTask(2, continuation);
                task.target = value;
                return task;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Every branch starts with throwOnFailure, so a failed incoming result is rethrown before
        // any I/O is attempted.
        try {
            int currentKind = kind;
            if (currentKind == 0) {
                ResultKt.throwOnFailure(result);
                BufferedSource store = null;
                byte[] bytes;
                try {
                    // The SessionEvent's tertiary field must hold an AssetFileDescriptor; the
                    // whole stream is read into one array in memory.
                    AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) ((SessionEvent) target).tertiary;
                    FileInputStream inputStream = assetFileDescriptor.createInputStream();
                    Source source = Okio.source(inputStream);
                    store = Okio.buffer(source);
                    bytes = store.readByteArray();
                } catch (IOException e) {
                    // Read errors give an empty array, so an unreadable asset looks the same to
                    // callers as an empty one.
                    bytes = new byte[0];
                } finally {
                    // store is null if opening failed, so only a buffer that exists is closed; an
                    // IOException from close escapes through the outer catch.
                    if (store != null) {
                        store.close();
                    }
                }
                return bytes;
            } else if (currentKind == 1) {
                ResultKt.throwOnFailure(result);
                BufferedSource store = null;
                byte[] bytes;
                try {
                    // The file is read from the source file, and any IOException again gives an empty
                    // array.
                    Source source = Okio.source(((com.jarvan.fluwx.io.WeChatFileFile) target).file);
                    store = Okio.buffer(source);
                    bytes = store.readByteArray();
                } catch (IOException e) {
                    bytes = new byte[0];
                } finally {
                    if (store != null) {
                        store.close();
                    }
                }
                return bytes;
            } else if (currentKind == 2) {
                ResultKt.throwOnFailure(result);
                // A new client with default settings is built for every download, and the source's
                // detail string is the URL.
                OkHttpClient.Builder config = new OkHttpClient.Builder();
                OkHttpClient client = config.build();
                Request.Builder requestBuilder = new Request.Builder();
                String url = ((LabeledSource) target).detail;
                // A malformed URL makes url throw IllegalArgumentException, which the inner catch
                // does not handle, so it leaves through the outer rethrow.
                requestBuilder.url(url);
                requestBuilder.method("GET", null);
                Request request = requestBuilder.build();
                try {
                    Response response = client.newCall(request).execute();
                    ResponseBody body = response.body();
                    // Only a successful (2xx) response with a body returns its bytes; any other
                    // status closes the body and falls through to an empty array.
                    if (response.isSuccessful() && body != null) {
                        return body.bytes();
                    }
                    if (body != null) {
                        body.close();
                    }
                } catch (IOException e) {
                    Log.w("Fluwx", "reading file from " + url + " failed");
                }
                return new byte[0];
            } else if (currentKind == 3) {
                ResultKt.throwOnFailure(result);
                // The PayTask is built on the host's activity; a null version becomes an empty
                // string.
                String version = new PayTask(((c8.PayHost) target).activity).getVersion();
                return version == null ? "" : version;
            } else {
                ResultKt.throwOnFailure(result);
                StoreState state = (StoreState) target;
                // True for every state that is not a FinalState, including a null target.
                return !(state instanceof FinalState);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
