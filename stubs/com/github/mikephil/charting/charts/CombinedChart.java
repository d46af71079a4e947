// Stand-in for MPAndroidChart (com.github.mikephil.charting, JitPack only, not served): bars and lines in one chart, drawn in the order set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) drawOrder = order;
    }

    @Override
    protected float dataYMin() {
        return mData.getBarData() != null ? 0f : super.dataYMin();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) {
                drawBars(canvas, mData.getBarData());
            }
            else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                for (int i = 0; i < mData.getLineData().getDataSetCount(); i++) {
                    drawLine(canvas, mData.getLineData().getDataSetByIndex(i), i);
                }
            }
        }
    }

    /** Each entry a bar of the set's width centred on its x; a stacked entry piles its values, one colour each. */
    private void drawBars(Canvas canvas, BarData data) {
        mPaint.setStyle(Paint.Style.FILL);
        float half = (px(data.getBarWidth()) - px(0)) / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float base = 0;
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                for (int k = 0; k < vals.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(x - half, py(base + vals[k]), x + half, py(base), mPaint);
                    base += vals[k];
                }
            }
            drawValues(canvas, set, s);
        }
    }
}
