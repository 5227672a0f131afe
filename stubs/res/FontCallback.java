// Stands for androidx.core's ResourcesCompat.FontCallback.
package res;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontRetrieved(Typeface typeface);
}
