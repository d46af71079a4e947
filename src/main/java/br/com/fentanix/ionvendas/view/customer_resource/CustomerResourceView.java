/*
 * A customer resource view that adds nothing of its own; every constructor passes to the base
 * class, which reads the attributes and may start a load.
 */
package br.com.fentanix.ionvendas.view.customer_resource;

import android.content.Context;
import android.util.AttributeSet;

public class CustomerResourceView extends BaseCustomerResourceView {

    public CustomerResourceView(Context context) {
        super(context);
    }

    public CustomerResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerResourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
