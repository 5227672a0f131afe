// Stands for OkHttp's Request.Builder.
package f1;

import okhttp3.Request;
import okhttp3.RequestBody;

public class InstanceRegistry {
    public final Request.Builder builder = new Request.Builder();

    public InstanceRegistry url(String url) {
        builder.url(url);
        return this;
    }

    public InstanceRegistry method(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }
}
