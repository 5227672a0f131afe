/*
 * Carries one deferred delivery of a result code and payload, with kind deciding how first, second
 * and code are read. Kinds 0 and 1 feed an activity result registry: 0 delivers a result produced
 * synchronously or parks it until a callback exists, and 1 turns an IntentSender failure into a
 * cancelled result intent. Kind 2 answers a MappingFunction, kind 3 turns a login result string
 * into a token or an error for OneKeyLoginHelper, kind 4 forwards to an auth handler, kind 5
 * notifies listener holders, and any other kind delivers to a PayloadTarget.
 */
package activity;

import android.content.Intent;
import android.content.IntentSender;

import contract.SyncResult;

import holders.TargetHolder;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.ListenerEvent;
import listeners.ListenerHolder;

import app.lockmode.MappingFunction;
import app.lockmode.OneKeyLoginHelper;

import org.json.JSONObject;

import result.ActivityResultHandler;
import result.CallbackEntry;
import result.ResultRegistry;

import targets.PayloadTarget;

import kotlin.text.StringsKt;

public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final int code;
    public final Object first;
    public final Object second;

    /**
     * Sets kind to 3, so this constructor only ever builds the login-result branch.
     */
    public ResultDispatcher(int code, String first, OneKeyLoginHelper second) {
        this.kind = 3;
        this.code = code;
        this.first = first;
        this.second = second;
    }

    /**
     * In this general form the code sits between first and second in the argument list.
     */
    public ResultDispatcher(Object first, int i, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.code = i;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        switch (this.kind) {
            case 0:
                ResultRegistry registry = (ComponentResultRegistry) this.first;
                Object obj2 = ((SyncResult) this.second).value;
                int requestCode = this.code;
                // A request code that has no registered key is dropped without any effect.
                String str = (String) registry.keyByRequestCode.get(requestCode);
                if (str != null) {
                    CallbackEntry callbackEntry = (CallbackEntry) registry.callbacksByKey.get(str);
                    // With no live callback, the result is stored as parsed pending under its key,
                    // replacing any earlier raw result.
                    if ((callbackEntry != null ? callbackEntry.callback : null) == null) {
                        registry.pendingResults.remove(str);
                        registry.parsedPendingResults.put(str, obj2);
                    } else {
                        ActivityResultHandler resultHandler = callbackEntry.callback;
                        resultHandler.getClass();
                        // remove both checks and consumes the launch, so a result is delivered at
                        // most once per launch and is ignored for a key that was not launched.
                        if (registry.launchedKeys.remove(str)) {
                            resultHandler.onResult(obj2);
                        }
                    }
                }
                return;
            case 1:
                ResultRegistry registry2 = (ComponentResultRegistry) this.first;
                IntentSender.SendIntentException exc = (IntentSender.SendIntentException) this.second;
                int requestCode2 = this.code;
                // Result code 0 equals Activity.RESULT_CANCELED, and the exception travels in the
                // intent under the send-intent-exception extra.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exc);
                registry2.dispatchResult(requestCode2, 0, intent);
                return;
            case 2:
                MappingFunction mappingFunction = (MappingFunction) this.first;
                String info = (String) this.second;
                Boolean boolTRUE = Boolean.valueOf(this.code == 1022);
                // Code 1022 replies true with null info. Any other code replies false with the info.
                if (this.code == 1022) {
                    info = null;
                }
                mappingFunction.reply(boolTRUE, info);
                return;
            case 3:
                String result = (String) this.first;
                OneKeyLoginHelper mHelper = (OneKeyLoginHelper) this.second;
                int resultCode = this.code;
                // Code 1000 takes the success path, where the token is read from the JSON field
                // named token.
                if (resultCode == 1000) {
                    String token = null;
                    // Blank input, invalid JSON, or an empty token all leave the token null, which
                    // is reported as TOKEN_PARSE_FAILED. For example, {"token":""} parses, but
                    // optString yields an empty string, whose length of 0 makes it fail. A missing
                    // field gives an empty string the same way.
                    if (result != null && !StringsKt.isBlank(result)) {
                        try {
                            token = new JSONObject(result).optString("token");
                            if (token.length() <= 0) {
                                token = null;
                            }
                        } catch (Exception unused) {
                            token = null;
                        }
                    }
                    if (token != null) {
                        mHelper.notifyCallback(token, null, null);
                    } else {
                        mHelper.notifyCallback(null, "TOKEN_PARSE_FAILED", "Token 解析失败");
                    }
                    return;
                }
                // Code 1011 becomes USER_CANCEL. Any other code is reported with its number as the
                // error code and the result text as the message, with a fixed fallback message
                // when the text is null or blank. For example, code 1200 with "" reports "1200"
                // with the fallback.
                if (resultCode != 1011) {
                    String codeText = String.valueOf(resultCode);
                    if (result == null || StringsKt.isBlank(result)) {
                        z = true;
                    }
                    mHelper.notifyCallback(null, codeText, z ? "一键登录失败" : result);
                    return;
                }
                mHelper.notifyCallback(null, "USER_CANCEL", "用户取消");
                return;
            case 4:
                com.cmic.gen.sdk.auth.d_2 authHandler = (com.cmic.gen.sdk.auth.d_2) this.first;
                String str2 = (String) this.second;
                com.cmic.gen.sdk.auth.d_2.d(authHandler, this.code, str2);
                return;
            case 5:
                CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) this.first;
                int flag = this.code;
                ListenerEvent event = (ListenerEvent) this.second;
                // A CopyOnWriteArraySet iterator walks a snapshot, so holders added or removed by
                // a listener during this loop do not disturb it.
                Iterator it = copyOnWriteArraySet.iterator();
                while (it.hasNext()) {
                    ListenerHolder listenerHolder = (ListenerHolder) it.next();
                    // Released holders are skipped. A flag of -1 records no flag, but the listener
                    // is still invoked and marked as needing an iteration-finished event.
                    if (!listenerHolder.released) {
                        if (flag != -1) {
                            listenerHolder.flagsBuilder.add(flag);
                        }
                        listenerHolder.needsIterationFinishedEvent = true;
                        event.invoke(listenerHolder.listener);
                    }
                }
                return;
            default:
                ((PayloadTarget) ((TargetHolder) this.first).target).deliver(this.code, this.second);
                return;
        }
    }
}
