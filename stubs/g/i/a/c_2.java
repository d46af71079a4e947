// Stand-in for the text-watermark library whose classes the app calls under the obfuscated package
// g.i.a (not identified; no package registry serves it). Only the members the app calls.
// A watermark: the base image, the text with its colours and size, and where it is drawn.
package g.i.a;

import android.graphics.Bitmap;
import android.graphics.Color;

public class c_2 {

    final Bitmap baseImage;
    final String text;
    final int textColor;
    final int backgroundColor;
    final int textSize;
    final d_2 position;
    final int x;
    final int y;

    c_2(b_2 builder) {
        this.baseImage = builder.baseImage;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.backgroundColor = builder.backgroundColor;
        this.textSize = builder.textSize;
        this.position = builder.position;
        this.x = builder.x;
        this.y = builder.y;
    }

    public static class b_2 {
        private Bitmap baseImage;
        private String text = "";
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.TRANSPARENT;
        private int textSize = 12;
        private d_2 position = d_2.CUSTOM;
        private int x;
        private int y;

        /** Image the text is drawn over. */
        public b_2 v(Bitmap baseImage) {
            this.baseImage = baseImage;
            return this;
        }

        /** Text of the watermark. */
        public b_2 z(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        /** Colour of the text. */
        public b_2 D(int color) {
            this.textColor = color;
            return this;
        }

        /** Position of the text on the image. */
        public b_2 B(d_2 position, int x, int y) {
            this.position = position;
            this.x = x;
            this.y = y;
            return this;
        }

        /** Colour of the band drawn behind the text. */
        public b_2 C(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Text size, in scaled pixels. */
        public b_2 E(int size) {
            this.textSize = size;
            return this;
        }

        public c_2 w() {
            if (baseImage == null) {
                throw new IllegalStateException("A watermark needs a base image");
            }
            return new c_2(this);
        }
    }
}
