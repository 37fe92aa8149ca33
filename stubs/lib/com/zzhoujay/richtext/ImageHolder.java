// Stand-in for RichText (com.zzhoujay.richtext), which the registry does not serve; see com/zzhoujay/richtext/RichText.java.
package com.zzhoujay.richtext;

/** One image of the rich text: its source and position, and the size it is to be shown at. */
public class ImageHolder {
    private final String source;
    private final int position;
    private int width;
    private int height;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size an image is to be shown at, as the callback decides it. */
    public static class SizeHolder {
        private int width;
        private int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
