package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off. When it is off, touch events are neither
 * intercepted nor consumed.
 */
public class ViewPagerIon extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerIon(Context context) {
        super(context);
    }

    public ViewPagerIon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled() && super.onTouchEvent(event);
    }

    /**
     * If KeepAllPages it´s true, all pages will remain suspended on memory
     * @param keepAllPages If it´s true, all pages will NEVER be destroyed. Otherwise, only adjacents pages will be kept
     */
    public void setKeepAllPages(boolean keepAllPages) {
        // The adapter count is needed to size the limit, so the adapter must be set before this
        // call.
        if(getAdapter() == null)
            throw new IllegalStateException("You must set the adapter first of all");

        if(!keepAllPages)
            this.setOffscreenPageLimit(1);
        else
            this.setOffscreenPageLimit(getAdapter().getCount()-1);
    }

    public void setPageSlidingEnabled(boolean enable) {
        pagingEnabled = enable;
    }
}
