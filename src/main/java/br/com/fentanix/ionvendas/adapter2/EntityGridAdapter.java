/*
 * Lists entities page by page in rows made of a GridLayoutIon inside a FrameLayoutContentGridIon,
 * and tracks one selected row. getRowView builds or reuses a frame, binds the row's item into its
 * grid, and attaches a click listener that runs onViewClicked. onViewClicked selects the row and
 * tells the ItemListener. When a load finishes, onLoadFinished selects the first item or clears
 * the selection, hands the data to the superclass, then calls the onDataLoaded hook.
 * applyHighlight reads the stored position while rows are bound, so each selection change redraws
 * the list when highlighting is on.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.app.Activity;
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
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon_;
import br.com.fentanix.ionvendas.view.GridLayoutIon;
import br.com.fentanix.ionvendas.view.GridLayoutIon_;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Paged grid adapter that keeps one selected item and its position and forwards clicks and load
 * results to an ItemListener. Rows are built from the LayoutConfiguration and the menu resource id
 * given at construction.
 */
public abstract class EntityGridAdapter<T extends EntityProtocol<ProtocolCode>, ProtocolCode> extends SearchListAdapter<T>
        implements MenuItemListener<Integer> {
    /**
     * Selected entity and its index. The index starts at 0, so row 0 is highlighted before any
     * load, and -1 means no selection.
     */
    private T selected;
    private int position = 0;
    /**
     * The first click sets this flag and a posted Runnable clears it 500 ms later. Taps on any row
     * in that window are dropped.
     */
    private boolean clickLock = false;
    /**
     * -1 means no custom color; any other value is applied to each frame's indeterminate progress.
     */
    private int progressColor = -1;
    private ItemListener<T> listener;

    private LayoutConfiguration layoutConfiguration;
    private int menuResId;
    private boolean highlightSelected;
    private boolean tablet;
    private int rowPadding;


    /**
     * The alternate-listing preference and the row padding are read once, so later preference
     * changes do not reach this adapter. The int cast drops fractional pixels, so 12.75 becomes
     * 12.
     */
    public EntityGridAdapter(Activity activity, androidx.loader.app.LoaderManager loaderManager, int id, int pageSize,
                             LayoutConfiguration layoutConfiguration, int menuResId, boolean highlighted) {
        super(activity, loaderManager, id, pageSize);
        this.highlightSelected = highlighted;
        this.layoutConfiguration = layoutConfiguration;
        this.menuResId = menuResId;
        this.tablet = AppPreferences.isAlternateListing(activity);
        this.rowPadding = (int) activity.getResources().getDimension(R.dimen.cliente_row_padding);
    }

    /**
     * Selects by index into the given list rather than the adapter's data, because onLoadFinished
     * calls it before the superclass takes the new list. An index outside the list, such as -1 or
     * data.size(), is still stored but leaves no selected item.
     */
    private void selectItem(int position, List<T> data) {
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

    protected final FrameLayoutContentGridIon createFrame(GridLayoutIon grid) {
        FrameLayoutContentGridIon frame = FrameLayoutContentGridIon_.create(getContext());
        frame.setGridLayoutIon(grid, false);
        return frame;
    }

    /**
     * selectPosition(-1) already clears the item and redraws when highlighting is on. The extra
     * notifyDataSetChanged redraws even when it is off.
     */
    public void clearSelection() {
        this.selected = null;
        selectPosition(-1);
        notifyDataSetChanged();
    }

    public LayoutContainer getLayoutContainer() {
        return layoutConfiguration.getLayoutContainer();
    }

    public List<LayoutField> getLayoutFields() {
        return layoutConfiguration.getLayoutsFieldsList();
    }

    public ItemListener<T> getListener() {
        return this.listener;
    }

    public final T getSelectedItem() {
        return this.selected;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View getRowView(final int position, View convertView, ViewGroup parent, T data) {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickLock) {
                    return;
                }
                clickLock = true;

                onViewClicked(EntityGridAdapter.this, v, position);

                // A new Handler binds to the calling thread's looper, the UI thread for click
                // events, so the unlock runs there after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLock = false;
                    }
                }, 500);
            }
        };


        // Timing is keyed by row index: getElapsed marks after view setup and after binding, and
        // endMeasure closes the measure.
        MeasureTimer t1 = MeasureTimer.getInstance();
        t1.start("VIEW_" + position);
        FrameLayoutContentGridIon frame;
        GridLayoutIon grid = null;

        FrameLayoutContentGridIon.GridItemTag tag = getTagInfo(data);
        if (convertView == null) {
            grid = createGridLayout(menuResId, position);

            frame = createFrame(grid);

            // Padding is set only when the frame is first built; a recycled frame keeps its own.
            if (layoutConfiguration.getTipoLayout() == Layout.TipoLayout.CLIENTE_LISTAGEM) {
                frame.setPadding(0, rowPadding, 0, rowPadding);
            }
        } else {
            frame = ((FrameLayoutContentGridIon) convertView);
            grid = frame.getGridLayoutIon();
        }

        // The tag view is added once and after that only shown or hidden, so recycled frames never
        // stack tag views.
        if (tag != null) {
            if (frame.getTextViewTag() != null) {
                frame.getTextViewTag().setVisibility(View.VISIBLE);
            } else {
                frame.addTag(tag);
            }
        } else {
            if (frame.getTextViewTag() != null) {
                frame.getTextViewTag().setVisibility(View.GONE);
            }
        }

        t1.getElapsed("VIEW_" + position);

        frame.setLoading(false);

        // Uma view reciclada sem grid não é vinculada novamente
        if (convertView != null && (grid == null || grid.getTag() != null)) {
            // A grid that already carries a tag was filled before and only rebinds its data. A new
            // view, or a recycled grid left untagged, gets its child views created. For example,
            // an item with a null protocol code leaves the grid untagged, so the next bind of that
            // view recreates them.
            if (grid != null) {
                grid.bindProtocol(getItem(position), listener, this,
                        getCheckedStates(menuResId, getItem(position), position));
            }
        } else {
            grid.createProtocolViews(getItem(position), listener, this,
                    getCheckedStates(menuResId, getItem(position), position));
        }

        // The tag is set only on a grid with children, which marks it as built for the reuse test
        // above.
        if (grid != null && getItem(position).getProtocolCode() != null) {
            if (grid.getChildCount() > 0) {
                grid.setTag(getItem(position).getProtocolCode());
                grid.setPosition(position);
            }
        }

        t1.getElapsed("VIEW_" + position);

        frame.setTag(getItem(position).getProtocolCode());
        frame.setPosition(position);

        if (progressColor != -1) {
            frame.setProgressInderteminateColor(progressColor);
        }

        // Alternating backgrounds go on the grid here, while the highlight below goes on the
        // frame.
        if (isTablet()) {
            ThemeHelper.applyAlternatingSelectableBackground(grid, position);
        }

        if (isHighlighted()) {
            applyHighlight(frame, position);
        }

        frame.setOnClickListener(listener);

        t1.endMeasure("VIEW_" + position);

        return frame;
    }

    public boolean isHighlighted() {
        return highlightSelected;
    }

    public boolean isTablet() {
        return this.tablet;
    }

    /**
     * Only clicks on a FrameLayoutContentGridIon select a row. selectPosition sets selected from
     * the current data before the listener reads it.
     */
    public void onViewClicked(EntityGridAdapter adapter, View v, int position) {
        if (v instanceof FrameLayoutContentGridIon) {
            FrameLayoutContentGridIon frame = (FrameLayoutContentGridIon) v;

            selectPosition(position);

            if (getListener() != null) {
                getListener().onItemClicked(this, this.selected);
            }
        }
    }

    public void setListener(ItemListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Null means no tag view is shown for the row; subclasses return a tag to show one.
     */
    protected FrameLayoutContentGridIon.GridItemTag getTagInfo(T data) {
        return null;
    }

    protected abstract List<T> queryItems(String search, int offset, int limit, boolean searchReset);

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer code) {
        return false;
    }

    @Override
    protected final List<T> queryPage(String query, int limit, int offset, boolean searchReset) {
        return queryItems(query, limit, offset, searchReset);
    }

    /**
     * Every bound row gets a background: the selected-item drawable when its index equals the
     * stored position, the normal selector otherwise. This also resets the backgrounds of recycled
     * views.
     */
    protected final void applyHighlight(View view, int position) {
        if (getPosition() == position) {
            ClipboardHelper.setBackgroundResource(view, ThemeHelper.getDrawerListSelectedItemRes());
        } else {
            ClipboardHelper.setBackgroundResource(view, ThemeHelper.getDrawerListSelectorRes());
        }
    }

    /**
     * Unlike selectItem, this checks getCount and reads getItem, so it works on data the adapter
     * already holds. With 10 items, 3 selects the fourth item, and 10 selects none.
     */
    public void selectPosition(int position) {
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

    public void onDataLoaded(androidx.loader.content.Loader<List<T>> loader, List<T> data) {
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<List<T>> loader, final List<T> data) {
        if (getListener() != null) {
            if (data.size() > 0 && data.get(0) != null) {
                selectItem(0, data);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // selected is read when the Runnable runs, not when it was posted, so a
                        // selection made in between is the one reported.
                        getListener().onSelectionChanged(EntityGridAdapter.this, selected);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        selectItem(-1, data);
                        getListener().onSelectionChanged(EntityGridAdapter.this, null);
                    }
                });
            }
        }

        // The superclass takes the data first, then the onDataLoaded hook sees the same list.
        super.onLoadFinished(loader, data);

        onDataLoaded(loader, data);
    }


    /**
     * item is null in onSelectionChanged when a load produced no usable first item.
     */
    public interface ItemListener<T> {
        void onSelectionChanged(EntityGridAdapter adapter, T item);
        void onItemClicked(EntityGridAdapter adapter, T item);
    }

    protected final GridLayoutIon createGridLayout(int menuResId, int position) {
        GridLayoutIon grid = GridLayoutIon_.build(getContext(), getLayoutContainer(), position,
                menuResId);

        grid.setLayoutFieldList(getLayoutFields());

        return grid;
    }

    /**
     * Null by default; subclasses may return id-to-checked flags, which are passed to the grid on
     * each bind.
     */
    protected HashMap<Integer, Boolean> getCheckedStates(int layout, T data, int position) {
        return null;
    }

}
