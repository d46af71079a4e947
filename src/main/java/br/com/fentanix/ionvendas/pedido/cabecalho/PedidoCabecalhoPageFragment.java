/*
 * Builds and keeps current the header page of an order being edited: branch, NF branch, pickup
 * branch, sale type, document type, segment and sales table pickers, payment plans, billing,
 * carriers, freight, delivery address and schedule, header discount and the customer's credit
 * figures. preencherCabecalho fills the views once after injection and wires their listeners. A
 * user choice goes through processarSelecaoSpinner or an activity-result launcher to an alterar
 * method that passes it to the order manager on the UI thread, with alteracaoPendente set
 * beforehand. The onPedido...Changed overrides then call atualizarCabecalho, which redraws lists
 * and selections only while that flag is set and clears it afterwards. Save, cancel and error
 * callbacks show toasts or dialogs and may finish the activity; the EventBus subscription and
 * credit-limit receiver are released in onDestroy.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCobrancaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoConfigurarPlPagIncentivoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoConfigurarPrazosPlPagActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoEnderecoEntregaSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoPagamentoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarAgendamentoEntregaActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarGrupoAgendamentoEntregaActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPlanoPagActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarTransportadoraActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarTransportadoraFreteActivity_;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.ionvendas.dialogs.OrderSummaryDialog;
import br.com.fentanix.ionvendas.dialogs.PrazoPagamentoDialog;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.FreteService;
import br.com.fentanix.ionvendas.bll.intelligence.OrderConditionRules;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
import br.com.fentanix.ionvendas.entity.PedidoDadosFrete;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.RegiaoEvent;
import br.com.fentanix.ionvendas.events.SegmentoEvent;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.FilialAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.TipoVendaAdapter;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceCardView;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.events.broadcast.EventReceiver;
import app.events.broadcast.BroadcastManager;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

@EFragment
public class PedidoCabecalhoPageFragment extends PedidoBaseFragment implements View.OnClickListener {

    /**
     * Controla a quantidade de cliques para habilitar/desabilitar as opçoes de desenvolvedor
     */
    private int contadorDesenvolvedor = 0;

    /**
     * Identifica se o usuário alterou alguma configuração do pedido que
     * justifique uma atualização no cabeçalho
     */
    boolean alteracaoPendente = false;

    /**
     * Indica se a mensagem circular já foi exibida
     */
    boolean mensagemCircularExibida = false;

    /**
     * Desligado enquanto o check de filial padrão é marcado pelo próprio código,
     * para não gravar a preferência nesse momento
     */
    private boolean escutarFilialPadrao = true;

    /**
     * Shown only in price table modes 3, 5, 6 and 7, together with the segment spinner built in
     * preencherCabecalho.
     */
    @ViewById(R.id.layoutSegmento)
    View layoutSegmento;

    /**
     * Shown alongside the segment row, except in price table mode 6, where it stays hidden
     * although its spinner is still built.
     */
    @ViewById(R.id.layoutTabelaVenda)
    View layoutTabelaVenda;

    /**
     * Hidden as a whole when the schedule button, the forecast date field and the advance-payment
     * check have all been hidden by preencherCabecalho.
     */
    @ViewById(R.id.layoutPrevisaoFaturamento)
    View layoutPrevisaoFaturamento;

    /**
     * Hidden when the master packaging UI setting is N; any other setting shows it, with the check
     * starting checked for T, M or F.
     */
    @ViewById(R.id.layoutEmbalagemMaster)
    LinearLayoutIon layoutEmbalagemMaster;

    @ViewById(R.id.checkUtilizaEmbalagemMaster)
    CheckBox checkUtilizaEmbalagemMaster;

    /**
     * Shown only when the sale authorization validation mode contains option 256.
     */
    @ViewById(R.id.layoutDebitarCCSupervisor)
    LinearLayoutIon layoutDebitarCCSupervisor;

    @ViewById(R.id.checkDebitarCCSupervisor)
    CheckBox checkDebitarCCSupervisor;

    /**
     * Shown only when the order configuration allows indirect-export sales; the check then starts
     * from the order's flag.
     */
    @ViewById(R.id.layoutExportacaoIndireta)
    LinearLayoutIon layoutExportacaoIndireta;

    @ViewById(R.id.checkExportacaoIndireta)
    CheckBox checkExportacaoIndireta;

    /**
     * Its visibility is decided again by atualizarClienteTV8 on every header build and refresh,
     * not only at start.
     */
    @ViewById(R.id.layoutClienteTV8)
    View layoutClienteTV8;

    @ViewById(R.id.buttonClienteTV8)
    Button buttonClienteTV8;

    /**
     * The launchers are registered in onCreate, since AndroidX requires registerForActivityResult
     * before the fragment is started; onClick launches them. This one serves the common, ethical
     * and generic plan buttons alike, and its handler reads the plan kind back from the result.
     */
    private ActivityResultLauncher<Intent> launcherPlanoPagamento;
    /**
     * Its handler ignores a billing equal to the order's current one, so reopening the picker and
     * confirming the same billing does nothing.
     */
    private ActivityResultLauncher<Intent> launcherCobranca;
    /**
     * Launched only when FreteService.requiresNegotiatedFreight returns true for the manager's
     * order.
     */
    private ActivityResultLauncher<Intent> launcherEnderecoEntrega;
    /**
     * Reads either a negotiated freight or a carrier from the result, depending on the negotiated
     * freight setting at the time the result arrives.
     */
    private ActivityResultLauncher<Intent> launcherTransportadoraDespacho;
    /**
     * Its result is written straight to the order, with no manager call or progress dialog.
     */
    private ActivityResultLauncher<Intent> launcherTransportadoraRedespacho;
    /**
     * Used when the billing forecast setting is AE.
     */
    private ActivityResultLauncher<Intent> launcherAgendamentoEntrega;
    /**
     * Used when the billing forecast setting is GAE.
     */
    private ActivityResultLauncher<Intent> launcherGrupoAgendamentoEntrega;

    /**
     * Label follows the order's billing; enabled only when OrderConditionRules allows editing
     * commercial conditions.
     */
    @ViewById(R.id.buttonCobranca)
    Button buttonCobranca;
    /**
     * Used outside payment-plan mode; in that mode the ethical and generic plan buttons take its
     * place.
     */
    @ViewById(R.id.buttonPlanoPagamento)
    Button buttonPlanoPagamento;
    /**
     * Disabled when the customer has no delivery addresses or when the configuration blocks
     * changing the delivery address.
     */
    @ViewById(R.id.buttonEnderecoEntrega)
    Button buttonEnderecoEntrega;
    @ViewById(R.id.buttonPlanoEtico)
    Button buttonPlanoEtico;
    @ViewById(R.id.buttonPlanoGenerico)
    Button buttonPlanoGenerico;
    /**
     * Its label is refreshed by atualizarCabecalho only when negotiated freight is in use.
     */
    @ViewById(R.id.buttonTransportadoraDespacho)
    Button buttonTransportadoraDespacho;
    /**
     * Enabled only while the dispatch carrier has a supplier code above zero and the order is not
     * complementary.
     */
    @ViewById(R.id.buttonTransportadoraRedespacho)
    Button buttonTransportadoraRedespacho;
    /**
     * Serves both AE and GAE modes; onClick reads the setting again to pick which launcher to use.
     */
    @ViewById(R.id.buttonAgendamentoEntrega)
    Button buttonAgendamentoEntrega;

    @ViewById(R.id.textNumeroPedido)
    TextViewIon textNumeroPedido;
    @ViewById(R.id.textData)
    TextViewIon textData;

    @ViewById(R.id.textCodigoCliente)
    TextViewIon textCodigoCliente;

    @ViewById(R.id.textRazaoCliente)
    TextViewIon textRazaoCliente;

    @ViewById(R.id.textPraca)
    TextViewIon textPraca;

    /**
     * This and the next three credit figures are filled from the customer's credit record and
     * refreshed later by receiverLimiteCredito.
     */
    @ViewById(R.id.textLimiteCredito)
    TextViewIon textLimiteCredito;

    @ViewById(R.id.textSaldoDisponivelReal)
    TextViewIon textSaldoDisponivelReal;

    @ViewById(R.id.textSaldoDisponivel)
    TextViewIon textSaldoDisponivel;

    @ViewById(R.id.textValorCredito)
    TextViewIon textValorCredito;

    @ViewById(R.id.textDescontoCadastro)
    TextViewIon textDescontoCadastro;

    @ViewById(R.id.textSaldoConta)
    TextViewIon textSaldoConta;

    @ViewById(R.id.textDataVencimentoLimite)
    TextViewIon textDataVencimentoLimite;

    /**
     * Used only when the billing forecast setting is DT; its date listener rejects days earlier
     * than today plus the configured extra days.
     */
    @ViewById(R.id.editPrevisaoFaturamento)
    EditTextDateTimePicker editPrevisaoFaturamento;

    @ViewById(R.id.textPrazoAdicional)
    TextViewIon textPrazoAdicional;

    @ViewById(R.id.textModoProcessamento)
    TextViewIon textModoProcessamento;

    /**
     * Visibility and icon are set by atualizarBotaoPrazos; clicks go to abrirConfiguracaoPrazos.
     */
    @ViewById(R.id.buttonConfigPrazos)
    ImageButton buttonConfigPrazos;

    @ViewById(R.id.buttonClienteNF)
    Button buttonClienteNF;

    /**
     * Visible only while the order has an NF customer code, so the user can clear it.
     */
    @ViewById(R.id.buttonLimparClienteNF)
    ImageButtonIon buttonLimparClienteNF;

    @ViewById(R.id.layoutClienteNF)
    View layoutClienteNF;

    @ViewById(R.id.layoutContaCorrente)
    View layoutContaCorrente;

    @ViewById(R.id.layoutFilialNF)
    View layoutFilialNF;

    @ViewById(R.id.layoutFilialRetira)
    View layoutFilialRetira;

    @ViewById(R.id.layoutModoProcessamento)
    View layoutModoProcessamento;

    @ViewById(R.id.layoutSpinnerModoProcessamento)
    View layoutSpinnerModoProcessamento;

    @ViewById(R.id.layoutAgendamentoEntrega)
    View layoutAgendamentoEntrega;

    @ViewById(R.id.layoutGenerico)
    View layoutGenerico;

    /**
     * Shows whether the order's branch code equals the initial branch saved in AppPreferences.
     */
    @ViewById(R.id.checkFilialPadrao)
    CheckBox checkFilialPadrao;

    /**
     * Holds the down payment field; visible only when the common plan's entry type is 3.
     */
    @ViewById(R.id.layoutConfigPrazos)
    LinearLayoutIon layoutConfigPrazos;

    @ViewById(R.id.layoutDescontoCadastro)
    View layoutDescontoCadastro;

    @ViewById(R.id.layoutDescontoCadastroExtra)
    View layoutDescontoCadastroExtra;

    @ViewById(R.id.layoutTabelaPreco)
    View layoutTabelaPreco;

    @ViewById(R.id.layoutEticoGenerico)
    View layoutEticoGenerico;

    @ViewById(R.id.layoutPlanoGenerico)
    View layoutPlanoGenerico;

    @ViewById(R.id.layoutPrazoAdicional)
    View layoutPrazoAdicional;

    @ViewById(R.id.layoutPrazoAdicionalExtra)
    View layoutPrazoAdicionalExtra;

    @ViewById(R.id.layoutDescontoCabecalho)
    View layoutDescontoCabecalho;

    @ViewById(R.id.layoutDataPrevisao)
    View layoutDataPrevisao;

    @ViewById(R.id.layoutRegiao)
    View layoutRegiao;

    /**
     * Shows the header discount as a percent, while the order keeps it as a fraction.
     */
    @ViewById(R.id.calcDescontoCabecalho)
    EditTextCalculator calcDescontoCabecalho;

    @ViewById(R.id.textRegiaoCliente)
    TextView textRegiaoCliente;

    /**
     * Ten taps on this title within the counter window toggle the developer options.
     */
    @ViewById(R.id.textTituloDev)
    TextViewIon textTituloDev;

    @ViewById(R.id.checkContaOrdem)
    CheckBox checkContaOrdem;

    @ViewById(R.id.layoutTipoDocumento)
    View layoutTipoDocumento;

    /**
     * Currency field whose result is written to the order directly, with no manager call.
     */
    @ViewById(R.id.calcValorEntrada)
    EditTextCalculator calcValorEntrada;

    /**
     * Hidden when the UI setting for the advance check is off; otherwise its changes are written
     * straight to the order.
     */
    @ViewById(R.id.checkPermiteAntecipacao)
    CheckBoxIon checkPermiteAntecipacao;

    @ViewById(R.id.layoutPrioridadeEntrega)
    View layoutPrioridadeEntrega;

    @ViewById(R.id.cardRecursoCliente)
    CustomerResourceCardView cardRecursoCliente;

    /**
     * Built in preencherCabecalho and used by processarSelecaoSpinner and atualizarCabecalho
     * without a null check, so those must only run after the header has been built.
     */
    private SpinnerWrapper<Filial> spinnerFilial;
    /**
     * Built lazily by atualizarFilialNF, only once the NF branch row is first shown, so it may
     * stay null; processarSelecaoSpinner and atualizarCabecalho check it before use.
     */
    private SpinnerWrapper<Filial> spinnerFilialNF;
    /**
     * Built lazily by atualizarFilialRetira like the NF branch spinner, and may also stay null.
     */
    private SpinnerWrapper<Filial> spinnerFilialRetira;
    /**
     * Built on every header build; like spinnerFilial it is used by the refresh without a null
     * check.
     */
    private SpinnerWrapper<TipoVenda> spinnerTipoVenda;
    /**
     * Built only when the processing mode setting is C and filled from the background load;
     * atualizarCabecalho checks it for null.
     */
    private SpinnerWrapper<ModoProcessamento> spinnerModoProcessamento;
    /**
     * Built only in price table modes 3, 5, 6 and 7; atualizarCabecalho checks it for null before
     * reselecting.
     */
    private SpinnerWrapper<Segmento> spinnerSegmento;
    private SpinnerWrapper<TabelaVenda> spinnerTabelaVenda;
    /**
     * Kept as a field, unlike the redispatch spinner, so atualizarCabecalho can reselect the
     * order's dispatch freight.
     */
    private SpinnerWrapper<String> spinnerFreteDespacho;
    /**
     * Built lazily by atualizarTipoDocumento; its items arrive in the background through
     * carregarTiposDocumento.
     */
    private SpinnerWrapper<Pedido.TipoDocumento> spinnerTipoDocumento;
    /**
     * Receives the answer of the payment term dialog; created in preencherCabecalho before the
     * dialog is looked up.
     */
    private ResultReceiverIon resultPrazos;
    /**
     * Registered with the application context, so it has to be unregistered explicitly; onDestroy
     * and each new header build do so.
     */
    private EventReceiver receiverLimiteCredito;
    /**
     * Either the dialog found again by its tag after a view rebuild or the one created by
     * abrirConfiguracaoPrazos.
     */
    private PrazoPagamentoDialog dialogPrazos;

    /**
     * Hides the price table row in price table mode 5 and shows it in every other mode; called
     * when the header is built and on each refresh.
     */
    private void atualizarVisibilidadeTabelaPreco() {
        if (getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5)
            layoutTabelaPreco.setVisibility(View.GONE);
        else
            layoutTabelaPreco.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the NF branch picker when the order allows changing the NF branch and price table mode
     * is not 5. The spinner and its listener are built on the first visible call and reused
     * afterwards, because atualizarCabecalho calls this method again on every refresh.
     */
    private void atualizarFilialNF() {
        if (getPedido().isPermiteAlterarFilialNF() &&
            getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 5) {
            layoutFilialNF.setVisibility(View.VISIBLE);
            // Built once; later calls only reselect, while atualizarCabecalho replaces the
            // adapter's items.
            if (spinnerFilialNF == null) {
                FilialAdapter adapter = new FilialAdapter(getBaseActivityRoot(), new ArrayList<>(getPedido().getFiliaisNfDisponiveis()));
                spinnerFilialNF = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoFilialNF));
                spinnerFilialNF.setAdapter(adapter);

                spinnerFilialNF.setListener((itemPósição, itemO) -> {
                    // The listener acts only when isFragmentAlive() holds, an order exists and the branch
                    // really differs. Code calling setSelectedItem with the current value
                    // therefore starts no change.
                    if (isFragmentAlive() && getPedido() != null)
                        if (getPedido().getFilialNF() == null || getPedido().getFilialNF().getCodFilial() == null || !getPedido().getFilialNF().getCodFilial().equals(itemO.getCodFilial())) {
                            Logger.debug(logTag, "onItemSelected = > Filial NF");
                            processarSelecaoSpinner(spinnerFilialNF, itemPósição, itemO);
                        }
                });
            }
            // With no NF branch on the order, the spinner keeps whatever selection it already had.
            if (getPedido().getFilialNF() != null) spinnerFilialNF.selectItem(getPedido().getFilialNF());
            // Complementary orders still show the NF branch but cannot change it.
            spinnerFilialNF.getSpinner().setEnabled(!getPedido().isPedidoComplementar());
        } else {
            // Hiding the row leaves spinnerFilialNF as it was, so a later visible call reuses the
            // same spinner.
            layoutFilialNF.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pickup branch picker only for sales that are not ready delivery and only when the
     * order's branch allows choosing a pickup branch; the spinner is built lazily like the NF
     * branch one.
     */
    private void atualizarFilialRetira() {
        if (!getPedido().getTipoVenda().isProntaEntrega() && getPedido().getFilial().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue()) {
            layoutFilialRetira.setVisibility(View.VISIBLE);
            if (spinnerFilialRetira == null) {
                FilialAdapter adapterRetira = new FilialAdapter(getBaseActivityRoot(), new ArrayList<>(getPedido().getFiliaisRetiraDisponiveis()));
                spinnerFilialRetira = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoFilialRetira));
                spinnerFilialRetira.setAdapter(adapterRetira);

                spinnerFilialRetira.setListener((itemPósição, itemO) -> {
                    if (isFragmentAlive() && getPedido() != null)
                        if (getPedido().getFilialRetira() == null || !getPedido().getFilialRetira().getCodFilial().equals(itemO.getCodFilial())) {
                            Logger.debug(logTag, "onItemSelected = > Filial Retira");
                            processarSelecaoSpinner(spinnerFilialRetira, itemPósição, itemO);
                        }
                });
            }
            // Reselects the order's current pickup branch on every call, or the initial pickup
            // branch while none is set.
            spinnerFilialRetira.selectItem(getPedido().getFilialRetira() != null ? getPedido().getFilialRetira() : getPedido().getFilialRetiraInicial());
        } else {
            // Hidden case: the order's pickup branch is cleared only when the branch has no
            // default pickup branch code configured; with one configured, the order keeps its
            // pickup branch.
            layoutFilialRetira.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getPedido().getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue()))
                getPedido().setFilialRetira(null);
        }
    }

    /**
     * In payment-plan mode both the term button and the down payment row are hidden. Otherwise the
     * term button shows when the common plan has code 99, when terms can be configured for it, or
     * when it is an incentive plan, and incentive plans get the lab icon. Called when the header
     * is built and after every plan change.
     */
    private void atualizarBotaoPrazos() {
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            buttonConfigPrazos.setVisibility(View.GONE);
            layoutConfigPrazos.setVisibility(View.GONE);
        } else {
            int visibilidadeBotaoPrazo;
            // Example: a common plan with code 40 that allows no term configuration and is no
            // incentive plan hides the button; changing to code 99 shows it with the configuration
            // icon.
            if (PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 99 || PaymentPlanHelper.permiteConfigurarPrazos(getPedido()) || PaymentPlanHelper.isPlanoIncentivo(getPedido())) {
                logUiMessage("Plano de pagamento de código 99. Exibindo opção de configuração de prazos");
                visibilidadeBotaoPrazo = View.VISIBLE;
            } else {
                logUiMessage("Plano de pagamento não possui opção de configurar prazos");
                visibilidadeBotaoPrazo = View.GONE;
            }
            buttonConfigPrazos.setVisibility(visibilidadeBotaoPrazo);

            int iconePrazo = R.drawable.ic_action_configuration_pedido;
            if (PaymentPlanHelper.isPlanoIncentivo(getPedido())) {
                iconePrazo = R.drawable.ic_lab;
            }
            buttonConfigPrazos.setImageResource(iconePrazo);
            // The down payment row shows only for entry type 3: a null or zero type fails the
            // first test, and a type of 2 fails the second.
            int visibilidadeParcelaEntrada = !NumberUtils2.isNullOrZero(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getTipoEntrada())
                    && PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getTipoEntrada() == 3
                    ? View.VISIBLE : View.GONE;
            layoutConfigPrazos.setVisibility(visibilidadeParcelaEntrada);
        }
    }

    /**
     * Exibe o cliente TV8, se a configuração estiver habilitada
     */
    private void atualizarClienteTV8() {
        // The TV8 customer row needs sale condition 7, either the show or the require TV8 setting,
        // and home center mode off; in any other case the order's TV8 customer is set to null, so
        // switching away from condition 7 drops it.
        if (getPedido().getTipoVenda().getCondVenda() == 7 &&
                (getPedido().getConfiguracoes().IONV_PED_EXIBIR_PEDIDO_TV8.getValue() || getPedido().getConfiguracoes().IONV_PED_OBRIGAR_CLIENTE_TV8.getValue()) && !HomeCenterUtils.isHomeCenterEnabled()) {
            layoutClienteTV8.setVisibility(View.VISIBLE);
            if (getPedido().getClienteTV8() != null)
                buttonClienteTV8.setText(getPedido().getClienteTV8().toString());
            else
                buttonClienteTV8.setText(R.string.selecionar);

            // The account-order check is editable only with the change permission and on
            // non-complementary orders; its enabled state is only updated while the TV8 row is
            // shown.
            checkContaOrdem.setEnabled(getPedido().getConfiguracoes().IONV_PED_ALTERAR_VENDA_CONTA_ORDEM.getValue() && !getPedido().isPedidoComplementar());
        } else {
            layoutClienteTV8.setVisibility(View.GONE);
            getPedido().setClienteTV8(null);
        }
    }

    /**
     * Shows the document type picker when defining the document type is on and its mode is above
     * zero. The list loads in the background, so the first selectItem may run on an empty adapter;
     * preencherTiposDocumento selects the order's type again once the list arrives.
     */
    private void atualizarTipoDocumento() {
        if (getPedido().getConfiguracoes().IONV_PED_DEFINIR_TIPO_DOCUMENTO_VENDA.getValue() &&
                getPedido().getConfiguracoes().IONV_PED_MODO_TIPO_DOCUMENTO.getValue() > 0) {
            layoutTipoDocumento.setVisibility(View.VISIBLE);
            if (spinnerTipoDocumento == null) {
                SimpleDropDownAdapter<Pedido.TipoDocumento> adapterTipoDocumento = new SimpleDropDownAdapter<>(getBaseActivityRoot(), new ArrayList<>());
                spinnerTipoDocumento = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoTipoDocumento));
                spinnerTipoDocumento.setAdapter(adapterTipoDocumento);
                carregarTiposDocumento();

                spinnerTipoDocumento.setListener((itemPósição, itemO) -> {
                    if (isFragmentAlive() && getPedido() != null)
                        if (!getPedido().getTipoDocumentoVenda().getValue().equals(itemO.getValue())) {
                            Logger.debug(logTag, "onItemSelected = > Tipo Documento");
                            processarSelecaoSpinner(spinnerTipoDocumento, itemPósição, itemO);
                        }
                });
            }
            spinnerTipoDocumento.selectItem(getPedido().getTipoDocumentoVenda());
        } else {
            layoutTipoDocumento.setVisibility(View.GONE);
        }
    }

    /**
     * A save failure with IonException code 2 toasts the message and asks PedidoActivity to reload
     * the order. Other errors go first to LoginUtil, which handles unauthorized responses, and
     * only when it does not handle them is an error dialog shown.
     */
    @Override
    public void onPedidoSavingException(Exception e) {
        super.onPedidoSavingException(e);
        hideProgressDialog();
        logError(e, "Erro no salvamento do pedido");
        if (e instanceof IonException && ((IonException) e).getCode() == 2) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            ((PedidoActivity) getActivity()).recarregarPedido();
        } else if (!LoginUtil.handleUnauthorized(getContext(), e)) {
            ErrorDialog.showException(getBaseActivityRoot(), e);
        }
    }

    /**
     * Like the other change callbacks, this refresh reloads the spinner lists, but
     * atualizarCabecalho does nothing unless alteracaoPendente was set when the change started.
     */
    @Override
    public void onPedidoTipoDocumentoChanged(Pedido.TipoDocumento tipoDocumentoAntigo, Pedido.TipoDocumento tipoDocumentoNovo) {
        super.onPedidoTipoDocumentoChanged(tipoDocumentoAntigo, tipoDocumentoNovo);
        logUiMessage("Troca do Tipo Documento realizada! Velha: " + tipoDocumentoAntigo + "  Nova: " + tipoDocumentoNovo);
        atualizarCabecalho(true);
    }

    /**
     * The refresh re-runs atualizarClienteTV8 and atualizarFilialRetira, both of which read the
     * order's sale type.
     */
    @Override
    public void onPedidoTipoVendaChanged(TipoVenda tipoVendaAntigo, TipoVenda tipoVendaNova) {
        super.onPedidoTipoVendaChanged(tipoVendaAntigo, tipoVendaNova);
        logUiMessage("Troca do tipo de venda realizada! Velha: " + tipoVendaAntigo + "  Nova: " + tipoVendaNova);
        atualizarCabecalho(true);
    }

    /**
     * A carrier picked through the dispatch launcher sets alteracaoPendente before the manager
     * call, so this refresh goes through.
     */
    @Override
    public void onPedidoTransportadoraChanged(Fornecedor fornecedorAntigo, Fornecedor fornecedorNovo) {
        super.onPedidoTransportadoraChanged(fornecedorAntigo, fornecedorNovo);
        logUiMessage("Troca da transportadora realizada! Velha: " + fornecedorAntigo + "  Nova: " + fornecedorNovo);
        atualizarCabecalho(true);
    }

    /**
     * Runs once the views are injected and builds every header control from the order and its
     * configuration. spinnerFilial and spinnerTipoVenda are created here, so atualizarCabecalho
     * and processarSelecaoSpinner must not run before this method.
     */
    @SuppressLint("SetTextI18n")
    @AfterViews
    void preencherCabecalho() {

        // Nothing is built when isNotActive() holds or there is no order.
        if (isNotActive() || getPedido() == null)
            return;

        // The card adds the customer code, order number, billing code, common plan code, branch
        // code and sale condition as request headers; the lambda reads the order each time it is
        // called, so it sends the values current at request time.
        cardRecursoCliente.setOnCustomerResourceCardViewListener(resource -> resource
                .addParam("Header", "x-ION-CODCLI", getPedido().getCliente().getCodcli())
                .addParam("Header", "x-ION-NUMPEDRCA", getPedido().getNumero())
                .addParam("Header", "x-ION-CODCOB", getPedido().getCobranca().getCodcob())
                .addParam("Header", "x-ION-CODPLPAG", PaymentPlanHelper.getPlanCode(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM))
                .addParam("Header", "x-ION-CODFILIAL", getPedido().getFilial().getCodFilial())
                .addParam("Header", "x-ION-TIPOVENDA", getPedido().getTipoVenda().getCondVenda()));

        // The circular messages are joined with HTML line breaks into a single dialog, shown only
        // once per fragment instance.
        List<String> mensagensCirculares = getPedido().obterMensagensCicrulares();

        if (!mensagemCircularExibida) {
            if (!mensagensCirculares.isEmpty()) {
                // Set before the dialog is shown, so a later rebuild of the header view does not
                // show the messages again.
                mensagemCircularExibida = true;

                View vwMsgCircular = LayoutInflater.from(getActivity()).inflate(R.layout.view_mensagem_circular_pedido, null);
                TextView txtMensagem = vwMsgCircular.findViewById(R.id.textViewMensagem);
                txtMensagem.setText(Html.fromHtml(TextUtils.join("<br />", mensagensCirculares)));

                AlertDialog.Builder builderAlertMsgCircular = new AlertDialog.Builder(getActivity());
                builderAlertMsgCircular.setView(vwMsgCircular);
                builderAlertMsgCircular.setPositiveButton(R.string.ok, null);
                // Not cancelable, so the dialog closes only through its OK button.
                builderAlertMsgCircular.setCancelable(false);
                builderAlertMsgCircular.show();
            }
        }

        // When the term dialog confirms, its values become the common plan's terms and a plan
        // change with code 99 and an empty description is sent to the manager. alteracaoPendente
        // is set first so the plan change callback redraws the header.
        resultPrazos = new ResultReceiverIon(
                (e, standardCode, answer, ok) -> {
                    if (ok) {
                        alteracaoPendente = true;
                        // The answer carries the terms under the key values as an Integer array,
                        // for example {30, 60, 90}.
                        Integer[] prazos = (Integer[]) answer.get("values");
                        PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazos(prazos);
                        showProgressWithMessage(getString(R.string.alterando));
                        alterarPlanoPagamento(new Plpag(99, ""), PaymentPlanHelper.PaymentPlanKind.COMUM);
                    }
                });

        String utilizaEmbalagemMasternota = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_COND_COM_CHK_UTILIZAR_EMB_MASTER_NOTA);
        // The mode string is also stored on the order, besides driving the check below.
        getPedido().setModoUtilizaEmbMasterNota(utilizaEmbalagemMasternota);

        // N hides the option; T, M and F show it checked; F also locks it; any other value shows
        // it unchecked and editable.
        if (utilizaEmbalagemMasternota.equals("N")) {
            layoutEmbalagemMaster.setVisibility(View.GONE);
        } else {
            layoutEmbalagemMaster.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked, so starting checked for T, M or F also
            // writes true to the order's master packaging flag.
            checkUtilizaEmbalagemMaster.setOnCheckedChangeListener((compoundButton, ativado) -> getPedido().setUtilizaEmbalagemMaster(ativado));
            if (utilizaEmbalagemMasternota.equals("T") ||
                    utilizaEmbalagemMasternota.equals("M") ||
                    utilizaEmbalagemMasternota.equals("F")) {
                checkUtilizaEmbalagemMaster.setChecked(true);
            }
            if (utilizaEmbalagemMasternota.equals("F"))
                checkUtilizaEmbalagemMaster.setEnabled(false);
        }

        // This first listener forwards every change of the supervisor check to
        // alterarDebitarCCSupervisor; it is replaced at the end of this method when option 256 is
        // on.
        checkDebitarCCSupervisor.setOnCheckedChangeListener((compoundButton, ativado) -> alterarDebitarCCSupervisor(ativado));

        if (!getPedido().getConfiguracoes().IONV_PED_PERMITE_VENDA_EXPORTACAO_INDIRETA.getValue()) {
            layoutExportacaoIndireta.setVisibility(View.GONE);
        } else {
            layoutExportacaoIndireta.setVisibility(View.VISIBLE);
            // The saved flag is applied before the listener is attached, so showing it starts no
            // manager call.
            checkExportacaoIndireta.setChecked(getPedido().isVendaParaExportacaoIndireta());
            checkExportacaoIndireta.setOnCheckedChangeListener((compoundButton, ativado) -> alterarVendaExportacaoIndireta(ativado));
        }

        // The listeners created above read logTag only when they run, so they also log under this
        // tag.
        logTag = "PedidoCabecalhoPageFragment";

        dialogPrazos = (PrazoPagamentoDialog) findReceiverFragment("planopagamentoprazo", resultPrazos);

        if (!getPedido().getConfiguracoes().IONV_PED_USA_DESCONTO_CABECALHO.getValue()) {
            layoutDescontoCabecalho.setVisibility(View.GONE);
            logUiMessage("Sem permissão para configurar desconto de cabeçalho. View escondida!");
        } else {
            logUiMessage("Configurando View para desconto de cabeçalho");
            calcDescontoCabecalho.setFragmentManager(getChildFragmentManager());
            // The order stores the discount as a fraction and the calculator shows percent: an
            // order discount of 0.05 appears as 5.
            calcDescontoCabecalho.setValue(getPedido().getDescontoCabecalho() * 100.0);
            calcDescontoCabecalho.setOnPerformEqualsListener((operando1, operando2, operacao, resultado) -> {
                // With items already in the order, the user decides whether the new discount also
                // applies to them; with no items it is applied straight away for upcoming items
                // only.
                if (getPedido().getTotalizadores().getTotalItens() > 0) {
                    String resultadoAjustado = TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, resultado);
                    AlertDialog.Builder builderAlertDonoTaxa = new AlertDialog.Builder(getContext());
                    builderAlertDonoTaxa.setTitle("Aplicar desconto nos itens já inseridos?");
                    builderAlertDonoTaxa.setMessage(Html.fromHtml(String.format(Locale.getDefault(),
                            "<b>Não</b> - O percentual de desconto de <b>%s</b> será aplicado somente nos próximos itens que forem inseridos. " +
                                    "<br></br><br></br>" +
                                    "<b>Sim</b> - O percentual de desconto de <b>%s</b> será aplicado também nos itens que já foram inseridos no pedido.",
                            resultadoAjustado, resultadoAjustado)));
                    // Both answers divide by 100 before calling the manager, so a typed 7.5 is
                    // sent as 0.075; Yes also applies it to the items already inserted.
                    builderAlertDonoTaxa.setPositiveButton(R.string.sim, (d, w) -> aplicarDescontoCabecalho(resultado / 100.0, true));
                    builderAlertDonoTaxa.setNegativeButton(R.string.nao, (d, w) -> aplicarDescontoCabecalho(resultado / 100.0, false));
                    builderAlertDonoTaxa.show();
                } else {
                    aplicarDescontoCabecalho(resultado / 100.0, false);
                }
            });
        }

        calcValorEntrada.setFragmentManager(getChildFragmentManager());
        calcValorEntrada.setValue(getPedido().getValorEntrada());
        calcValorEntrada.setFormat(TextFormatter.FormatType.Currency);
        // The down payment is written straight to the order on equals, with no manager call,
        // progress dialog or header refresh.
        calcValorEntrada.setOnPerformEqualsListener((operando1, operando2, operacao, resultado) -> {
            logUiMessage("Valor entrada antigo: " + getPedido().getValorEntrada());
            getPedido().setValorEntrada(resultado);
            logUiMessage("Valor entrada nova: " + resultado);
        });

        textNumeroPedido.setValue(getPedido().getNumero());

        textCodigoCliente.setValue(getCliente().getCodcli());

        textRazaoCliente.setText(getCliente().getRazaoSocial());

        textTituloDev.setOnClickListener(v -> {
            // The first tap posts a reset of the counter 20 seconds later, so all ten taps must
            // fall within 20 seconds of that first tap; after nine taps and a 20 second pause the
            // count starts again from zero.
            if (contadorDesenvolvedor == 0)
                IonApplication.getInstance().getMainHandler().postDelayed(() -> contadorDesenvolvedor = 0, 20000);
            if (++contadorDesenvolvedor >= 10) {
                contadorDesenvolvedor = 0;

                // Disabling stores an enabled time far in the past; enabling turns on chrome
                // analysis and stores now as both the enabled time and the last time enabled.
                if (DeveloperState.getInstance().isEnabled()) {
                    DeveloperState.getInstance().setEnabled(false);
                    Toast.makeText(getActivity(), "Opções de desenvolvedor bloqueadas!!!", Toast.LENGTH_SHORT).show();
                    DeveloperPrefs.setDeveloperEnabledTime(getActivity(), new org.joda.time.DateTime(1900, 1, 1, 12, 12, 12));
                } else {
                    DeveloperState.getInstance().setEnabled(true);
                    DeveloperPrefs.setChromeAnalysisEnabled(getActivity(), true);
                    Toast.makeText(getActivity(), "Opções de desenvolvedor habilitadas por 5 minutos", Toast.LENGTH_SHORT).show();
                    DeveloperPrefs.setDeveloperEnabledTime(getActivity(), org.joda.time.DateTime.now());
                    DeveloperPrefs.setLastTimeEnabled(getActivity(), org.joda.time.DateTime.now());
                }
                // Only a PedidoActivity host refreshes its developer menu after the toggle.
                if (getActivity() instanceof PedidoActivity)
                    ((PedidoActivity) getActivity()).atualizarMenuDesenvolvedor();
            }
        });

        // Only hides the account row when that setting is on; nothing here shows it again.
        if (getPedido().getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue())
            layoutContaCorrente.setVisibility(View.GONE);

        // Without a credit record all five credit fields read unavailable; with one, only a
        // missing limit due date reads unavailable.
        if (getCliente().getCreddisp() != null) {
            if (getCliente().getCreddisp().getDtVencLimiteCredito() != null)
                textDataVencimentoLimite.setValue(getCliente().getCreddisp().getDtVencLimiteCredito());
            else
                textDataVencimentoLimite.setText(R.string.indisponivel);

            ViewUtil.setColoredValue(getActivity(), textLimiteCredito, getCliente().getCreddisp().getVllimite());
            ViewUtil.setColoredValue(getActivity(), textSaldoDisponivelReal, getCliente().getCreddisp().getSaldoDisponivelReal());
            ViewUtil.setColoredValue(getActivity(), textSaldoDisponivel, getCliente().getCreddisp().getSaldoDisponivel());
            ViewUtil.setColoredValue(getActivity(), textValorCredito, getCliente().getCreddisp().getVlcredito());
        } else {
            textDataVencimentoLimite.setText(R.string.indisponivel);
            textLimiteCredito.setText(R.string.indisponivel);
            textSaldoDisponivelReal.setText(R.string.indisponivel);
            textSaldoDisponivel.setText(R.string.indisponivel);
            textValorCredito.setText(R.string.indisponivel);
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_DESCONTO_CADASTRO_CLIENTE)) {
            layoutDescontoCadastro.setVisibility(View.VISIBLE);
            layoutDescontoCadastroExtra.setVisibility(View.VISIBLE);
            // The registration discount is stored as a fraction and shown times 100, so 0.1
            // appears as 10; a null discount shows 0.
            if (getCliente().getParamsComl().getPercDesc() != null)
                textDescontoCadastro.setValue(getCliente().getParamsComl().getPercDesc() * 100.0);
            else
                textDescontoCadastro.setValue(0);
        } else {
            layoutDescontoCadastro.setVisibility(View.GONE);
            layoutDescontoCadastroExtra.setVisibility(View.GONE);
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_CABECALHO_PRAZO_ADICIONAL_CLI)) {
            layoutPrazoAdicional.setVisibility(View.VISIBLE);
            layoutPrazoAdicionalExtra.setVisibility(View.VISIBLE);
            // The additional term is shown as, for example, 1 dia or 15 dias; a null or zero term
            // leaves the text as laid out.
            if (getCliente().getParamsComl() != null && !NumberUtils2.isNullOrZero(getCliente().getParamsComl().getPrazoAdicional()))
                textPrazoAdicional.setText(getCliente().getParamsComl().getPrazoAdicional() + (getCliente().getParamsComl().getPrazoAdicional() == 1 ? " dia" : " dias"));
        } else {
            layoutPrazoAdicional.setVisibility(View.GONE);
            layoutPrazoAdicionalExtra.setVisibility(View.GONE);
        }

        // The seller's account balance is shown colored, or unavailable when the seller has no
        // current account.
        if (getPedido().getVendedor().getContaCorrente() != null)
            ViewUtil.setColoredValue(getActivity(), textSaldoConta, getPedido().getVendedor().getContaCorrente().getVlsaldo(true));
        else
            textSaldoConta.setText(R.string.indisponivel);

        textData.setValue(getPedido().getData());

        // Setting N hides the processing mode row. Otherwise the order's mode code picks the label
        // and color: T, R and W each have their own, and any other code falls back to the
        // forcadevendas label in green.
        if (getPedido().getConfiguracoes().IONV_PED_SELECIONA_MODO_PROCESSAMENTO.getValue().equals("N")) {
            layoutModoProcessamento.setVisibility(View.GONE);
        } else {
            if (getPedido().getModoProcessamentoPedido().equals("T")) {
                textModoProcessamento.setText(R.string.telemkt);
                textModoProcessamento.setTextColor(ContextCompat.getColor(getContext(), R.color.brown_500));
            } else if (getPedido().getModoProcessamentoPedido().equals("R")) {
                textModoProcessamento.setText(R.string.balcao);
                textModoProcessamento.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_grey_500));
            } else if (getPedido().getModoProcessamentoPedido().equals("W")) {
                textModoProcessamento.setText(R.string.web);
                textModoProcessamento.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_grey_500));
            } else {
                textModoProcessamento.setText(R.string.forcadevendas);
                textModoProcessamento.setTextColor(ContextCompat.getColor(getContext(), R.color.default_green));
            }
        }

        // Only setting C adds an editable spinner; its items load in the background through
        // carregarModosProcessamento and are selected in preencherModosProcessamento.
        if (getPedido().getConfiguracoes().IONV_PED_SELECIONA_MODO_PROCESSAMENTO.getValue().equals("C")) {
            layoutSpinnerModoProcessamento.setVisibility(View.VISIBLE);
            SimpleDropDownAdapter<ModoProcessamento> adapter = new SimpleDropDownAdapter<>(getActivity(), new ArrayList<>());
            spinnerModoProcessamento = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerModoProcessamento));
            spinnerModoProcessamento.setAdapter(adapter);
            carregarModosProcessamento();

            // Unlike the other spinners, this listener passes every selection to
            // alterarModoProcessamento without comparing it with the order's current mode.
            spinnerModoProcessamento.setListener((itemPósição, itemO) -> alterarModoProcessamento(itemO));

        } else {
            layoutSpinnerModoProcessamento.setVisibility(View.GONE);
        }

        // The billing forecast setting picks one input: AE shows the delivery schedule button, GAE
        // the schedule group button, DT the date field, and any other value hides both.
        if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")) {
            layoutAgendamentoEntrega.setVisibility(View.VISIBLE);
            layoutDataPrevisao.setVisibility(View.GONE);
            if (getPedido().getAgendamentoEntrega() != null)
                buttonAgendamentoEntrega.setText(getPedido().getAgendamentoEntrega().toString());
            else
                buttonAgendamentoEntrega.setText(R.string.selecionar);
            buttonAgendamentoEntrega.setOnClickListener(this);
        } else if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")) {
            layoutAgendamentoEntrega.setVisibility(View.VISIBLE);
            layoutDataPrevisao.setVisibility(View.GONE);
            if (getPedido().getPedidoGrupoAgendamentoEntrega() != null)
                buttonAgendamentoEntrega.setText(getPedido().getPedidoGrupoAgendamentoEntrega().toString());
            else
                buttonAgendamentoEntrega.setText(R.string.selecionar);
            buttonAgendamentoEntrega.setOnClickListener(this);
        } else if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("DT")) {
            layoutAgendamentoEntrega.setVisibility(View.GONE);
            layoutDataPrevisao.setVisibility(View.VISIBLE);
            editPrevisaoFaturamento.setFragmentManager(getChildFragmentManager());
            if (getPedido().getDataPrevisaoFaturamento() != null)
                editPrevisaoFaturamento.setInitialDate(LocalDateTime.fromDateFields(getPedido().getDataPrevisaoFaturamento()));
            else
                editPrevisaoFaturamento.setText("");

            // The minimum date is today plus the configured extra days. With 2 extra days, picking
            // tomorrow clears the field and toasts the minimum date, while the day after tomorrow
            // or later is stored on the order and saved through processarApresentacao.
            editPrevisaoFaturamento.setOnDateSelectedListener((v, data) -> {

                LocalDate periodo = LocalDate.now().plusDays(getPedido().getConfiguracoes().IONV_PED_PREV_FAT_DIAS_ADICIONAIS.getValue());

                if (data.toLocalDate().isBefore(periodo)) {
                    editPrevisaoFaturamento.setText("");
                    Toast.makeText(v.getContext(), "A data mínima é " + TextFormatter.format(getContext(), TextFormatter.FormatType.Date, periodo.toDate()), Toast.LENGTH_SHORT).show();
                    return;
                }
                getPedido().setDataPrevisaoFaturamento(data.toDate());
                processarApresentacao();
            });
        } else {
            layoutAgendamentoEntrega.setVisibility(View.GONE);
            layoutDataPrevisao.setVisibility(View.GONE);
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_CHECK_PODE_ANTECIPAR)) {
            checkPermiteAntecipacao.setChecked(getPedido().isPermiteAntecipacao());
            checkPermiteAntecipacao.setOnCheckedChangeListener((compoundButton, ativado) -> getPedido().setPermiteAntecipacao(ativado));
        } else {
            checkPermiteAntecipacao.setVisibility(View.GONE);
        }

        // Reads the visibilities set by the three blocks above, so it must stay after them.
        if (layoutAgendamentoEntrega.getVisibility() == View.GONE && layoutDataPrevisao.getVisibility() == View.GONE &&
                checkPermiteAntecipacao.getVisibility() == View.GONE) {
            layoutPrevisaoFaturamento.setVisibility(View.GONE);
        }

        if (getPedido().getFilial().getConfiguracoes().IONV_FIL_PEDIDO_CABECALHO_REGIAO.getValue())
            layoutRegiao.setVisibility(View.VISIBLE);
        else
            layoutRegiao.setVisibility(View.GONE);

        // Unlike the NF and pickup branch spinners, the main branch spinner is built anew on every
        // header build.
        FilialAdapter adapterFilial = new FilialAdapter(getBaseActivityRoot(), new ArrayList<>(getPedido().getFiliaisDisponiveis()));
        spinnerFilial = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoFilial));
        spinnerFilial.setAdapter(adapterFilial);
        spinnerFilial.selectItem(getPedido().getFilial());
        escutarFilialPadrao = false;
        checkFilialPadrao.setChecked(getPedido().getFilial().getCodFilial().equals(AppPreferences.getInitialBranch(getActivity())));
        escutarFilialPadrao = true;

        // Attached after the order's branch is selected and it ignores a pick of the order's
        // current branch code, so building the header starts no change.
        spinnerFilial.setListener((itemPósição, itemO) -> {
            if (isFragmentAlive() && getPedido() != null)
                if (!getPedido().getFilial().getCodFilial().equals(itemO.getCodFilial())) {
                    Logger.debug(logTag, "onItemSelected = > Filial");
                    processarSelecaoSpinner(spinnerFilial, itemPósição, itemO);
                }
        });
        // Choosing a branch needs the permission setting, a non-complementary order, the order
        // pre-configuration setting off and, for a duplicated order, the duplicate
        // pre-configuration setting off.
        spinnerFilial.getSpinner().setEnabled(getPedido().getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL.getValue()
                && !getPedido().isPedidoComplementar() && !getGlobalValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO)
                && !(getPedido().isDuplicacao() && getGlobalValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO)));

        // The segment and sales table pickers exist only in price table modes 3, 5, 6 and 7.
        if (getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 3 ||
                getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5 ||
                getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6 ||
                getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
            SimpleDropDownAdapter<Segmento> adapterSegmento = new SimpleDropDownAdapter<>(getBaseActivityRoot(), new ArrayList<>(getPedido().getSegmentoDisponiveis()));
            spinnerSegmento = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerSegmento));
            spinnerSegmento.setAdapter(adapterSegmento);

            spinnerSegmento.selectItem(getPedido().getSegmento());
            spinnerSegmento.setListener((itemPósição, itemO) -> {
                if (isFragmentAlive() && getPedido() != null)
                    if (getPedido().getSegmento().getCodSegmento() != itemO.getCodSegmento()) {
                        Logger.debug(logTag, "onItemSelected = > Segmento");
                        processarSelecaoSpinner(spinnerSegmento, itemPósição, itemO);
                    }
            });

            SimpleDropDownAdapter<TabelaVenda> adapterTabelaVenda = new SimpleDropDownAdapter<>(getBaseActivityRoot(), new ArrayList<>(getPedido().getTabelaVendaDisponiveis()));
            spinnerTabelaVenda = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerTabelaVenda));
            spinnerTabelaVenda.setAdapter(adapterTabelaVenda);
            spinnerTabelaVenda.selectItem(getPedido().getTabelaVenda());

            spinnerTabelaVenda.setListener((itemPósição, itemO) -> {
                if (isFragmentAlive() && getPedido() != null)
                    if (getPedido().getTabelaVenda().getCodTabVenda() != itemO.getCodTabVenda()) {
                        Logger.debug(logTag, "onItemSelected = > TabelaVenda");
                        processarSelecaoSpinner(spinnerTabelaVenda, itemPósição, itemO);
                    }
            });
            layoutSegmento.setVisibility(View.VISIBLE);
            layoutSegmento.setEnabled(!getPedido().isPedidoComplementar());
            int visibilidadeTabelaVenda = getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6 ? View.GONE : View.VISIBLE;
            layoutTabelaVenda.setVisibility(visibilidadeTabelaVenda);
            layoutTabelaVenda.setEnabled(!getPedido().isPedidoComplementar());
        } else {
            layoutSegmento.setVisibility(View.GONE);
            layoutTabelaVenda.setVisibility(View.GONE);
        }

        // These helpers run in the same order as in atualizarCabecalho, which calls each of them
        // again on a refresh.
        atualizarVisibilidadeTabelaPreco();
        atualizarFilialNF();
        // The place label joins the customer's place code and place name with a dash, for example
        // 12 - Norte.
        textPraca.setText(getCliente().getCodpraca().toString() + " - " + getCliente().getPraca().getPraca());
        atualizarFilialRetira();

        atualizarTipoDocumento();

        TipoVendaAdapter adapterTipoVenda = new TipoVendaAdapter(getBaseActivityRoot(), new ArrayList<>(getPedido().getTiposVendaDisponiveis()));
        spinnerTipoVenda = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoTipoVenda));
        spinnerTipoVenda.setAdapter(adapterTipoVenda);
        // Selected before the listener is attached, so showing the order's sale type starts no
        // change.
        spinnerTipoVenda.selectItem(getPedido().getTipoVenda());
        spinnerTipoVenda.setListener((itemPósição, itemO) -> {
            if (isFragmentAlive() && getPedido() != null)
                if (getPedido().getTipoVenda().getCondVenda() != itemO.getCondVenda()) {
                    Logger.debug(logTag, "onItemSelected => Tipo Venda");
                    processarSelecaoSpinner(spinnerTipoVenda, itemPósição, itemO);

                }
        });
        // Same locks as the branch spinner except the branch permission setting, which does not
        // apply to the sale type.
        spinnerTipoVenda.getSpinner().setEnabled(!getPedido().isPedidoComplementar() && !getGlobalValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO)
                && !(getPedido().isDuplicacao() && getGlobalValue(GlobalConfig.IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO)));

        // In payment-plan mode the ethical and generic plan buttons replace the single plan
        // button, each labelled from its own plan kind.
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            layoutGenerico.setVisibility(View.GONE);
            layoutEticoGenerico.setVisibility(View.VISIBLE);
            layoutPlanoGenerico.setVisibility(View.VISIBLE);
            buttonPlanoEtico.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.ETICO).toString());
            buttonPlanoGenerico.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.GENERICO).toString());
            buttonPlanoEtico.setOnClickListener(this);
            buttonPlanoGenerico.setOnClickListener(this);
        } else {
            layoutGenerico.setVisibility(View.VISIBLE);
            layoutEticoGenerico.setVisibility(View.GONE);
            layoutPlanoGenerico.setVisibility(View.GONE);
            buttonPlanoPagamento.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).toString());
            buttonPlanoPagamento.setOnClickListener(this);
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_FRETE)) {

            // The dispatch spinner lists the descriptions of the configured freight codes or, when
            // that list is empty, only the order's current freight; a null list skips the spinner
            // altogether.
            List<String> fretesConfigurados = ConfigAttributesBase.getConfigurationList(getPedido().getConfiguracoes().IONV_PED_TIPOS_FRETE_DESPACHO);
            if (fretesConfigurados != null) {
                List<String> fretes = new ArrayList<>();
                if (!fretesConfigurados.isEmpty()) {
                    for (String fc : fretesConfigurados)
                        fretes.add(PedidoDadosFrete.getPedidoDadosFrete(fc).getDescricao());
                } else {
                    fretes.add(PedidoDadosFrete.getPedidoDadosFrete(getPedido().getFreteDespacho()).getDescricao());
                }
                SimpleDropDownAdapter<String> adapterFrete = new SimpleDropDownAdapter<>(getBaseActivityRoot(), fretes);
                spinnerFreteDespacho = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerFreteDespacho));
                spinnerFreteDespacho.setAdapter(adapterFrete);

                // Selection goes by position, so descriptions and configured codes must stay in
                // the same order; an order code found at index 2 selects the third description.
                if (!TextUtils.isEmpty(getPedido().getFreteDespacho())) {
                    for (int i = 0; i < fretesConfigurados.size(); i++) {
                        if (getPedido().getFreteDespacho().equals(fretesConfigurados.get(i))) {
                            spinnerFreteDespacho.selectItem(spinnerFreteDespacho.getItemAt(i));
                            break;
                        }
                    }
                }

                // Maps the chosen position back to its configured code and sets alteracaoPendente
                // before the manager call, so the change callbacks redraw the header.
                spinnerFreteDespacho.setListener((itemPosicao, itemO) -> {
                    if (isFragmentAlive() && getPedido() != null)
                        if (!fretesConfigurados.get(itemPosicao).equals(getPedido().getFreteDespacho())) {
                            alteracaoPendente = true;
                            Logger.debug(logTag, "onItemSelected => Frete Despacho");
                            try {
                                alterarFreteDespacho(fretesConfigurados.get(itemPosicao));
                            } catch (Exception e) {
                                exibirErro(e);
                            }
                        }
                });
            }

            // Same build as the dispatch spinner, but the redispatch spinner is kept only locally
            // and is never reselected by atualizarCabecalho.
            List<String> fretesConfiguradosRedespacho = ConfigAttributesBase.getConfigurationList(getPedido().getConfiguracoes().IONV_PED_TIPOS_FRETE_REDESPACHO);
            if (fretesConfiguradosRedespacho != null) {
                List<String> fretesRedespacho = new ArrayList<>();
                if (!fretesConfiguradosRedespacho.isEmpty()) {
                    for (String fc : fretesConfiguradosRedespacho)
                        fretesRedespacho.add(PedidoDadosFrete.getPedidoDadosFrete(fc).getDescricao());
                } else {
                    fretesRedespacho.add(PedidoDadosFrete.getPedidoDadosFrete(getPedido().getFreteRedespacho()).getDescricao());
                }

                SimpleDropDownAdapter<String> adapterFreteRedespacho = new SimpleDropDownAdapter<>(getBaseActivityRoot(), fretesRedespacho);
                SpinnerWrapper<String> spinnerFreteRedespacho = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerFreteRedespacho));
                spinnerFreteRedespacho.setAdapter(adapterFreteRedespacho);

                if (!TextUtils.isEmpty(getPedido().getFreteRedespacho())) {
                    for (int i = 0; i < fretesConfiguradosRedespacho.size(); i++) {
                        if (getPedido().getFreteRedespacho().equals(fretesConfiguradosRedespacho.get(i))) {
                            spinnerFreteRedespacho.selectItem(spinnerFreteRedespacho.getItemAt(i));
                            break;
                        }
                    }
                } else if (!fretesConfiguradosRedespacho.isEmpty()) {
                    getPedido().setFreteRedespacho(fretesConfiguradosRedespacho.get(spinnerFreteRedespacho.getSelectedPosition()));
                }

                // Redispatch freight is written straight to the order and saved through
                // processarApresentacao without setting alteracaoPendente.
                spinnerFreteRedespacho.setListener((itemPosition, getterModel) -> {
                    if (isFragmentAlive() && getPedido() != null)
                        if (!fretesConfiguradosRedespacho.get(itemPosition).equals(getPedido().getFreteRedespacho())) {
                            Logger.debug(logTag, "onItemSelected => Frete Redespacho");
                            getPedido().setFreteRedespacho(fretesConfiguradosRedespacho.get(itemPosition));
                            processarApresentacao();
                        }
                });
            }
        }

        // Redispatch can only be picked while the dispatch carrier has a supplier code above zero
        // and the order is not complementary.
        buttonTransportadoraRedespacho.setEnabled(getPedido().getTransportadoraDespacho() != null &&
                getPedido().getTransportadoraDespacho().getCodfornec() > 0 && !getPedido().isPedidoComplementar());

        if (getPedido().getTransportadoraDespacho() != null)
            buttonTransportadoraDespacho.setText(getPedido().getTransportadoraDespacho().toString());
        if (getPedido().getTransportadoraRedespacho() != null)
            buttonTransportadoraRedespacho.setText(getPedido().getTransportadoraRedespacho().toString());
        buttonTransportadoraDespacho.setOnClickListener(this);
        buttonTransportadoraRedespacho.setOnClickListener(this);

        // The NF customer row shows code and name when one is set, along with the clear button;
        // otherwise the clear button stays hidden.
        if (getPedido().getConfiguracoes().IONV_PED_INFORMAR_CLIENTE_NF.getValue()) {
            layoutClienteNF.setVisibility(View.VISIBLE);
            if (getPedido().getCodigoClienteNF() != null) {
                buttonClienteNF.setText(getPedido().getCodigoClienteNF() + " " + getPedido().getRazaoSocialClienteNF());
                buttonLimparClienteNF.setVisibility(View.VISIBLE);
            } else {
                buttonLimparClienteNF.setVisibility(View.GONE);
            }
        } else {
            layoutClienteNF.setVisibility(View.GONE);
        }

        buttonCobranca.setText(getPedido().getCobranca().toString());
        buttonCobranca.setOnClickListener(this);

        buttonEnderecoEntrega.setOnClickListener(this);
        // A customer with no delivery addresses disables the address button and shows the
        // no-address text.
        if (getPedido().getCliente().getEnderecosEntrega().isEmpty()) {
            List<ClienteEndereco> list = new ArrayList<>();
            ClienteEndereco clienteEndereco = new ClienteEndereco();
            clienteEndereco.setEnderecoID("nulo");
            clienteEndereco.setEndereco(getString(R.string.cliente_sem_enderecos));
            list.add(clienteEndereco);
            buttonEnderecoEntrega.setEnabled(false);
            buttonEnderecoEntrega.setText(R.string.cliente_sem_enderecos);
        } else {
            buttonEnderecoEntrega.setEnabled(!getPedido().getConfiguracoes().IONV_PED_BLOQUEAR_ALTERACAO_ENDERECO_ENTREGA.getValue());

        }

        // An address already on the order is sent to the manager again through
        // alterarEnderecoEntrega, without setting alteracaoPendente.
        ClienteEndereco enderecoEntrega = getPedido() != null ? getPedido().getEnderecoEntrega() : null;
        if (enderecoEntrega != null) {
            buttonEnderecoEntrega.setText(enderecoEntrega.toString());
            alterarEnderecoEntrega(enderecoEntrega);
        }

        // The plan buttons follow the secondary commercial conditions rule and the billing button
        // the main one, both from OrderConditionRules.
        boolean edicaoAcessorios = OrderConditionRules.canEditCommercialConditionsSecondary(getPedido());
        buttonPlanoPagamento.setEnabled(edicaoAcessorios);
        buttonPlanoEtico.setEnabled(edicaoAcessorios);
        buttonPlanoGenerico.setEnabled(edicaoAcessorios);

        boolean edicaoComercial = OrderConditionRules.canEditCommercialConditions(getPedido());
        buttonCobranca.setEnabled(edicaoComercial);

        atualizarBotaoPrazos();

        this.textRegiaoCliente.setText(getPedido().getRegiao().toString());

        atualizarClienteTV8();

        // The saved state is applied before the listener, which then writes any change straight to
        // the order.
        checkContaOrdem.setChecked(getPedido().isVendaContaOrdem());
        checkContaOrdem.setOnCheckedChangeListener((compoundButton, isChecked) -> getPedido().setVendaContaOrdem(isChecked));

        // The priority picker appears only when the order offers priorities; its listener is
        // attached before the saved priority is selected and has no same-value check.
        if (getPedido().getPrioridadesEntregaPedido() != null && !getPedido().getPrioridadesEntregaPedido().isEmpty()) {
            SpinnerWrapper<Pedido.PrioridadeEntrega> prioridadeEntregaSpinnerWrapper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPedidoPrioridadeEntrega));
            prioridadeEntregaSpinnerWrapper.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), getPedido().getPrioridadesEntregaPedido()));
            prioridadeEntregaSpinnerWrapper.setListener((itemPosicao, getterModel) -> {
                if (isFragmentAlive() && getPedido() != null)
                    alterarPrioridadeEntrega(getterModel);
            });
            if (getPedido().getPrioridadeEntrega() != null)
                prioridadeEntregaSpinnerWrapper.selectItem(getPedido().getPrioridadeEntrega());
        } else {
            layoutPrioridadeEntrega.setVisibility(View.GONE);
        }

        // The credit limit can change while the order is open. This receiver refreshes the credit
        // figures on that broadcast and is unregistered in onDestroy.
        if (receiverLimiteCredito != null && receiverLimiteCredito.isRegistered())
            receiverLimiteCredito.unregister(IonApplication.getInstance());
        // Any receiver from an earlier build was unregistered just above, so at most one is
        // registered for this fragment.
        receiverLimiteCredito = BroadcastManager.newReceiver();
        receiverLimiteCredito.addAction("BROADCAST_CLIENTE_LIMCRED_CHANGED");
        receiverLimiteCredito.setCallback((context, intent) -> {
            // The limit is set as a plain value here, while the other three figures are colored as
            // in the initial fill.
            textLimiteCredito.setValue(getCliente().getCreddisp().getVllimite());
            ViewUtil.setColoredValue(getActivity(), textSaldoDisponivelReal, getCliente().getCreddisp().getSaldoDisponivelReal());
            ViewUtil.setColoredValue(getActivity(), textSaldoDisponivel, getCliente().getCreddisp().getSaldoDisponivel());
            ViewUtil.setColoredValue(getActivity(), textValorCredito, getCliente().getCreddisp().getVlcredito());
        });

        receiverLimiteCredito.register(IonApplication.getInstance());

        if (getPedido().getConfiguracoes().IONV_PED_DEFINIR_FILIAL_PADRAO.getValue()) {
            checkFilialPadrao.setVisibility(View.VISIBLE);
            // While escutarFilialPadrao is true, checking saves the selected branch code as the
            // initial branch and unchecking clears it.
            checkFilialPadrao.setOnCheckedChangeListener((v, isChecked) -> {
                if (!escutarFilialPadrao)
                    return;
                if (isChecked) {
                    AppPreferences.setInitialBranch(getActivity(), spinnerFilial.getSelectedItem().getCodFilial());
                } else {
                    AppPreferences.setInitialBranch(getActivity(), "");
                }
            });

            // The tap-target tip appears once per install: the preference flag is written before
            // the tip is shown.
            if (!PreferenceUtils.getDefaultBoolean(getActivity(), "filial_padrao_tip", false)) {
                PreferenceUtils.putDefaultBoolean(getActivity(), "filial_padrao_tip", true);
                PromptOptions<MaterialTapTargetPrompt.Builder> tp = new MaterialTapTargetPrompt.Builder((Activity) getContext(), R.style.MaterialTapTargetPromptTheme);
                tp.setTarget(checkFilialPadrao);
                tp.setPrimaryText("Filial Padrão");
                tp.setSecondaryText("Marcando essa filial como padrão, os próximos pedidos que fizer irão iniciar com ela.");
                tp.show();
            }
        } else {
            checkFilialPadrao.setVisibility(View.GONE);
        }

        // The supervisor check cannot be turned on while items already debit the supervisor's
        // current account: an alert explains and the check is reset. Otherwise the flag is written
        // to the order directly, not through alterarDebitarCCSupervisor.
        if (getPedido().getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(256)) {
            layoutDebitarCCSupervisor.setVisibility(View.VISIBLE);
            checkDebitarCCSupervisor.setChecked(getPedido().isDebitarCCSupervisor());
            checkDebitarCCSupervisor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && getPedido().getTotalizadores().getSaldoCCDebitoSupervisorItem() > 0) {
                    AlertDialog.Builder builderAlert = new AlertDialog.Builder(getActivity());
                    builderAlert.setTitle("Operação não permitida");
                    builderAlert.setMessage("Não é possível ativar esta opção pois existem itens no pedido que serão debitados na conta corrente do supervisor.");
                    builderAlert.setPositiveButton("OK", null);
                    builderAlert.show();
                    // Resetting the check from inside its own listener calls the listener again
                    // with false, which writes false to the order.
                    buttonView.setChecked(false);

                } else getPedido().setDebitarCCSupervisor(isChecked);
            });
        } else {
            layoutDebitarCCSupervisor.setVisibility(View.GONE);
        }

        // An order whose pinpad payment is finished is switched by the activity to the PEDIDO
        // confection type.
        if (getPedido().isPagamentoFinalizadoPinpad()) {
            Toast.makeText(getActivity(), R.string.pedido_com_pagamento_concluido, Toast.LENGTH_LONG).show();
            ((PedidoActivity) getActivity()).alterarTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
        }

    }

    /**
     * This and the other alterar methods run on the UI thread and pass the change to the order
     * manager with this fragment's event tag; a thrown error is logged and shown through
     * exibirErro, which also hides the progress dialog opened by the caller.
     */
    @UiThread
    void alterarCobranca(Cobranca cobranca) {
        try {
            logUiMessage("Alterando cobrança ...");
            getPedidoManager().alterarCobranca(cobranca, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @UiThread
    void alterarDebitarCCSupervisor(boolean debitarCCSupervisor) {
        // Sets alteracaoPendente itself, since the check listener that calls it does not.
        alteracaoPendente = true;
        try {
            logUiMessage("Alterando flag DebitarCCSupervisor ...");
            getPedidoManager().alterarDebitarCcSupervisor(debitarCCSupervisor, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @UiThread
    void alterarEnderecoEntrega(ClienteEndereco enderecoEntrega) {
        if (!isFragmentAlive())
            return;
        try {
            logUiMessage("Alterando endereço de entrega ...");
            getPedidoManager().alterarEndereco(enderecoEntrega, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @UiThread
    void alterarFilial(Filial filial) {
        try {
            logUiMessage("Alterando filial ...");
            getPedidoManager().alterarFilial(filial, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * After an aborted file import, the imported products are removed from the session in the
     * background.
     */
    @Override
    public void onPedidoAbortadoImportacaoArquivo(Exception e) {
        super.onPedidoAbortadoImportacaoArquivo(e);
        atualizarSessao();
    }

    @UiThread
    void alterarFilialNF(Filial filial) {
        try {
            logUiMessage("Alterando filial NF ...");
            getPedidoManager().alterarFilialNF(filial, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Runs on a background thread with its own PedidoBLL, disposed in finally; a failed load is
     * only logged and leaves the spinner without items.
     */
    @Background
    void carregarModosProcessamento() {
        PedidoBLL pedidoBLL = new PedidoBLL();
        try {
            preencherModosProcessamento(pedidoBLL.listModosProcessamento());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            pedidoBLL.dispose();
        }
    }

    /**
     * For a new order, not an edit, the customer's signature file is deleted; then the activity
     * finishes with RESULT_CANCELED.
     */
    @Override
    public void onPedidoCancelled2(Pedido pedido) {
        super.onPedidoCancelled2(pedido);
        hideProgressDialog();
        logUiMessage("Pedido cancelado!!!");

        if (!pedido.isEdicao()) {
            File pedidoBitmapAssinatura = OrderUtils.getSignatureFile(pedido);
            if (pedidoBitmapAssinatura != null && pedidoBitmapAssinatura.delete())
                logUiMessage("Assinatura do cliente foi excluída\u00ac");
        }

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @UiThread
    void alterarFilialRetira(Filial filialRetira) {
        try {
            logUiMessage("Alterando filial Retira ...");
            getPedidoManager().alterarFilialRetira(filialRetira, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Runs on a background thread and reads the order there; errors are only logged and the
     * spinner keeps its current items.
     */
    @Background
    void carregarTiposDocumento() {
        PedidoBLL pedidoBLL = new PedidoBLL();
        try {
            preencherTiposDocumento(pedidoBLL.getTiposDocumento(getPedido()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            pedidoBLL.dispose();
        }
    }

    @Override
    public void onPedidoCancelling() {
        super.onPedidoCancelling();
        logUiMessage("Cancelando pedido ...");
        showProgress();
    }

    @UiThread
    void alterarModoProcessamento(ModoProcessamento itemO) {
        try {
            logUiMessage("Alterando modo de processamento ...");
            getPedidoManager().alterarModoProcessamento(itemO, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Ignored in payment-plan mode. A common plan with code 99 edits its terms in the dialog;
     * otherwise a plan that allows term configuration opens the term activity, and an incentive
     * plan opens the incentive activity with editing on. alteracaoPendente is set before any of
     * these.
     */
    @Click(R.id.buttonConfigPrazos)
    public void abrirConfiguracaoPrazos() {
        if (getPedido() != null && !PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            alteracaoPendente = true;
            if (PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 99) {
                logUiMessage("Exibindo diálogo para configuração dos prazos do plano de pagamento");
                dialogPrazos = PrazoPagamentoDialog.newInstance(resultPrazos, PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos());
                // Shown under the same tag findReceiverFragment looks up in preencherCabecalho, so the
                // dialog is reattached to resultPrazos when the view is rebuilt.
                dialogPrazos.show(getChildFragmentManager(), "planopagamentoprazo");
            } else {
                if (PaymentPlanHelper.permiteConfigurarPrazos(getPedido())) {
                    // Started with no result launcher, so this fragment receives no activity
                    // result from it.
                    PedidoConfigurarPrazosPlPagActivity_.intent(PedidoCabecalhoPageFragment.this).start();

                } else  if (PaymentPlanHelper.isPlanoIncentivo(getPedido())) {
                    PedidoConfigurarPlPagIncentivoActivity_.
                            intent(PedidoCabecalhoPageFragment.this).
                            permiteEdicao(true).
                            start();
                }
            }

        }
    }

    @Override
    public void onPedidoCancellingException(Exception e) {
        super.onPedidoCancellingException(e);
        hideProgressDialog();
        logError(e, "Erro no cancelamento do pedido");
        ErrorDialog.showException(getBaseActivityRoot(), e);
    }

    /**
     * The plan kind tells the manager which of the order's plans to replace: common, ethical or
     * generic.
     */
    @UiThread
    void alterarPlanoPagamento(Plpag planoPagamento, PaymentPlanHelper.PaymentPlanKind tipo) {
        try {
            logUiMessage("Alterando plan. pagamento ...");
            getPedidoManager().alterarPlanoPagamento(planoPagamento, getEventTag(), tipo);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @Click(R.id.imageAjudaDescontoCabecalho)
    void exibirAjudaDescontoCabecalho() {
        logUiMessage("Exibindo informação sobre desconto de cabeçalho.");
        AlertDialog.Builder builderAlert = new AlertDialog.Builder(getActivity());
        builderAlert.setTitle(R.string.desconto_cabecalho);
        builderAlert.setMessage(R.string.desconto_cabecalho_tip);
        builderAlert.setPositiveButton(R.string.ok, null);
        builderAlert.show();
    }

    @Override
    public void onPedidoCobrancaChanged(Cobranca cobrancaAntiga, Cobranca cobrancaNova) {
        super.onPedidoCobrancaChanged(cobrancaAntiga, cobrancaNova);
        logUiMessage("Troca da Cobrança realizada! Velha: " + cobrancaAntiga + "  Nova: " + cobrancaNova);
        atualizarCabecalho(true);
    }

    @UiThread
    void alterarPrioridadeEntrega(Pedido.PrioridadeEntrega pedidoPrioridadeEntrega) {
        try {
            logUiMessage("Alterando Prioridade de Entrega ...");
            getPedidoManager().alterarPrioridadeEntrega(pedidoPrioridadeEntrega, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Routes a spinner selection to its alterar method by comparing spinner ids, after setting
     * alteracaoPendente and showing progress; the item is read again from the spinner rather than
     * from the arguments. The NF branch, pickup branch and document type spinners may be null, so
     * they are checked first. A pick on spinnerTipoVenda fails the four earlier comparisons and
     * reaches alterarTipoVenda; an unknown spinner only hides the progress.
     */
    public void processarSelecaoSpinner(SpinnerWrapper spinner, int itemPosition, Object itemO) {
        alteracaoPendente = true;
        showProgressWithMessage(getString(R.string.alterando));
        if (spinner.getSpinnerId() == spinnerFilial.getSpinnerId()) {
            alterarFilial(spinnerFilial.getSelectedItem());
        } else if (spinnerFilialNF != null && spinner.getSpinnerId() == spinnerFilialNF.getSpinnerId()) {
            alterarFilialNF(spinnerFilialNF.getSelectedItem());
        } else if (spinnerFilialRetira != null && spinner.getSpinnerId() == spinnerFilialRetira.getSpinnerId()) {
            alterarFilialRetira(spinnerFilialRetira.getSelectedItem());
        } else if (spinnerTipoDocumento != null && spinner.getSpinnerId() == spinnerTipoDocumento.getSpinnerId()) {
            alterarTipoDocumento(spinnerTipoDocumento.getSelectedItem());
        } else if (spinner.getSpinnerId() == spinnerTipoVenda.getSpinnerId()) {
            alterarTipoVenda(spinnerTipoVenda.getSelectedItem());
        } else if (spinner.getSpinnerId() == spinnerSegmento.getSpinnerId()) {
            alterarSegmento(spinnerSegmento.getSelectedItem());
        } else if (spinner.getSpinnerId() == spinnerTabelaVenda.getSpinnerId()) {
            alterarTabelaVenda(spinnerTabelaVenda.getSelectedItem());
        } else {
            hideProgressDialog();
        }
    }

    @UiThread
    void alterarSegmento(Segmento segmento) {
        if (!isFragmentAlive())
            return;
        try {
            logUiMessage("Alterando segmento ...");
            getPedidoManager().alterarSegmento(segmento, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Saves the order with no extra argument after values are written straight to it, such as the
     * forecast date, redispatch freight and delivery schedule.
     */
    @UiThread
    void processarApresentacao() {
        if (!isFragmentAlive())
            return;
        try {
            logUiMessage("Processando apresentação ...");
            getPedidoManager().saveOrder(getEventTag(), null);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @UiThread
    void alterarTabelaVenda(TabelaVenda tabelaVenda) {
        if (!isFragmentAlive())
            return;
        try {
            logUiMessage("Alterando tabela de venda ...");
            getPedidoManager().alterarTabelaVenda(tabelaVenda, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Takes the discount as a fraction, for example 0.075 for 7.5 percent; the flag says whether
     * items already in the order get it too.
     */
    @UiThread
    void aplicarDescontoCabecalho(double descontoCabecalho, boolean alicarDescontoNosItensInseridos) {
        try {
            logUiMessage("Processando desconto cabeçalho ...");
            getPedidoManager().processarDescontoCabecalho(descontoCabecalho, alicarDescontoNosItensInseridos, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @UiThread
    void alterarTipoDocumento(Pedido.TipoDocumento tipoDocumento) {
        try {
            logUiMessage("Alterando tipo Documento ...");
            getPedidoManager().alterarTipoDocumento(tipoDocumento, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * Runs on a background thread; a failure is only logged.
     */
    @Background
    void atualizarSessao() {
        try {
            PrintServiceProvider.getInstance().removerProdutosImportados();
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onPedidoDebitarCCSupervisorChanged(boolean oldValue, boolean newValue) {
        super.onPedidoDebitarCCSupervisorChanged(oldValue, newValue);
        logUiMessage("Troca da DebitarCCSupervisor realizada! Velha: " + oldValue + "  Nova: " + newValue);

        atualizarCabecalho(true);
    }

    /**
     * On an aborted alert the header is redrawn without reloading lists; since the freight
     * listener set alteracaoPendente, this puts the spinner back on the order's dispatch freight.
     * The error is shown in every case.
     */
    @UiThread
    void alterarFreteDespacho(String tipoFrete) {
        try {
            logUiMessage("Alterando tipo frete ...");
            getPedidoManager().alterarFreteDespacho(tipoFrete, getEventTag());
        } catch (Exception e) {
            if (e instanceof IonAlertsAbortedException) {
                atualizarCabecalho(false);
            }
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * UI-thread end of carregarModosProcessamento: fills the adapter, then selects the order's
     * mode through a ModoProcessamento built from its code and an empty description.
     */
    @UiThread
    void preencherModosProcessamento(List<ModoProcessamento> lista) {
        if (!isFragmentAlive() || getPedido() == null || getPedido().getConfiguracoes() == null)
            return;

        ((SimpleDropDownAdapter<ModoProcessamento>) spinnerModoProcessamento.getAdapter()).replaceItems(lista);
        spinnerModoProcessamento.selectItem(new ModoProcessamento(getPedido().getModoProcessamentoPedido(), ""));
    }

    /**
     * Aborted alerts end silently after hiding progress.
     */
    @Override
    public void onPedidoDescontoCabecalhoException(Exception e) {
        super.onPedidoDescontoCabecalhoException(e);
        hideProgressDialog();
        if (isFragmentAlive()) {
            // Aborted alerts end silently, and other errors show a dialog only while isFragmentAlive() holds.
            if (!(e instanceof IonAlertsAbortedException)) {
                ErrorDialog.showException(getBaseActivity(), e);
            }
        }
    }

    @UiThread
    void alterarTipoVenda(TipoVenda tipoVendaFiltrado) {
        if (!isFragmentAlive())
            return;
        try {
            logUiMessage("Alterando tipo de venda ...");
            getPedidoManager().alterarTipoVenda(tipoVendaFiltrado, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * UI-thread end of carregarTiposDocumento: replaces the items, then selects the order's
     * document type again.
     */
    @UiThread
    void preencherTiposDocumento(List<Pedido.TipoDocumento> lista) {
        if (!isFragmentAlive() || getPedido() == null)
            return;

        ((SimpleDropDownAdapter<Pedido.TipoDocumento>) spinnerTipoDocumento.getAdapter()).replaceItems(lista);
        spinnerTipoDocumento.selectItem(getPedido().getTipoDocumentoVenda());
    }

    /**
     * A discount of zero after processing resets the calculator to 0.0; any other value leaves the
     * number the user typed.
     */
    @Override
    public void onPedidoDescontoCabecalhoProcessado() {
        super.onPedidoDescontoCabecalhoProcessado();
        hideProgressDialog();
        if (getPedido().getDescontoCabecalho() == 0)
            calcDescontoCabecalho.setValue(0.0);
    }

    /**
     * Both carriers are sent together, so a dispatch change from the picker keeps the order's
     * current redispatch carrier.
     */
    @UiThread
    void alterarTransportadora(Fornecedor transportadoraDespacho, Fornecedor transportadoraRedespacho) {
        try {
            logUiMessage("Alterando transportadora ...");
            getPedidoManager().alterarTransportadora(transportadoraDespacho, transportadoraRedespacho, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    /**
     * In home center mode any earlier summary dialog is dismissed and removed, then a new one is
     * shown at once and any result from it finishes the activity. Returns true in that mode so
     * onPedidoSaved2 skips its own finish, and false otherwise.
     */
    boolean exibirResumoPedido(Pedido pedido) {
        if (HomeCenterUtils.isHomeCenterEnabled()) {
            androidx.fragment.app.DialogFragment dialog = (OrderSummaryDialog) getFragmentByTag("resumo_pedido_home_center_dialog");
            if (dialog != null) {
                dialog.dismiss();
                removeFragment("resumo_pedido_home_center_dialog");
            }
            OrderSummaryDialog.newInstance(pedido, new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
                @Override
                public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle bundle, boolean result) {
                    PedidoCabecalhoPageFragment.this.getActivity().finish();
                }
            })).showNow(getHostFragmentManager(), "resumo_pedido_home_center_dialog");
            return true;
        }
        return false;
    }

    @Override
    public void onPedidoDescontoCabecalhoProcessando() {
        super.onPedidoDescontoCabecalhoProcessando();
        showProgressById(R.string.processando);
    }

    @UiThread
    void alterarVendaExportacaoIndireta(boolean vendaParaExportacaoIndireta) {
        alteracaoPendente = true;
        try {
            logUiMessage("Alterando flag VendaParaExportacaoIndireta ...");
            getPedidoManager().alterarExportacaoIndireta(vendaParaExportacaoIndireta, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
            exibirErro(e);
        }
    }

    @Override
    public void onPedidoFilialChanged(Filial filialAntiga, Filial filialNova) {
        super.onPedidoFilialChanged(filialAntiga, filialNova);
        logUiMessage("Troca da Filial realizada! Velha: " + filialAntiga + "  Nova: " + filialNova);
        atualizarCabecalho(true);
    }

    /**
     * Opens the customer details for the order's customer with editing off.
     */
    @Click(R.id.textRazaoCliente)
    void abrirDetalhesCliente() {
        if (getCliente() == null)
            return;
        logUiMessage("[Pedido] Exibindo detalhes do cliente: " + getCliente().getCodcli());
        ClienteDetalhesActivity_.intent(getActivity()).codcli(getCliente().getCodcli()).fromPedido(true).permiteEdicao(false).start();
    }

    /**
     * Registers on the EventBus for picked customers and segment events, then creates the result
     * launchers; onDestroy undoes the EventBus registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        launcherCobranca = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Every picker result needs RESULT_OK, isFragmentAlive(), an order and returned data. Any
                    // other result is dropped.
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        // The billing comes from the result extras; nothing changes while the
                        // print service status equals its alerts-waiting value, and a billing
                        // equal to the order's current one ends the handler.
                        Cobranca cobranca = (Cobranca) result.getData().getExtras().get("RESULT_COBRANCA");
                        if (cobranca != null && !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().alertsWaiting)) {
                            if (getPedido().getCobranca().equals(cobranca))
                                return;

                            // The button shows the new billing before the manager answers.
                            buttonCobranca.setText(cobranca.toString());
                            alteracaoPendente = true;
                            showProgressWithMessage(getString(R.string.alterando));
                            alterarCobranca(cobranca);
                        }
                    }
                });

        launcherTransportadoraDespacho = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // With negotiated freight on, a negotiation with a positive supplier code is
                    // stored on the order and the carrier is looked up by that code through
                    // FornecedorService, taking the element at index 1 of the returned list;
                    // lookup errors are logged and the carrier stays the new empty Fornecedor.
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        Fornecedor transportadora = new Fornecedor();
                        if (getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue()) {
                            FreteNegociacao frete = (FreteNegociacao) Objects.requireNonNull(result.getData().getExtras()).get("RESULT_FRETE_NEGOCIACAO");
                            if (frete != null && frete.getCodfornec() > 0) {
                                getPedido().setFreteNegociacao(frete);

                                try (FornecedorService fs = new FornecedorService()) {
                                    FilterSet filter = new FilterSet();
                                    filter.addFilter(FornecedorFilter.CODFORNEC(frete.getCodfornec()));
                                    transportadora = (Fornecedor) fs.listFornecedoresWithNenhuma(filter, PrintServiceProvider.getInstance().getPedido()).get(1);
                                } catch (Exception e) {
                                    ErrorLogger.logException(e);
                                    Logger.error("TransportadoraError", "Erro ao buscar fornecedor do frete", e);
                                }
                            }
                        } else {
                            transportadora = (Fornecedor) Objects.requireNonNull(result.getData().getExtras()).get("RESULT_TRANSPORTADORA");
                        }
                        if (transportadora != null && !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().alertsWaiting)) {
                            // Picking the current dispatch carrier again, compared by supplier
                            // code, changes nothing.
                            if (getPedido().getTransportadoraDespacho() != null && transportadora.getCodfornec() == getPedido().getTransportadoraDespacho().getCodfornec())
                                return;

                            alteracaoPendente = true;
                            showProgressWithMessage(getString(R.string.alterando));
                            alterarTransportadora(transportadora, getPedido().getTransportadoraRedespacho());

                            if (transportadora != null) {
                                buttonTransportadoraDespacho.setText(transportadora.toString());
                                buttonTransportadoraRedespacho.setEnabled(transportadora.getCodfornec() > 0 && !getPedido().isPedidoComplementar());
                            } else {
                                buttonTransportadoraRedespacho.setEnabled(false);
                            }
                            // When the redispatch button ends up disabled, for example for a
                            // carrier with supplier code 0, the order's redispatch carrier becomes
                            // a code 0 Fornecedor named with the NENHUMA string.
                            if (!buttonTransportadoraRedespacho.isEnabled()) {
                                Fornecedor nenhum = new Fornecedor(0, IonApplication.getInstance().getString(R.string.NENHUMA));
                                getPedido().setTransportadoraRedespacho(nenhum);
                                buttonTransportadoraRedespacho.setText(nenhum.toString());
                            }
                        }
                    }
                });

        launcherTransportadoraRedespacho = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        // Redispatch is written straight to the order with no manager call,
                        // progress dialog or save; a null result clears it on the order.
                        Fornecedor transportadoraRedespacho = (Fornecedor) result.getData().getExtras().get("RESULT_TRANSPORTADORA");
                        getPedido().setTransportadoraRedespacho(transportadoraRedespacho);
                        if (transportadoraRedespacho != null) {
                            buttonTransportadoraRedespacho.setText(transportadoraRedespacho.toString());
                        }
                    }
                });

        launcherAgendamentoEntrega = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        PedidoAgendamentoEntrega agendamentoEntrega = (PedidoAgendamentoEntrega) result.getData().getExtras().get("RESULT_AGENDAMENTO_ENTREGA");

                        // A schedule with route code -1 is stored as no schedule, so the order's
                        // schedule is cleared and the button shows selecionar.
                        if (agendamentoEntrega != null && agendamentoEntrega.getCodRota() == -1)
                            agendamentoEntrega = null;

                        getPedido().setAgendamentoEntrega(agendamentoEntrega);
                        processarApresentacao();
                        if (agendamentoEntrega != null) {
                            buttonAgendamentoEntrega.setText(agendamentoEntrega.toString());
                        } else {
                            buttonAgendamentoEntrega.setText(R.string.selecionar);
                        }
                    }
                });

        launcherGrupoAgendamentoEntrega = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The result's data is not read; after processarApresentacao the label comes
                    // from the order's schedule group.
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        processarApresentacao();
                        if (getPedido().getPedidoGrupoAgendamentoEntrega() != null) {
                            buttonAgendamentoEntrega.setText(getPedido().getPedidoGrupoAgendamentoEntrega().toString());
                        } else {
                            buttonAgendamentoEntrega.setText(R.string.selecionar);
                        }
                    }
                });

        launcherPlanoPagamento = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        // Plan and plan kind both come from the extras; the kind decides which of
                        // the order's plans is compared with the picked one and then changed.
                        Plpag planoPagamento = (Plpag) result.getData().getExtras().get("RESULT_PLANO_PAGAMENTO");
                        PaymentPlanHelper.PaymentPlanKind planoPagamentoTipo = (PaymentPlanHelper.PaymentPlanKind) result.getData().getExtras().get("RESULT_PLANO_PAGAMENTO_TIPO");
                        if (planoPagamento != null && !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().alertsWaiting)) {
                            if (PaymentPlanHelper.getPlan(getPedido(), planoPagamentoTipo).equals(planoPagamento))
                                return;

                            buttonPlanoPagamento.setText(planoPagamento.toString());
                            alteracaoPendente = true;
                            showProgressWithMessage(getString(R.string.alterando));

                            alterarPlanoPagamento(planoPagamento, planoPagamentoTipo);
                        }
                    }
                });

        launcherEnderecoEntrega = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                        ClienteEndereco enderecoEntrega = (ClienteEndereco) result.getData().getExtras().get("RESULT_ENDERECO_ENTREGA");
                        if (enderecoEntrega == null || PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().alertsWaiting))
                            return;

                        // A null current address on the order counts as a change for any picked
                        // address.
                        if (getPedido().getEnderecoEntrega() != null && getPedido().getEnderecoEntrega().equals(enderecoEntrega))
                            return;

                        buttonEnderecoEntrega.setText(enderecoEntrega.toString());
                        alteracaoPendente = true;
                        showProgressWithMessage(getString(R.string.alterando));

                        alterarEnderecoEntrega(enderecoEntrega);
                    }
                });

    }

    @Override
    public void onPedidoFilialNFChanged(Filial filialAntiga, Filial filialNova) {
        super.onPedidoFilialNFChanged(filialAntiga, filialNova);
        logUiMessage("Troca da Filial NF realizada! Velha: " + filialAntiga + "  Nova: " + filialNova);
        atualizarCabecalho(true);
    }

    /**
     * Clears the NF customer code and name directly on the order and resets the button, with no
     * manager call.
     */
    @Click(R.id.buttonLimparClienteNF)
    void limparClienteNF() {
        if (isFragmentAlive() && getPedido() != null && getPedido().getConfiguracoes() != null) {
            getPedido().setCodigoClienteNF(null);
            getPedido().setRazaoSocialClienteNF(null);
            buttonClienteNF.setText(R.string.opcao_nenhum);
            buttonLimparClienteNF.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the customer picker tagged pedido_cabecalho_cliente_nf; the pick returns through
     * onClienteSelecionado, matched by that tag. The list is restricted only when both NF settings
     * are on.
     */
    @Click(R.id.buttonClienteNF)
    void selecionarClienteNF() {
        if (isFragmentAlive() && getPedido() != null && getPedido().getConfiguracoes() != null) {
            trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar cliente NF");

            ClienteSelecionarActivity_.intent(this)
                    .restringirClienteNF(getPedido().getConfiguracoes().IONV_PED_INFORMAR_CLIENTE_NF.getValue() &&
                            getPedido().getConfiguracoes().IONV_PED_RESTRINGIR_LISTAGEM_CLIENTE_NF.getValue())
                    .tag("pedido_cabecalho_cliente_nf")
                    .start();
        }
    }

    /**
     * The TV8 pick also returns through onClienteSelecionado, matched by its own tag.
     */
    @Click(R.id.buttonClienteTV8)
    void selecionarClienteTV8() {
        if (isFragmentAlive() && getPedido() != null && getPedido().getConfiguracoes() != null) {
            trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar cliente TV8");
            ClienteSelecionarActivity_.intent(this).tag("pedido_cabecalho_cliente_tv8").selecaoTV8(true).start();
        }

    }

    /**
     * Ends silently when the fragment is gone or LoginUtil handles an unauthorized error;
     * otherwise hides progress and shows the exception message in an alert.
     */
    @UiThread
    void exibirErro(Exception e) {
        if (!isFragmentAlive())
            return;

        if (LoginUtil.handleUnauthorized(getBaseActivityRoot(), e))
            return;

        hideProgressDialog();
        logError(e, "Problemas na operação");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.erro);
        builder.setMessage(e.getMessage());
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Same pinpad check as at the end of preencherCabecalho, run again when an order is loaded.
     */
    @Override
    public void onPedidoLoaded(Pedido pedido){
        super.onPedidoLoaded(pedido);
        if (getPedidoManager().getPedido().isPagamentoFinalizadoPinpad()) {
            Toast.makeText(getActivity(), R.string.pedido_com_pagamento_concluido, Toast.LENGTH_LONG).show();
            ((PedidoActivity) getActivity()).alterarTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
        }
    }

    /**
     * Redraws the header from the order after a change. It runs only while alteracaoPendente is
     * set and the fragment is alive, and clears the flag at the end, so a callback that arrives
     * with no pending change does nothing. With atualizarListas the spinner item lists are
     * reloaded first, then the spinners reselect the order's values.
     */
    @UiThread
    public void atualizarCabecalho(boolean atualizarListas) {
        if (alteracaoPendente && isFragmentAlive()) {
            hideProgressDialog();

            hideProgressDialog();
            // Items are replaced before reselection so the order's new values exist in the
            // adapters; document types reload in the background and are selected by
            // preencherTiposDocumento.
            if (atualizarListas) {
                ((ItemListAdapter) spinnerFilial.getAdapter()).replaceItems(getPedido().getFiliaisDisponiveis());
                ((ItemListAdapter) spinnerTipoVenda.getAdapter()).replaceItems(getPedido().getTiposVendaDisponiveis());
                if (spinnerFilialNF != null) {
                    ((ItemListAdapter) spinnerFilialNF.getAdapter()).replaceItems(getPedido().getFiliaisNfDisponiveis());
                }
                if (spinnerFilialRetira != null) {
                    ((ItemListAdapter) spinnerFilialRetira.getAdapter()).replaceItems(getPedido().getFiliaisRetiraDisponiveis());
                }
                if (spinnerSegmento != null) {
                    ((ItemListAdapter) spinnerSegmento.getAdapter()).replaceItems(getPedido().getSegmentoDisponiveis());
                }
                if (spinnerTabelaVenda != null) {
                    ((ItemListAdapter) spinnerTabelaVenda.getAdapter()).replaceItems(getPedido().getTabelaVendaDisponiveis());
                }
                if (spinnerTipoDocumento != null)
                    carregarTiposDocumento();
            }
            if (spinnerSegmento != null) {
                spinnerSegmento.selectItem(getPedido().getSegmento());
            }
            if (spinnerTabelaVenda != null) {
                spinnerTabelaVenda.selectItem(getPedido().getTabelaVenda());
            }
            if (spinnerFreteDespacho != null) {
                // The order's dispatch freight code is mapped to its description, and the spinner
                // selects that description.
                spinnerFreteDespacho.selectItem(PedidoDadosFrete.getPedidoDadosFrete(getPedido().getFreteDespacho()).getDescricao());
            }
            if (spinnerModoProcessamento != null) {
                spinnerModoProcessamento.selectItem(new ModoProcessamento(getPedido().getModoProcessamentoPedido(), ""));
            }
            spinnerFilial.selectItem(getPedido().getFilial());
            escutarFilialPadrao = false;
            checkFilialPadrao.setChecked(getPedido().getFilial().getCodFilial().equals(AppPreferences.getInitialBranch(getActivity())));
            escutarFilialPadrao = true;
            spinnerTipoVenda.selectItem(getPedido().getTipoVenda());
            buttonCobranca.setText(getPedidoManager().getPedido().getCobranca().toString());
            ClienteEndereco enderecoEntrega = getPedidoManager().getPedido() != null ? getPedidoManager().getPedido().getEnderecoEntrega() : null;
            if (enderecoEntrega != null) {
                buttonEnderecoEntrega.setText(enderecoEntrega.toString());
            }

            if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
                buttonPlanoEtico.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.ETICO).toString());
                buttonPlanoGenerico.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.GENERICO).toString());
            } else {
                buttonPlanoPagamento.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).toString());
            }

            this.textRegiaoCliente.setText(getPedido().getRegiao().toString());
            checkDebitarCCSupervisor.setChecked(getPedido().isDebitarCCSupervisor());
            // Only with negotiated freight is the dispatch button label refreshed here;
            // Boolean.TRUE.equals treats a null setting as false.
            if (Boolean.TRUE.equals(getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue()))
                buttonTransportadoraDespacho.setText(getPedido().getTransportadoraDespacho().toString());
            atualizarClienteTV8();
            atualizarVisibilidadeTabelaPreco();
            atualizarFilialNF();
            textPraca.setText(getCliente().getCodpraca().toString() + " - " + getCliente().getPraca().getPraca());
            atualizarFilialRetira();

            atualizarTipoDocumento();

            // The host activity also refreshes its order summary.
            if (getActivity() != null) {
                ((PedidoActivity) getActivity()).atualizarResumo();
            }

            refreshOptionsMenu();

            // Cleared last, so the flag stays set if any step above throws.
            alteracaoPendente = false;
        }
    }

    /**
     * Returns null, so every manager call made by this class carries a null event tag.
     */
    @Override
    protected String getEventTag() {
        return null;
    }

    /**
     * The credit receiver and the EventBus subscription are each checked before being
     * unregistered; the receiver field is also set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        launcherCobranca.unregister();
        launcherTransportadoraDespacho.unregister();
        launcherTransportadoraRedespacho.unregister();
        launcherAgendamentoEntrega.unregister();
        launcherGrupoAgendamentoEntrega.unregister();
        launcherPlanoPagamento.unregister();
        if (receiverLimiteCredito != null && receiverLimiteCredito.isRegistered()) {
            receiverLimiteCredito.unregister(IonApplication.getInstance());
            receiverLimiteCredito = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * When a change was pending, the spinners and buttons return to the order's unchanged values
     * without reloading lists.
     */
    @Override
    public void onPedidoManipulationAborted(Exception e) {
        super.onPedidoManipulationAborted(e);
        logUiMessage("Manipulação de configuração do pedido abortada.");
        atualizarCabecalho(false);
    }

    /**
     * Both branches refresh the header; only an error that LoginUtil does not handle also shows
     * the error dialog.
     */
    @Override
    public void onPedidoManipulationException(Exception e) {
        super.onPedidoManipulationException(e);
        logError(e, "Problemas na manipuilação do pedido.");
        if (LoginUtil.handleUnauthorized(getBaseActivityRoot(), e)) {
            atualizarCabecalho(false);
        } else {
            ErrorDialog.showException(getBaseActivityRoot(), e);
            atualizarCabecalho(false);
        }
    }

    /**
     * Skipped while the session service is processing. The progress dialog opens at progress 0, or
     * when it is not showing and progress is below total, with total as maximum; reaching total
     * closes it and leaves aguarde as the activity's pending message. For total 40: 0 opens it
     * with max 40, 12.7 shows 12, 40 closes it.
     */
    @Override
    public void onPedidoManipulationProgress(String status, double progresso, double total) {
        super.onPedidoManipulationProgress(status, progresso, total);

        if (SessionServiceProvider.getInstance().isProcessando()) return;

        BaseActivity baseActivity = getBaseActivity();

        if (progresso == 0 || (progresso < total && !baseActivity.isProgressDialogShowing())) {
            baseActivity.showProgressDialogSimple(getString(R.string.processando_itens));
            baseActivity.setProgressDialogMax((int) total);
        }
        baseActivity.setProgressDialogValue((int) progresso);
        if (progresso == total) {
            hideProgressDialog();
            baseActivity.pendingMessage = getString(R.string.aguarde);
        }
    }

    @Override
    public void onPedidoModoProcessamentoChanged() {
        super.onPedidoModoProcessamentoChanged();
        spinnerModoProcessamento.selectItem(new ModoProcessamento(getPedido().getModoProcessamentoPedido(), ""));
    }

    /**
     * atualizarBotaoPrazos sits outside atualizarCabecalho's guard, so the term button is updated
     * even when no change was pending.
     */
    @Override
    public void onPedidoPlanoPagamentoChanged(Plpag planoPagamentoAntigo, Plpag planoPagamentoNovo) {
        super.onPedidoPlanoPagamentoChanged(planoPagamentoAntigo, planoPagamentoNovo);
        logUiMessage("Troca do plan. pagamento realizada! Velho: " + planoPagamentoAntigo + "  Novo: " + planoPagamentoNovo);
        atualizarCabecalho(true);
        atualizarBotaoPrazos();
    }

    /**
     * Unauthorized errors and aborted alerts end after hiding progress; any other error shows the
     * dialog.
     */
    @Override
    public void onPedidoProcessarDescontosException(Exception e) {
        super.onPedidoProcessarDescontosException(e);
        logError(e, "Problemas no processamento dos descontos.");
        hideProgressDialog();
        if (LoginUtil.handleUnauthorized(getBaseActivityRoot(), e)) {
            return;
        }

        if (e instanceof IonAlertsAbortedException) {
            return;
        }

        ErrorDialog.showException(getBaseActivityRoot(), e);
    }

    /**
     * Shared click handler for the buttons registered in preencherCabecalho. The clicked view is
     * disabled during this call and re-enabled in finally, and errors are only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            v.setEnabled(false);
            if (v == buttonCobranca) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar cobrança");
                launcherCobranca.launch(
                        PedidoCobrancaSelecionarActivity_.intent(this)
                                .origem(PedidoCobrancaSelecionarActivity.OrigemCobranca.PEDIDO)
                                .get());
            } else if (v == buttonTransportadoraDespacho) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar transportador de despacho");
                // With negotiated freight the freight picker is used instead; its result goes to
                // the same dispatch launcher, which reads a different extra key.
                if (getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue())
                    launcherTransportadoraDespacho.launch(PedidoSelecionarTransportadoraFreteActivity_.fragmentBuilder(this).get());
                else
                    launcherTransportadoraDespacho.launch(PedidoSelecionarTransportadoraActivity_.intentBuilder(this).get());
            } else if (v == buttonTransportadoraRedespacho) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar transportador de redespacho");
                // The redispatch picker receives the order's current dispatch carrier.
                launcherTransportadoraRedespacho.launch(PedidoSelecionarTransportadoraActivity_.intentBuilder(this).withFornecedor(getPedido().getTransportadoraDespacho()).get());
            } else if (v == buttonAgendamentoEntrega) {
                if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")) {
                    trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar agendamento de entrega");
                    launcherAgendamentoEntrega.launch(PedidoSelecionarAgendamentoEntregaActivity_.createIntentBuilder(this).get());
                } else if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")) {
                    trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar grupo de agendamento de entrega");
                    launcherGrupoAgendamentoEntrega.launch(PedidoSelecionarGrupoAgendamentoEntregaActivity_.intentFor(this).get());
                }
            } else if (v == buttonPlanoPagamento) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar plano de pagamento");
                // The three plan buttons share one launcher and differ only in the kind passed to
                // the picker.
                launcherPlanoPagamento.launch(PedidoSelecionarPlanoPagActivity_.intentFor(this).tipoPlPag(PaymentPlanHelper.PaymentPlanKind.COMUM).get());
            } else if (v == buttonPlanoEtico) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar plano de pagamento etico");
                launcherPlanoPagamento.launch(PedidoSelecionarPlanoPagActivity_.intentFor(this).tipoPlPag(PaymentPlanHelper.PaymentPlanKind.ETICO).get());
            } else if (v == buttonPlanoGenerico) {
                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar plano de pagamento generico");
                launcherPlanoPagamento.launch(PedidoSelecionarPlanoPagActivity_.intentFor(this).tipoPlPag(PaymentPlanHelper.PaymentPlanKind.GENERICO).get());
            } else if (v == buttonEnderecoEntrega) {

                trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar endereço de entrega");

                // The delivery address picker opens only when
                // FreteService.requiresNegotiatedFreight is true for the manager's order;
                // otherwise an error alert with message 9081 is shown, and the service is closed
                // either way.
                try (FreteService fs = new FreteService()) {
                    if (fs.requiresNegotiatedFreight(getPedidoManager().getPedido())) {
                        launcherEnderecoEntrega.launch(PedidoEnderecoEntregaSelecionarActivity_.intent(this).get());
                    } else {
                        List<Message> messages = new ArrayList<>();
                        messages.add(new Message(
                                9081,
                                MessageType.ERROR,
                                getString(R.string.err_alterar_transportadora_itens_pedido)));
                        AlertDialogFragment dialog = AlertDialogFragment.
                                newListInstance(getBaseActivityRoot(), messages, AlertDialogFragment.AlertType.ERRO, null);
                        dialog.showNow(getParentFragmentManager(), "dialog_transportadora_filial_retira");
                    }
                }

            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            v.setEnabled(true);
        }
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    public void onClienteSelecionado(ClienteEvent event) {
        // EventBus handler in the default POSTING mode, so it runs on the thread that posts the
        // event; the event text must equal the tag the picker was started with.
        if (isFragmentAlive() && getPedido() != null && getPedido().getConfiguracoes() != null)
            if (event.getText().equals("pedido_cabecalho_cliente_tv8")) {
                // The TV8 customer is stored, then atualizarClienteTV8 shows it, or clears it
                // again if the TV8 conditions do not hold.
                getPedido().setClienteTV8(event.getCliente());
                atualizarClienteTV8();
            } else if (event.getText().equals("pedido_cabecalho_cliente_nf")) {
                // The NF customer code and name are written straight to the order, with no manager
                // call.
                getPedido().setCodigoClienteNF(event.getCliente().getCodcli());
                getPedido().setRazaoSocialClienteNF(event.getCliente().getRazaoSocial());
                buttonClienteNF.setText(event.getCliente().getCodcli() + " " + event.getCliente().getRazaoSocial());
                buttonLimparClienteNF.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onPedidoProcessarDescontosFinished(Pedido pedido) {
        super.onPedidoProcessarDescontosFinished(pedido);
        hideProgressDialog();
    }

    @Override
    public void onPedidoProcessarImportacaoException(Exception e) {
        super.onPedidoProcessarImportacaoException(e);
        hideProgressDialog();
        if (e instanceof IonAlertsAbortedException) {
            return;
        }

        ErrorDialog.showException(getBaseActivityRoot(), e);
    }

    @Override
    public void onPedidoProcessarImportacaoStarted() {
        super.onPedidoProcessarImportacaoStarted();
        showProgressWithMessage("Preparando importação...");
    }

    @Override
    public void onPedidoProcessarRemoverItensImportacaoFinished() {
        super.onPedidoProcessarRemoverItensImportacaoFinished();
        hideProgressDialog();
    }

    @Override
    public void onPedidoProcessarRemoverItensImportacaoStarted() {
        super.onPedidoProcessarRemoverItensImportacaoStarted();
        showProgressWithMessage("Removendo itens importados...");
    }

    /**
     * Refreshes without reloading lists, and only when a change is pending.
     */
    @Override
    public void onPedidoRegiaoChanged(RegiaoEvent itemSelecionadoEvent) {
        atualizarCabecalho(false);
    }

    /**
     * The segment asked for is the order's (its sales tables with it): the pickers are listed again, also where a callback
     * that came between the pick and this answer has already taken the pending change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SegmentoEvent event) {
        alteracaoPendente = true;
        atualizarCabecalho(true);
    }

    /**
     * Sets RESULT_OK and toasts. In home center mode the summary dialog handles closing; otherwise
     * the activity finishes and, for a digital wallet order with a payment request id, the payment
     * screen is started for the order's id.
     */
    @Override
    public void onPedidoSaved2(Pedido pedido) {
        super.onPedidoSaved2(pedido);
        logUiMessage(String.format("Pedido %s salvo com sucesso!!!", "" + pedido.getNumero()));
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            Toast.makeText(getActivity(), R.string.pedido_salvo_com_sucesso, Toast.LENGTH_SHORT).show();

            if (exibirResumoPedido(pedido))
                return;

            getActivity().finish();

            if (pedido.isPaidByDigitalWallet() && !TextUtils.isEmpty(pedido.getPaymentRequestId())) {
                PedidoPagamentoActivity_.builder(PedidoCabecalhoPageFragment.this).withPedidoId(pedido.getPedidoID()).start();
            }
        }
    }

    /**
     * Same pinpad check as in onPedidoLoaded, after hiding progress.
     */
    @Override
    public void onPedidoSavingAborted() {
        super.onPedidoSavingAborted();
        logUiMessage("Salvamento do pedido abortado.");
        hideProgressDialog();
        if (getPedidoManager().getPedido().isPagamentoFinalizadoPinpad()) {
            Toast.makeText(getActivity(), R.string.pedido_com_pagamento_concluido, Toast.LENGTH_LONG).show();
            ((PedidoActivity) getActivity()).alterarTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
        }
    }
}
