/*
 * Carries range requests into a loader by setting the range and forcing a load. It checks whether
 * a position is loaded against the loader's own item list.
 */
package app.paging;

import app.loader.range.RangeListLoader;

public class LoaderHelper implements RangeManager.RangeCallback {

    private RangeListLoader loader;

    public LoaderHelper(RangeListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onRangeRequested(Range range) {
        loader.setRange(range);
        loader.forceLoad();
    }

    @Override
    public boolean isPositionLoaded(int position) {
        return !(loader.getItems() == null
                || loader.getItems().isEmpty()
                || loader.getItems().get(position) == null);
    }
}
