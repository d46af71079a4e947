/*
 * Displays the order's alert messages in a list and keeps the activity title in step with them.
 * Alert changes arrive through onAlertasChanged, and initAlertas seeds the list from the order
 * once the views are bound. Both paths go through updateAlertas, which clones the new list and
 * hands it to applyAlertas. applyAlertas refills the adapter, may open the credit limit dialog,
 * rebuilds the title from the error and warning counts plus the order's sale price, and can show a
 * snackbar. listViewAlertas and emptyView must be set before initAlertas, which creates the
 * alertasAdapter that applyAlertas uses.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class AlertasFragment extends PedidoBaseFragment {

    ListView listViewAlertas;
    EmptyView emptyView;

    /**
     * Created by initAlertas; applyAlertas calls replaceItems on it, so initAlertas has to run
     * before any alerts are applied.
     */
    AlertaDialogAdapter alertasAdapter;
    /**
     * True once the credit limit dialog has been shown while its alert is still in the list; a
     * list without that alert resets it to false.
     */
    boolean limiteCreditoAlertado;

    @Override
    protected String getEventTag() {
        return null;
    }

    @Override
    public void onAlertasChanged(List<Message> alertasOld, List<Message> alertasNew) {
        // Changes that arrive after the fragment is gone are dropped before the base handling and
        // the logging.
        if(!isFragmentAlive()) {
            return;
        }

        super.onAlertasChanged(alertasOld, alertasNew);

        if (alertasOld != null) {
            logUiEvent("onAlertasChanged Old => " + alertasOld.size());
        }
        if (alertasNew != null) {
            logUiEvent("onAlertasChanged New => " + alertasNew.size());
        }
        // Passes notify as true, so a change can show the snackbar if the user preference allows
        // it.
        updateAlertas(alertasOld, alertasNew, true);
    }

    void initAlertas() {
        // With no live fragment or no order, nothing is set up and the adapter stays unset.
        if(!isFragmentAlive() || getPedido() == null) {
            return;
        }

        emptyView.setImage(R.drawable.ic_happy_boy);
        emptyView.setText(R.string.nenhum_alerta_aqui);

        // The adapter starts empty; its items come from the updateAlertas call below.
        alertasAdapter = new AlertaDialogAdapter(getBaseActivityRoot(), new ArrayList<>());
        listViewAlertas.setAdapter(alertasAdapter);
        listViewAlertas.setEmptyView(emptyView);

        // Uses an empty old list and notify false, so the first fill never shows the snackbar but
        // can still open the credit limit dialog.
        updateAlertas(new ArrayList<>(), getPedido().getAlertas(), false);
    }

    // Works on a deep copy so later changes to the order's alerts don't affect the list shown.
    void updateAlertas(List<Message> alertasOld, List<Message> alertasNew, boolean notify) {
        List<Message> alertasNewClone = new ObjectCloner().deepClone(alertasNew);
        applyAlertas(alertasOld, alertasNewClone, notify);
    }

    void applyAlertas(List<Message> alertasOld, List<Message> alertasNew, boolean notify) {
        if(!isFragmentAlive()) {
            return;
        }

        alertasAdapter.replaceItems(alertasNew);
        showCreditLimitAlert(alertasNew);
        updateActionBarTitle(alertasNew);

        if(notify && AppPreferences.isAlertChangeNotice(getActivity())) {
            showAlertaChangedSnackbar();
        }
    }

    /**
     * Errors take precedence over warnings. For example, 2 errors and 3 warnings give "2 " plus
     * the lowercased erros string, with no mention of warnings, and 0 errors with 1 warning gives
     * "1 " plus alerta. Types other than ERROR and WARNING are not counted.
     */
    void updateActionBarTitle(List<Message> alertasNew) {
        if(getPedido() == null || getPedido().getTotalizadores() == null) {
            return;
        }

        int errorCount = 0;
        int warningCount = 0;
        String alerts = "";
        for (int i = 0; i < alertasNew.size(); i++) {
            if (alertasNew.get(i).getType() == MessageType.ERROR)
                errorCount++;
            else if (alertasNew.get(i).getType() == MessageType.WARNING)
                warningCount++;
        }

        if (errorCount == 0) {
            if (warningCount == 0) {
                alerts = "";
            } else if (warningCount == 1) {
                alerts = "1 " + getString(R.string.alerta).toLowerCase();
            } else {
                alerts = warningCount + " " + getString(R.string.alertas).toLowerCase();
            }
        } else {
            if (errorCount == 1) {
                alerts = "1 " + getString(R.string.erro).toLowerCase();
            } else {
                alerts = errorCount + " " + getString(R.string.erros).toLowerCase();
            }
        }

        // With no errors or warnings the title is only the formatted sale price; otherwise it is
        // the count text, a bullet separator, then the price.
        String title = alerts.isEmpty()
                ? TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, getPedido().getTotalizadores().getPrecoVenda())
                : alerts + " • " + TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, getPedido().getTotalizadores().getPrecoVenda());

        logUiEvent("setAlertInActionBar: " + title);
        updateActivityKey(title);
    }

    void showAlertaChangedSnackbar() {
        if(!isFragmentAlive()) {
            return;
        }

        logUiEvent("Mostrando notificação de mudança nos alertas via SnackBar");
        // The snackbar is anchored to the activity's content view, and its action casts the host
        // to PedidoActivity to open the alerts tab.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.alertas_pedido_mudaram, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.ver_upper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PedidoActivity) getActivity()).showAlertsTab();
            }
        });
        snackbar.show();
    }

    // Shows the credit limit dialog once, until the alert disappears and comes back.
    void showCreditLimitAlert(List<Message> alertas) {
        Message findAlert = null;
        for (Message alerta : alertas) {
            // Only the first entry with id 400 counts as the credit limit alert; null entries are
            // skipped.
            if (alerta != null && alerta.getId() == 400) {
                findAlert = alerta;
                break;
            }
        }
        // Trace: the first list with the alert sets the flag and shows the dialog, later lists
        // with it return here, and a list without it clears the flag so the next appearance shows
        // the dialog again.
        if (limiteCreditoAlertado && findAlert != null) {
            return;
        }

        if (findAlert != null) {
            limiteCreditoAlertado = true;
            // showNow adds the dialog at once under the child fragment manager, tagged
            // alerta_lim_credito.
            ErrorDialog.newInstance(getString(R.string.atencao), findAlert.getMessage(), null, null, R.drawable.ic_error_boy, null)
                    .showNow(getChildFragmentManager(), "alerta_lim_credito");
        } else {
            limiteCreditoAlertado = false;
        }
    }
}
