// Stands for Flutter's KeyboardManager.PerEventCallbackBuilder.Callback under the shrunk name the copy
// uses (the shrinker put it in a media3 package): a = isCalled, b = the per-event builder it reports
// to. onKeyEventHandled may be called once.
package androidx.media3.common;

import b9.b0_2;

public final class m_2 {
    public boolean a;
    public b0_2 b;

    public void onKeyEventHandled(boolean canHandleEvent) {
        if (a) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        a = true;
        b.onReply(canHandleEvent);
    }
}
