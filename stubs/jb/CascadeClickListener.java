// Stands for OkHttp's Response (isSuccessful, body).
package jb;

import okhttp3.Response;

public class CascadeClickListener {
    public final Response response;
    public final boolean successful;
    public final DialogButtonListener body;

    public CascadeClickListener(Response response) {
        this.response = response;
        this.successful = response.isSuccessful();
        this.body = response.body() != null ? new DialogButtonListener(response.body()) : null;
    }
}
