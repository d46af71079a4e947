/*
 * Lets the user choose a bonus type and, for type code 4, a CFOP, then writes these choices into
 * the alert's response extras map when the positive button is pressed. After onActivityCreated, a
 * progress indicator is shown and a background thread lists the bonus types. Back on the UI
 * thread, an empty result closes the dialog with a warning; otherwise the type spinner is filled
 * and TributCfoLoader starts a second thread. That loader fills tributCfos, and TributCfoUiUpdater
 * then calls onTipoBonificacaoSelected and hides the progress indicator. keepOpenOnPositive blocks
 * confirmation until a type is selected.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.TipoBonificacaoService;
import br.com.fentanix.ionvendas.entity.TipoBonificacao;
import br.com.fentanix.ionvendas.entity.TributCfo;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

public class TipoBonificacaoDialog extends PedidoDialogBase {

    private Message alerta;
    /**
     * Package-private so that TributCfoLoader can assign it from its worker thread. It stays null
     * until that load finishes.
     */
    List<TributCfo> tributCfos;
    private List<TipoBonificacao> tiposBonificacao;
    private SpinnerWrapper<TipoBonificacao> tipoBonificacaoSpinner;
    private SpinnerWrapper<TributCfo> tributCfoSpinner;
    private View informacoesLayout;
    private View cfopLayout;

    /**
     * Called on the UI thread by TributCfoUiUpdater once the CFOP list has loaded. It rebuilds the
     * CFOP adapter. Unlike the spinner listener, it shows the CFOP layout for type code 4 even
     * when the list is empty. INVISIBLE keeps the layout's space reserved.
     */
    final void onTipoBonificacaoSelected(final TipoBonificacao tipoBonificacao) {

        SimpleDropDownAdapter<TributCfo> adapter = new SimpleDropDownAdapter<>(getActivity(), this.tributCfos);
        this.tributCfoSpinner.setAdapter(adapter);

        int tipo = tipoBonificacao.getCodtipobnf();
        this.cfopLayout.setVisibility(tipo == 4 ? View.VISIBLE : View.INVISIBLE);

        updateInformacoesVisibility(tipoBonificacao);
    }

    private void loadTiposBonificacao() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Checked before the blocking query so that no work starts for a fragment that is
                // already detached.
                if (!isAdded() || getActivity() == null)
                    return;

                TipoBonificacaoService service = new TipoBonificacaoService();

                // On failure the field keeps its previous value, which may be null; the UI step
                // below treats null like an empty list.
                try {
                    tiposBonificacao = service.listTiposBonificacao();
                }
                catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                finally {
                    service.dispose();
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isAdded() && getActivity() != null) {
                                // With no types the dialog cannot continue, so the progress
                                // indicator and the dialog are dismissed and a plain AlertDialog
                                // on the activity explains why.
                                if (tiposBonificacao == null || tiposBonificacao.isEmpty()) {
                                    dismissProgress();
                                    dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("Atenção");
                                    builder.setMessage("Nenhum tipo de bonificação cadastrado no sistema. Sem esses tipos cadastrados, não é possível salvar um pedido de bonificação.");
                                    builder.setPositiveButton("OK", null);
                                    builder.show();
                                }
                                else {
                                    setupTipoSpinner();
                                    // The progress indicator stays up until TributCfoUiUpdater
                                    // dismisses it after the CFOP load.
                                    loadTributCfos(tipoBonificacaoSpinner.getSelectedItem());
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void loadTributCfos(TipoBonificacao tipoBonificacao) {
        new Thread(new TributCfoLoader(this, tipoBonificacao)).start();
    }

    /**
     * The receiver goes into the arguments, but the alert is set as a field; onSaveInstanceState
     * saves it and onCreate restores it.
     */
    public static TipoBonificacaoDialog newInstance(Message alerta, ResultReceiverIon resultReceiverIon) {
        TipoBonificacaoDialog dialogFragment = new TipoBonificacaoDialog();
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(new Bundle());
        dialogFragment.getArguments().putParcelable("result_receiver_key", resultReceiverIon);
        dialogFragment.setAlerta(alerta);
        return dialogFragment;
    }

    /**
     * For example, a type that does not move the account with the setting false shows the layout;
     * either flag being true hides it. The current order must be available from
     * PrintServiceProvider.
     */
    private void updateInformacoesVisibility(TipoBonificacao tipoBonificacao) {
        // Shown only when neither the type nor the configuration moves the RCA current account
        boolean showVisibility = !tipoBonificacao.isMovimentaCcRCA() &&
                !PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_BONIFICACAO_ALTERA_CONTA_CORRENTE_RCA.getValue();
        informacoesLayout.setVisibility(showVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The progress indicator shown here is cleared either by the empty-types branch or by
     * TributCfoUiUpdater.
     */
    private void loadData() {
        showProgress();
        loadTiposBonificacao();
    }

    /**
     * Does nothing if the activity is gone or the types were never loaded.
     */
    private void setupTipoSpinner() {
        if (getActivity() != null && this.tiposBonificacao != null) {

            SimpleDropDownAdapter<TipoBonificacao> adapter = new SimpleDropDownAdapter<>(getActivity(), tiposBonificacao);

            this.tipoBonificacaoSpinner.setAdapter(adapter);
            tipoBonificacaoSpinner.setListener(new SpinnerWrapper.ItemSelectionListener<TipoBonificacao>() {
                @Override
                public void onItemSelected(int position, TipoBonificacao item) {
                    // The toast appears on every selection once the CFOP list has been loaded and
                    // is empty; it stays silent while the list has not been loaded yet.
                    if (tributCfos != null && tributCfos.size() == 0) {
                        Toast.makeText(getActivity(), "Nenhum tipo CFOP para ser carregado.", Toast.LENGTH_SHORT).show();
                    }
                    // For example, with a loaded, non-empty CFOP list and a type whose code is 4,
                    // the CFOP layout becomes visible; an empty list or any other code hides it.
                    cfopLayout.setVisibility(tributCfos != null && tributCfos.size() > 0 && item.getCodtipobnf() == 4 ? View.VISIBLE : View.INVISIBLE);
                    updateInformacoesVisibility(item);
                }
            });
        }
    }

    public Message getAlerta() {
        return alerta;
    }

    public void setAlerta(Message alerta) {
        this.alerta = alerta;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because the spinners and layouts were already built in onCreate.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.tag = "PedidoTipoBonificacaoDialogFragment";

        // The alert is not in the arguments, so after recreation it comes back only from the saved
        // state.
        if (savedInstanceState != null) {
            this.alerta = (Message) savedInstanceState.get("alert");
        }

        // The content view is built in onCreate through DialogWrapper, and the spinner and layout
        // fields below are looked up from it.
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_tipos_bonificacao, getString(R.string.bonificacao), null, getString(R.string.ok), getString(R.string.cancelar_upper), ThemeHelper.isDarkTheme());

        this.tipoBonificacaoSpinner = new SpinnerWrapper<>((Spinner)Spinner.class.cast(dialogWrapper.findContentView(R.id.spinnerTipoBonificacao)));
        this.tributCfoSpinner = new SpinnerWrapper<>((Spinner)Spinner.class.cast(dialogWrapper.findContentView(R.id.spinnerTributCFOP)));
        this.informacoesLayout = dialogWrapper.findContentView(R.id.mBonificInformacoes);
        this.cfopLayout = dialogWrapper.findContentView(R.id.linearTributCFOP);
    }

    @Override
    public boolean keepOpenOnPositive() {

        // With no type selected, a toast is shown, the first entry is selected and true keeps the
        // dialog open.
        if (this.tipoBonificacaoSpinner.getSelectedItem() == null) {
            Toast.makeText(getContext(), "Selecione o tipo da bonificação", Toast.LENGTH_SHORT).show();
            this.tipoBonificacaoSpinner.selectPosition(0, false);
            return true;
        }

        // Assumes that the alert, its response and its extras are non-null.
        this.getAlerta().getResponse().getExtras().getMap().put("TIPOBONIFICACAO", this.tipoBonificacaoSpinner.getSelectedItem());

        // The CFOP code is recorded only when its layout is visible, an item is selected and the
        // spinner is enabled.
        if (cfopLayout.getVisibility() == View.VISIBLE
                && tributCfoSpinner.getSelectedItem() != null
                && tributCfoSpinner.getSpinner().isEnabled()
                && getAlerta() != null && getAlerta().getResponse() != null
                && getAlerta().getResponse().getExtras() != null) {
            this.getAlerta().getResponse().getExtras().getMap().put("TIPOCFOP", this.tributCfoSpinner.getSelectedItem().getCodfiscal());
        }

        return super.keepOpenOnPositive();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saved so that onCreate can restore the alert, which the arguments do not carry.
        bundle.putSerializable("alert", this.alerta);
        super.onSaveInstanceState(bundle);
    }
}
