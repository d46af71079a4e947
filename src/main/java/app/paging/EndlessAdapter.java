/*
 * A list adapter that pages rows in through a loader. requestPosition asks a lazily built
 * RangeManager whether a new window is needed. That manager calls back into onRangeRequested,
 * which hands the range to the loader's LoaderHelper to set and force-load. onLoadFinished swaps
 * in the new list, drops range state if the size changed, and replays one queued request. loading,
 * pendingPosition, count and rangeManager are guarded by one lock. Size, section and range events
 * are relayed to a PagingListener, and the loader's page infos back the section index.
 */
package app.paging;

import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

import app.loader.range.RangeListLoader;
import app.loader.range.RangeLoaderListener;

import java.util.List;

public abstract class EndlessAdapter<T> extends BaseAdapter
        implements LoaderManager.LoaderCallbacks<List<T>>, RangeManager.RangeCallback,
        RangeLoaderListener<T>, EndlessListViewScrollerView.EndlessSectionIndexer {

    protected String tag = "EndlessAdapter";

    private int loaderId;

    private LoaderManager loaderManager;

    /**
     * This is the latest list delivered by the loader. It stays null until the first load
     * finishes, and getCount reports 0 until then.
     */
    private List<T> items;

    private RangeManager rangeManager;

    /**
     * Set from a range request until onLoadFinished or onAbandoned. While it is set, new requests
     * are queued instead of sent.
     */
    private boolean loading = false;

    private Integer maxCount;

    private final Object lock = new Object();

    private PagingListener listener;

    /**
     * The size of the last loaded list, used as the list length for range math. getCount reads the
     * items directly instead.
     */
    private int count = 0;

    //Posicao pendente para processamento.
    private Integer pendingPosition = null;

    public EndlessAdapter(LoaderManager loaderManager, int loaderId) {
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        // If a loader with this id already exists, it is hooked up here, because onCreateLoader
        // runs only for new loaders.
        RangeListLoader<T> loader = getLoader();
        if (loader != null) {
            loader.setListener(this);
        }
    }

    @Override
    public boolean isPositionLoaded(int position) {
        // A null slot counts as not loaded, as does a missing or empty list.
        return !(getItems() == null
                || getItems().isEmpty()
                || getItems().get(position) == null);
    }

    /**
     * With no items yet, only a redraw is asked for. Otherwise, while a load runs, the position
     * overwrites any earlier queued one, so only the latest survives. Otherwise OutListLimits is
     * ignored, InRange does nothing, and OutRange or InPreload start a new range.
     */
    public void requestPosition(int position) {
        if (getCount() == 0) {
            notifyDataSetChanged();
        } else {
            synchronized (lock) {
                if (!loading) {
                    Log.v(tag, "Loader não esta em execução.");
                    Log.d(tag, "Range requested for position " + position + " CurrentListSize: " + count);
                    RangeState rangeState = getRangeManager().getRangeState(position);
                    if (rangeState == RangeState.OutListLimits) {
                        Log.d(tag, "Range is not on list limits: Position " + position + " CurrentListSize: " + count);
                    } else if (rangeState != RangeState.InRange) {
                        Log.v(tag, "Requisitando RANGE para posicao " + position);
                        getRangeManager().requestRange(position);
                        loading = true;
                    } else {
                        Log.v(tag, position + " está dentro do RANGE atual. Loader não será acionado");
                    }
                } else {
                    Log.v(tag, "Loader já está em execução. Enfileirando posicao " + position
                            + " para processamento assim que o Loader estiver disponivel");
                    if (pendingPosition != null) {
                        Log.v(tag, "Posicao " + pendingPosition + ", enfileirada posteriormente, está sendo descartada");
                    }
                    pendingPosition = position;
                    Log.v(tag, "Posicao " + pendingPosition + " enfileirada com sucesso");
                }
            }
        }
    }

    /**
     * Runs only after loading has been cleared, so the replayed request can start a new range. The
     * lock is re-entrant, so the nested call can take it again.
     */
    private void processPendingPosition() {
        synchronized (lock) {
            Log.v(tag, "Validando posicoes pendentes de processamento");
            if (pendingPosition != null) {
                Log.v(tag, "Posicao " + pendingPosition + " pendente para processamento. Iniciando processamento");
                requestPosition(pendingPosition);
                pendingPosition = null;
            } else {
                Log.v(tag, "Não há posicoes pendentes para processamento");
            }
        }
    }

    private RangeManager getRangeManager() {
        Log.d(tag, "getRangeManager() - Count: " + getCount() + "  Current size: " + count);
        // The manager is built on first use from the current count and maxCount. updateCount and
        // onAbandoned clear it so that it is rebuilt for a new size.
        if (this.rangeManager == null) {
            Log.d(tag, "getRangeManager() - Nova instância!");
            this.rangeManager = new RangeManager(count, maxCount, this);
        } else {
            Log.d(tag, "getRangeManager() - Já instanciado!");
        }
        return this.rangeManager;
    }

    private void updateCount(int size) {
        Log.d(tag, "setCount(" + size + ")");
        // A new size invalidates the window math, so the manager and its current range are
        // dropped.
        if (count != size) {
            rangeManager = null;
            Log.d(tag, "RangeManager has changed to null.");
        }
        this.count = size;
    }

    public void setListener(PagingListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
        // An existing manager recomputes its width now. Otherwise the cap is applied when a
        // manager is built.
        if (rangeManager != null) {
            rangeManager.setMaxCount(maxCount);
        }
    }

    @Override
    public final Loader<List<T>> onCreateLoader(int id, Bundle bundle) {
        Log.d(tag, "onCreateLoader called");
        RangeListLoader<T> loader = createLoader(id, bundle);
        loader.setListener(this);
        return loader;
    }

    protected abstract RangeListLoader<T> createLoader(int id, Bundle args);

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
        Log.d(tag, "onLoaderReset called");
    }

    @Override
    public int getCount() {
        List<T> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        Log.d(tag, "onLoadFinished called  -  LoaderTAG: " + ((RangeListLoader<?>) loader).getTag());
        synchronized (lock) {
            // Count is updated first so that a size change drops the stale manager. Loading is
            // cleared before the replay so that the queued position can start a new load.
            updateCount(data.size());
            this.items = data;
            notifyDataSetChanged();
            this.loading = false;
            processPendingPosition();
        }
    }

    public void detach() {
        RangeListLoader<T> loader = getLoader();
        if (loader != null) {
            loader.setListener(null);
        }
    }

    @Override
    public void onCancelled(Loader<List<T>> loader, List<T> data) {
        Log.d(tag, "onLoadCanceled called  -  LoaderTAG: " + ((RangeListLoader<?>) loader).getTag());
    }

    @Override
    public void onAbandoned(Loader<List<T>> loader) {
        Log.d(tag, "onLoadAbandoned called  -  LoaderTAG: " + ((RangeListLoader<?>) loader).getTag());
        // Resets paging so the next request starts with a new manager and an empty queue. The
        // items list is kept.
        synchronized (lock) {
            count = 0;
            rangeManager = null;
            loading = false;
            pendingPosition = null;
        }
    }

    @Override
    public void onRangeRequested(Range range) {

        Log.d(tag, "onRangeProcessed called");
        // Called from RangeManager.requestRange. It does nothing when there is no loader or
        // helper.
        synchronized (lock) {
            RangeListLoader<T> loader = getLoader();
            if (loader != null) {
                LoaderHelper loaderHelper = loader.getLoaderHelper();
                if (loaderHelper != null) {
                    loaderHelper.onRangeRequested(range);
                }
            }
        }
    }

    public final LoaderManager getLoaderManager() {
        return loaderManager;
    }

    public final int getLoaderId() {
        return loaderId;
    }


    public final List<T> getItems() {
        return items;
    }

    public final RangeListLoader<T> getLoader() {
        return ((RangeListLoader<T>) getLoaderManager().<List<T>>getLoader(getLoaderId()));
    }

    protected final void initLoader(Bundle bundle) {
        loaderManager.restartLoader(loaderId, bundle, this);
    }

    protected final void restartLoader(Bundle bundle) {
        loaderManager.initLoader(loaderId, bundle, this);
    }

    @Override
    public void onSectionSelected(int section) {

    }

    @Override
    public void onItemsLoaded(List<DataIndexItem> items) {
        if (listener != null) {
            listener.onItemsLoaded(items);
        }
    }

    @Override
    public void onRangeLoaded(List<T> items, Range range) {
        if (listener != null) {
            listener.onRangeLoaded(items, range);
        }
    }

    @Override
    public void onSizeKnown(Integer size) {
        if (listener != null) {
            listener.onSizeKnown(size);
        }
    }

    @Override
    public DataIndexItem[] getSections() {
        // The loader's page infos are copied into an array, which is empty when there is no loader
        // or no infos.
        DataIndexItem[] sections;
        RangeListLoader<T> loader = getLoader();
        if (loader != null) {
            if (loader.getPageInfos() != null) {
                sections = new DataIndexItem[loader.getPageInfos().size()];
                loader.getPageInfos().toArray(sections);
            } else {
                sections = new DataIndexItem[0];
            }
        } else {
            sections = new DataIndexItem[0];
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        RangeListLoader<T> loader = getLoader();
        if (loader != null && loader.getPageInfos() != null && !loader.getPageInfos().isEmpty()) {
            position = loader.getPageInfos().get(section).getPosition();
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        RangeListLoader<T> loader = getLoader();
        if (loader != null && loader.getPageInfos() != null) {
            for (DataIndexItem item : loader.getPageInfos()) {
                if (item.getPosition() <= position) {
                    section = loader.getPageInfos().indexOf(item);
                } else {
                    break;
                }
            }
        }
        return section;
    }
}
