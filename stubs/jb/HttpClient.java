// Stands for OkHttp's OkHttpClient, built from its builder.
package jb;

import okhttp3.OkHttpClient;

public class HttpClient {
    public final OkHttpClient client;

    public HttpClient(HttpClientConfig config) { this.client = config.builder.build(); }
}
