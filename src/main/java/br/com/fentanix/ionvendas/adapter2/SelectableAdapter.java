/*
 * Tracks which list items are selected, storing them in selectedItems and mirroring the state onto
 * row views and onto items that implement Checkable. A tap reaches onRowSelected, which toggles
 * the row view and adds or removes the item; with multiSelect off it replaces the selection with
 * the tapped item and remembers it in lastSelected. createRowView reapplies the checked state
 * every time a row is built, so the notifyDataSetChanged after a bulk change redraws all rows
 * consistently. Every change reports the resulting selected count to the optional
 * SelectionListener, and saveSelection and restoreSelection carry the list through a Bundle.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe é um extensão do {@link ClickableListAdapter} que permite a seleção do item através do <u>Tap</u>.
 */
public abstract class SelectableAdapter<T> extends ClickableListAdapter<T> {

    /**
     * Tipo de interface que permite que o item não possa ser selecionado.
     */
    public static interface Unselectable {
        /**
         * Items that return true are skipped by selectFirstAvailable, setSelectedItems,
         * replaceItems and selectAll.
         */
        public boolean isUnselectable();
    }

    /**
     * Bulk changes call this with a null view, a null item, selected false and position -1, so
     * only selectedCount is meaningful in those calls.
     */
    public static interface SelectionListener<T> {
        /**
         * Método disparado quando houver alteração no estado do item.
         */
        void onSelectionChanged(View view, int position, T item, boolean selected, int selectedCount);
    }

    private SelectionListener<T> selectionListener;

    /**
     * Caso verdadeiro, mantém sempre ao menos um item selecionado.
     */
    private boolean forceSelection = false;

    private boolean multiSelect = true;

    /**
     * Membership is tested with contains and remove, so it relies on the items' equals;
     * setSelectedItems and restoreSelection replace this list object rather than copying into it.
     */
    private ArrayList<T> selectedItems = new ArrayList<T>();

    /**
     * Only set by single-select taps and selectItem; a multi-select tap resets it to null so rows
     * fall back to selectedItems.
     */
    private T lastSelected;

    private boolean itemsEnabled = true;

    public SelectableAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public SelectableAdapter(Context context, List<T> items, boolean viewPortNumber) {
        super(context, items, viewPortNumber);
    }

    /**
     * Seleciona o primeiro item disponível.
     */
    private void selectFirstAvailable() {
        // Does not clear selectedItems itself; both callers reach it only with an empty selection.
        // The listener receives position 0 and a null view for the chosen item.
        T selected = null;
        for (T item : items) {
            if (item instanceof Unselectable && ((Unselectable) item).isUnselectable()) {
                continue;
            }

            selected = item;
            break;
        }

        if (selected != null) {
            selectedItems.add(selected);

            if (selected instanceof Checkable) {
                ((Checkable) selected).setChecked(true);
            }

            if (getSelectionListener() != null) {
                getSelectionListener().onSelectionChanged(null, 0, selected, true, selectedItems.size());
            }
        }
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent, T rowItem);

    /**
     * If the key is missing the current selection is kept. Checkable items are not updated here;
     * rows pick up the restored state when createRowView runs.
     */
    public void restoreSelection(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("selected_items")) {
            selectedItems = (ArrayList<T>) savedInstanceState.getSerializable("selected_items");
        }
    }

    /**
     * The list is stored as a Serializable, so the items must be serializable when the Bundle is
     * written.
     */
    public void saveSelection(Bundle outState) {
        outState.putSerializable("selected_items", selectedItems);
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Redraws rows so createRowView applies the checked rule of the new mode.
        notifyDataSetChanged();
    }

    /**
     * Define o listener que irá reagir a alteração da seleção de um item.
     */
    public void setSelectionListener(SelectionListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void selectItem(T item) {
        // Set before the list so that, in single-select mode, rows compare against this item.
        lastSelected = item;

        final ArrayList<T> itemsToSelect = new ArrayList<>();

        itemsToSelect.add(item);

        setSelectedItems(itemsToSelect);
    }

    public void setSelectedItems(ArrayList<T> selectedItems) {
        this.selectedItems = selectedItems;

        for (int i = 0; i < getCount(); i++) {
            T item = getItem(i);

            if (item instanceof Checkable) {
                // Unselectable Checkable items keep whatever checked state they already had.
                if (item instanceof Unselectable && ((Unselectable) item).isUnselectable()) {
                    continue;
                }

                ((Checkable) item).setChecked(selectedItems.contains(item));
            }
        }

        if (getSelectionListener() != null) {
            getSelectionListener().onSelectionChanged(null, -1, null, false, this.selectedItems.size());
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();
        lastSelected = null;

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof Checkable) {
                ((Checkable) getItem(i)).setChecked(false);
            }
        }

        // With items present the first selectable item is chosen instead of reporting an empty
        // selection; that call notifies the listener itself.
        if (isForceSelection() && getCount() > 0) {
            selectFirstAvailable();
        } else if (getSelectionListener() != null) {
            getSelectionListener().onSelectionChanged(null, -1, null, false, selectedItems.size());
        }

        notifyDataSetChanged();
    }

    @Override
    public void replaceItems(List<T> items) {
        super.replaceItems(items);

        // Auto-selection happens only when nothing is selected yet; otherwise the existing
        // selection is reapplied to the new items' checked states.
        if (isForceSelection() && selectedItems.isEmpty() && !items.isEmpty()) {
            selectFirstAvailable();
        } else {
            for (int i = 0; i < getCount(); i++) {
                T item = getItem(i);

                if (item instanceof Checkable) {
                    if (item instanceof Unselectable && ((Unselectable) item).isUnselectable()) {
                        continue;
                    }

                    ((Checkable) item).setChecked(selectedItems.contains(item));
                }
            }

            if (getSelectionListener() != null) {
                getSelectionListener().onSelectionChanged(null, -1, null, false, selectedItems.size());
            }
        }
    }

    @Override
    public final View createRowView(int position, View convertView, ViewGroup parent, T rowItem) {
        // Subclasses build the row in createItemView; enabled and clickable follow setItemsEnabled
        // for every row.
        View view = createItemView(position, convertView, parent, rowItem);

        view.setEnabled(itemsEnabled);
        view.setClickable(itemsEnabled);

        if (view instanceof Checkable) {
            final Checkable checkable = (Checkable) view;

            if (multiSelect) {
                checkable.setChecked(selectedItems.contains(rowItem));
            } else {
                // With multiSelect off and no last selected item, the view's checked state follows
                // the selected items list.
                if (lastSelected != null) {
                    // For example, with lastSelected = B, only the row for B is checked even if
                    // selectedItems still holds other items.
                    checkable.setChecked(lastSelected.equals(rowItem));
                } else {
                    checkable.setChecked(selectedItems.contains(rowItem));
                }
            }

            // Copies the row's state back so the item and its view agree.
            if (rowItem instanceof Checkable) {
                ((Checkable) rowItem).setChecked(checkable.isChecked());
            }
        }

        return view;
    }

    @Override
    public void onRowSelected(View view, T item, int position) {
        super.onRowSelected(view, item, position);

        if (view instanceof Checkable) {
            final Checkable checkable = (Checkable) view;
            final Checkable itemCheckable = item instanceof Checkable ? (Checkable) item : null;

            // The view is toggled first and its new state decides whether the item is added or
            // removed.
            checkable.toggle();

            boolean added = true;

            if (multiSelect) {
                lastSelected = null;

                if (itemCheckable != null) {
                    itemCheckable.toggle();
                }

                // Example: forceSelection on and selectedItems = [A]; tapping A unchecks it, size
                // - 1 == 0, so both toggles are reverted and A stays selected while the listener
                // reports added true with a count of 1.
                if (checkable.isChecked()) {
                    selectedItems.add(item);
                } else if (isForceSelection() && selectedItems.size() - 1 == 0) {
                    // desfaz a alteração para manter o último item selecionado
                    checkable.toggle();
                    if (itemCheckable != null) {
                        itemCheckable.toggle();
                    }
                } else {
                    added = false;
                    selectedItems.remove(item);
                }
            } else {
                // The item's own Checkable is not toggled here; other rows show as unchecked once
                // createRowView redraws them against lastSelected.
                lastSelected = item;

                selectedItems.clear();

                selectedItems.add(lastSelected);
            }

            if (getSelectionListener() != null) {
                getSelectionListener().onSelectionChanged(view, position, item, added, selectedItems.size());
            }
        }
    }

    public void selectAll() {
        // Clearing first keeps items that were already selected from being added twice.
        selectedItems.clear();

        for (T item : getItems()) {
            if (item instanceof Unselectable && ((Unselectable) item).isUnselectable()) {
                continue;
            }

            selectedItems.add(item);

            // Row views are updated by the notifyDataSetChanged below through createRowView.
            if (item instanceof Checkable) {
                ((Checkable) item).setChecked(true);
            }
        }

        if (getSelectionListener() != null) {
            getSelectionListener().onSelectionChanged(null, -1, null, false, selectedItems.size());
        }

        notifyDataSetChanged();
    }

    public SelectionListener<T> getSelectionListener() {
        return selectionListener;
    }

    public T getLastSelected() {
        return lastSelected;
    }

    public ArrayList<T> getSelectedItems() {
        // Returns the live list, so changes made by the caller alter the adapter's selection
        // directly.
        return selectedItems;
    }

    public boolean isForceSelection() {
        return forceSelection;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
