// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp;

import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST. A null value is left out; a string, number or boolean is sent as its text; any other value (a list,
 * an object) as its JSON.
 */
public class RxHttpFormParam extends RxHttp<Object, RxHttpFormParam> {
    private static final Gson GSON = new Gson();
    private final FormBody.Builder form = new FormBody.Builder();

    public RxHttpFormParam(String url) {
        super(url);
    }

    public RxHttpFormParam add(String key, Object value) {
        if (value == null) return this;
        boolean plain = value instanceof CharSequence || value instanceof Number || value instanceof Boolean;
        form.add(key, plain ? value.toString() : GSON.toJson(value));
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.post(form.build());
    }
}
