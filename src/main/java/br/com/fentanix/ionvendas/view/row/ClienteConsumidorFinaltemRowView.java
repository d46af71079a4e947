/*
 * Shows a single string in one TextViewIon, which the subclass's inflation step fills before
 * bindItem can run.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ClienteConsumidorFinaltemRowView extends RowView<String> {

    TextViewIon itemText;

    public ClienteConsumidorFinaltemRowView(Context context) {
        super(context);
    }

    public void bindItem(String data, int position) {
        super.bind(data, position);

        this.itemText.setValue(data);

    }
}
