/*
 * Card row that shows only a customer resource's name: bindResource records the item through
 * RowView.bind and sets the text. resourceNameView must be assigned before bindResource runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

public class CustomerResourceCardRowView extends RowView<CustomerResource> {

    TextView resourceNameView;

    public void bindResource(CustomerResource item, int position) {
        super.bind(item, position);
        resourceNameView.setText(item.getResourceName());
    }

    public CustomerResourceCardRowView(Context context) {
        super(context);
    }

    public CustomerResourceCardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerResourceCardRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
