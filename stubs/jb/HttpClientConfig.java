// Stands for OkHttp's OkHttpClient.Builder.
package jb;

import okhttp3.OkHttpClient;

public class HttpClientConfig {
    public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
}
