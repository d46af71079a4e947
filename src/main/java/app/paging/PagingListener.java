/*
 * Receives the total size, section items and each loaded range.
 */
package app.paging;

import java.util.List;

public interface PagingListener {

    public void onSizeKnown(Integer size);

    public void onItemsLoaded(List<DataIndexItem> items);

    public void onRangeLoaded(List items, Range range);


}
