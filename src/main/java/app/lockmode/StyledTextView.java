/*
 * A text view with software-layer drawing, no font padding and a faint one-pixel drop shadow.
 */
package app.lockmode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

// 遮罩上的文字：软件层绘制，带轻微阴影，在任意皮肤上都可读
public final class StyledTextView extends TextView {
    public StyledTextView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setIncludeFontPadding(false);
        setShadowLayer(2f, 0f, 1f, 0x33000000);
    }
}
