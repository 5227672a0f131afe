// Stand-in for Flutter's FlutterView (io.flutter.embedding.android): the view the engine draws into,
// which is also the keyboard manager's view delegate. l = its text input plugin; the system asks it
// for an input connection when a text field takes the keyboard.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import b9.d0;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterView extends FrameLayout implements d0 {
    public final TextInputPlugin l;
    private final BinaryMessenger binaryMessenger;

    public FlutterView(Context context, BinaryMessenger binaryMessenger) {
        super(context);
        this.binaryMessenger = binaryMessenger;
        this.l = new TextInputPlugin(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return l.createInputConnection(this, outAttrs);
    }
}
