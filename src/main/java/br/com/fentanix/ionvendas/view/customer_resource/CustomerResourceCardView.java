/*
 * A customer resource view with no behaviour of its own; each constructor passes straight to the
 * base class, which reads the attributes and may start a load.
 */
package br.com.fentanix.ionvendas.view.customer_resource;

import android.content.Context;
import android.util.AttributeSet;

public class CustomerResourceCardView extends BaseCustomerResourceView {

    public CustomerResourceCardView(Context context) {
        super(context);
    }

    public CustomerResourceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerResourceCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
