/*
 * Shows the current order's alerts in a list, with an empty-state picture and text when there are
 * none. refreshView builds the adapter from the shared order and then passes the same alerts to
 * updateActionBarAlerts, which reduces them to one summary line for the log.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class PedidoAlertasFragment extends PedidoBaseFragment {

	ListView listView;
	EmptyView emptyView;
	
	AlertaDialogAdapter alertasAdapter;
	
	void refreshView () {
		// The view may be rebuilt after the fragment is detached or before an order is loaded, so
		// nothing is touched in either case.
		if (!isFragmentAlive() || getPedido() == null) {
			return;
		}
		emptyView.setImage(R.drawable.ic_happy_boy);
		emptyView.setText(R.string.nenhum_alerta_aqui);
		// The adapter gets its own ArrayList copy of the alerts, so it does not hold the order's
		// list itself.
		alertasAdapter = new AlertaDialogAdapter(getBaseActivityRoot(), new ArrayList<Message>(getPedido().getAlertas()));
		listView.setAdapter(alertasAdapter);
		listView.setEmptyView(emptyView);
		updateActionBarAlerts(getPedido().getAlertas());
	}
	
	/**
	 * Errors win over warnings: with 2 errors and 3 warnings the text is "2 " plus the plural
	 * error string, and warnings only count when there are no errors. Singular and plural strings
	 * are picked by a count of exactly 1. Alerts of any other type are not counted, and no alerts
	 * give an empty message.
	 */
	void updateActionBarAlerts (List<Message> alertas) {
        int errors = 0;
        int warnings = 0;
        String message = "";
       
        for (int i = 0; i < alertas.size(); i++){
            if (alertas.get(i).getType() == MessageType.ERROR)
                errors++;
            else
            if (alertas.get(i).getType() == MessageType.WARNING)
                warnings++;
        }
        if (errors == 0) {
            if (warnings == 0) {
                message = "";
            } else {
                if (warnings == 1)
                    message = String.valueOf(warnings) + " " + getString(R.string.alerta_no_pedido);
                else
                    message = String.valueOf(warnings) + " " + getString(R.string.alertas_no_pedido);
            }
        } else {
            if (errors == 1)
                message = String.valueOf(errors) + " "  +getString(R.string.erro_no_pedido);
            else
                message = String.valueOf(errors) + " "  +getString(R.string.erros_no_pedido);
        }
        logUiEvent("setAlertInActionBar: " + message);            
	}
	
}
