/*
 * Turns a spinner into a multi-choice picker. The item list and a parallel array of checked flags
 * live in this view, while the spinner's own adapter only ever holds one row: the joined label of
 * the checked items. setItems must run first, because it copies the list, clears every flag and
 * redraws the label. Tapping the spinner opens an AlertDialog with check boxes, each toggle
 * updates the flags and the label through onClick, and closing the dialog hands the checked items
 * to the registered listener.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import br.com.fentanix.ionvendas.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSelectSpinner<T> extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Holds a single string row; clearing and re-adding that row is how the displayed label
     * changes.
     */
    private ArrayAdapter<String> adapter;
    private ItemsSelectedListener onItemsSelectedChanged;
    /**
     * Runs parallel to items, so selected[i] tells whether items.get(i) is checked; both stay null
     * until setItems runs.
     */
    private boolean[] selected = null;
    private List<T> items = null;

    public MultiSelectSpinner(Context context) {
        super(context);
        initAdapter();
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    /**
     * Joins the toString of each checked item in list order, one per line, so checking positions 0
     * and 2 of [A, B, C] gives "A\nC". With nothing checked it falls back to the fixed placeholder
     * label. It reads items and selected directly, so it may only run after setItems.
     */
    private String buildSelectedLabel() {
        StringBuilder builder = new StringBuilder();
        boolean notFirst = false;
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                if (notFirst) {
                    builder.append("\n");
                }
                builder.append(items.get(i).toString());
                notFirst = true;
            }
        }
        if (builder.length() == 0) {
            builder.append("SELECIONAR");
        }
        return builder.toString();
    }

    private void initAdapter() {
        // Calls the superclass setAdapter directly, because this class's own setAdapter override
        // always throws.
        super.setAdapter(adapter = new ArrayAdapter<String>(getContext(), R.layout.row_simple));
    }

    private void refreshLabel() {
        adapter.clear();
        adapter.add(this.buildSelectedLabel());
        // Shows the single row so the spinner displays the new label.
        setSelection(0);
    }

    public ItemsSelectedListener getOnItemsSelectedChanged() {
        return onItemsSelectedChanged;
    }

    /**
     * Returns positions in ascending order, and an empty list before setItems.
     */
    public ArrayList<Integer> getSelectedIndicies() {
        ArrayList<Integer> selections = new ArrayList<>();
        if (items == null) {
            return selections;
        }
        for (int i = 0; i < items.size(); ++i) {
            if (selected[i]) {
                selections.add(i);
            }
        }
        return selections;
    }

    public ArrayList<T> getSelectedItems() {
        ArrayList<T> selections = new ArrayList<>();
        if (items == null) {
            return selections;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (this.selected[i]) {
                selections.add(this.items.get(i));
            }
        }
        return selections;
    }

    /**
     * Dialog callback in which which is the tapped row's position, used directly as an index into
     * selected. A which at or past selected.length, or no items yet, throws instead of updating.
     * The label is rebuilt at once, so the spinner follows each tap while the dialog is still
     * open.
     */
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (selected != null && which < selected.length) {
            selected[which] = isChecked;
            adapter.clear();
            adapter.add(buildSelectedLabel());
            setSelection(0);
            return;
        }
        throw new IllegalArgumentException(
            "Argument 'which' is out of bounds.");
    }

    public boolean performClick() {
        // With no items, or an empty list, no dialog opens and false tells the caller the click
        // was not handled.
        if (items != null && !items.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String[] dialogItems = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                dialogItems[i] = items.get(i).toString();
            }
            // Passes the selected array as the initial checked state and this spinner as the
            // toggle listener, so dialog rows line up one to one with items.
            builder.setMultiChoiceItems(dialogItems, selected, this);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Fires on every dismissal, whether or not anything changed, and passes the
                    // full current selection.
                    if (MultiSelectSpinner.this.getOnItemsSelectedChanged() != null) {
                        MultiSelectSpinner.this.getOnItemsSelectedChanged().onItemsSelected(MultiSelectSpinner.this, MultiSelectSpinner.this.getSelectedItems());
                    }
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    public void setItems(List<T> items) {
        // Null and empty input both leave an empty, non-null list, so the getters and the label
        // builder never meet null after this call.
        if (items == null || items.isEmpty()) {
            this.items = new ArrayList<>();
            this.selected = new boolean[0];
        } else {
            // Copies the caller's list so later changes to it cannot shift indexes against
            // selected.
            this.items = new ArrayList<>(items);
            this.selected = new boolean[items.size()];
            Arrays.fill(selected, false);
        }
        refreshLabel();
    }

    /**
     * Only sets flags: items already checked stay checked, and every item equal (by equals) to an
     * entry gets checked, duplicates included. Entries not found are ignored. Requires setItems to
     * have run, since it reads this.items directly.
     */
    public void setItemsSelected(List<T> items) {
        for (T currentItem : items) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).equals(currentItem)) {
                    this.selected[i] = true;
                }
            }
        }
        refreshLabel();
    }

    public void setOnItemsSelectedChanged(ItemsSelectedListener listener) {
        onItemsSelectedChanged = listener;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // The adapter is owned internally to carry the label row, so outside adapters are
        // rejected.
        throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
    }

    /**
     * Called from the dialog's dismiss listener with the spinner and its checked items.
     */
    public interface ItemsSelectedListener<T> {
        void onItemsSelected(MultiSelectSpinner<T> multiSelectSpinner, List<T> list);
    }
}
