/*
 * Shows a product's grade items, with a multi-selection mode started by a long press. A long press
 * outside selection mode clears every item's active flag, enters selection mode and selects that
 * item. After that, taps toggle selection instead of reaching the item click listener. Selection
 * mode ends when the last item is deselected or clearSelection is called. Selected rows get a
 * theme highlight colour, and each toggle reports the item and the new selection count to the
 * GradeSelectionListener.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.ProdutoGradeRowView;
import br.com.fentanix.ionvendas.view.row.ProdutoGradeRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class ProdutoGradeAdapter extends ClickableListAdapter<ItemGrade> {
    public interface GradeSelectionListener {
        void onGradeSelected(ItemGrade item, int count);
    }

    /**
     * Stored through the overridden setListener; onRowSelected calls it only outside selection
     * mode.
     */
    private ItemClickListener<ItemGrade> itemClickListener;

    private ProdutoGradeRowView.OnProdutoGradeItemListener gradeListener;
    private GradeSelectionListener selectionListener;

    /**
     * A copy of the constructor's list, so toggles leave the caller's list unchanged;
     * getSelectedItems returns this copy itself.
     */
    private ArrayList<ItemGrade> selectedItems;
    private boolean selectionMode;

    public ProdutoGradeAdapter(Context context, List<ItemGrade> items, ArrayList<ItemGrade> selectedItems, ProdutoGradeRowView.OnProdutoGradeItemListener listener, GradeSelectionListener selectionListener) {
        super(context, items);

        this.gradeListener = listener;
        this.selectionListener = selectionListener;
        this.selectedItems = new ArrayList<>(selectedItems);
        // A non-empty initial selection opens the adapter already in selection mode.
        this.selectionMode = !selectedItems.isEmpty();
    }

    /**
     * Relies on ItemGrade equals through contains and remove. Example: selecting A and then B
     * gives a count of 2, tapping A gives 1, and tapping B gives 0, which ends selection mode.
     */
    private void toggleSelection(ItemGrade item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        if (selectedItems.isEmpty()) {
            selectionMode = false;
        }

        // Redraws so that the highlight colours match the new selection.
        notifyDataSetChanged();

        if (selectionListener != null) {
            selectionListener.onGradeSelected(item, selectedItems.size());
        }
    }

    @Override
    public void setListener(ItemClickListener<ItemGrade> listener) {
        this.itemClickListener = listener;
    }

    public void clearSelection() {
        selectedItems.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    public ArrayList<ItemGrade> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, final ItemGrade item) {
        ProdutoGradeRowView rowView;

        if (convertView == null) {
            rowView = ProdutoGradeRowView_.build(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }

        rowView.setOnProdutoGradeItemListener(gradeListener);
        rowView.bindItem(item, position);

        // Verificar se este item deve ser realçado
        if (selectedItems.contains(item)) {
            rowView.setBackgroundColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorSelectionItemGrade));
        } else {
            rowView.setBackgroundColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorBackgroundViewGroup));
        }

        // A new long-click listener is attached on every bind, capturing the item currently bound
        // to this row.
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isSelectionMode()) {
                    // Marcar todos os itens da grade como false
                    for (ItemGrade iten : getItems()) {
                        iten.setItemAtivo(false);
                    }

                    IonApplication.vibrate(100);
                    // Set before toggleSelection, because toggleSelection can only switch
                    // selection mode off.
                    selectionMode = true;
                    toggleSelection(item);
                    return true;
                }

                // While already selecting, returning false leaves the long press unconsumed.
                return false;
            }
        });

        return rowView;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onRowSelected(View row, ItemGrade entity, int position) {
        // The base class handles the selection first in both modes.
        super.onRowSelected(row, entity, position);

        if (isSelectionMode()) {
            toggleSelection(entity);
        } else if (itemClickListener != null) itemClickListener.onItemClick(row, entity, position);
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
