// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): the base chart view: holds its data, description, legend and marker, draws the legend, saves itself as PNG.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Draws the whole chart at once (no animation). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Saves the chart as PNG to "title.png" in the external storage folder subFolderPath.
     */
    public boolean saveToPath(String title, String pathOnSD) {
        Bitmap b = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + pathOnSD);
        dir.mkdirs();
        try (OutputStream stream = new FileOutputStream(new File(dir, title + ".png"))) {
            return b.compress(Bitmap.CompressFormat.PNG, 40, stream);
        }
        catch (IOException e) {
            return false;
        }
    }

    /** One legend item per colour: its label and colour. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the legend along the bottom and returns the height it takes. */
    protected float drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null) return 0;
        List<String> labels = new java.util.ArrayList<>();
        List<Integer> colors = new java.util.ArrayList<>();
        collectLegend(labels, colors);
        float textSize = 11 * density;
        float form = 8 * density;
        mPaint.setTextSize(textSize);
        float width = 0;
        for (String l : labels) width += form + 4 * density + mPaint.measureText(l == null ? "" : l) + 10 * density;
        float x;
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) x = (getWidth() - width) / 2f;
        else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = getWidth() - width;
        else x = 0;
        float h = textSize * 1.6f;
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? h / 2f : getHeight() - h / 2f;
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setColor(colors.get(i));
            mPaint.setStyle(Paint.Style.FILL);
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2f, y, form / 2f, mPaint);
            else if (mLegend.getForm() == Legend.LegendForm.LINE) canvas.drawRect(x, y - density, x + form, y + density, mPaint);
            else canvas.drawRect(x, y - form / 2f, x + form, y + form / 2f, mPaint);
            x += form + 4 * density;
            String label = labels.get(i) == null ? "" : labels.get(i);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, y + textSize / 3f, mPaint);
            x += mPaint.measureText(label) + 10 * density;
        }
        return h;
    }
}
