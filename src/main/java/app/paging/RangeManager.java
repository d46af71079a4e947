/*
 * Keeps a window of rows around the last requested position and classifies any other position
 * against it. requestRange builds a window and passes it to the callback. getRangeState also asks
 * the callback whether a row really holds data. Both run synchronized on the instance.
 */
package app.paging;

import android.util.Log;

public class RangeManager {

    private int count;

    private Integer maxCount;

    private int rangeSize;

    private int preloadThreshold;

    private Range currentRange;

    private RangeCallback callback;


    public RangeManager(int count, Integer maxCount, RangeCallback callback) {
        this.count = count;
        this.maxCount = maxCount;
        this.callback = callback;
        updateRangeSize();
    }

    private void updateRangeSize() {
        // By default the width is 10% of count, clamped to 100..1000, and a set cap replaces it
        // with min(cap, count). The margin is a quarter of the width, at least 10. For count 5000
        // with no cap, the width is 500 and the margin 125.
        rangeSize = (int) Math.min(Math.max(count * 0.1, 100), 1000);
        if (getMaxCount() != null) {
            rangeSize = getMaxCount() < count ? getMaxCount() : count;
        }
        preloadThreshold = Math.max(10, (int) (rangeSize * 0.25));
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public RangeState getRangeState(int position) {
        synchronized (this) {
            RangeState rangeState = RangeState.InRange;
            if (position > count - 1) {
                rangeState = RangeState.OutListLimits;
            } else if (currentRange == null
                    || !(currentRange.getTo() >= position && position >= currentRange.getFrom())) {
                rangeState = RangeState.OutRange;
            } else if ((position < currentRange.getFrom() + preloadThreshold && position < currentRange.getPosition()
                    && currentRange.getFrom() != 0)
                    || (position > currentRange.getTo() - preloadThreshold && position > currentRange.getPosition()
                    && currentRange.getTo() != count - 1)) {
                // A position is inside the window but within the margin of the edge beyond the
                // trigger position, unless that edge is the list's end. With window 500..1500
                // around 1000 and count 5000, position 1400 is past 1375.
                rangeState = RangeState.InPreload;
            }

            // Posicao dentro do range mas ainda nao carregada: o range e requisitado de novo
            if (rangeState == RangeState.InRange && !callback.isPositionLoaded(position)) {
                Log.w("RANGE_MANAGER", "Range being re-submitted because position " + position
                        + " is not loaded and there is no loader running at this momment");
                rangeState = RangeState.OutRange;
            }
            return rangeState;
        }
    }

    public void requestRange(int position) {
        synchronized (this) {
            Log.d("RANGE_MANAGER", "Range requested for position " + position + " CurrentListSize: " + count);
            // Extends width rows on each side, clipped to 0..count-1, and replaces the window
            // before the callback runs.
            int newFrom = Math.max(position - rangeSize, 0);
            int newTo = Math.max(Math.min(position + rangeSize, count - 1), 0);
            currentRange = new Range(newFrom, newTo, position);
            callback.onRangeRequested(currentRange);
        }
    }


    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
        updateRangeSize();
    }

    public interface RangeCallback {

        void onRangeRequested(Range range);

        boolean isPositionLoaded(int position);
    }
}
