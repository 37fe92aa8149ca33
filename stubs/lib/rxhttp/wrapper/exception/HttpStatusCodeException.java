// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A response whose HTTP status is not 2xx. */
public class HttpStatusCodeException extends IOException {
    private final String statusCode;

    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message() + " " + response.request().url());
        this.statusCode = String.valueOf(response.code());
    }

    public String getStatusCode() {
        return statusCode;
    }
}
