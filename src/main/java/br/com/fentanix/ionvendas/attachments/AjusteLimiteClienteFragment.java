/*
 * Builds a credit-limit adjustment screen for the client held in an activity-scoped
 * PaymentViewModel. It shows the client's current limit, network limit and available network
 * credit, lets the user type or step an additional amount, and recomputes the three resulting
 * figures after each change. A TextWatcher keeps the amount field formatted as currency, writes
 * the amount back to the view model and clamps it so the client's own limit cannot end below zero.
 * Billing and payment plan are picked in separate activities through two result launchers, and a
 * new billing clears any chosen plan. GlobalConfig decides which sections are visible, and
 * onCreateView wires everything in a fixed order.
 */
package br.com.fentanix.ionvendas.attachments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity_;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.viewmodel.PaymentViewModel;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.text.NumberFormat;

public class AjusteLimiteClienteFragment extends IonFragment {

    private IonMaterialEditText clienteEditText;

    private IonMaterialEditText limiteAtualEditText;

    private IonMaterialEditText limiteAtualRedeEditText;

    private IonMaterialEditText creditoDisponivelRedeEditText;

    private IonMaterialEditText limiteAdicionalEditText;

    private IonMaterialEditText novoLimiteEditText;

    private IonMaterialEditText novoLimiteRedeEditText;

    private IonMaterialEditText novoCreditoDisponivelRedeEditText;

    private IonMaterialEditText errorCobrancaEditText;

    private IonMaterialEditText errorPlPagEditText;

    private IonMaterialEditText observacaoEditText;

    private View linhaLimiteAdicionalView;

    private View linhaNovoLimiteView;

    private View linhaDadosCobrancaView;

    private View linhaDadosPlanoPagamentoView;

    private Button aumentarLimiteButton;

    private Button diminuirLimiteButton;

    private Button selecionarCobrancaButton;

    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get. It
     * must already hold a client with credit data when the view is created, because
     * configurarComponentes dereferences getClient().getCreddisp() at once. It also collects the
     * amount, billing, plan, observation and hasDiscount flag chosen on this screen.
     */
    private PaymentViewModel clienteViewModel;

    /**
     * Both launchers are registered in registrarLaunchers and unregistered in onDestroy.
     */
    private ActivityResultLauncher<Intent> cobrancaLauncher;

    private ActivityResultLauncher<Intent> plPagLauncher;

    private Button selecionarPlPagButton;

    /**
     * Converts the field's cents to currency units and adds the same amount to the client limit,
     * the network limit and the real available balance. Example: limit 300.00, network limit
     * 1000.00, balance 250.00 and field value 5000 cents give 350.00, 1050.00 and 300.00.
     */
    private void atualizarNovosLimites() {
        double adicional = lerValorAdicional() / 100;
        String novoLimite = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                clienteViewModel.getClient().getCreddisp().getVllimiteCliente() + adicional);
        String novoLimiteRede = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                clienteViewModel.getClient().getCreddisp().getVllimite() + adicional);
        String novoCreditoDisponivelRede = TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                clienteViewModel.getClient().getCreddisp().getSaldoDisponivelReal() + adicional);

        novoLimiteEditText.setText(novoLimite);
        novoLimiteRedeEditText.setText(novoLimiteRede);
        novoCreditoDisponivelRedeEditText.setText(novoCreditoDisponivelRede);
    }

    // Valor do campo em centavos, considerando apenas dígitos e sinal
    private double lerValorAdicional() {
        return ObjectFallbacks.defaultIfNull(NumericUtil.parseDoubleOrNull(
                limiteAdicionalEditText.getText().toString().replaceAll("[^0-9-]", "")), 0d).doubleValue();
    }

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, and
     * onCreateView runs before that point.
     */
    private void registrarLaunchers() {
        cobrancaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A canceled result, or one without data, leaves the current selection untouched.
            if(result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Cobranca cobranca = (Cobranca) result.getData().getExtras().get("RESULT_COBRANCA");
                // The billing is stored even when the extra is null, but the button, the plan and
                // the error field are only updated for a non-null one.
                clienteViewModel.setBilling(cobranca);
                if (cobranca != null) {
                    selecionarCobrancaButton.setText(cobranca.getDescricao());
                    // The plan picker receives the current billing, so changing billing discards
                    // the plan picked against the old one and resets its button label.
                    clienteViewModel.setPaymentPlan(null);
                    selecionarPlPagButton.setText(R.string.selecionar);
                    errorCobrancaEditText.setVisibility(View.GONE);
                }
            }
        });
        plPagLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Plpag plpag = (Plpag) result.getData().getExtras().get("RESULT_PLANO_PAGAMENTO");
                clienteViewModel.setPaymentPlan(plpag);
                if (plpag != null) {
                    selecionarPlPagButton.setText(plpag.getDescricao());
                    errorPlPagEditText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void iniciarViewModel() {
        // Scoped to the activity rather than to this fragment, so the data outlives this fragment
        // and is shared with sibling fragments.
        clienteViewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
    }

    /**
     * Must run before the visibility and component setup, which both dereference these fields.
     */
    private void vincularViews(View view) {
        clienteEditText = (IonMaterialEditText) view.findViewById(R.id.editTextCliente);
        limiteAtualEditText = (IonMaterialEditText) view.findViewById(R.id.editTextLimiteAtual);
        limiteAtualRedeEditText = (IonMaterialEditText) view.findViewById(R.id.editTextLimiteAtualRede);
        creditoDisponivelRedeEditText = (IonMaterialEditText) view.findViewById(R.id.editTextCreditoDisponivelRede);
        limiteAdicionalEditText = (IonMaterialEditText) view.findViewById(R.id.editTextLimiteAdicional);
        novoLimiteEditText = (IonMaterialEditText) view.findViewById(R.id.editTextNovoLimite);
        novoLimiteRedeEditText = (IonMaterialEditText) view.findViewById(R.id.editTextNovoLimiteRede);
        novoCreditoDisponivelRedeEditText = (IonMaterialEditText) view.findViewById(R.id.editTextNovoCreditoDisponivelRede);
        errorCobrancaEditText = (IonMaterialEditText) view.findViewById(R.id.errorCobranca);
        errorPlPagEditText = (IonMaterialEditText) view.findViewById(R.id.errorPlPag);
        observacaoEditText = (IonMaterialEditText) view.findViewById(R.id.editTextObs);
        linhaLimiteAdicionalView = view.findViewById(R.id.linhaLimiteAdicional);
        linhaNovoLimiteView = view.findViewById(R.id.linhaNovoLimite);
        linhaDadosCobrancaView = view.findViewById(R.id.linhaDadosCobranca);
        linhaDadosPlanoPagamentoView = view.findViewById(R.id.linhaDadosPlanoPagamento);
        aumentarLimiteButton = (Button) view.findViewById(R.id.buttonAumentarLimite);
        diminuirLimiteButton = (Button) view.findViewById(R.id.buttonDiminuirLimite);
        selecionarCobrancaButton = (Button) view.findViewById(R.id.buttonSelecionarCobranca);
        selecionarPlPagButton = (Button) view.findViewById(R.id.buttonSelecionarPlPag);
    }

    private void configurarVisibilidade() {

        // Everything starts hidden, including both error fields, so only the sections enabled in
        // the configuration below become visible.
        linhaDadosCobrancaView.setVisibility(View.GONE);
        linhaDadosPlanoPagamentoView.setVisibility(View.GONE);
        linhaLimiteAdicionalView.setVisibility(View.GONE);
        linhaNovoLimiteView.setVisibility(View.GONE);
        novoCreditoDisponivelRedeEditText.setVisibility(View.GONE);
        observacaoEditText.setVisibility(View.GONE);
        errorCobrancaEditText.setVisibility(View.GONE);
        errorPlPagEditText.setVisibility(View.GONE);

        // Part 1 opens the additional-amount row, the new-limit row and the new available-credit
        // field. Part 2 opens the billing row, 4 the payment-plan row and 8 the observation field.
        // A setting with only parts 2 and 4 therefore shows the current figures plus billing and
        // plan selection.
        GlobalConfig config = GlobalConfig.getInstance();

        // Cada bit da configuração libera uma seção da solicitação
        if(config.containsPart(GlobalConfig.IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO, 1)) {
            linhaLimiteAdicionalView.setVisibility(View.VISIBLE);
            linhaNovoLimiteView.setVisibility(View.VISIBLE);
            novoCreditoDisponivelRedeEditText.setVisibility(View.VISIBLE);
        }

        if (config.containsPart(GlobalConfig.IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO, 2)) {
            linhaDadosCobrancaView.setVisibility(View.VISIBLE);
        }
        if (config.containsPart(GlobalConfig.IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO, 4)) {
            linhaDadosPlanoPagamentoView.setVisibility(View.VISIBLE);
        }
        if (config.containsPart(GlobalConfig.IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO, 8)) {
            observacaoEditText.setVisibility(View.VISIBLE);
        }
    }

    public void configurarComponentes() {

        clienteEditText.setText(clienteViewModel.getClient().toString());

        // The same grey theme colour goes to all seven display fields, while the additional-amount
        // and observation fields keep their default colour.
        int color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);

        limiteAtualEditText.setTextColor(color);
        limiteAtualRedeEditText.setTextColor(color);
        novoLimiteEditText.setTextColor(color);
        novoLimiteRedeEditText.setTextColor(color);
        clienteEditText.setTextColor(color);
        creditoDisponivelRedeEditText.setTextColor(color);
        novoCreditoDisponivelRedeEditText.setTextColor(color);

        aumentarLimiteButton.setOnClickListener(v -> {
            // Steps up by 100.00. The value is in cents, so 10000 is added; dividing by 10 and
            // then deleting the point from the one-decimal string gives back the cents as plain
            // digits. Example: 12345 cents becomes 22345, then 2234.5, then "22345", which the
            // watcher shows as 223.45.
            double val = lerValorAdicional() + 10000d;
            val = val / 10;
            limiteAdicionalEditText.setText(String.valueOf(val).replace(".", ""));
        });

        diminuirLimiteButton.setOnClickListener(v -> {
            // Stepping down is refused once the client's limit plus the current addition is zero
            // or below. Example: a limit of 500.00 with a field of 0 passes, and the step writes
            // "-10000", which the watcher shows as -100.00, leaving a new limit of 400.00.
            if (limiteAdicionalEditText.getText() == null
                    || clienteViewModel.getClient().getCreddisp().getVllimiteCliente()
                    + (double) (lerValorAdicional() / 100) <= 0f)
                return;
            double val = lerValorAdicional() - 10000d;
            val = val / 10;
            limiteAdicionalEditText.setText(String.valueOf(val).replace(".", ""));
        });

        limiteAtualEditText.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                Double.valueOf(clienteViewModel.getClient().getCreddisp().getVllimiteCliente())));

        limiteAtualRedeEditText.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                Double.valueOf(clienteViewModel.getClient().getCreddisp().getVllimite())));

        creditoDisponivelRedeEditText.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Currency,
                Double.valueOf(clienteViewModel.getClient().getCreddisp().getSaldoDisponivelReal())));

        // Fills the new-limit displays before the watcher exists; later refreshes come from the
        // watcher.
        atualizarNovosLimites();

        // Reformata o valor digitado como moeda, sem deixar o novo limite ficar negativo
        limiteAdicionalEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Runs on every edit, including the setText calls made by the step buttons and by
                // the initial "0".
                double dlrPrpv = lerValorAdicional() / 100;
                // Detached while the text is rewritten below; otherwise each setText would
                // re-enter this method.
                limiteAdicionalEditText.removeTextChangedListener(this);

                // The amount and flag are set first, then overridden in the zero and clamp
                // branches.
                clienteViewModel.setAmount(dlrPrpv);
                clienteViewModel.setHasDiscount(true);
                // Zero clears the text so that the hint shows instead, with zero formatted in the
                // device's default currency, and the flag goes back to false.
                if (dlrPrpv == 0f) {
                    limiteAdicionalEditText.setText("");
                    limiteAdicionalEditText.setHint(NumberFormat.getCurrencyInstance()
                            .format(dlrPrpv));
                    clienteViewModel.setHasDiscount(false);
                } else if (clienteViewModel.getClient().getCreddisp().getVllimiteCliente() + dlrPrpv <= 0f) {
                    clienteViewModel.setAmount(clienteViewModel.getClient().getCreddisp().getVllimiteCliente() * -1d);
                    limiteAdicionalEditText.setText(NumberFormat.getCurrencyInstance()
                            .format(clienteViewModel.getClient().getCreddisp().getVllimiteCliente() * -1));
                    // Puts the cursor after the reformatted text so that further typing appends
                    // digits.
                    limiteAdicionalEditText.setSelection(limiteAdicionalEditText.getText().toString().length());
                } else {
                    limiteAdicionalEditText.setText(NumberFormat.getCurrencyInstance().format(dlrPrpv));
                    limiteAdicionalEditText.setSelection(limiteAdicionalEditText.getText().toString().length());
                }

                limiteAdicionalEditText.addTextChangedListener(this);

                // Recomputes from the field's text as rewritten above, not from dlrPrpv, so the
                // displays follow any clamping.
                atualizarNovosLimites();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        selecionarCobrancaButton.setOnClickListener(v -> {
            recordEvent(new AnswerEvent(AnswerEvent.Category.CLIENTES, AnswerEvent.Action.CLICK_BUTTON,
                    "Clicou para selecionar cobrança"));

            cobrancaLauncher.launch(PedidoCobrancaSelecionarActivity_.intent(getContext())
                            .origem(PedidoCobrancaSelecionarActivity.OrigemCobranca.CLIENTE)
                            .descricaoSelecionada(selecionarCobrancaButton.getText()).get());

            // The flag is set as soon as the picker opens, whether or not a billing comes back.
            clienteViewModel.setHasDiscount(true);
        });
        selecionarPlPagButton.setOnClickListener(v -> {
            recordEvent(new AnswerEvent(AnswerEvent.Category.CLIENTES, AnswerEvent.Action.CLICK_BUTTON,
                    "Clicou para selecionar plano pagamento"));

            // Without a chosen billing, a new Cobranca carrying only the client's own billing code
            // is sent, so the plan picker still receives a billing.
            Cobranca cobranca = new Cobranca();

            if (clienteViewModel.getBilling() != null)
                cobranca = clienteViewModel.getBilling();
            else cobranca.setCodcob(clienteViewModel.getClient().getCodcob());
            Intent intent = PedidoSelecionarPlanoPagActivity_.intentFor(getContext())
                    .modo(PedidoSelecionarPlanoPagActivity.Modo.CLIENTE)
                    .cobranca(cobranca)
                    .cliente(clienteViewModel.getClient())
                    .plPagSelectable(selecionarPlPagButton.getText()).get();
            plPagLauncher.launch(intent);

            // As with billing, the flag is set when the picker opens, whether or not a plan comes
            // back.
            clienteViewModel.setHasDiscount(true);
        });

        observacaoEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke copies the full text to the view model, so it always holds the
                // current observation.
                clienteViewModel.setObservation(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs last so that the watcher registered above handles it. The watcher sees 0, clears
        // the field, shows the zero hint, sets the amount to 0 and the flag to false, then
        // refreshes the new limits.
        limiteAdicionalEditText.setText("0");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_cliente_ajuste_comercial, container, false);

        // The view model and the bound views must exist before the visibility and listener setup
        // dereference them. The launchers must be registered before any button can launch them.
        iniciarViewModel();

        vincularViews(view);
        configurarVisibilidade();
        registrarLaunchers();
        configurarComponentes();

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases both launchers registered in onCreateView.
        cobrancaLauncher.unregister();
        plPagLauncher.unregister();
        super.onDestroy();
    }
}
