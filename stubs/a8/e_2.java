// Stand-in for Flutter's KeyChannelResponder (io.flutter.embedding.android): hands key-down and
// key-up events to the key event channel; any other action is answered as not handled.
package a8;

import android.view.KeyEvent;

import androidx.media3.common.m_2;
import b9.c0_2;
import l9.b_2;

public final class e_2 implements c0_2 {
    public final b_2 keyEventChannel;

    public e_2(b_2 keyEventChannel) {
        this.keyEventChannel = keyEventChannel;
    }

    @Override
    public void a(KeyEvent keyEvent, m_2 onKeyEventHandledCallback) {
        int action = keyEvent.getAction();
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            onKeyEventHandledCallback.onKeyEventHandled(false);
            return;
        }
        keyEventChannel.a(keyEvent, action == KeyEvent.ACTION_UP, onKeyEventHandledCallback);
    }
}
