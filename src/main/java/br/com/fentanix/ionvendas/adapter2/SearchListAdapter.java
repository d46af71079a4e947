/*
 * Runs a paged search through an androidx LoaderManager. search and reloadSearch go through
 * startSearch, which passes the query and a reload flag to the manager in a Bundle. onCreateLoader
 * compares the query with lastQuery, clears the shared items list when the query changed, and
 * builds a SearchLoader that fetches pages through queryPage. The items list is the same object
 * handed to each SearchLoader, so clearing it here empties what the loader builds on. resetPending
 * carries a query change from onCreateLoader into the next handled onLoadFinished, and results and
 * callbacks go through the main-thread handler.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.loaders.base.PagedListLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged search adapter; onCreateLoader resets results when the query changes, and onLoadFinished
 * appends the loader's items on the main thread.
 */
public abstract class SearchListAdapter<T> extends InfiniteRowAdapter<T>
        implements androidx.loader.app.LoaderManager.LoaderCallbacks<List<T>> {

    private androidx.loader.app.LoaderManager loaderManager;
    private int loaderId;
    /**
     * Passed to each SearchLoader and from there on to queryPage.
     */
    private int pageSize;
    /**
     * Set when a search starts, cleared by the first onLoadFinished, so later deliveries from the
     * same search are ignored.
     */
    private boolean pending;
    protected Handler handler;
    /**
     * Query seen by the previous onCreateLoader; null before the first search.
     */
    private String lastQuery;
    /**
     * The same list instance is given to every SearchLoader and is cleared, never replaced, so the
     * loaders keep a valid reference.
     */
    private List<T> items;
    /**
     * Set on a query change or by reloadSearch, and cleared by the next handled onLoadFinished
     * after it empties the shown rows.
     */
    private boolean resetPending;
    private SearchCallback callback;
    private SearchLoader<T> searchLoader;

    public SearchListAdapter(Activity activity, androidx.loader.app.LoaderManager loaderManager, int loaderId, int pageSize) {
        super(activity, new ArrayList());
        this.handler = new Handler(Looper.getMainLooper());
        this.resetPending = false;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.items = new ArrayList();
        this.pageSize = pageSize;
    }

    private void startSearch(String query, boolean forceReload) {
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putBoolean("reloadData", forceReload);
        SearchLoader<T> currentLoader = (SearchLoader<T>) loaderManager.<List<T>>getLoader(this.loaderId);
        boolean reusing = false;

        if (currentLoader != null) {
            // A loader that is still loading is destroyed and a new one is initialised; an idle
            // one is restarted with the new args. In both paths the manager calls onCreateLoader,
            // which reads these args.
            if (currentLoader.isLoading()) {
                this.destroyLoader();
            } else {
                reusing = true;
            }
        }

        this.pending = true;

        // Init a new search
        if (!reusing) {
            this.loaderManager.initLoader(this.loaderId, args, this);
        } else {
            this.loaderManager.restartLoader(this.loaderId, args, this);
        }
    }

    /**
     * Kept as a field so clearSearcher can detach it; SearchLoader.fetchPage returns null while no
     * searcher is set.
     */
    private SearchLoader.Searcher<T> searcher = this::queryPage;

    public final Loader<List<T>> onCreateLoader(int id, Bundle args) {
        this.pending = true;
        String query = args.getString("query");

        // E.g. lastQuery "ab" and query "abc" reset; lastQuery "ab" and query "" reset through the
        // second clause; lastQuery null and query "" do not, since TextUtils treats both as empty.
        if (!TextUtils.isEmpty(query) && !query.equals(this.lastQuery)
                || !TextUtils.isEmpty(this.lastQuery) && !this.lastQuery.equals(query)) {
            this.items.clear();
            this.resetPending = true;
        }

        // resetPending is read when the post runs, not when onCreateLoader queues it.
        this.handler.post(() -> {
            if (callback != null) {
                callback.onResetRequested(resetPending);
            }
        });

        // reloadData from the args becomes forceReload, which only reloadSearch sets to true.
        SearchLoader<T> loader = new SearchLoader<>(getContext(), items, query, pageSize, args.getBoolean("reloadData"));
        loader.setSearcher(searcher);
        lastQuery = query;
        this.searchLoader = loader;
        return loader;
    }

    protected abstract List<T> queryPage(String query, int page, int pageSize, boolean reload);

    public void destroyLoader() {
        this.loaderManager.destroyLoader(this.loaderId);
    }

    public void clearSearcher() {
        // With the searcher detached, later fetchPage calls return null instead of running
        // queryPage.
        SearchLoader<T> loader = this.getSearchLoader();

        if (loader != null) {
            loader.setSearcher(null);
        }
    }

    public SearchLoader<T> getSearchLoader() {
        return this.searchLoader;
    }

    public List<T> getItems() {
        return this.items;
    }

    public boolean isLoaderActive() {
        // True only while a loader exists and reports further pages.
        return this.searchLoader != null && this.searchLoader.hasMore();
    }

    /**
     * Starts a search for the given query. Load results are only processed once per started
     * search, guarded by the `pending` flag.
     */
    public void search(String query) {
        startSearch(query, false);
    }

    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        if (this.pending) {
            this.pending = false;
            this.handler.post(() -> {
                // Picks up the manager's loader when onCreateLoader did not run for this adapter instance.
                if (this.searchLoader == null) {
                    this.searchLoader = (SearchLoader<T>) this.loaderManager.<List<T>>getLoader(SearchListAdapter.this.loaderId);
                }

                boolean notify = false;
                if (this.resetPending) {
                    notify = true;
                    // clearItems(false) empties the rows, and notify stays set so the list redraws
                    // even if no new items follow.
                    this.clearItems(false);
                }

                this.resetPending = false;
                if (this.searchLoader != null && this.searchLoader.getLoadedItems() != null) {
                    this.addItems(this.searchLoader.getLoadedItems());
                    // When the loader has items, addItems is the only update and the explicit
                    // notifyDataSetChanged is skipped.
                    notify = false;
                }

                if (notify) {
                    this.notifyDataSetChanged();
                }

                if (this.callback != null) {
                    this.callback.onSearchFinished();
                }
            });
        }
    }

    public void reloadSearch(String query) {
        // Posted, so the clear and the restart run on the main thread after work already queued
        // there, such as a pending onLoadFinished.
        this.handler.post(() -> {
            this.items.clear();
            this.resetPending = true;
            this.startSearch(query, true);
        });
    }

    public void onLoaderReset(Loader<List<T>> loader) {
    }

    public void setCallback(SearchListAdapter.SearchCallback callback) {
        this.callback = callback;
    }

    public static class SearchLoader<T> extends PagedListLoader<T> {
        private SearchListAdapter.SearchLoader.Searcher<T> searcher;

        SearchLoader(Context context, List<T> items, String query, int pageSize, boolean forceReload) {
            super(context, items, query, pageSize, forceReload);
        }

        protected List<T> fetchPage(String query, int page, int pageSize, boolean forceReload) {
            // Returns null when no searcher is set; how PagedListLoader treats that null is left
            // to it.
            return this.searcher == null ? null : this.searcher.search(query, page, pageSize, forceReload);
        }

        protected boolean onCancelLoad() {
            return super.onCancelLoad();
        }

        public void setSearcher(SearchLoader.Searcher<T> searcher) {
            this.searcher = searcher;
        }

        protected void onForceLoad() {
            super.onForceLoad();
        }

        public interface Searcher<T> {
            List<T> search(String query, int page, int pageSize, boolean forceReload);
        }
    }

    public interface SearchCallback {
        void onSearchFinished();

        void onResetRequested(boolean reset);
    }
}
