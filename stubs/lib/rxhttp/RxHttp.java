// Stand-in for RxHttp (liujingxing, rxhttp.*), which the registry does not serve: the members the program calls, and
// the two that RxHttp's annotation processor would generate from the program's own classes (postEncryptForm from a
// custom form Param, asBaseResp from com.bs.base.http.BaseRespParser). The HTTP work is handed on to OkHttp, through
// the client and domain set in RxHttpPlugins. postEncryptForm posts the form fields as they are: the program holds
// no key or algorithm for encrypting them.
package rxhttp;

import android.net.Uri;

import com.bs.base.http.BaseRespParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.callback.UriFactory;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.Parser;

public abstract class RxHttp<P, R extends RxHttp<P, R>> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    protected RxHttp(String url) {
        this.url = url;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postEncryptForm(String url) {
        return new RxHttpFormParam(url);
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    /** Sets the method (and body) of the request. */
    protected abstract Request.Builder method(Request.Builder builder);

    /** The url as given when absolute, else joined to the default domain. */
    public String getUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        String domain = RxHttpPlugins.getDefaultDomain();
        if (domain.endsWith("/")) domain = domain.substring(0, domain.length() - 1);
        return domain + (url.startsWith("/") ? url : "/" + url);
    }

    public Response execute() throws IOException {
        Request request = method(new Request.Builder().url(getUrl()).headers(headers.build())).build();
        return RxHttpPlugins.getOkHttpClient().newCall(request).execute();
    }

    public <T> T executeParse(Parser<T> parser) throws IOException {
        try (Response response = execute()) {
            return parser.onParse(response);
        }
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> executeParse(parser));
    }

    public <T> Observable<T> asBaseResp(Class<T> type) {
        return asParser(new BaseRespParser<T>(type));
    }

    /** Downloads to the Uri the factory makes, reporting progress on the given scheduler, then emits that Uri there. */
    public Observable<Uri> asDownload(UriFactory factory, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        Observable<Uri> download = Observable.create(emitter -> {
            try (Response response = execute()) {
                if (!response.isSuccessful()) throw new HttpStatusCodeException(response);
                ResponseBody body = response.body();
                long total = body.contentLength();
                Uri uri = factory.insert(response);
                try (InputStream in = body.byteStream();
                     OutputStream out = factory.getContext().getContentResolver().openOutputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Progress progress = new Progress(percent, done, total);
                            scheduler.scheduleDirect(() -> {
                                try {
                                    progressConsumer.accept(progress);
                                } catch (Throwable ignored) {
                                }
                            });
                        }
                    }
                }
                emitter.onNext(uri);
                emitter.onComplete();
            }
        });
        return download.subscribeOn(Schedulers.io()).observeOn(scheduler);
    }
}
