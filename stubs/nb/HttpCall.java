// Stands for OkHttp's RealCall (client.newCall(request)).
package nb;

import java.io.IOException;

import g1.HttpRequest;
import jb.CascadeClickListener;
import jb.HttpClient;

public class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public CascadeClickListener execute() throws IOException {
        return new CascadeClickListener(client.client.newCall(request.request).execute());
    }
}
