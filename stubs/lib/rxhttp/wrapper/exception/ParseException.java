// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp.wrapper.exception;

import java.io.IOException;

/** A response that arrived but does not stand for a success: the server's code and message. */
public class ParseException extends IOException {
    private final String errorCode;

    public ParseException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
