/*
 * Shows a client row that switches between its content and a loading view, and forwards taps on
 * its new-order button to a listener supplied by the caller.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.entity.Cliente;

public class ClienteRowView extends RowView<Cliente> {

    ImageButton newOrderButton;

    View viewContent;

    View viewLoading;

    public ClienteRowView(Context context) {
        super(context);
    }

    /**
     * Exactly one of the two views is visible after each call: true shows viewLoading and hides
     * viewContent, and false does the reverse.
     */
    public void setLoading(boolean loading) {
        View shown = loading ? viewLoading : viewContent;
        View hidden = loading ? viewContent : viewLoading;
        shown.setVisibility(View.VISIBLE);
        hidden.setVisibility(View.GONE);
    }

    public void setOnClickListenerToNewOrder(OnClickListener onClickListener) {
        newOrderButton.setOnClickListener(onClickListener);
    }
}
