// Stands for OkHttp's Request, built from its builder.
package g1;

import f1.InstanceRegistry;
import okhttp3.Request;

public class HttpRequest {
    public final Request request;

    public HttpRequest(InstanceRegistry builder) { this.request = builder.builder.build(); }
}
