// Stand-in for the text-watermark library that the app called under the obfuscated package g.i.a
// (not identified; no package registry serves it, so its real names are unknown and these are
// descriptive ones). Only the members the app calls.
// Draws a watermark onto a copy of its base image.
package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

public class WatermarkRenderer {

    private final Context context;

    public WatermarkRenderer(Context context) {
        this.context = context;
    }

    /**
     * A new bitmap with the base image and, over it, the text on a band of the background colour;
     * the base image is left as it was.
     */
    public Bitmap render(Watermark watermark) {
        Bitmap result = watermark.baseImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(watermark.textColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, watermark.textSize,
                context.getResources().getDisplayMetrics()));

        Rect bounds = new Rect();
        textPaint.getTextBounds(watermark.text, 0, watermark.text.length(), bounds);
        int padding = Math.max(2, bounds.height() / 4);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(watermark.backgroundColor);
        canvas.drawRect(watermark.x + bounds.left - padding, watermark.y + bounds.top - padding,
                watermark.x + bounds.right + padding, watermark.y + bounds.bottom + padding, backgroundPaint);
        canvas.drawText(watermark.text, watermark.x, watermark.y, textPaint);
        return result;
    }
}
