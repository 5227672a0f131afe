package links;

import android.net.Uri;

/**
 * The base Uri the reply tasks read before they answer. The read only makes sure the class is set
 * up; no caller uses the value, so it is the empty Uri.
 */
public final class UriConstants {
    public static final Uri baseUri = Uri.EMPTY;

    private UriConstants() {
    }
}
