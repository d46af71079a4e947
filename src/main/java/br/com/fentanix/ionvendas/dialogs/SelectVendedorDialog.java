/*
 * Lets the user pick a seller from a non-cancelable list dialog and passes the pick back through
 * the alert Message. The sellers come from the alert extras under "vendedores". A tap puts the
 * chosen seller into the alert response extras under "vendedor", fires the wrapper's positive
 * click and dismisses. The alert lives in a field that onSaveInstanceState and onCreate carry
 * across recreation, while the result receiver rides in the arguments.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter4.VendedorAdapter;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

public class SelectVendedorDialog extends PedidoDialogBase {

    private Message alert;

    /**
     * setCancelable(false) stops back presses and outside touches from closing the dialog. The
     * receiver is stored under "result_receiver_key" in the fresh arguments bundle.
     */
    public static SelectVendedorDialog newInstance(Message alert, ResultReceiverIon resultReceiver) {
        SelectVendedorDialog instance = new SelectVendedorDialog();
        instance.setAlert(alert);
        instance.setCancelable(false);
        instance.setArguments(new Bundle());

        if (instance.getArguments() != null) {
            instance.getArguments().putParcelable("result_receiver_key", resultReceiver);
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity this returns before dialogWrapper or the list are built.
        if (getActivity() == null)
            return;

        // After a restore, the alert comes from the saved state, because only onSaveInstanceState keeps it across
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("alert"))
            this.alert = (Message) savedInstanceState.get("alert");

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_selecionar_rca, getString(R.string.vendedor), null, null,
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());
        // alert must hold a "vendedores" list in its extras, which is cast unchecked to
        // ArrayList<Vendedor>.
        ArrayList<Vendedor> vendedores = (ArrayList<Vendedor>) alert.getExtras().get("vendedores");
        ClickableListAdapter<Vendedor> adapter = new VendedorAdapter(getActivity(), vendedores);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<Vendedor>() {
            @Override
            public void onItemClick(View view, Vendedor entity, int pos) {
                // The seller is stored in the response before onPositiveClick runs, so the listener can
                // read it there.
                getAlert().getResponse().getExtras().getMap().put("vendedor", entity);
                dialogWrapper.getListener().onPositiveClick();
                // dismissAllowingStateLoss lets the close go through even when the state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        });
        ((ViewGroupDynamic) findView(R.id.listViewVendedores)).setAdapter(adapter);
    }

    public Message getAlert() {
        return alert;
    }

    public void setAlert(Message alert) {
        this.alert = alert;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs Message to be Serializable; this entry is what onCreate reads back
        // as "alert".
        outState.putSerializable("alert", alert);
    }
}
