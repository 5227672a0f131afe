// Stand-in for Flutter's TextInputPlugin (io.flutter.plugin.editing), under the shrunk field names
// the copy reads: b = the InputMethodManager, j_2 = the last input connection handed to the system.
package io.flutter.plugin.editing;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin {
    public final InputMethodManager b;
    public InputConnection j_2;
    private final Editable editable = Editable.Factory.getInstance().newEditable("");

    public TextInputPlugin(View view) {
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** A plain single-line text field; the connection edits the plugin's one editing state. */
    public InputConnection createInputConnection(View view, EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        j_2 = new d_2(view, outAttrs, editable);
        return j_2;
    }
}
