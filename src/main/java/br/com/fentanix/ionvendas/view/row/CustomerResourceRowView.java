/*
 * Row that shows a CustomerResource's name and detail in two text views.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class CustomerResourceRowView extends RowView<CustomerResource> {
    TextViewIon nameText;
    TextViewIon detailText;

    public CustomerResourceRowView(Context context) {
        super(context);
    }

    /**
     * nameText and detailText are assigned only by CustomerResourceRowView_.onViewChanged, so bind
     * works only on an instance whose layout has already been inflated.
     */
    public void bind(CustomerResource resource, int position) {
        super.bind(resource, position);

        nameText.setText(resource.getResourceName());
        detailText.setText(resource.getResourceDetail());
    }
}
