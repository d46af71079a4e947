/*
 * Generic row for the closed spinner that passes any value to one TextViewIon through setValue,
 * after RowView's bind of the value and index.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SimpleRowView<T>
    extends RowView<T>
{

    TextViewIon textView;


    public SimpleRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextView() { return this.textView; }

    @Override
    public void bind(T val, int index) {
        super.bind(val, index);

        this.textView.setValue(val);
    }

}
