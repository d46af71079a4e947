/*
 * Shows one TableInfo as a checkable list row with the table name in upper case, its total
 * register count, and a CheckBox that can be hidden. The Checkable methods pass straight through
 * to that CheckBox, so a list can read and set the row's check state. The row's padding depends on
 * whether the box is shown. The view fields are filled by TableInfoRowView_ after inflation.
 */
package br.com.fentanix.ionvendas.developer.adapter.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.TableInfo;
import br.com.fentanix.ionvendas.view.row.RowView;

public class TableInfoRowView extends RowView<TableInfo> implements Checkable {

    TextView textViewDescription;

    TextView textViewTotal;

    CheckBox checkBox;

    public TableInfoRowView(Context context) {
        super(context);
    }

    public TableInfoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableInfoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With the box visible the row gets no padding. With it gone, android_space_small is added
     * above and below, with getDimension's float cut to an int; for example, 8.75 px becomes 8.
     */
    private void updatePadding() {
        if (checkBox.getVisibility() == VISIBLE) {
            setPadding(0, 0, 0, 0);
        } else {
            int space = (int) getContext().getResources().getDimension(R.dimen.android_space_small);
            setPadding(0, space, 0, space);
        }
    }

    public void bind(TableInfo item, int position, boolean checkable) {
        super.bind(item, position);
        // getTableName must not return null, as toUpperCase is called on it.
        textViewDescription.setText(item.getTableName().toUpperCase());
        textViewTotal.setText(String.valueOf(item.getTotalRegisters()));

        // Visibility is set before updatePadding because the padding is chosen from it. A recycled
        // row that was checkable is therefore reset correctly.
        checkBox.setVisibility(checkable ? VISIBLE : GONE);
        updatePadding();
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkBox.setChecked(!checkBox.isChecked());
    }

}
