/*
 * Shows one Cliente as a list row with two text views, one holding the item's toString and the
 * other its fantasia value. The two TextView fields are filled by the ClienteDeveloperRowView_
 * subclass once its layout is inflated, so bindCliente works only on an instance built that way.
 */
package br.com.fentanix.ionvendas.developer.adapter.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.row.RowView;

public class ClienteDeveloperRowView extends RowView<Cliente> {

    TextView textCliente;

    TextView textViewFantasia;

    public ClienteDeveloperRowView(Context context) {
        super(context);
    }

    public ClienteDeveloperRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClienteDeveloperRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shared RowView bind runs first, then both texts are set. The item must not be null,
     * since toString and getFantasia are both called on it.
     */
    public void bindCliente(Cliente item, int position) {
        super.bind(item, position);
        textCliente.setText(item.toString());
        textViewFantasia.setText(item.getFantasia());
    }
}
