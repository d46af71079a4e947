/*
 * Offers the processing modes that a data layer returns for the current order and records the
 * chosen mode's code in the alert message's response extras. onCreate builds the dialog with a
 * loading view shown and the radio group hidden, then starts loadModes. loadModes queries on a
 * background thread and hands the list or the failure to showModes on the main thread. showModes
 * adds one radio button per mode, pre-checking the configured default, and keepOpenOnPositive
 * reads the checked button's tag.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import java.util.List;

public class ModoProcessamentoPedidoDialog extends PedidoDialogBase {

    private RadioGroup modeGroup;
    private View loadingView;
    private Message alert;

    /**
     * Runs the query off the main thread; the data-layer object is disposed in the finally block
     * whether the query succeeds or throws.
     */
    private void loadModes() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                PedidoBLL bll = new PedidoBLL();

                try {

                    // On success the exception argument is null and on failure the list is null,
                    // so showModes branches on the exception.
                    showModes(bll.listModosProcessamento(), null);

                } catch (Exception ex) {
                    showModes(null, ex);
                } finally {
                    bll.dispose();
                }
            }
        }).start();

    }

    public static ModoProcessamentoPedidoDialog newInstance(Message alert, ResultReceiverIon receiverIon) {
        ModoProcessamentoPedidoDialog modoProcessamentoPedidoDialog = new ModoProcessamentoPedidoDialog();
        modoProcessamentoPedidoDialog.setAlert(alert);
        modoProcessamentoPedidoDialog.setCancelable(false);
        modoProcessamentoPedidoDialog.setArguments(new Bundle());
        modoProcessamentoPedidoDialog.getArguments().putParcelable("result_receiver_key", receiverIon);
        return modoProcessamentoPedidoDialog;
    }

    /**
     * The caller is a background thread, so all view work is posted to the main looper.
     */
    private void showModes(final List<ModoProcessamento> modos, final Exception ex) {
        // Run on UI Thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Skip if the fragment is no longer active or has no context
                if (!isAdded() || getActivity() == null)
                    return;

                // A failed load shows the exception message in a separate alert and leaves the
                // loading view visible and the group hidden.
                if (ex != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Erro");
                    builder.setMessage(ex.getMessage());
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                } else {
                    Pedido pedido = getPedido();
                    String codigoPadrao = "";
                    // The default code is only read when both the order and its configuration
                    // exist.
                    if (pedido != null && getPedido().getConfiguracoes() != null) {
                        codigoPadrao = getPedido().getConfiguracoes().IONV_PED_PADRAO_MODO_PROCESSAMENTO.getValue();
                    }

                    // Adds a RadioButton per processing mode to the RadioGroup
                    for (ModoProcessamento modo : modos) {
                        RadioButton rb = new RadioButton(getActivity());
                        // The mode code is kept as the button's tag; keepOpenOnPositive sends it
                        // back as a string.
                        rb.setTag(modo.getCodigo());
                        rb.setText(modo.getDescricao());
                        modeGroup.addView(rb);
                        // Checking a button already added to the group makes the group uncheck any
                        // previously checked one, so at most one default ends up selected.
                        rb.setChecked(codigoPadrao.equals(modo.getCodigo()));
                        // These run inside the loop, so an empty list adds no buttons and leaves
                        // the loading view showing.
                        loadingView.setVisibility(View.GONE);
                        modeGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("alert")) {
            alert = (Message) savedInstanceState.get("alert");
        }

        setPedido(PrintServiceProvider.getInstance().getPedido());

        String positiveButtonText = getString(R.string.ok);
        String negativeButtonText = getString(R.string.cancelar);
        String title = getString(R.string.modo_processamento);
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_modo_processamento, title, null, positiveButtonText, negativeButtonText, ThemeHelper.isDarkTheme());

        modeGroup = (RadioGroup) dialogWrapper.findContentView(R.id.radioGroupModo);
        loadingView = dialogWrapper.findContentView(R.id.viewLoading);

        loadingView.setVisibility(View.VISIBLE);
        modeGroup.setVisibility(View.GONE);

        loadModes();
    }

    @Override
    public boolean keepOpenOnPositive() {

        RadioButton selectedMode = null;

        // Stops at the first checked child; each child is cast to RadioButton, matching what
        // showModes adds.
        for (int i = 0; i < modeGroup.getChildCount() && selectedMode == null; i++) {
            RadioButton rb = (RadioButton) modeGroup.getChildAt(i);
            if (rb != null && rb.isChecked())
                selectedMode = rb;
        }

        if (selectedMode != null) {
            // The tag is stored as text under "MP" before the base behaviour runs; with no checked
            // mode a toast is shown and true is returned without writing.
            getAlert().getResponse().getExtras().getMap().put("MP", String.valueOf(selectedMode.getTag()));
            return super.keepOpenOnPositive();
        } else {
            Toast.makeText(getContext(), "Você deve selecionar uma opção", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    public Message getAlert() {
        return alert;
    }

    public void setAlert(Message alerta) {
        this.alert = alerta;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("alert", alert);
    }
}
