/*
 * Lists entities in an endless, sectioned list backed by a loader whose data source calls back
 * into this adapter. createLoader builds a SectionLoader wired to the inner dataSource. The
 * loader's getTotalCount, loadPageInfos and loadRange reach getSize, getSections and loadItems,
 * which call the subclass's countItems and fetchItems with a shared FilterSet. Reloads, loader
 * creation and data source calls raise the loading flag, and onLoadFinished drops results while it
 * is false. After an accepted load, the first item becomes the selection and both listeners are
 * told; getView shows a loading placeholder for items not yet fetched.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.callback.MenuItemListener;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import br.com.fentanix.ionvendas.entity.LayoutField;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon_;
import br.com.fentanix.ionvendas.view.GridLayoutIon;
import br.com.fentanix.ionvendas.view.GridLayoutIon_;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;
import app.query.FilterSet;
import app.loader.range.RangeListLoader;
import app.paging.DataIndexItem;
import app.paging.EndlessAdapter;
import app.paging.Range;

import java.util.HashMap;
import java.util.List;

public abstract class EntityListAdapter<Entity extends EntityProtocol<ProtocolCode>, ProtocolCode> extends
        EndlessAdapter<Entity> implements
        MenuItemListener<Integer> {
    /**
     * Selected entity and its index. applyHighlight compares rows against the index, and -1 means
     * none.
     */
    private Entity selected;
    private int position = 0;
    private boolean highlightSelected;


    private SelectionListener<Entity> listener;
    private RefreshListener refreshListener;

    /**
     * Source of the FilterSet for each load. With null, reloads pass an empty bundle and the data
     * source builds a null filter.
     */
    private FilterSet.FilterSetHolder filterConfig;

    private Context context;

    private LayoutConfiguration layoutConfiguration;
    private int menuResId;
    private boolean tablet;
    private int rowPadding;

    /**
     * Shared by every row: the first click sets it and a posted Runnable clears it after 500 ms,
     * dropping taps in between.
     */
    protected boolean clickLock = false;
    private int progressColor = -1;
    /**
     * Section index items and total count captured by the data source's getSize. getSections
     * returns this list, which is null until getSize has run.
     */
    private List<DataIndexItem> sections = null;
    /**
     * FilterSet built by getSize and reused by loadItems, which adds paging filters to it.
     */
    private FilterSet filter = null;
    private int sectionCount = 0;
    /**
     * True while a load is requested or running. onLoadFinished ignores results while it is false
     * and clears it after accepting one.
     */
    private boolean loading;

    /**
     * Builds the adapter without a filter holder; setFilterConfig can supply one later.
     */
    public EntityListAdapter(Context context, int loaderId, androidx.loader.app.LoaderManager loaderManager,
                               LayoutConfiguration layoutConfiguration, int menuResId, boolean highlighted) {
        this(context, loaderId, loaderManager, layoutConfiguration, null, menuResId, highlighted);
    }

    public EntityListAdapter(Context context, int loaderId, androidx.loader.app.LoaderManager loaderManager,
                               LayoutConfiguration layoutConfiguration, FilterSet.FilterSetHolder filterSetHolder, int menuResId, boolean highlighted) {
        super(loaderManager, loaderId);
        this.context = context;
        this.highlightSelected = highlighted;
        this.filterConfig = filterSetHolder;
        this.layoutConfiguration = layoutConfiguration;
        this.menuResId = menuResId;
        this.tablet = AppPreferences.isAlternateListing(context);
        this.rowPadding = (int) context.getResources().getDimension(R.dimen.cliente_row_padding);

        // A loader that already exists, such as one kept across a configuration change, is pointed
        // at this instance's dataSource by setFilterConfig, once this adapter holds its filter config.
        if (filterSetHolder != null) {
            setFilterConfig(filterSetHolder);
        }
    }

    /**
     * Raises loading and tells the RefreshListener before the loader call, so onReloadRequested
     * runs before any results arrive. The filter goes into the bundle under key_filter_agr.
     */
    private void reloadData(boolean force) {
        loading = true;
        if (getRefreshListener() != null) {
            getRefreshListener().onReloadRequested();
        }

        Bundle bundle = new Bundle();
        if (this.filterConfig != null) {
            bundle.putSerializable("key_filter_agr", this.filterConfig.getFilterSet());
        }

        if (force) {
            initLoader(bundle);
        } else {
            restartLoader(bundle);
        }
    }

    /**
     * Selects by index into the freshly loaded list, because onLoadFinished calls it before the
     * superclass takes the data. Out-of-range indexes such as -1 leave no item.
     */
    private void setSelection(int position, List<Entity> data) {
        this.position = position;

        if (this.position >= 0 && this.position < data.size()) {
            this.selected = data.get(this.position);
        } else {
            this.selected = null;
        }

        if (isHighlighted()) {
            notifyDataSetChanged();
        }
    }

    protected final GridLayoutIon createGridLayout(int menuResId, int position) {
        GridLayoutIon grid = GridLayoutIon_.build(context, getLayoutContainer(), position,
                menuResId);

        grid.setLayoutFieldList(getLayoutFields());

        return grid;
    }

    /**
     * The frame is built without a grid; getView attaches one only once the row has an item.
     */
    protected final FrameLayoutContentGridIon createFrame() {
        return FrameLayoutContentGridIon_.create(context);
    }

    /**
     * selectPosition(-1) already clears the item; the extra redraw runs even when highlighting is
     * off.
     */
    public void clearSelection() {
        this.selected = null;
        selectPosition(-1);
        notifyDataSetChanged();
    }

    /**
     * This only destroys the loader; the next initLoader or restartLoader call, such as from
     * reload, starts a new one.
     */
    public void refresh() {
        if (getLoaderManager() != null) {
            getLoaderManager().destroyLoader(getLoaderId());
        }
    }

    public final Context getContext2() {
        return context;
    }

    /**
     * Last FilterSet built by the data source, with any paging filters it added; null before the
     * first count.
     */
    public FilterSet getFilter() {
        return this.filter;
    }

    protected final LayoutContainer getLayoutContainer() {
        return layoutConfiguration.getLayoutContainer();
    }

    protected final List<LayoutField> getLayoutFields() {
        return layoutConfiguration.getLayoutsFieldsList();
    }

    public final SelectionListener<Entity> getListener() {
        return this.listener;
    }

    public final RefreshListener getRefreshListener() {
        return this.refreshListener;
    }

    public final int getProgressColor() {
        return this.progressColor;
    }

    public final Entity getSelectedItem() {
        return this.selected;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isHighlighted() {
        return this.highlightSelected;
    }

    /**
     * force true maps to initLoader, which keeps a loader that already exists. reloadSilently maps
     * to restartLoader, which replaces the loader with one built from the new bundle.
     */
    public final void reload() {
        reloadData(true);
    }

    public final void reloadSilently() {
        reloadData(false);
    }

    public boolean isTablet() {
        return this.tablet;
    }

    /**
     * Frames in loading state are placeholders with no item, so clicks on them are ignored.
     */
    public void onViewClicked(EntityListAdapter adapter, View v, int position) {
        if (v instanceof FrameLayoutContentGridIon && !((FrameLayoutContentGridIon) v).isLoading()) {
            selectPosition(position);

            if (getListener() != null) {
                getListener().onItemClicked(this, this.selected);
            }
        }
    }

    protected FrameLayoutContentGridIon.GridItemTag getTagInfo(Entity data) {
        return null;
    }

    /**
     * Subclasses run the query for one page; filter may be null when no holder is set.
     */
    protected abstract List<Entity> fetchItems(FilterSet filter);
    /**
     * Returns the total item count and may place section index items in the holder; getSize stores
     * both.
     */
    protected abstract int countItems(FilterSet filter, Holder<List<DataIndexItem>> dataIndexItemsHolder);
    /**
     * Used as the loader's log tag; null or empty turns off the timing prints.
     */
    protected abstract String getCacheKey();

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer code) {
        return false;
    }

    /**
     * Called through the data source when the loader reports a result size mismatch for a range.
     */
    protected void onSectionRequested(Range range, int totalCount, int totalSize) {
        // OVERRIDDABLE
    }

    protected HashMap<Integer, Boolean> getCheckedStates(int layout, Entity data, int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickLock) {
                    return;
                }
                clickLock = true;

                onViewClicked(EntityListAdapter.this, v, position);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLock = false;
                    }
                }, 500);
            }
        };

        MeasureTimer t1 = MeasureTimer.getInstance();
        t1.start("VIEW_" + position);
        FrameLayoutContentGridIon frame;
        GridLayoutIon grid = null;

        // Padding is set once, when the frame is created.
        if (convertView == null) {
            frame = createFrame();

            if (layoutConfiguration.getTipoLayout() == Layout.TipoLayout.CLIENTE_LISTAGEM) {
                frame.setPadding(0, rowPadding, 0, rowPadding);
            }
        } else {
            frame = ((FrameLayoutContentGridIon) convertView);
            grid = frame.getGridLayoutIon();
        }

        t1.getElapsed("VIEW_" + position);

        Entity item = getItem(position);

        if (item != null) {
            FrameLayoutContentGridIon.GridItemTag tag = getTagInfo(item);

            // A new frame, or a recycled one that never got a grid, gets its grid here, so the
            // binding below always has one.
            if (grid == null) {
                grid = createGridLayout(menuResId, position);
                frame.setGridLayoutIon(grid, false);
            }

            frame.setLoading(false);

            // A recycled grid with a tag was built before and only rebinds. A new grid, or one
            // left untagged because its item had no protocol code or it had no children, has its
            // views created.
            if (convertView != null && grid != null && grid.getTag() != null) {
                if (grid != null) {
                    grid.bindProtocol(item, listener, this,
                            getCheckedStates(menuResId, item, position));
                }
            } else {
                grid.createProtocolViews(item, listener, this,
                        getCheckedStates(menuResId, item, position));
            }

            if (grid != null && item.getProtocolCode() != null) {
                if (grid.getChildCount() > 0) {
                    grid.setTag(item.getProtocolCode());
                    grid.setPosition(position);
                }
            }

            // The listener and tag are set only for rows with an item. A placeholder keeps
            // whatever listener its recycled frame had, and onViewClicked ignores it while it is
            // loading.
            frame.setOnClickListener(listener);
            frame.setTag(item.getProtocolCode());

            if (tag != null) {
                if (((FrameLayoutContentGridIon) frame).getTextViewTag() != null) {
                    ((FrameLayoutContentGridIon) frame).getTextViewTag().setVisibility(View.VISIBLE);
                } else {
                    ((FrameLayoutContentGridIon) frame).addTag(tag);
                }
            } else {
                if (((FrameLayoutContentGridIon) frame).getTextViewTag() != null) {
                    ((FrameLayoutContentGridIon) frame).getTextViewTag().setVisibility(View.GONE);
                }
            }
        } else {
            // Placeholder rows skip binding, so a recycled frame's grid is left as it was.
            frame.setLoading(true);
        }

        t1.getElapsed("VIEW_" + position);

        frame.setPosition(position);

        if (progressColor != -1) {
            frame.setProgressInderteminateColor(progressColor);
        }

        if (isTablet()) {
            ThemeHelper.applyAlternatingSelectableBackground(frame, position);
        }

        if (isHighlighted()) {
            applyHighlight(frame, position);
        }

        t1.endMeasure("VIEW_" + position);

        return frame;
    }

    @Override
    public void detach() {
        super.detach();
        SectionLoader<Entity> loader = (SectionLoader<Entity>) getLoader();
        if (loader != null) {
            loader.setDataSource(null);
        }
    }

    public void setListener(SelectionListener<Entity> listener) {
        this.listener = listener;
    }

    /**
     * Stores the holder and points any existing loader at this adapter's dataSource; the next load
     * reads the holder.
     */
    public void setFilterConfig(FilterSet.FilterSetHolder filterSetHolder) {
        this.filterConfig = filterSetHolder;
        SectionLoader<Entity> loader = (SectionLoader<Entity>) getLoader();
        if (loader != null) {
            loader.setDataSource(dataSource);
        }
    }

    public final void setRefreshListener(RefreshListener rl) {
        this.refreshListener = rl;
    }

    public final void setProgressColor(final int color) {
        progressColor = color;
    }

    protected final void applyHighlight(View view, int position) {
        if (getPosition() == position) {
            ClipboardHelper.setBackgroundResource(view,
                    ThemeHelper.getDrawerListSelectedItemRes());
        } else {
            ClipboardHelper.setBackgroundResource(view, ThemeHelper.getDrawerListSelectorRes());
        }
    }

    @Override
    public final RangeListLoader<Entity> createLoader(int id, final Bundle bundle) {
        loading = true;
        SectionLoader<Entity> loader = new SectionLoader<Entity>(getContext2(), bundle);
        loader.setDataSource(dataSource);
        return loader;
    }

    @Override
    public final void onLoadFinished(androidx.loader.content.Loader<List<Entity>> loader, final List<Entity> data) {
        // Ignora resultados quando nenhum carregamento foi solicitado
        if (!loading) {
            return;
        }

        loading = false;

        if (getListener() != null) {
            if (data.size() > 0 && data.get(0) != null) {
                setSelection(0, data);
                getListener().onSelectionChanged(EntityListAdapter.this, selected);
            } else {
                setSelection(-1, data);
                getListener().onSelectionChanged(EntityListAdapter.this, null);
            }
        }

        super.onLoadFinished(loader, data);

        if (getRefreshListener() != null) {
            getRefreshListener().onDataLoaded();
        }

        onDataLoaded(loader, data);
    }

    /**
     * Checks the adapter's current data through getCount; with 5 items, 4 selects the last, and 5
     * or -1 selects none.
     */
    public final void selectPosition(int position) {
        this.position = position;

        if (this.position >= 0 && this.position < getCount()) {
            this.selected = getItem(this.position);
        } else {
            this.selected = null;
        }

        if (isHighlighted()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empty hook, run last in onLoadFinished after both listeners.
     */
    protected void onDataLoaded(androidx.loader.content.Loader<List<Entity>> loader, List<Entity> data) {

    }

    /**
     * onReloadRequested fires at the start of each reload, and onDataLoaded after each accepted
     * load.
     */
    public interface RefreshListener {
        void onDataLoaded();
        void onReloadRequested();
    }

    public interface SelectionListener<T> {
        void onSelectionChanged(EntityListAdapter adapter, T item);
        void onItemClicked(EntityListAdapter adapter, T item);
    }

    /**
     * Loader whose three loading calls forward to a DataSource and are timed. With no source
     * attached, loadPageInfos and loadRange return null and getTotalCount returns 0.
     */
    public static class SectionLoader<T> extends RangeListLoader<T> {

        private DataSource<T> dataSource;

        SectionLoader(Context context, Bundle args) {
            super(context, args);
        }

        @Override
        public List<DataIndexItem> loadPageInfos(int pageSize) {
            // Timing goes to standard output only when tagName is non-empty.
            String tag = tagName();
            List<DataIndexItem> xxx = null;

            long millis = System.currentTimeMillis();
            if (dataSource != null) {
                xxx = dataSource.getSections(pageSize);
            }
            if (tag != null && !tag.isEmpty()) {
                System.out.println(tag + " - LoadSections - " + (System.currentTimeMillis() - millis) + " millis");
            }
            return xxx;
        }

        @Override
        public List<T> loadRange(int srart, int offset, int baseSize, int requestLimit) {
            String tag = tagName();
            List<T> resharch = null;
            long millis = System.currentTimeMillis();
            if (dataSource != null) {
                resharch = dataSource.loadItems(srart, offset, baseSize, requestLimit);
            }
            if (tag != null && !tag.isEmpty()) {
                System.out.println(tag + " - LoadList - " + (System.currentTimeMillis() - millis) + " millis");
            }
            return resharch;
        }

        @Override
        public int getTotalCount() {
            String tag = tagName();
            int size = 0;

            long millis = System.currentTimeMillis();
            if (dataSource != null) {
                size = dataSource.getSize();
            }
            if (tag != null && !tag.isEmpty()) {
                System.out.println(tag + " - LoadSize - " + (System.currentTimeMillis() - millis) + " millis");
            }

            return size;
        }

        @Override
        protected void onResultSizeMismatch(Range range, int totalCount, int sectionCount) {
            super.onResultSizeMismatch(range, totalCount, sectionCount);
            if (dataSource != null) {
                dataSource.onSectionRequested(range, totalCount, sectionCount);
            }
        }

        @Override
        protected String tagName() {
            if (dataSource != null) {
                return dataSource.getCacheKey();
            }
            return super.tagName();
        }

        public void setDataSource(DataSource<T> dataSource) {
            this.dataSource = dataSource;
        }

        public interface DataSource<T> {
            List<T> loadItems(int section, int start, int offset, int size);

            List<DataIndexItem> getSections(int size);

            void onSectionRequested(Range range, int totalCount, int sectionCount);

            String getCacheKey();

            int getSize();
        }
    }

    /**
     * Turns loader requests into calls on this adapter's abstract queries, and shares filter,
     * sections, sectionCount and loading with it.
     */
    private SectionLoader.DataSource<Entity> dataSource = new SectionLoader.DataSource<Entity>()
    {
        @Override
        public List<Entity> loadItems(int section, int start, int offset, int size)
        {
            // Locks the data source object, so two loadItems calls never add paging filters to the
            // shared FilterSet at once; getSize does not take this lock.
            synchronized (this)
            {
                loading = true;

                // The filter is normally built by getSize; otherwise it comes from filterConfig,
                // and stays null when there is none.
                if (filter == null)
                {
                    LogManager.debug(tag,
                            "Foi necessário obter um filtro. Não foi reaproveitado o filtro utilizado para listar o tamanho a ser carregado.");
                    filter = filterConfig != null ? filterConfig.getFilterSet() : null;
                }

                // Paging filters are added only to a non-null filter. For example, size 50 and
                // offset 100 add LIMIT 50 and OFFSET 100 before fetchItems runs.
                if (filter != null)
                {
                    filter.addFilter(ConfigFilter.LIMIT((Integer) size));
                    filter.addFilter(ConfigFilter.OFFSET((Integer) offset));
                }

                return fetchItems(filter);
            }
        }

        @Override
        public List<DataIndexItem> getSections(int size) {
            return sections;
        }

        @Override
        public void onSectionRequested(Range range, int totalCount, int sectionCount) {
            EntityListAdapter.this.onSectionRequested(range, totalCount, sectionCount);
        }

        @Override
        public String getCacheKey() {
            return EntityListAdapter.this.getCacheKey();
        }

        @Override
        public int getSize()
        {
            loading = true;
            sectionCount = 0;
            Holder<List<DataIndexItem>> listHolder = new Holder<List<DataIndexItem>>(null);
            filter = filterConfig != null ? filterConfig.getFilterSet() : null;
            sectionCount = countItems(EntityListAdapter.this.filter, listHolder);
            sections = listHolder.value;
            return sectionCount;
        }
    };
}
