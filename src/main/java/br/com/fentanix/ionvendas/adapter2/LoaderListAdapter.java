/*
 * Clickable list adapter filled by an androidx Loader. startLoader or initLoader register this
 * adapter as the callbacks for its loader id, and onCreateLoader builds a ProviderLoader whose
 * load runs the subclass's loadData. onLoadFinished then swaps the result into the list. A
 * LoadListener hears onLoadStarted and onLoadFinished, both posted to the main thread.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

public abstract class LoaderListAdapter<T> extends ClickableListAdapter<T> implements androidx.loader.app.LoaderManager.LoaderCallbacks<List<T>>, View.OnClickListener {

    /**
     * Static, so every adapter instance posts its listener calls through this one main-looper
     * Handler.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoaderListAdapter.LoadListener loadListener;
    /**
     * Holds the loader built by the most recent onCreateLoader.
     */
    private ProviderLoader<T> loader;
    private int loaderId;
    private androidx.loader.app.LoaderManager loaderManager;

    public LoaderListAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, List<T> data) {
        super(context, data);
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    public LoaderListAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(context, new ArrayList());
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
    }

    public void onLoaderReset(Loader<List<T>> loader) {
    }

    public final void destroyLoader() {
        // Removes the loader for this id from the manager; a later initLoader or startLoader
        // builds a new one through onCreateLoader.
        this.loaderManager.destroyLoader(this.loaderId);
    }

    public final void initLoader() {
        // An existing loader with this id is destroyed first so the next call creates a fresh one
        // through onCreateLoader.
        if (loaderManager.getLoader(this.loaderId) != null) {
            this.destroyLoader();
        }

        this.loaderManager.initLoader(this.loaderId, null, this);
    }

    public final BaseIonLoader<List<T>> onCreateLoader(int id, Bundle args) {
        // Posted rather than called directly, so onLoadStarted runs on the main thread after
        // onCreateLoader returns.
        mainHandler.post(new Runnable() {
            public void run() {
                if (loadListener != null) {
                    loadListener.onLoadStarted();
                }
            }
        });

        this.loader = new ProviderLoader<>(this.getContext(), new ProviderLoader.DataProvider<T>() {
            // Called from ProviderLoader.loadInBackground each time the loader loads, so every
            // load asks loadData for a new list.
            public List<T> provide() {
                return loadData();
            }
        });

        return this.loader;
    }

    protected abstract List<T> loadData();

    public void onRowSelected(View view, T data, int position) {
    }

    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        // Items are replaced before the listener call is posted, so the listener's onLoadFinished
        // sees the new list.
        this.replaceItems(data);

        mainHandler.post(new Runnable() {
            public void run() {
                if (loadListener != null) {
                    loadListener.onLoadFinished();
                }
            }
        });
    }

    public final void startLoader() {
        // With no loader yet, initLoader creates one; otherwise restartLoader drops the current
        // loader and calls onCreateLoader again, so loadData runs afresh.
        if (loaderManager.getLoader(this.loaderId) == null) {
            this.initLoader();
        } else {
            this.loaderManager.restartLoader(this.loaderId, null, this);
        }
    }

    public void setLoadListener(LoaderListAdapter.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface LoadListener {
        void onLoadFinished();

        void onLoadStarted();
    }

    public static class ProviderLoader<T> extends BaseIonLoader<List<T>> {
        private ProviderLoader.DataProvider<T> provider;

        ProviderLoader(Context context, ProviderLoader.DataProvider<T> provider) {
            super(context);
            this.provider = provider;
        }

        @Override
        public List<T> loadInBackground() {
            // Delegates straight to the provider, which for loaders built in onCreateLoader is
            // loadData.
            return this.provider.provide();
        }

        public interface DataProvider<T> {
            List<T> provide();
        }
    }
}
