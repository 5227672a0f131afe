// Stand-in for Flutter's InputConnectionAdaptor (io.flutter.plugin.editing), under the shrunk names
// the copy calls: d = the editable (as field) and handleHorizontalMovement (as method), e = the
// EditorInfo (as field) and handleVerticalMovement (as method). The stand-in lays the text out as one
// line, so moving up goes to the start and moving down to the end.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class d_2 extends BaseInputConnection {
    public final Editable d;
    public final EditorInfo e;

    public d_2(View view, EditorInfo editorInfo, Editable editable) {
        super(view, true);
        this.d = editable;
        this.e = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    /** Moves the selection end one character; a collapsed selection stays collapsed unless shift. */
    public boolean d(boolean willMoveLeft, boolean isShiftPressed) {
        int selStart = Selection.getSelectionStart(d);
        int selEnd = Selection.getSelectionEnd(d);
        if (selStart < 0 || selEnd < 0) {
            return false;
        }
        int newSelectionEnd = willMoveLeft
                ? (selEnd > 0 ? Character.offsetByCodePoints(d, selEnd, -1) : 0)
                : (selEnd < d.length() ? Character.offsetByCodePoints(d, selEnd, 1) : d.length());
        if (selStart == selEnd && !isShiftPressed) {
            setSelection(newSelectionEnd, newSelectionEnd);
        } else {
            setSelection(selStart, newSelectionEnd);
        }
        return true;
    }

    public boolean e(boolean willMoveUp, boolean isShiftPressed) {
        int selStart = Selection.getSelectionStart(d);
        int selEnd = Selection.getSelectionEnd(d);
        if (selStart < 0 || selEnd < 0) {
            return false;
        }
        int target = willMoveUp ? 0 : d.length();
        beginBatchEdit();
        if (selStart == selEnd && !isShiftPressed) {
            setSelection(target, target);
        } else {
            setSelection(selStart, target);
        }
        endBatchEdit();
        return true;
    }
}
