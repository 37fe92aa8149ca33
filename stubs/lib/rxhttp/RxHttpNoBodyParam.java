// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp;

import okhttp3.Request;

/** A GET request. */
public class RxHttpNoBodyParam extends RxHttp<Object, RxHttpNoBodyParam> {
    public RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.get();
    }
}
