// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): a chart with x and y axes: maps values to the view, draws grid, axis lines, labels and the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    /** Drawing area and value range of the last draw. */
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    protected float px(float x) {
        return mContent.left + (x - mXMin) / Math.max(mXMax - mXMin, 1e-6f) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / Math.max(mYMax - mYMin, 1e-6f) * mContent.height();
    }

    /** Draws the data sets into mContent. */
    protected abstract void drawData(Canvas canvas);

    /** The smallest value that must show on the y axis (bars start at 0). */
    protected float dataYMin() {
        return mData.getYMin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) return;
        float legendHeight = drawLegend(canvas);
        float textSize = 10 * density;
        mPaint.setTextSize(textSize);
        mXMin = mXAxis.getAxisMinimum(mData.getXMin());
        mXMax = mXAxis.getAxisMaximum(mData.getXMax());
        mYMin = mAxisLeft.getAxisMinimum(Math.min(dataYMin(), mData.getYMin()));
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax());
        if (mYMax <= mYMin) mYMax = mYMin + 1;
        float left = 4 * density;
        for (int i = 0, count = Math.max(mAxisLeft.getLabelCount(), 2); mAxisLeft.isEnabled() && i < count; i++) {
            left = Math.max(left, mPaint.measureText(yLabel(i, count)) + 6 * density);
        }
        float bottom = getHeight() - legendHeight - (mXAxis.isEnabled() ? textSize * 2.5f : 4 * density);
        mContent.set(left, textSize, getWidth() - 4 * density, bottom);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, textSize);
        drawXAxis(canvas, textSize);
        drawData(canvas);
        drawMarker(canvas);
    }

    private void drawYAxis(Canvas canvas, float textSize) {
        if (!mAxisLeft.isEnabled()) return;
        int count = Math.max(mAxisLeft.getLabelCount(), 2);
        for (int i = 0; i < count; i++) {
            float y = py(mYMin + (mYMax - mYMin) * i / (count - 1));
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                mPaint.setStrokeWidth(mAxisLeft.getGridLineWidth());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(yLabel(i, count), mContent.left - 3 * density, y + textSize / 3f, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
    }

    /** The y axis's label i of count, spread evenly from the minimum to the maximum. */
    private String yLabel(int i, int count) {
        return mAxisLeft.getValueFormatter().getFormattedValue(mYMin + (mYMax - mYMin) * i / (count - 1), mAxisLeft);
    }

    private void drawXAxis(Canvas canvas, float textSize) {
        if (!mXAxis.isEnabled()) return;
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : Math.max((mXMax - mXMin) / Math.max(mXAxis.getLabelCount(), 1), 1e-3f);
        float first = (float) Math.ceil(mXMin / step) * step;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = first; v <= mXMax; v += step) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            canvas.save();
            canvas.rotate(mXAxis.getLabelRotationAngle(), x, mContent.bottom + textSize * 1.4f);
            String label = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
            float half = mXAxis.isAvoidFirstLastClippingEnabled() ? mPaint.measureText(label) / 2 : 0;
            canvas.drawText(label, Math.max(half, Math.min(getWidth() - half, x)), mContent.bottom + textSize * 1.4f, mPaint);
            canvas.restore();
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
    }

    /** Draws one line set; CombinedChart draws its lines the same way. */
    protected void drawLine(Canvas canvas, ILineDataSet set, int index) {
        if (set.getEntryCount() == 0) return;
        LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
        Path path = new Path();
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = px(e.getX());
            float y = py(e.getY());
            if (j == 0) {
                path.moveTo(x, y);
            }
            else if (line != null && line.getMode() != LineDataSet.Mode.LINEAR) {
                // curved modes: a horizontal-tangent cubic between neighbouring points
                Entry prev = set.getEntryForIndex(j - 1);
                float midX = (px(prev.getX()) + x) / 2f;
                path.cubicTo(midX, py(prev.getY()), midX, y, x, y);
            }
            else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), mContent.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(line != null ? line.getFillColor() : set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth((line != null ? line.getLineWidth() : 1f) * density);
        canvas.drawPath(path, mPaint);
        if (set.isDrawCirclesEnabled() && line != null) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(line.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), line.getCircleRadius() * density, mPaint);
                if (line.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(android.graphics.Color.WHITE);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), line.getCircleRadius() * density / 2f, mPaint);
                }
            }
        }
        mPaint.setStrokeWidth(1f);
        drawValues(canvas, set, index);
    }

    /** Writes each entry's value over its point, when the set draws values. */
    protected void drawValues(Canvas canvas, IDataSet<? extends Entry> set, int index) {
        if (!set.isDrawValuesEnabled()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(Math.min(set.getValueTextSize(), 12) * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY(), e, index, null) : String.valueOf(e.getY());
            canvas.drawText(text, px(e.getX()), py(e.getY()) - 5 * density, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** A touch highlights the entry nearest in x of the first data set; the marker shows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSetCount() == 0 || mContent.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(0);
            Entry nearest = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) nearest = e;
            }
            highlightValues(nearest == null ? null : new Highlight[]{new Highlight(nearest.getX(), 0)});
        }
        return true;
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() >= mData.getDataSetCount()) continue;
            IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() != h.getX()) continue;
                mMarker.refreshContent(e, h);
                MPPointF offset = mMarker.getOffset();
                canvas.save();
                canvas.translate(px(e.getX()) + offset.x, py(e.getY()) + offset.y);
                mMarker.draw(canvas);
                canvas.restore();
                break;
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof com.github.mikephil.charting.data.BarDataSet) {
                com.github.mikephil.charting.data.BarDataSet bars = (com.github.mikephil.charting.data.BarDataSet) set;
                for (int i = 0; i < bars.getStackLabels().length; i++) {
                    labels.add(bars.getStackLabels()[i]);
                    colors.add(bars.getColor(i));
                }
            }
            else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }
}
