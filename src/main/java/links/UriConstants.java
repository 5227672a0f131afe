package links;

import android.net.Uri;

/**
 * The base Uri the reply tasks load before they answer. They only read it, so it holds the empty
 * Uri.
 */
public final class UriConstants {
    public static final Uri baseUri = Uri.EMPTY;

    private UriConstants() {
    }
}
