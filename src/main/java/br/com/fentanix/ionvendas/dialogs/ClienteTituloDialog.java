/*
 * Shows a client's titles in a list with a total, filtered by a status chosen from a global
 * setting, and reports the user's choice back through a result receiver. configureTitle is the
 * entry point: it switches the shared progressView and contentView to loading, sets the heading
 * and calls loadTitulos. loadTitulos searches through ClienteTituloBll and hands the result to
 * showTitulos, which fills the list and total and switches back to the content. The views and
 * clienteId must be assigned before configureTitle runs, and onConfirm and onCancel send RESULT_OK
 * or RESULT_CANCELED with the receiver's extras before closing the dialog.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.app.Activity;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.cliente.TituloAlertAdapter;
import br.com.fentanix.ionvendas.bll.ClienteTituloBll;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.ShowableDialogFragment;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.List;

public class ClienteTituloDialog extends ShowableDialogFragment {

    /**
     * Typed as ResultReceiver but set only through setResultReceiver, so the cast in
     * getResultReceiver holds for any value set that way.
     */
    ResultReceiver resultReceiver;
    Integer clienteId;
    ListView listView;
    TextViewIon titleView;
    TextViewIon totalView;
    View progressView, contentView;

    public ResultReceiverIon getResultReceiver() {
        return (ResultReceiverIon) resultReceiver;
    }

    public void setResultReceiver(ResultReceiverIon resultReceiver)
    {
        this.resultReceiver = resultReceiver;
    }

    void configureTitle()
    {
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        // Only settings 2, 3 and 4 load anything; for any other value no search runs and the
        // progress view stays visible with the content hidden.
        int alertConfig = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_ALERTAR_TITULOS_CLIENTE_INICIO_PED);
        switch (alertConfig) {
            case 2: {
                titleView.setText(R.string.titulos);
                loadTitulos(0);
                break;
            }
            case 3: {
                titleView.setText(R.string.titulos_vencidos);
                loadTitulos(16);
                break;
            }
            case 4: {
                titleView.setText(R.string.titulos_inadimplentes);
                loadTitulos(8);
                break;
            }
        }
    }

    /**
     * The status is passed unchanged to searchClienteTitulos; configureTitle supplies 0, 16 or 8.
     * A null clienteId is sent as the string "null" by String.valueOf.
     */
    void loadTitulos(long status)
    {
        ClienteTituloBll bll = new ClienteTituloBll();
        try {
            // These fixed values mean no date filter and no date range.
            boolean termoBusca = false;
            java.util.Date searchTitle = null;
            int meioPagamento = 0;
            java.util.Date orderBy = null;
            boolean somaVendedores = GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTES_TITULOS_APENAS_MEU_VENDEDOR);
            List<ClienteTitulo> titulos = bll.searchClienteTitulos(somaVendedores, String.valueOf(this.clienteId), termoBusca, meioPagamento, searchTitle, orderBy, status);
            showTitulos(titulos);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            final Activity activity = getActivity();
            if (activity != null) {
                // The error path posts its view changes with runOnUiThread and checks isAdded
                // again inside, because the fragment can be detached by the time the runnable
                // runs.
                activity.runOnUiThread(() -> {
                    if (isAdded()) {
                        progressView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } finally {
            // The Bll is disposed even when the search throws. In that case the progress view
            // is hidden and the error message is shown.
            bll.dispose();
        }
    }

    void showTitulos(List<ClienteTitulo> titulos)
    {
        // Both checks make a detached fragment return without touching its views, so the adapter
        // and total stay unset.
        if (!isAdded())
            return;

        if (getActivity() == null)
            return;

        TituloAlertAdapter adapter = new TituloAlertAdapter(getActivity(), titulos);
        listView.setAdapter(adapter);

        double total = 0;
        for (ClienteTitulo tituloFromIterator : titulos)
        {
            final ClienteTitulo titulo = (ClienteTitulo)tituloFromIterator;
            // The mask is read again for each title. With valor 100, juros 5 and multa 2, "A" adds
            // 107, "M" adds 102, "N" adds 100 and any other value adds 105; an empty list gives a
            // total of 0.
            String maskCalculoTotalTitulo = UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_MULTA_JUROS);
            switch (maskCalculoTotalTitulo) {
                case "A":
                    total += titulo.getValor() + titulo.getJuros()
                            + titulo.getValorMulta();
                    break;

                case "M":
                    total += titulo.getValor()
                            + titulo.getValorMulta();
                    break;

                case "N":
                    total += titulo.getValor();
                    break;

                default:
                    total += titulo.getValor()
                            + titulo.getJuros();
                    break;
            }
        }

        totalView.setValue(total);

        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    void onConfirm()
    {
        // resultReceiver must be set before this runs; the extras come from the same object
        // through the casting getter.
        resultReceiver.send(Activity.RESULT_OK, getResultReceiver().getExtras());
        getDialog().dismiss();
    }

    void onCancel()
    {
        resultReceiver.send(Activity.RESULT_CANCELED, getResultReceiver().getExtras());
        getDialog().dismiss();
    }
}
