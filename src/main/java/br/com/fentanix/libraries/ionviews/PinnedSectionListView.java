package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (the view types that the adapter reports as pinned) stay at the top
 * while the rows of their section scroll under them; the next section pushes the pinned one out.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener delegateOnScrollListener;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedViewType = -1;
    private int pinnedTranslateY;
    private boolean touchingPinned;
    private ListAdapter observedAdapter;

    // A changed list binds the pinned copy again at the next layout's scroll callback.
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        clearPinnedView();
        if (observedAdapter != null)
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        observedAdapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount())
            return false;
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void clearPinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedTranslateY = 0;
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = observedAdapter;
        if (adapter == null || visibleItemCount == 0) {
            clearPinnedView();
            return;
        }
        int headers = getHeaderViewsCount();
        int first = firstVisibleItem - headers;
        // The section of the first visible row is the nearest pinned row at or above it.
        int section = -1;
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // A section row that is itself fully at the top needs no copy.
        View firstChild = getChildAt(0);
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            clearPinnedView();
            invalidate();
            return;
        }
        if (section != pinnedPosition || pinnedView == null)
            createPinnedView(adapter, section);

        // The next section row pushes the pinned copy up as it reaches it.
        pinnedTranslateY = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (isPinned(adapter, position)) {
                View next = getChildAt(i);
                if (next != null) {
                    int bottom = pinnedView.getHeight() + getPaddingTop();
                    if (next.getTop() < bottom)
                        pinnedTranslateY = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    private void createPinnedView(ListAdapter adapter, int position) {
        // The previous copy is reused only for a row of the same view type.
        int viewType = adapter.getItemViewType(position);
        View view = adapter.getView(position, viewType == pinnedViewType ? pinnedView : null, this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec;
        if (params != null && params.height > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        else
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
        pinnedViewType = viewType;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null)
            return;
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedTranslateY);
        canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
        drawChild(canvas, pinnedView, getDrawingTime());
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap on the pinned copy is a click on its section row; the rows under it get none of
        // its touches.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            touchingPinned = pinnedView != null && isOnPinnedView(ev);
        if (touchingPinned) {
            if (action == MotionEvent.ACTION_UP && pinnedView != null && isOnPinnedView(ev))
                performItemClick(pinnedView, pinnedPosition + getHeaderViewsCount(), observedAdapter.getItemId(pinnedPosition));
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                touchingPinned = false;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnPinnedView(MotionEvent ev) {
        float top = getPaddingTop() + pinnedTranslateY;
        return ev.getY() >= top && ev.getY() <= top + pinnedView.getHeight()
                && ev.getX() >= getPaddingLeft() && ev.getX() <= getPaddingLeft() + pinnedView.getWidth();
    }
}
