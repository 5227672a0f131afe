// Stand-in for Flutter's KeyboardManager.PerEventCallbackBuilder (io.flutter.embedding.android): one
// key event's replies from all responders. When the last responder has answered and none handled the
// event, the keyboard manager (SessionEvent's keyboard role) gets it back as unhandled.
package b9;

import android.view.KeyEvent;

import app.calendar.SessionEvent;

public final class b0_2 {
    public final SessionEvent keyboardManager;
    public final KeyEvent keyEvent;
    public int unrepliedCount;
    public boolean isEventHandled;

    public b0_2(SessionEvent keyboardManager, KeyEvent keyEvent) {
        this.keyboardManager = keyboardManager;
        this.keyEvent = keyEvent;
        this.unrepliedCount = ((Object[]) keyboardManager.primary).length;
    }

    public void onReply(boolean canHandleEvent) {
        unrepliedCount--;
        isEventHandled |= canHandleEvent;
        if (unrepliedCount == 0 && !isEventHandled) {
            keyboardManager.redispatchKey(keyEvent);
        }
    }
}
