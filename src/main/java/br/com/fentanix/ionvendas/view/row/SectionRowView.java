/*
 * Header row that shows a plain String label, set in bindSection after the position is stored.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class SectionRowView extends RowView<String> {

    TextViewIon label;

    public SectionRowView(Context context) {
        super(context);
    }

    public void bindSection(String entity, int position) {
        super.bind(entity, position);
        label.setText(entity);
    }
}
