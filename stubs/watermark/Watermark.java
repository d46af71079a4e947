// Stand-in for the text-watermark library that the app called under the obfuscated package g.i.a
// (not identified; no package registry serves it, so its real names are unknown and these are
// descriptive ones). Only the members the app calls.
// A watermark: the base image, the text with its colours and size, and where it is drawn.
package watermark;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Watermark {

    final Bitmap baseImage;
    final String text;
    final int textColor;
    final int backgroundColor;
    final int textSize;
    final WatermarkPosition position;
    final int x;
    final int y;

    Watermark(Builder builder) {
        this.baseImage = builder.baseImage;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.backgroundColor = builder.backgroundColor;
        this.textSize = builder.textSize;
        this.position = builder.position;
        this.x = builder.x;
        this.y = builder.y;
    }

    public static class Builder {
        private Bitmap baseImage;
        private String text = "";
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.TRANSPARENT;
        private int textSize = 12;
        private WatermarkPosition position = WatermarkPosition.CUSTOM;
        private int x;
        private int y;

        /** Image the text is drawn over. */
        public Builder setBaseImage(Bitmap baseImage) {
            this.baseImage = baseImage;
            return this;
        }

        /** Text of the watermark. */
        public Builder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        /** Colour of the text. */
        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /** Position of the text on the image. */
        public Builder setPosition(WatermarkPosition position, int x, int y) {
            this.position = position;
            this.x = x;
            this.y = y;
            return this;
        }

        /** Colour of the band drawn behind the text. */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Text size, in scaled pixels. */
        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Watermark build() {
            if (baseImage == null) {
                throw new IllegalStateException("A watermark needs a base image");
            }
            return new Watermark(this);
        }
    }
}
