/*
 * Base for list adapters whose rows report clicks and keep track of one selected row. getView and
 * getDropDownView are final. They take the row from the subclass's createRowView or
 * getCustomDropDownView, then attach this adapter as the click listener and apply the alternating
 * theme backgrounds. A click on a RowView records its position and item, then calls the
 * onRowSelected hook, then the registered ItemClickListener, in that order. The restricted flag,
 * computed once in the constructor, and alternateRows decide whether setSelectedPosition redraws
 * the list so that rows styled through applyRowStyle show the new selection.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

/**
 * Base adapter for lists with row click support.
 */
public abstract class ClickableListAdapter<T> extends ItemListAdapter<T> implements View.OnClickListener {

    /**
     * Read once from the alternate-listing preference at construction; when false, neither getView
     * nor getDropDownView changes row backgrounds.
     */
    private boolean highlightEnabled;
    private ItemClickListener<T> listener;
    protected T selectedItem = null;
    /**
     * -1 means no row is selected yet, so applyRowStyle gives every bound row the normal selector
     * until a click or setSelectedPosition stores a real position.
     */
    private int selectedPosition = -1;
    /**
     * True only when the context is a BaseActivityRoot that reports isOnlineAndLandscape at
     * construction; it is not recomputed later.
     */
    private boolean restricted = false;
    /**
     * Chooses between the selectable and the plain alternating background in getView, and together
     * with restricted lets setSelectedPosition force a redraw.
     */
    private boolean alternateRows;

    public ClickableListAdapter(Context context, List<T> items) {
        // The two-argument form defaults to alternating rows with the selectable background.
        this(context, items, true);
    }

    public ClickableListAdapter(Context context, List<T> items, boolean alternateRows) {
        super(context, -1, items);
        if (context instanceof BaseActivityRoot) {
            restricted = (((BaseActivityRoot) context).isOnlineAndLandscape());
        }
        highlightEnabled = AppPreferences.isAlternateListing(context);
        this.alternateRows = alternateRows;
    }

    public View getCustomDropDownView(int position, View convertView, ViewGroup parent, T item) {
        return null;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View result = getCustomDropDownView(position, convertView, parent, getItem(position));

        if (isHighlightEnabled()) {
            ThemeHelper.applyAlternatingSelectableBackground(result, position);
        }

        return result;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = createRowView(position, convertView, parent, getItem(position));

        // Every row shares this adapter as its one listener; onClick tells rows apart by
        // RowView.getPosition, not by which view object was clicked.
        if (isClickable()) {
            rowView.setOnClickListener(this);
        }

        if (isHighlightEnabled()) {
            // With alternateRows the selectable variant is used, otherwise the plain alternating
            // background; both receive the position so odd and even rows differ.
            if (alternateRows) {
                ThemeHelper.applyAlternatingSelectableBackground(rowView, position);
            } else {
                ThemeHelper.applyAlternatingBackground(rowView, position);
            }
        }

        return rowView;
    }

    public abstract View createRowView(int position, View convertView, ViewGroup parent, T item);

    /**
     * @see ItemClickListener
     */
    public ItemClickListener<T> getListener() {
        return this.listener;
    }

    /**
     * Gets the current selected position in the list.
     *
     * @see #setSelectedPosition(int)
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Allows the implementing list to check if it is restricted.
     */
    public boolean isRestricted() {
        return restricted;
    }

    /**
     * True when this adapter should be clickable, false when you disable click actions.
     */
    protected boolean isClickable() {
        return true;
    }

    /**
     * True when the row highlighting is active.
     */
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public final void onClick(View view) {
        // The view stays disabled while the hook and listener run, and is enabled again only after
        // both return; if either throws, it stays disabled.
        view.setEnabled(false);

        if (view instanceof RowView) {
            RowView rowView = (RowView) view;

            // A position at or past getCount is not recorded, so selectedItem keeps its previous
            // value and that value is still passed on together with the out-of-range position.
            if (rowView.getPosition() < this.getCount()) {
                this.setSelectedPosition(rowView.getPosition());
                this.selectedItem = getItem(rowView.getPosition());
            }

            // The subclass hook runs before the external listener, so the listener sees any state
            // the hook changes.
            this.onRowSelected(view, selectedItem, rowView.getPosition());

            if (listener != null) {
                listener.onItemClick(view, selectedItem, rowView.getPosition());
            }
        } else {
            if (listener != null) {
                // A view that is not a RowView carries no position, so the listener gets a null
                // item and -1.
                listener.onItemClick(view, null, -1);
            }
        }

        view.setEnabled(true);
    }

    public void onRowSelected(View view, T item, int position) {

    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Applies the row style of the list adapter, based on selection.
     */
    protected final void applyRowStyle(View view, int position) {
        // The stored selection picks the drawable, e.g. with selection 3, row 3 gets the
        // selected-item background and every other row the normal selector.
        if (this.getSelectedPosition() == position) {
            ClipboardHelper.setBackgroundResource(view, ThemeHelper.getDrawerListSelectedItemRes());
        } else {
            ClipboardHelper.setBackgroundResource(view, ThemeHelper.getDrawerListSelectorRes());
        }
    }

    /**
     * Sets the current selected position in the list.
     *
     * @see #getSelectedPosition()
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Only restricted adapters with alternating rows redraw here; for the others this call
        // stores the position without notifying the list.
        if (isRestricted() && alternateRows) {
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }
}
