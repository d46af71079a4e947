/*
 * Lets the user pick an exchange reason (MotivoTroca) from a spinner and, on a positive press,
 * writes its id into the Message response extras under "MOTIVO_SELECIONADO". After
 * onActivityCreated, carregarDados shows progress and buscarMotivos loads the reasons on a new
 * thread through MotivoTrocaService. Back on the UI thread, it either fills the spinner or, when
 * there are no reasons, closes this dialog and shows an alert. The Message survives recreation
 * through onSaveInstanceState and onCreate, and the result receiver sits in the arguments under
 * "result_receiver_key".
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.MotivoTrocaService;
import br.com.fentanix.ionvendas.entity.MotivoTroca;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

public class MotivoTrocaDialog extends PedidoDialogBase
{
    /**
     * Written by the loader thread and read on the UI thread only after runOnUiThread posts back;
     * null until a load succeeds.
     */
    private List<MotivoTroca> motivos;
    private SpinnerWrapper<MotivoTroca> motivoSpinner;
    private Message alert;

    /**
     * Progress is shown before the load starts so the UI-thread callback can dismiss it on either
     * outcome.
     */
    private void carregarDados()
    {

        showProgress();
        buscarMotivos();

    }

    /**
     * Each guard returns without doing anything, since the spinner, the activity or the data may
     * not be ready yet.
     */
    private void atualizarSpinner()
    {

        if (getActivity() == null) return;
        if (motivoSpinner == null) return;
        if (motivos == null) return;

        SimpleDropDownAdapter motivoTrocaAdapter = new SimpleDropDownAdapter<>(getActivity(), motivos);
        motivoSpinner.setAdapter(motivoTrocaAdapter);

    }

    /**
     * Runs the service call on a plain new thread. If the call throws, the exception is logged and
     * motivos stays as it was, usually null, which then takes the no-reasons path below.
     */
    private void buscarMotivos()
    {

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                // Checked before the query so nothing is loaded for a fragment that is already
                // gone.
                if (!isAdded()) return;
                if (getActivity() == null) return;

                MotivoTrocaService service = new MotivoTrocaService();

                try
                {

                    motivos = service.listMotivosTroca();

                }
                catch (Exception e)
                {

                    ErrorLogger.logException(e);

                }
                finally
                {

                    // Disposed in finally whether the query succeeded or threw.
                    service.dispose();

                }

                // Checked again after the query, since the fragment may have detached while it
                // ran.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        if (!isAdded()) return;
                        if (getActivity() == null) return;

                        // Null (failed load) and empty both close this dialog and show a plain "no
                        // reasons registered" alert built from the activity.
                        if (motivos == null || motivos.isEmpty())
                        {

                            dismissProgress();
                            dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(R.string.atencao);
                            builder.setMessage(R.string.nenhum_motivo_troca_cadastrado);
                            builder.setPositiveButton(R.string.ok, null);
                            builder.show();

                            return;

                        }

                        // The spinner is filled before progress is dismissed, so the user never
                        // sees an empty spinner.
                        atualizarSpinner();
                        dismissProgress();

                    }
                });

            }
        }).start();

    }

    /**
     * Not cancelable, so the dialog closes only through its buttons or the no-reasons path.
     */
    public static MotivoTrocaDialog newInstance(Message alert, ResultReceiverIon listener)
    {

        MotivoTrocaDialog dialog = new MotivoTrocaDialog();
        // The argument bundle is attached first because the listener is stored inside getArguments(), which
        // reads those arguments.
        dialog.setCancelable(false);

        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);

        dialog.getArguments().putParcelable("result_receiver_key", listener);
        // The alert is kept as a field, not an argument; onSaveInstanceState and onCreate carry it across state restore
        // under the key "alert".
        dialog.setAlert(alert);

        return dialog;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        // Loading starts here, after onCreate has created motivoSpinner, which atualizarSpinner
        // needs.
        super.onActivityCreated(savedInstanceState);
        carregarDados();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        tag = "PedidoItemMotivoTrocaDialogFragment";

        // On recreation the Message comes from the saved state; on first creation it was set by
        // newInstance.
        if (savedInstanceState != null)
        {

            alert = (Message) savedInstanceState.get("alert");

        }

        dialogWrapper = new DialogWrapper(getActivity(),
            R.layout.dialog_pedido_motivo_troca,
            getString(R.string.motivo_troca),
            null,
            getString(R.string.ok),
            getString(R.string.cancelar_upper),
            ThemeHelper.isDarkTheme());

        motivoSpinner = new SpinnerWrapper<>((Spinner) dialogWrapper.findContentView(R.id.spinnerMotivoTroca));

    }

    /**
     * Returning true keeps the dialog open: with no selection, it shows a toast and resets the
     * spinner to position 0. With a selection, the id is written only when alert, response and
     * extras are all non-null, and the decision then passes to super either way.
     */
    @Override
    public boolean keepOpenOnPositive()
    {

        MotivoTroca motivo = motivoSpinner != null ? motivoSpinner.getSelectedItem() : null;

        if (motivo == null)
        {

            Toast.makeText(getContext(), R.string.selecione_motivo_troca, Toast.LENGTH_SHORT).show();

            if (motivoSpinner != null) motivoSpinner.selectPosition(0, false);

            return true;

        }

        if (getAlert() != null && getAlert().getResponse() != null && getAlert().getResponse().getExtras() != null)
        {

            getAlert().getResponse().getExtras().getMap().put("MOTIVO_SELECIONADO", motivo.getId());

        }

        return super.keepOpenOnPositive();

    }

    public Message getAlert()
    {

        return alert;
    }

    public void setAlert(Message alert)
    {

        this.alert = alert;
    }

    /**
     * The alert is written before super so it lands in the same bundle that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {

        outState.putSerializable("alert", alert);

        super.onSaveInstanceState(outState);
    }

}
