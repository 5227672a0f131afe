// Stands for OkHttp's ResponseBody.
package jb;

import java.io.IOException;

import okhttp3.ResponseBody;

public class DialogButtonListener {
    public final ResponseBody body;

    public DialogButtonListener(ResponseBody body) { this.body = body; }

    public byte[] bytes() throws IOException {
        try (ResponseBody b = body) {
            return b.bytes();
        }
    }

    public void close() { body.close(); }
}
