/*
 * Runs one of eight coroutine bodies chosen by kind: writing a byte array to a file, running an
 * Alipay auth request, answering a Flutter method call with a string, passing a transaction's
 * connection to a callback, comparing store-state versions, removing preference keys, sending a
 * WeChat request, or copying a file into a directory. target holds the object acted on and
 * argument the input. As in ReadBytesTask, invoke makes a fresh task through create and runs
 * invokeSuspend at once, with no branch suspending. For kinds 3, 4 and 5 the target is the value
 * handed to create.
 */
package app.calendar;

import app.widget.TransactionProvider;
import app.widget.TransactionScope;

import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import kotlin.Unit;


import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import suspending.SuspendLambdaBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import ma.FileUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import r0.DataState;
import r0.StoreState;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class TaskRunner extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * Not final because kinds 3, 4 and 5 receive it in create after construction.
     */
    public Object target;
    public final Object argument;

    public TaskRunner(Object target, Object argument, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Leaves target null; create fills it in for kinds 4 and 5.
     */
    public TaskRunner(Object argument, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Always kind 3, with the callback stored as the argument.
     */
    public TaskRunner(Continuation continuation, Function1<Object, Object> callback) {
        super(2, continuation);
        this.kind = 3;
        this.argument = callback;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Kinds 2, 5 and 6 discard the body's value and return Unit; the other kinds return
        // whatever the body produced.
        switch (kind) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                CoroutineScope scope = (CoroutineScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, scope);
                kotlin.Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                TransactionScope transaction = (TransactionScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, transaction);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                StoreState state = (StoreState) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, state);
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                u0.PreferenceMap preferences = (u0.PreferenceMap) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, preferences);
                kotlin.Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            case 6: {
                CoroutineScope scope = (CoroutineScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, scope);
                kotlin.Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) value;
                TaskRunner task = (TaskRunner) create((Continuation) completion, scope);
                return task.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        // Kinds 0 to 2 and 6 copy both fields with checked casts; kinds 3 to 5 keep the argument
        // and take value as the new target; any kind outside 0 to 6 becomes kind 7.
        switch (kind) {
            case 0:
                return new TaskRunner((File) target, (byte[]) argument, continuation, 0);
            case 1:
                return new TaskRunner((c8.PayHost) target, (String) argument, continuation, 1);
            case 2:
                return new TaskRunner((MethodChannel.Result) target, (String) argument, continuation, 2);
            case 3: {
                TaskRunner task = new TaskRunner(continuation, (Function1<Object, Object>) argument);
                task.target = value;
                return task;
            }
            case 4: {
                TaskRunner task = new TaskRunner((StoreState) argument, continuation, 4);
                task.target = value;
                return task;
            }
            case 5: {
                TaskRunner task = new TaskRunner((List) argument, continuation, 5);
                task.target = value;
                return task;
            }
            case 6:
                return new TaskRunner((MethodChannel.Result) target, (SendMessageToWX.Req) argument, continuation, 6);
            default:
                return new TaskRunner((File) target, (String) argument, continuation, 7);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int currentKind = kind;
            if (currentKind == 0) {
                ResultKt.throwOnFailure(result);
                // Kind 0 writes the byte array argument into the target file, moving at most 8192
                // bytes per read. If writing fails, the IOException propagates instead of the file.
                File file = (File) target;
                OutputStream fileOutputStream = null;
                BufferedSink sink = null;
                Source source = null;
                try {
                    // Opening the stream creates or truncates the file, and a failure to open it
                    // is logged and rethrown like a write failure.
                    fileOutputStream = new FileOutputStream(file);
                    sink = Okio.buffer(Okio.sink(fileOutputStream));
                    source = Okio.source(new ByteArrayInputStream((byte[]) argument));
                    // read returns -1 only at the end of the array, and emitCompleteSegments
                    // writes each filled segment to the file while the partial tail waits for
                    // flush; 20000 bytes need at least three reads.
                    while (source.read(sink.getBuffer(), 8192L) != -1L) {
                        sink.emitCompleteSegments();
                    }
                    sink.flush();
                } catch (IOException e) {
                    // The IOException is logged and rethrown.
                    Log.w("Fluwx", "failed to create cache files");
                    throw e;
                } finally {
                    // Each resource that was opened is closed even when writing failed; a failure
                    // while closing escapes through the outer rethrow.
                    if (sink != null) {
                        sink.close();
                    }
                    if (source != null) {
                        source.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                return file;
            } else if (currentKind == 1) {
                ResultKt.throwOnFailure(result);
                // authV2 is called with true as its second argument; a null result becomes an
                // empty map, so callers always get a map.
                Map<String, String> authResult = new AuthTask(((c8.PayHost) target).activity).authV2((String) argument, true);
                return authResult == null ? kotlin.collections.MapsKt.emptyMap() : authResult;
            } else if (currentKind == 2) {
                // Replies to the pending Flutter call with the argument string and returns Unit.
                ResultKt.throwOnFailure(result);
                ((MethodChannel.Result) target).success((String) argument);
                return Unit.INSTANCE;
            } else if (currentKind == 3) {
                ResultKt.throwOnFailure(result);
                TransactionScope transaction = (TransactionScope) target;
                // getClass acts as a null check, so a null transaction fails here with
                // NullPointerException.
                transaction.getClass();
                // The transaction must be a TransactionProvider; the callback receives its
                // connection, and the callback's result is the task's result.
                return ((Function1<Object, Object>) argument).invoke(((TransactionProvider) transaction).getConnection());
            } else if (currentKind == 4) {
                ResultKt.throwOnFailure(result);
                StoreState state = (StoreState) target;
                // True only for a DataState whose version is at most the argument's: versions 3
                // against 5 give true, 6 against 5 false, and any other state type false.
                if (!(state instanceof DataState) || state.version > ((StoreState) argument).version) {
                    return false;
                }
                return true;
            } else if (currentKind == 5) {
                u0.PreferenceMap preferences = (u0.PreferenceMap) target;
                ResultKt.throwOnFailure(result);
                List keys = (List) argument;
                if (keys != null) {
                    // Each element must be a String and becomes a PreferenceKey; checkMutable runs
                    // before every single removal.
                    for (String name : (List<String>) keys) {
                        u0.PreferenceKey key = new u0.PreferenceKey(name);
                        preferences.checkMutable();
                        preferences.entries.remove(key);
                    }
                } else {
                    // No keys given: remove every entry
                    preferences.checkMutable();
                    preferences.entries.clear();
                }
                return Unit.INSTANCE;
            } else if (currentKind == 6) {
                ResultKt.throwOnFailure(result);
                MethodChannel.Result callback = (MethodChannel.Result) target;
                // The WeChat API comes from a static field; while it is null the Flutter call
                // receives null instead of sendReq's boolean result.
                IWXAPI api = com.google.common.util.concurrent.d_2.a;
                callback.success(api != null ? Boolean.valueOf(api.sendReq((SendMessageToWX.Req) argument)) : null);
                return Unit.INSTANCE;
            } else {
                ResultKt.throwOnFailure(result);
                // The target is reduced to its absolute path and rebuilt as a File, so a relative
                // target resolves against the working directory.
                String absolutePath = ((File) target).getAbsolutePath();
                String directoryPath = (String) argument;
                File sourceFile = new File(absolutePath);
                File directory = new File(directoryPath);
                // Missing directories, parents included, are created before copying.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The copy keeps the source name, so /a/photo.jpg copied into /c lands at
                // /c/photo.jpg, and that destination File is returned.
                File destination = new File(directory, sourceFile.getName());
                FileUtils.copy(sourceFile, destination);
                return destination;
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves invokeSuspend unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased, so this throws the original object; the return type only
        // lets call sites write throw.
        throw (T) thrown;
    }
}
