/*
 * Asks the user to pick a delivery type for the order held by PrintServiceProvider and writes it
 * into the response of a Message. onCreate builds the dialog with a loading view. loadTiposEntrega
 * then fetches the available types on a new thread, and showTipos posts them to the main thread,
 * where each becomes a RadioButton tagged with its TipoEntrega. The OK button stays hidden until
 * onCheckedChanged finds a checked radio, and keepOpenOnPositive puts the checked type into the
 * response extras under CODIGO. The Message is kept in a field and carried across recreation
 * through onSaveInstanceState.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import java.util.List;

public class TipoEntregaDialog extends PedidoDialogBase implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives one RadioButton per delivery type and stays hidden until showTipos fills it.
     */
    private RadioGroup radioGroup;
    private View loadingView;

    private Message alert;

    private void loadTiposEntrega() {
        // The fetch runs off the main thread; any Exception goes to showTipos in place of the
        // list, so exactly one of the two arguments is non-null.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TipoEntrega> tipos = getPedido().getTipoEntregaDisponiveis();
                    showTipos(tipos, null);
                } catch (Exception e) {
                    showTipos(null, e);
                }
            }
        });
        t.start();
    }

    public static TipoEntregaDialog newInstance(Message alerta, ResultReceiverIon resultReceiver) {
        TipoEntregaDialog frag = new TipoEntregaDialog();
        frag.setAlert(alerta);
        frag.setCancelable(false);

        frag.setArguments(new Bundle());
        // The alert is held only in a field, so it survives recreation through onSaveInstanceState and onCreate and not
        // through the arguments.
        frag.getArguments().putParcelable("result_receiver_key", resultReceiver);
        return frag;
    }

    private void showTipos(final List<TipoEntrega> tipos, final Exception e){
        // Posting to the main looper moves the result off the fetch thread, since views may only
        // be changed on the main thread.
        Handler mainThread = new Handler(Looper.getMainLooper());

        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Returns when the fragment is no longer attached by the time the post runs, for
                // example after a dismiss during the fetch.
                if(getActivity() == null)
                    return;

                if(e != null){
                    // A load failure opens a separate alert with the exception message, and the
                    // loading view stays visible.
                    AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                    ad.setTitle("Erro");
                    ad.setMessage(e.getMessage());
                    ad.setCancelable(false);
                    ad.setPositiveButton("OK", null);
                    ad.show();
                }else{
                    for(TipoEntrega td : tipos){
                        RadioButton rbFormaPagamento = new RadioButton(getActivity());
                        // The TipoEntrega itself is the tag; keepOpenOnPositive turns it into text
                        // with String.valueOf.
                        rbFormaPagamento.setTag(td);
                        rbFormaPagamento.setText(td.getDescricao());

                        rbFormaPagamento.setOnCheckedChangeListener(TipoEntregaDialog.this);

                        radioGroup.addView(rbFormaPagamento);

                        // Nothing is pre-checked when the order has no default type. The radio is
                        // in the group with its listener, so the default's check shows the button.
                        if (getPedido().getTipoEntregaPadrao() != null)
                            rbFormaPagamento.setChecked(td.equals(getPedido().getTipoEntregaPadrao()));

                        // This runs inside the loop, so with an empty list the loading view stays
                        // visible and the group stays hidden.
                        loadingView.setVisibility(View.GONE);
                        radioGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the alert comes back from the state written in onSaveInstanceState.
        if(savedInstanceState != null && savedInstanceState.containsKey("alert"))
            this.alert = (Message)savedInstanceState.get("alert");

        setPedido(PrintServiceProvider.getInstance().getPedido());

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_pedido_tipo_entrega_padrao,
                getString(R.string.tipo_entrega),
                null,
                getString(R.string.ok),
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());

        // Each time the dialog is shown, OK is hidden first and then shown again if a radio is
        // already checked.
        dialogWrapper.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if(getContext() == null)
                    return;

                ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                // The types may already be listed with the order's default checked; that shows it again.
                onCheckedChanged(null, true);
            }
        });

        radioGroup = (RadioGroup) dialogWrapper.findContentView(R.id.radioGroupModo);

        loadingView = dialogWrapper.findContentView(R.id.viewLoading);
        // The loading view is visible and the group hidden until showTipos swaps them.
        loadingView.setVisibility(View.VISIBLE);

        radioGroup.setVisibility(View.GONE);

        //Preenche os radios dos tipos de entrega
        loadTiposEntrega();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Every radio is scanned; if more than one were checked, the last one's code would be
        // kept.
        for(int i = 0; i < radioGroup.getChildCount(); i++){
            RadioButton selected = (RadioButton)radioGroup.getChildAt(i);

            if(selected != null && selected.isChecked()){
                // The value is String.valueOf of the TipoEntrega tag, so it depends on that type's
                // toString; getAlert must be non-null here, so the alert must come from
                // newInstance or saved state.
                getAlert().getResponse().getExtras().putString("CODIGO", String.valueOf(selected.getTag()));
            }
        }

        return super.keepOpenOnPositive();
    }

    public Message getAlert() {
        return alert;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The arguments are ignored; the positive button is shown when any radio is checked and is
        // never hidden again here.
        for(int i = 0; i < radioGroup.getChildCount(); i++){
            RadioButton selected = (RadioButton)radioGroup.getChildAt(i);

            if(selected != null && selected.isChecked()){
                dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAlert(Message alert) {
        this.alert = alert;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable accepts only a Serializable, so Message is one; a null alert is stored
        // as null.
        outState.putSerializable("alert", this.alert);
    }
}
