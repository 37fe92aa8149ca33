// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp;

import okhttp3.OkHttpClient;

/** The client every request goes through, and the domain that relative paths are joined to. */
public final class RxHttpPlugins {
    private static OkHttpClient client = new OkHttpClient();
    private static String domain = "";

    private RxHttpPlugins() {
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDefaultDomain(String url) {
        domain = url;
    }

    static OkHttpClient getOkHttpClient() {
        return client;
    }

    static String getDefaultDomain() {
        return domain;
    }
}
