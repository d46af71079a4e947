package app.loader.range;

import androidx.loader.content.Loader;

import app.paging.DataIndexItem;
import app.paging.Range;

import java.util.List;

/***
 * Listener para acompanhar as etapas do carregamento.
 * @param <T> Tipo dos itens carregados.
 */
public interface RangeLoaderListener<T> {
    /**
     * Called once per reset, from the background thread, before any range is loaded.
     */
    void onSizeKnown(Integer size);

    void onItemsLoaded(List<DataIndexItem> pageInfos);

    /**
     * Receives the raw result before its size is checked, so it can be called for a load that then
     * fails.
     */
    void onRangeLoaded(List<T> data, Range range);

    void onAbandoned(Loader<List<T>> loader);

    void onCancelled(Loader<List<T>> loader, List<T> data);
}
