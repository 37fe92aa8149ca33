// Stand-in for RichText (com.zzhoujay.richtext), which the registry does not serve; see com/zzhoujay/richtext/RichText.java.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/** Told about each image of the rich text as it is set up, sized, shown or fails. */
public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
