/*
 * Generic row that shows any entity through TextViewIon.setValue. It implements Checkable by
 * passing every call to its CheckBox, so a list can check, uncheck or toggle the row.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SimpleListViewRowView<T>  extends RowView<T> implements Checkable {

    TextViewIon textView;

    CheckBox check;

    public SimpleListViewRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(T entity, int position) {
        super.bind(entity, position);
        textView.setValue(entity);
    }

    public TextViewIon getTextView() {
        return this.textView;
    }

    @Override
    public boolean isChecked() {
        return check.isChecked();
    }

    /**
     * GONE removes the box from the layout, but its checked state is kept and isChecked still
     * reads it.
     */
    public void setCheckable(boolean checkable) {
        this.check.setVisibility(checkable ? VISIBLE : GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        this.check.setChecked(checked);
    }

    @Override
    public void toggle() {
        this.check.setChecked(!this.check.isChecked());
    }

}
