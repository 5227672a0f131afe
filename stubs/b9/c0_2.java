// Stand-in for Flutter's KeyboardManager.Responder (io.flutter.embedding.android): a(event,
// callback) = handleEvent; the responder answers through callback.onKeyEventHandled exactly once.
package b9;

import android.view.KeyEvent;

import androidx.media3.common.m_2;

public interface c0_2 {
    void a(KeyEvent keyEvent, m_2 onKeyEventHandledCallback);
}
