// Stand-in for RichText (com.zzhoujay.richtext), which the registry does not serve: the members the program calls.
// RichText.from(html).fix(callback).into(textView) renders the HTML into the TextView (Android's Html, links
// clickable). Images are not fetched: each <img> gets an empty placeholder, and the callback hears onInit and
// onLoading for it.
package com.zzhoujay.richtext;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;

public class RichText {
    private final String source;
    private ImageFixCallback callback;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText fix(ImageFixCallback callback) {
        this.callback = callback;
        return this;
    }

    public RichText into(TextView textView) {
        int[] position = {0};
        Html.ImageGetter images = src -> {
            ImageHolder holder = new ImageHolder(src, position[0]++);
            if (callback != null) {
                callback.onInit(holder);
                // onSizeReady, onImageReady and onFailure are never called here, unlike RichText,
                // which loads images.
                callback.onLoading(holder);
            }
            Drawable placeholder = new ColorDrawable(0);
            placeholder.setBounds(0, 0, 0, 0);
            return placeholder;
        };
        textView.setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_COMPACT, images, null));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
