// Stand-in for FlycoPageIndicator (com.flyco.pageindicator:FlycoPageIndicator_Lib), which no
// package registry serves. Only the members the app calls: a row of round-cornered marks, one per
// page of the ViewPager, with the current page's mark filled.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RoundCornerIndicaor extends View implements ViewPager.OnPageChangeListener {

    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnselectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mIndicatorSize;
    private final float mIndicatorGap;
    private ViewPager mViewPager;
    private int mCurrentItem;

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mIndicatorGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mSelectPaint.setColor(Color.WHITE);
        mUnselectPaint.setStyle(Paint.Style.STROKE);
        mUnselectPaint.setColor(Color.WHITE);
        mUnselectPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(this);
        mCurrentItem = vp.getCurrentItem();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float total = count * mIndicatorSize + (count - 1) * mIndicatorGap;
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - mIndicatorSize) / 2f;
        float radius = mIndicatorSize / 4f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (mIndicatorSize + mIndicatorGap);
            mRect.set(x, top, x + mIndicatorSize, top + mIndicatorSize);
            canvas.drawRoundRect(mRect, radius, radius, i == mCurrentItem ? mSelectPaint : mUnselectPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
