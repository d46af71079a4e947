/*
 * Generic single-text row: bind stores the position and passes the entity to TextViewIon.setValue,
 * and getTextView lets callers style the text.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SimpleRowView<T>  extends RowView<T> {

    TextViewIon textView;

    public SimpleRowView(Context context) {
        super (context);
    }

    @Override
    public void bind(T entity, int position) {
        super.bind(entity, position);
        textView.setValue(entity);
    }

    public TextViewIon getTextView() {
        return this.textView;
    }
}
