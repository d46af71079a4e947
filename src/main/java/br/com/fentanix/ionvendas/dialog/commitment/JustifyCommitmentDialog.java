package br.com.fentanix.ionvendas.dialog.commitment;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.exception2.ErrorCodeException;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.entity.VendedorMotivoNaoCompra;
import br.com.fentanix.ionvendas.util.TextFormatter;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

/**
 * Two modes share this dialog: with a commitment it only shows the stored justification read-only;
 * without one it collects a new justification for the commitment ID.
 */
public class JustifyCommitmentDialog extends BaseDialogFragment {

    private VendedorCompromissoJustificativa commitment;
    private String commitmentId;
    private SpinnerWrapper<VendedorMotivoNaoCompra> reasonSpinner;
    private IonMaterialEditText observationField;

    /**
     * A null commitment opens the dialog in entry mode; clientId is always stored and later lets
     * the positive button start an order.
     */
    public static JustifyCommitmentDialog newForJustification(VendedorCompromissoJustificativa commitment, ResultReceiverIon receiverCallback, Integer clientId) {
        final JustifyCommitmentDialog jfc = new JustifyCommitmentDialog();
        jfc.setCancelable(false);

        final Bundle args = BaseDialogFragment.createArguments(
                "", "",
                null,
                null,
                receiverCallback);

        args.putSerializable("clientId", clientId);

        if(commitment != null){
            args.putSerializable("compromisso", commitment);
        }

        jfc.setArguments(args);
        return jfc;
    }

    public static JustifyCommitmentDialog newForCommitmentId(String commitmentId, ResultReceiverIon receiverCallback) {
        final JustifyCommitmentDialog jfc = new JustifyCommitmentDialog();
        jfc.setCancelable(false);

        final Bundle args = BaseDialogFragment.createArguments(
                "", "",
                null,
                null,
                receiverCallback);

        args.putSerializable("compromissoID", commitmentId);

        jfc.setArguments(args);
        return jfc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "RoteiroJustificarDialogFragment";

        GlobalConfig config = GlobalConfig.getInstance();

        // Both keys are optional; when neither is present the dialog runs in entry mode with a
        // null commitment ID.
        if(getArguments().containsKey("compromisso")) {
            commitment = (VendedorCompromissoJustificativa) getArguments().get("compromisso");
        }
        if(getArguments().containsKey("compromissoID")) {
            commitmentId = getArguments().getString("compromissoID");
        }

        String posTitle = commitment == null ? getString(R.string.salvar) : getString(R.string.fechar_upper);
        String negTitle = commitment == null ? getString(R.string.cancelar_upper) : null;

        // With finished-commitment orders allowed, the view-only mode turns its positive button
        // into "start order" and keeps "close" as the negative one.
        if (commitment != null && config.getValue(GlobalConfig.ION_ROTEIRO_PERMITE_PEDIDOS_COMPROMISSO_FINALIZADO)) {
            posTitle = getString(R.string.iniciar_pedido);
            negTitle = getString(R.string.fechar_upper);
        }

        int layoutRes = R.layout.dialog_justificar_compromisso;

        dialogWrapper = new DialogWrapper(
                getActivity(),
                layoutRes,
                commitment == null ? getString(R.string.justificar_compromisso) : getString(R.string.justificativa),
                null,
                // titulo do botao positivo
                posTitle,
                // titulo do botao negativo
                negTitle,
                ThemeHelper.isDarkTheme());

        observationField = (IonMaterialEditText) findView(R.id.editTextObservacao);
        TextView reasonText = (TextView) findView(R.id.textMotivo);
        reasonSpinner = new SpinnerWrapper<VendedorMotivoNaoCompra>((Spinner) findView(R.id.spinnerMotivo));

        // Entry mode: the reason list comes from AppointmentBll, which is disposed right after
        // loading so it is not held while the dialog is open.
        if(commitment == null) {
            reasonText.setVisibility(View.GONE);
            final AppointmentBll bll = new AppointmentBll();
            final List<VendedorMotivoNaoCompra> reasons = bll.listNoPurchaseReasons();
            bll.dispose();

            final SimpleDropDownAdapter<VendedorMotivoNaoCompra> adapter = new SimpleDropDownAdapter<>(
                    (BaseActivityRoot) getActivity(), reasons);

            reasonSpinner.setAdapter(adapter);

            // A missing or non-positive setting leaves the observation length unlimited.
            final Integer maxLength = config.getValue(GlobalConfig.ION_ROTEIRO_OBS_JUSTIFICATIVA_TAMANHO_MAXIMO);
            if(maxLength != null && maxLength > 0){
                observationField.setMaxCharacters(maxLength);
            }

        } else {
            // View mode assumes the stored justification has a reason; a null reason would throw
            // here.
            reasonSpinner.getSpinner().setVisibility(View.GONE);
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(commitment.getVendedorMotivoNaoCompra().getDescricao());
            observationField.setText(commitment.getObservacao());
            observationField.setEnabled(false);
        }
    }

    /**
     * Returning true keeps the dialog open so the user can fix the observation; the result is only
     * written once validation passes.
     */
    @Override
    public boolean keepOpenOnPositive() {
        if (commitment == null) {
            // Length is checked on the normalized text, so the minimum applies to what is saved,
            // not to raw input.
            final String obs = TextFormatter.normalizeText(observationField.getText().toString());

            final Integer minLength = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBS_JUSTIFICATIVA_TAMANHO_MINIMO);
            // Null or zero minimum disables the check; e.g. a minimum of 10 rejects a 9-character
            // observation.
            if(minLength != null && minLength > 0){
                if(obs.length() < minLength){
                    observationField.setError(getString(R.string.justificativa_observacao_tamanho_minimo, minLength));
                    return true;
                }
            }

            final VendedorCompromissoJustificativa result = new VendedorCompromissoJustificativa();
            result.setVendedorMotivoNaoCompra(reasonSpinner.getSelectedItem());
            result.setObservacao(obs);
            result.setCompromissoID(commitmentId);

            Bundle data = new Bundle();
            data.putSerializable("justificativa", result);

            // The justification travels in the arguments under the key the result receiver reads;
            // view mode writes no result.
            getArguments().putBundle("result_receiver_data_key", data);
        }

        // Runs in both modes, so closing a viewed or newly saved justification can start an order
        // when clientId was passed and the setting allows it.
        if(getArguments() != null && getArguments().containsKey("clientId") &&
           GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_PEDIDOS_COMPROMISSO_FINALIZADO)) {

            EventBus.getDefault().post(new ErrorCodeException(
                    "Iniciando Pedido", getArguments().getInt("clientId")));
        }

        return super.keepOpenOnPositive();
    }

}
