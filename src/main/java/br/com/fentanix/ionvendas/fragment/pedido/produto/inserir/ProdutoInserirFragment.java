/*
 * Runs the screen where one product item of an order is loaded, edited and saved. User edits made
 * in the five calculator fields, spinners, check boxes and shortcut buttons go through the change…
 * and apply… methods to the item manager, and results come back through the on…Changed and
 * on…Exception overrides, which refresh the views with updateUI or updateFieldsFromItem. Two
 * fields carry state between those steps: fromFieldControls and pendingCalculatorView are set just
 * before a change is sent, and onValueChangeFinished reads them in the callback to either save the
 * item or open the next field's calculator. When the fragment stops, savedVisibilities holds view
 * visibilities and spinner states until onStartHook restores them. EventBus delivery runs only
 * between onStart and onStop.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoItemFilialRetiraSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.BaseManipulacaoProdutoActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.TipoEntregaAdapter;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.GenericFailure;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.ui.DebouncedClickListener;
import br.com.fentanix.ionvendas.calculator.CalculatorDialog;
import br.com.fentanix.ionvendas.dialog4.OfertasConcessaoDialog;
import br.com.fentanix.ionvendas.dialog4.PedidoItemDetalheDialog;
import br.com.fentanix.ionvendas.dialog4.UltimasColetasDialog;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.InfoDinamicaOutput;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.PoliticaPrecoFixo;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.fragment2.BaseFragment.FragmentListener;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.util.SaleValueUtil;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.AlertView;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.ListAlertView;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.view.ProdutoInformacoesView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.view.customer_resource.BaseCustomerResourceView;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.FabAnimator;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

import tr.xip.errorview.ErrorView;

/**
 * Receives debounced clicks on the information and insert buttons through onDebouncedClick, and
 * delivery dates through onDateSelected. Most behaviour depends on a loaded order: nearly every
 * lifecycle hook returns early when hasPedido() is false.
 */
public class ProdutoInserirFragment extends PedidoBaseFragment implements DebouncedClickListener.DebouncedClickCallback, EditTextDateTimePicker.OnDateSelectedListener {

    /**
     * The two values showMode accepts. Any other value is ignored by its switch.
     */
    private static final int MODE_ERROR = 1;
    private static final int MODE_CONTENT = 2;

    ErrorView errorView;
    View mainContentView;
    ImageView productImageView;
    IonMaterialEditText numPedClienteEdit;

    EditTextCalculator quantidadeCalculator;
    EditTextCalculator descontoCalculator;
    EditTextCalculator precoVendaCalculator;
    EditTextCalculator precoUnitarioCalculator;
    EditTextCalculator precoTotalCalculator;

    TextViewIon produtoCodigoView;
    TextViewIon descricaoView;
    TextViewIon unidadeView;
    TextViewIon estoqueView;
    TextViewIon precoTabelaView;
    TextViewIon embalagemQuantidadeView;
    TextViewIon qtUnitView;
    TextViewIon lucratividadeItemView;
    TextViewIon obsView;

    AlertView descontoAlert;
    AlertView impostosAlert;
    ListAlertView mensagensAlert;

    LinearLayoutIon estoqueSupLayout;
    TextViewIon estoqueSupView;
    TextViewIon estoqueLabelView;
    LinearLayoutIon produtoCotaLayout;
    TextViewIon lucratividadeLabelView;
    TextView produtoSemEstoqueLabel;
    TextViewIon cotaQuantidadeView;
    LinearLayoutIon estoqueAlertLayout;
    TextView blacklistMessage;
    View maskContainerView;
    View masksLayout;

    TextViewIon repasseView;
    View ultimaCompraContainer;
    TextViewIon ultimaCompraLabel;
    TextViewIon ultimaCompraDescontoView;
    TextViewIon ultimaCompraPlpagView;
    TextViewIon ultimaCompraPrecoView;
    TextViewIon ultimaCompraDataView;
    TextViewIon ultimaCompraQtdView;
    TextViewIon ultimaCompraQtdMesView;
    View copiarDescricaoView;

    TextViewIon estoqueSugeridoView;
    TextViewIon estoqueAjustadoView;

    TextView filialRetiraCodigoView;

    View coletaEstoqueView;
    View precoUnitarioLayout;
    View precoTotalLayout;
    View quantidadeRow;
    View embalagemRow;
    View cotaRow;
    View valorUnitarioRow;
    View valorTotalRow;
    View valorRepasseRow;

    ImageView fabIcon;

    Button atalhoUltimoPrecoButton;
    Button atalhoPrecoTabelaButton;
    Button atalhoPrecoMaximoButton;
    Button atalhoUltimaCompraButton;
    Button atalhoPrecoMinimoButton;
    Button quantidadeSugeridaButton;

    CheckBox bonificadoCheckBox;
    CheckBox limparPesquisaCheckBox;

    View ofertasSectionView;
    Button ofertasButton;
    TextViewIon saldoDisponivelView;
    TextViewIon saldoUtilizadoView;

    View filialRetiraContainer;
    View filialRetiraButton;

    View fabLayout;
    FloatingActionButton fab;

    View lucratividadeContainer;
    View secondaryActionView;
    View botaoAtalhoView;
    TextViewIon lucratividadeTextView;

    View homeCenterTopView;
    View homeCenterExtraView;
    View homeCenterBottomView;

    TextView embalagemLabelView;
    EditTextDateTimePicker dataEntregaPicker;
    View retiraInfoView;
    TermometroView termometroView;
    CustomerResourceView customerResourceView;
    ProdutoInformacoesView produtoInformacoesView;

    MaskGroupView politicaMasksView;
    MaskGroupView produtoMasksView;

    /**
     * Item identity used only in tablet mode: onActivityCreated passes these fields to loadItem,
     * so they must be set before the activity is created.
     */
    Class<?> itemClass;
    String eventTag;
    Integer itemCodigo;
    String itemEmbalagem;
    String itemFilial;
    Integer itemSequencia;
    Promocao itemPromocao;
    Double itemPreco;

    /**
     * Maps a view id to its visibility, and for the two spinners to 1 or 0 for enabled or
     * disabled. It is non-null only between onStopHook and onStartHook; while it is set, the
     * discount and tax alerts update their text but do not show themselves.
     */
    HashMap<Integer, Integer> savedVisibilities;
    /**
     * Ensures the circular message dialog appears once per loaded item. loadItem resets it to
     * false, and showMensagemCircular sets it to true.
     */
    boolean mensagemCircularShown;
    Boolean tabletMode = Boolean.FALSE;

    private SpinnerWrapper<ProdutoEmbalagem> embalagemWrapper;
    private SpinnerWrapper<TipoEntrega> tipoEntregaWrapper;
    private DebouncedClickListener debouncedClickListener;
    /**
     * The calculator to open after the current change is processed. onNext or onPrevious sets it,
     * and onValueChangeFinished clicks it and then clears it.
     */
    private View pendingCalculatorView;
    private FabAnimator fabAnimator;
    private ActivityResultLauncher<Intent> filialRetiraLauncher;
    /**
     * True when the user confirmed a calculator with its conclude control. onValueChangeFinished
     * then saves the item instead of moving to another field, and resets the flag afterwards.
     */
    private boolean fromFieldControls = false;
    /**
     * Kept so updateNumPedCliente can detach the earlier watcher before it sets text in code.
     * Otherwise that setText would be sent back to the manager as if the user had typed it.
     */
    private TextWatcher numPedClienteWatcher;

    /**
     * Rewires all five calculators to match the current offer state. It is called on every
     * refresh, after price, discount and offer changes, and once from onActivityCreated, so a
     * field can switch between edit mode and remove-offer mode as offers come and go. In
     * remove-offer mode, tapping the field only opens the offer-removal flow with no target price.
     * Otherwise the field gets an equals listener and a field-controls listener, and each one
     * checks that the manager is neither loading nor computing before sending the value.
     */
    private void bindCalculators() {

        // Quantity passes true, so an ordinary applied offer does not lock it. Only a dynamic
        // offer or an incentive policy diverts a quantity tap to the removal flow. The price and
        // discount fields below pass false and are also locked by an applied offer.
        if (getPedidoItem() != null && isOfertaRemovalAvailable(true)) {
            if (isOfertaRemovalAvailable(true))
                quantidadeCalculator.setOnClickListener(view -> handleOfertaRemoval(null));
        } else {
            quantidadeCalculator.initHelper();
            // A plain equals on the keypad only applies the value. It sets neither
            // fromFieldControls nor pendingCalculatorView, so onValueChangeFinished neither saves
            // nor moves to another field.
            quantidadeCalculator.setOnPerformEqualsListener((previous, current, label, value) -> {
                if (value == null) return;

                if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                    Logger.debug(logTag, "alterarQuantidade");
                    changeQuantidade(value);
                }
            });

            // The field-controls listener defines the navigation chain quantity → discount → sale
            // price → unit price. Conclude marks the change so onValueChangeFinished saves the
            // item. Next and previous record which calculator to open once the manager has applied
            // the value.
            quantidadeCalculator.setOnFieldControlsListener(new CalculatorDialog.CalculatorResultListener() {

                @Override
                public void onConclude(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = true;
                        pendingCalculatorView = null;

                        changeQuantidade(value);
                    }
                }

                // Left empty because the quantity field is first in the chain;
                // updateCalculatorConfigs sets allowPrevious to false for it.
                @Override
                public void onPrevious(Double value) {

                }

                @Override
                public void onNext(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        // After the quantity is applied, the discount calculator is opened next.
                        pendingCalculatorView = descontoCalculator;

                        changeQuantidade(value);
                    }
                }
            });
        }


        if (getPedidoItem() != null && isOfertaRemovalAvailable(false)) {
            descontoCalculator.setOnClickListener(v -> handleOfertaRemoval(null));
        } else {

            descontoCalculator.initHelper();
            descontoCalculator.setOnPerformEqualsListener((previous, current, label, value) -> {
                if (value == null) return;

                if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                    Logger.debug(logTag, "alterarDesconto");
                    changeDesconto(value);
                }
            });

            descontoCalculator.setOnFieldControlsListener(new CalculatorDialog.CalculatorResultListener() {

                @Override
                public void onConclude(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = true;
                        pendingCalculatorView = null;

                        changeDesconto(value);
                    }
                }

                @Override
                public void onPrevious(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        // Going back from the discount field reopens the quantity calculator after
                        // the discount is applied.
                        pendingCalculatorView = quantidadeCalculator;

                        changeDesconto(value);
                    }
                }

                @Override
                public void onNext(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        // Going forward from the discount field opens the sale price calculator
                        // next.
                        pendingCalculatorView = precoVendaCalculator;

                        changeDesconto(value);
                    }
                }
            });
        }


        if (getPedidoItem() != null && isOfertaRemovalAvailable(false)) {
            precoVendaCalculator.setOnClickListener(v -> handleOfertaRemoval(null));
        } else {

            precoVendaCalculator.initHelper();
            precoVendaCalculator.setOnPerformEqualsListener((previous, current, label, value) -> {

                if (value == null) return;

                if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                    Logger.debug(logTag, "alterarPrecoVenda => Venda");
                    // false means the value is the sale price of the selected packaging. The unit
                    // price field sends true for the same call.
                    changePrecoVenda(value, false);
                }
            });

            precoVendaCalculator.setOnFieldControlsListener(new CalculatorDialog.CalculatorResultListener() {

                @Override
                public void onConclude(Double value) {

                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = true;
                        pendingCalculatorView = null;

                        changePrecoVenda(value, false);
                    }
                }

                @Override
                public void onPrevious(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        // Previous from the sale price field goes back to discount, and Next,
                        // below, goes on to the unit price field.
                        pendingCalculatorView = descontoCalculator;

                        changePrecoVenda(value, false);
                    }
                }

                @Override
                public void onNext(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        pendingCalculatorView = precoUnitarioCalculator;

                        changePrecoVenda(value, false);
                    }
                }
            });
        }

        if (getPedidoItem() != null && isOfertaRemovalAvailable(false)) {
            precoUnitarioCalculator.setOnClickListener(v -> handleOfertaRemoval(null));
        } else {

            precoUnitarioCalculator.initHelper();
            precoUnitarioCalculator.setOnPerformEqualsListener((previous, current, label, value) -> {

                if (value == null) return;

                if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                    Logger.debug(logTag, "alterarPrecoVenda => Unitário");
                    // true tells alterarPrecoManual that the value is a unit price, not the
                    // packaging sale price.
                    changePrecoVenda(value, true);
                }
            });

            precoUnitarioCalculator.setOnFieldControlsListener(new CalculatorDialog.CalculatorResultListener() {

                @Override
                public void onConclude(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = true;
                        pendingCalculatorView = null;

                        changePrecoVenda(value, true);
                    }
                }

                @Override
                public void onPrevious(Double value) {
                    if (value == null) return;

                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        pendingCalculatorView = precoVendaCalculator;

                        changePrecoVenda(value, true);
                    }
                }

                // The unit price field is last in the chain (allowNext is false in its config), so
                // Next does nothing.
                @Override
                public void onNext(Double value) {
                }
            });
        }

        // The total field is wired like the unit field and also calls changePrecoVenda with
        // valorUnitario true. onSetup disables it, and updateFieldsFromItem only toggles the
        // discount, sale and unit calculators.
        if (getPedidoItem() != null && isOfertaRemovalAvailable(false)) {
            precoTotalCalculator.setOnClickListener(v -> handleOfertaRemoval(null));
        } else {

            precoTotalCalculator.initHelper();
            precoTotalCalculator.setOnPerformEqualsListener((previous, current, label, value) -> {

                if (value == null) return;

                if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                    Logger.debug(logTag, "alterarPrecoVenda => Unitário");
                    changePrecoVenda(value, true);
                }
            });

            precoTotalCalculator.setOnFieldControlsListener(new CalculatorDialog.CalculatorResultListener() {

                @Override
                public void onConclude(Double value) {
                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = true;
                        pendingCalculatorView = null;

                        changePrecoVenda(value, true);
                    }
                }

                @Override
                public void onPrevious(Double value) {
                    if (checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
                        fromFieldControls = false;
                        pendingCalculatorView = precoVendaCalculator;

                        changePrecoVenda(value, true);
                    }
                }

                // Empty, matching allowNext false in the total field's config.
                @Override
                public void onNext(Double value) {
                }
            });
        }
    }

    /**
     * Asks before removing a dynamic offer. Confirming calls removeOfertaDinamica with precoAlvo,
     * and a null target there means the item's base dynamic-offer price.
     */
    private void confirmRemoveOfertaDinamica(Double precoAlvo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.oferta_dinamica_question_remover_desconto);
        builder.setMessage(R.string.oferta_dinamica_description_remover_desconto);

        builder.setPositiveButton(R.string.oferta_dinamica_remover_desconto, (dialog, which) -> removeOfertaDinamica(precoAlvo));
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * Picks one removal flow in priority order: dynamic offer, then applied offer, then incentive
     * policy. If none of the three applies, the tap does nothing. precoAlvo is null from
     * calculator taps and quantity shortcuts, and is the chosen price from the price shortcut
     * buttons.
     */
    private void handleOfertaRemoval(Double precoAlvo) {

        if (isOfertaDinamica())
            confirmRemoveOfertaDinamica(precoAlvo);
        else if (hasOfertaAplicada())
            showOfertaRemovalDialog(precoAlvo);
        else if (hasPoliticaIncentivo())
            confirmRemoveIncentivo();
    }

    /**
     * Confirming calls removePoliticaIncentivo, which drops the incentive and reapplies the item's
     * base incentive percentage.
     */
    private void confirmRemoveIncentivo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.incentivo_question_remover_desconto);
        builder.setMessage(R.string.incentivo_description_remover_desconto);

        builder.setPositiveButton(R.string.remover, (dialog, which) -> removePoliticaIncentivo());
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * Returns the offers the concession dialog may offer. An offer qualifies when its discount is
     * positive and it is either not a balance offer or a balance offer marked applicable. With no
     * item loaded the list is empty, and showOfertasDialog then does nothing.
     */
    private ArrayList<PoliticaOferta> listAplicableOfertas() {
        if (getPedidoItem() == null) return new ArrayList<>();

        List<PoliticaOferta> list = new ArrayList<>();

        for (PoliticaOferta o : getPedidoItem().getPoliticasOfertasDisponiveis()) {
            // Example: a balance offer with percDesc 0.05 that is not applicable is skipped, while
            // a non-balance offer with percDesc 0.05 is kept whatever its applicability.
            boolean aprovado = o.getPercDesc() > 0 && (o.getTipo() != Oferta.TipoOferta.SALDO || o.isAplicavel());
            if (aprovado)
                list.add(o);
        }

        final Ordering<PoliticaOferta> ordering = new Ordering<PoliticaOferta>() {
            @Override
            public int compare(PoliticaOferta left, PoliticaOferta right) {
                // compareFalseFirst places offers whose type is not a balance type first. Ties are
                // then ordered by type name and then by description, with null descriptions last.
                // Example: a balance offer B, plus a type-X offer with description "b" and a
                // type-X offer with no description, sort as "b", the one without description, then
                // B.
                return ComparisonChain.start().compareFalseFirst((left.getTipo() == Oferta.TipoOferta.SALDO), (right.getTipo() == Oferta.TipoOferta.SALDO))
                        .compare(left.getTipo().name(), right.getTipo().name(), Ordering.natural())
                        .compare(left.getDescricao(), right.getDescricao(), Ordering.natural().nullsLast())
                        .result();
            }
        };

        // sortedCopy returns a List; it is wrapped in an ArrayList because that is the type this
        // method returns and OfertasConcessaoDialog.newInstance receives.
        return new ArrayList<>(ordering.sortedCopy(list));
    }

    /**
     * Builds the dialog config for each calculator. The allowPrevious and allowNext flags mirror
     * the chain wired in bindCalculators: quantity has no previous, and unit and total have no
     * next. showBottom follows the calculator-shortcut preference, so the method runs from onSetup
     * and again whenever a CalculatorConfigurationChangedEvent arrives.
     */
    private void updateCalculatorConfigs() {
        boolean isCalculator = AppPreferences.isCalculatorShortcut(getActivity());

        CalculatorDialog.CalculatorConfig quantidade = new CalculatorDialog.CalculatorConfig();
        quantidade.label = getString(R.string.quantidade);
        quantidade.allowPrevious = false;
        quantidade.allowNext = true;
        quantidade.showBottom = isCalculator;

        CalculatorDialog.CalculatorConfig desconto = new CalculatorDialog.CalculatorConfig();
        desconto.label = getString(R.string.desconto);
        desconto.allowPrevious = true;
        desconto.allowNext = true;
        desconto.showBottom = isCalculator;

        CalculatorDialog.CalculatorConfig venda = new CalculatorDialog.CalculatorConfig();
        venda.label = getString(R.string.valor);
        venda.allowPrevious = true;
        venda.allowNext = true;
        venda.showBottom = isCalculator;

        CalculatorDialog.CalculatorConfig unitario = new CalculatorDialog.CalculatorConfig();
        unitario.label = getString(R.string.valor_unitario);
        unitario.allowPrevious = true;
        unitario.allowNext = false;
        unitario.showBottom = isCalculator;

        CalculatorDialog.CalculatorConfig valorTotal = new CalculatorDialog.CalculatorConfig();
        valorTotal.label = getString(R.string.valor_total);
        valorTotal.allowPrevious = true;
        valorTotal.allowNext = false;
        valorTotal.showBottom = isCalculator;

        quantidadeCalculator.setConfigurationField(quantidade);
        descontoCalculator.setConfigurationField(desconto);
        precoVendaCalculator.setConfigurationField(venda);
        precoUnitarioCalculator.setConfigurationField(unitario);
        precoTotalCalculator.setConfigurationField(valorTotal);
    }

    /**
     * Shows the product thumbnail only when the item has a thumbnail name and either the
     * product-list row layout setting equals 5 or the insertion-image setting is on; otherwise the
     * image view is hidden. Nothing happens without an item or an image view.
     */
    private void loadProdutoImage(PedidoItem stateItem) {
        if (stateItem == null || productImageView == null) return;

        String prodFileName = stateItem.getProduto().getImagemPrincipalThumb();

        if (!TextUtils.isEmpty(prodFileName) && (GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID) == 5 || GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MANIPULACAO_PRODUTO_IMAGEM))) {

            productImageView.setVisibility(View.VISIBLE);

            // Glide loads the image as a bitmap in RGB_565, which uses two bytes per pixel instead
            // of four, and falls back to the placeholder drawable on error.
            com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(getContext()).load(prodFileName).asBitmap();
            requestBuilder.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            requestBuilder.error(R.drawable.produto_place_holder);
            requestBuilder.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(productImageView) {

                @Override
                protected void setResource(Bitmap resource) {
                    // After the bitmap is set, the view background takes the colour of the
                    // top-left pixel through ColorUtil.opaqueOrWhite. With CENTER_INSIDE the area
                    // around a smaller image then blends with the image edge.
                    super.setResource(resource);
                    if (productImageView != null)
                        productImageView.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                }
            });

            productImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Tapping the image opens the photo detail screen for this product.
            productImageView.setOnClickListener(v -> DetailPhotoActivity_.intentBuilder(getContext()).withProductInfo(new ProductCandidate(stateItem.getProduto())).start());

        } else
            productImageView.setVisibility(View.GONE);

    }

    /**
     * The dialog is not cancelable, so it can only be closed through its own actions. Its result
     * comes back through the GenericFailure subscription, which recomputes the offer discount.
     */
    private void showOfertasDialog() {
        final ArrayList<PoliticaOferta> ofertasAplicaveis = listAplicableOfertas();
        if (ofertasAplicaveis.isEmpty()) return;

        DialogFragment editOfertaDialogFragment = OfertasConcessaoDialog.newInstance(getPedidoItem(), ofertasAplicaveis);
        editOfertaDialogFragment.setCancelable(false);
        editOfertaDialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Switches between the item content and the error view. Content mode shows the FAB through
     * fabAnimator, which exists only when a PedidoActivity hosts a FAB. Error mode hides the FAB
     * directly and tolerates it being null.
     */
    private void showMode(int mode) {
        switch (mode) {
            case MODE_CONTENT:
                logUiEvent("toogleStateMainView - Mode: MODE_CONTENT");

                mainContentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);

                if (fabAnimator != null)
                    fabAnimator.show();

                break;

            case MODE_ERROR:
                logUiEvent("toogleStateMainView - Mode: MODE_ERROR");
                mainContentView.setVisibility(View.GONE);
                if (fab != null)
                    fab.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Only the branch-pickup button is affected. When disabled it is also dimmed to 70% opacity,
     * so the disabled state is visible.
     */
    private void setInsertEnabled(boolean enabled) {
        filialRetiraButton.setEnabled(enabled);

        if (!enabled)
            filialRetiraButton.setAlpha(0.7f);
        else
            filialRetiraButton.setAlpha(1f);
    }

    /**
     * Configures the price shortcut buttons and the suggested-quantity button. With the shortcut
     * setting off, all five price buttons are hidden. Otherwise the table, maximum and minimum
     * buttons are always shown, and the two last-purchase buttons depend on a last purchase
     * existing.
     */
    @SuppressLint("SetTextI18n")
    private void updatePriceShortcuts(PedidoItem item) {
        if (!UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_ATALHO_PRECOS)) {
            atalhoPrecoTabelaButton.setVisibility(View.GONE);
            atalhoPrecoMaximoButton.setVisibility(View.GONE);
            atalhoPrecoMinimoButton.setVisibility(View.GONE);
            atalhoUltimaCompraButton.setVisibility(View.GONE);
            atalhoUltimoPrecoButton.setVisibility(View.GONE);
        } else {
            atalhoPrecoTabelaButton.setVisibility(View.VISIBLE);
            atalhoPrecoMaximoButton.setVisibility(View.VISIBLE);
            atalhoPrecoMinimoButton.setVisibility(View.VISIBLE);
            if (item.getProduto().getUltimaCompra() != null) {
                atalhoUltimoPrecoButton.setVisibility(View.VISIBLE);
                // The last-purchase discount button appears only when applying that discount to
                // today's table price would not give the last sale price. Example: table 10.00 and
                // last discount 0.10 give 9.00. If the last price was 9.00, the button stays
                // hidden because it would change nothing; if it was 8.50, the button is shown. The
                // comparison is exact on doubles.
                if (item.getPrecoTabela() * (1 - item.getProduto().getUltimaCompra().getPercdescultvenda()) != item.getProduto().getUltimaCompra().getPrecoultvenda())
                    atalhoUltimaCompraButton.setVisibility(View.VISIBLE);
                else
                    atalhoUltimaCompraButton.setVisibility(View.GONE);
            } else {
                atalhoUltimoPrecoButton.setVisibility(View.GONE);
                atalhoUltimaCompraButton.setVisibility(View.GONE);
            }
        }

        Double qDSug = item.getQuantidadeSugeridaCalculada();
        // The suggestion is offered only when one was calculated and it differs from the quantity
        // the user entered. The stock decimal places setting decides integer or decimal format, so
        // 12.0 is shown as 12 when that setting is 0.
        if (qDSug != null && item.getQuantidadeInformada() != qDSug) {
            final int numCasas = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
            final TextFormatter.FormatType formatType = numCasas <= 0 ? TextFormatter.FormatType.Integer : TextFormatter.FormatType.Decimal;

            quantidadeSugeridaButton.setVisibility(View.VISIBLE);
            quantidadeSugeridaButton.setText("Quantidade sugerida: " + TextFormatter.format(getContext(), formatType, qDSug));
        } else
            quantidadeSugeridaButton.setVisibility(View.GONE);
    }

    /**
     * Fills the discount alert from the item's presentation values. The percentage is stored as a
     * fraction and shown ×100, so 0.05 becomes 5. Zero hides the alert, a positive value is a
     * discount styled red, and a negative value is a surcharge styled green with its amounts
     * negated for display.
     */
    private void updateDescontoAlert(PedidoItem stateItem) {
        double descontoAplicado = SaleValueUtil.roundSaleValue(stateItem.getApresentacao().getPercentualDesconto() * 100);

        if (descontoAplicado != 0) {

            boolean showQt = stateItem.getApresentacao().isExibirCampoValorTotal();
            String totalMsg = "";
            String msg;
            boolean descontoAplicadoMaiorQZero = descontoAplicado > 0;
            if (descontoAplicadoMaiorQZero) {
                if (showQt) {
                    // Labels are padded with dots to equal width and the whole text is set in
                    // monospace below, so the currency values line up in one column. The total
                    // line is added only when the item shows the total value field.
                    totalMsg = "\nDesconto total ............. ";
                    msg = "Desconto unitário .......... ";
                } else
                    msg = "Desconto ................... ";
            } else if (showQt) {
                totalMsg = "\nAcréscimo total ............ ";
                msg = "Acréscimo unitário ......... ";
            } else
                msg = "Acréscimo .................. ";

            if (descontoAplicadoMaiorQZero) {
                msg += NumberFormat.getCurrencyInstance().format(stateItem.getApresentacao().getDesconto());
                descontoAlert.setTipoAlerta(AlertView.redStyle);
            } else {
                msg += NumberFormat.getCurrencyInstance().format(stateItem.getApresentacao().getDesconto() * -1);
                descontoAlert.setTipoAlerta(AlertView.greenStyle);
            }

            if (showQt) {
                final double total = stateItem.getApresentacao().getDescontoTotal();
                // The total line always shows an absolute value. Example: a surcharge total of
                // -3.20 is displayed as 3.20 under the surcharge label.
                msg += totalMsg + NumberFormat.getCurrencyInstance().format(total < 0 ? total * -1 : total);
            }

            Spannable spannable = new SpannableString(msg);
            spannable.setSpan(new TypefaceSpan("monospace"), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descontoAlert.setText(spannable);

            descontoAlert.setDarkTheme(ThemeHelper.isDarkTheme());

            // While savedVisibilities is set, the fragment is stopped and the alert only gets its
            // text. onStartHook later decides its visibility from the discount percentage.
            if (savedVisibilities == null)
                descontoAlert.show();
        } else {
            descontoAlert.hide();
        }
    }

    /**
     * Fills the last-purchase panel when its setting is on and an order, item and product exist.
     * The stored discount fraction is shown ×100. Without a last purchase the container is hidden.
     * With the setting off, nothing is changed here.
     */
    private void updateUltimaCompra(PedidoItem stateItem) {
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_DADOS_ULTIMA_COMPRA) && stateItem != null && hasPedido() && stateItem.getProduto() != null) {
            if (stateItem.getProduto().getUltimaCompra() != null) {
                HistprodVenda ultimaCompra = stateItem.getProduto().getUltimaCompra();
                ultimaCompraDescontoView.setValue(ultimaCompra.getPercdescultvenda() * 100);
                ultimaCompraPlpagView.setValue(ultimaCompra.getPlpag().toString());
                ultimaCompraPrecoView.setValue(ultimaCompra.getPrecoultvenda());
                ultimaCompraDataView.setValue(ultimaCompra.getDtultvenda());
                ultimaCompraQtdView.setValue(ultimaCompra.getQtultvenda());
                ultimaCompraQtdMesView.setValue(ultimaCompra.getQtvendames());
                ultimaCompraLabel.setVisibility(View.GONE);
            } else {
                ultimaCompraContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The main refresh of the editable values. It runs bindCalculators first so the listeners
     * match the current offer state, then updates profit, stock, masks, quantity, discount,
     * alerts, the three prices, promotion locks, shortcuts and the offer section, in that order.
     * Any exception is logged and stops the sequence, so fields after the failing step keep their
     * previous values.
     */
    private void updateFieldsFromItem(PedidoItem stateItem) {
        if (!isFragmentAlive() || stateItem == null)
            return;

        bindCalculators();

        try {
            // The profit thermometer is refreshed only when onSetup made its container visible,
            // which happens when the order has a profit colour scale.
            if (lucratividadeContainer.getVisibility() == View.VISIBLE) {

                termometroView.setValue(stateItem.getPercLucratividade());
                lucratividadeTextView.setText(getString(R.string.info_lucratividade_item,
                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Percent, Double.valueOf(stateItem.getPercLucratividade())),
                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, Double.valueOf(getPedidoItem() != null ? getPedidoItem().getValorLucratividade() : 0.0))
                ));
            }

            updateEstoqueFields(stateItem);

            loadMasks();

            int numCasas = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);

            if (numCasas <= 0)
                quantidadeCalculator.setFormat(TextFormatter.FormatType.Integer);

            // Quantity is rounded to the configured stock decimal places, and a setting of 0 or
            // below also switches the field to integer format.
            quantidadeCalculator.setValue(SaleValueUtil.roundToScale(stateItem.getApresentacao().getQuantidade(), numCasas));
            double descontoAplicado = SaleValueUtil.roundSaleValue(stateItem.getApresentacao().getPercentualDesconto() * 100);

            descontoCalculator.setValue(descontoAplicado);

            // The discount and tax alerts are refreshed only when the order's configuration turns
            // them on; otherwise they keep whatever state they had.
            if (getPedido().getConfiguracoes().IONV_PED_EXIBIR_ALERTA_DESCONTO.getValue())
                updateDescontoAlert(stateItem);

            if (getPedido().getConfiguracoes().IONV_PED_EXIBIR_ALERTA_IMPOSTOS.getValue() && stateItem.getApresentacao() != null) {
                updateImpostosAlert(stateItem);
            }

            updateMensagensDinamicas(stateItem);

            double precoVenda = SaleValueUtil.roundSaleValue(stateItem.getApresentacao().getPrecoVenda());
            precoVendaCalculator.setValue(precoVenda);

            precoUnitarioCalculator.setValue(SaleValueUtil.roundSaleValue(stateItem.getApresentacao().getPrecoVendaUnitario()));
            precoTotalCalculator.setValue(SaleValueUtil.roundSaleValue(stateItem.getApresentacao().getPrecoVendaTotal()));

            // When the branch uses promotions, the discount, sale price, unit price fields and the
            // three price shortcuts are enabled or disabled together by isDescontoEditable.
            if (getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
                boolean enable = isDescontoEditable();

                descontoCalculator.setEnabled(enable);
                precoVendaCalculator.setEnabled(enable);
                precoUnitarioCalculator.setEnabled(enable);

                atalhoPrecoMaximoButton.setEnabled(enable);
                atalhoPrecoMinimoButton.setEnabled(enable);
                atalhoPrecoTabelaButton.setEnabled(enable);
            }

            updatePriceShortcuts(stateItem);
            updateOfertasSection();

        } catch (Exception e) {
            Logger.debug(logTag, e.getMessage());
            ErrorLogger.logException(e);
        }
    }

    /**
     * Shows only the dynamic messages whose validation result is true, each in monospace with its
     * highlight colours. A null or empty output list hides the alert. If the list has entries but
     * none passed validation, the alert stays visible with an empty item list.
     */
    private void updateMensagensDinamicas(PedidoItem stateItem) {
        if (stateItem.getMensagensDinamicasOutput() == null || stateItem.getMensagensDinamicasOutput().size() == 0) {
            mensagensAlert.setVisibility(View.GONE);
        } else {
            mensagensAlert.setVisibility(View.VISIBLE);
            List<ListAlertView.AlertItem> alertItens = new ArrayList<>();

            for (InfoDinamicaOutput msgDinamica : stateItem.getMensagensDinamicasOutput()) {

                if (msgDinamica.isResultadoValidacao()) {
                    ListAlertView.AlertItem alertItem = new ListAlertView.AlertItem();

                    Spannable spannable = new SpannableString(msgDinamica.toString());
                    spannable.setSpan(new TypefaceSpan("monospace"), 0, msgDinamica.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    alertItem.setColors(msgDinamica.getResultadoDestaque());
                    alertItem.setMessage((SpannableString) spannable);
                    alertItens.add(alertItem);
                }
            }

            mensagensAlert.setItens(alertItens);
        }
    }

    /**
     * Shows the product's circular message in a dialog at most once per loaded item. Both onSetup
     * and onItemLoadFinished call this, and mensagemCircularShown stops the second call from
     * repeating the dialog.
     */
    private void showMensagemCircular(PedidoItem stateItem) {
        if (!mensagemCircularShown && stateItem != null && stateItem.getProduto().getDadosAdicionais() != null && stateItem.getProduto().getDadosAdicionais().getMensagemCircular() != null) {
            mensagemCircularShown = true;

            DialogWrapper dialog = new DialogWrapper(getContext(), R.layout.dialog_mensagem_circular_produto, getContext().getString(R.string.mensagem_circular), null, getContext().getString(R.string.ok), null, ThemeHelper.isDarkTheme());
            TextView msg = (TextView) dialog.findContentView(R.id.txtMensagem);
            msg.setText(stateItem.getProduto().getDadosAdicionais().getMensagemCircular().getMensagem());

            dialog.getDialog().show();
        }
    }

    /**
     * Rebuilds the packaging adapter from the item's available packagings and reselects the given
     * item's packaging. It needs the fragment attached and an item loaded. The label shows the
     * option count in the accent colour when there is a real choice; example: three packagings on
     * an enabled spinner show the abbreviation followed by "(3)".
     */
    @SuppressLint("SetTextI18n")
    private void updateEmbalagemSpinner(PedidoItem stateItem) {
        if (!isAdded() || getPedidoItem() == null)
            return;

        SimpleDropDownAdapter<ProdutoEmbalagem> embalagemAdapter = new SimpleDropDownAdapter<>(getBaseActivityRoot(), getPedidoItem().getEmbalagensDisponiveis());
        embalagemWrapper.setAdapter(embalagemAdapter);
        embalagemWrapper.selectItem(stateItem.getEmbalagem());

        if (embalagemWrapper.getSpinner().isEnabled() && getPedidoItem().getEmbalagensDisponiveis().size() > 1) {
            embalagemLabelView.setText(getString(R.string.pedido_produto_embalagem_abrev) + " (" + getPedidoItem().getEmbalagensDisponiveis().size() + ")");
            embalagemLabelView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorAccent));
        } else {
            embalagemLabelView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
        }

        // Only home-center orders fill the delivery-type spinner, with the types the order allows,
        // and select the item's current type.
        if (PrintServiceProvider.getInstance().getPedido().isHomeCenter()) {
            TipoEntregaAdapter p = new TipoEntregaAdapter(getBaseActivityRoot(), getPedido().getTipoEntregaDisponiveis());
            tipoEntregaWrapper.setAdapter(p);
            tipoEntregaWrapper.selectItem(getPedidoItem().getTipoEntrega());
        }
    }

    /**
     * Hides the bonus check box when the order configuration forbids bonus items, when the sale
     * type is a ready-delivery supply or a bonus sale, or when the client does not accept bonus
     * items. On the first binding no listener exists yet, so setting the initial state does not
     * call changeBonificado. On later bindings the earlier listener is still attached when
     * setChecked runs.
     */
    private void updateBonificadoCheck(PedidoItem stateItem) {

        if (!getPedido().getConfiguracoes().IONV_PED_PERMITIR_TV1_COM_BNF.getValue() || getPedido().getTipoVenda().isProntaEntregaAbastecimento() || getPedido().getTipoVenda().isBonificacao() || !getPedido().getCliente().isAceitaItemBonificado(getPedido()))
            bonificadoCheckBox.setVisibility(View.GONE);
        else {

            bonificadoCheckBox.setVisibility(View.VISIBLE);

            if (stateItem != null) {
                bonificadoCheckBox.setChecked(stateItem.isBonificado());

                bonificadoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (getPedidoItem() == null)
                            return;

                        changeBonificado(isChecked);
                    }
                });
            }
        }
    }

    /**
     * Fills stock, unit, table price, packaging quantity, profit and branch-pickup fields. It
     * needs an order, an item and an attached activity. When the stock decimal setting is 0 or
     * below, every quantity view switches to integer format first.
     */
    @SuppressLint("SetTextI18n")
    private void updateEstoqueFields(PedidoItem item) {
        if (!hasPedido() || item == null || getActivity() == null)
            return;

        int numCasas = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
        TextFormatter.FormatType quantityType = TextFormatter.FormatType.Decimal;

        if (numCasas <= 0) {
            quantityType = TextFormatter.FormatType.Integer;
            estoqueView.setFormat(quantityType);
            estoqueSupView.setFormat(TextFormatter.FormatType.Integer);
            estoqueLabelView.setFormat(TextFormatter.FormatType.Integer);
            qtUnitView.setFormat(TextFormatter.FormatType.Integer);
            cotaQuantidadeView.setFormat(TextFormatter.FormatType.Integer);
        }

        obsView.setText(item.getProduto().getParamComl().getObs());
        unidadeView.setText(item.getEmbalagem().getUnidade());

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_EXIBIR_ESTOQUE_BLOQUEADO)) {
            // With the blocked-stock setting on, the field shows available and blocked stock as
            // "available/blocked", for example "40/5", and its label changes to match.
            estoqueView.setText(item.getApresentacao().getEstoque() + "/" + item.getApresentacao().getEstoqueBloqueado());
            estoqueLabelView.setText(R.string.pedido_produto_estoque_bloqueado_abrev);
        } else {
            estoqueView.setValue(item.getApresentacao().getEstoque());
            estoqueLabelView.setText(R.string.pedido_produto_estoque_abrev);
        }

        precoTabelaView.setFormat(TextFormatter.FormatType.Decimal);
        precoTabelaView.setValue(item.getApresentacao().getPrecoTabela());

        // With the packaging-total setting, the text is units per packaging and then total units,
        // for example 12 units × 3 packages gives "12/36". Otherwise it is total units over the
        // product's units per box when that value exists.
        if (getPedido().getConfiguracoes().IONV_EXIBIR_TOTAL_DA_EMBALAGEM.getValue())
            embalagemQuantidadeView.setText(TextFormatter.format(getActivity(), quantityType, item.getEmbalagem().getQtunit()) + "/" + TextFormatter.format(getActivity(), quantityType, Double.valueOf(item.getEmbalagem().getQtunit().doubleValue() * item.getApresentacao().getQuantidade())));
        else if (item.getProduto().getQtunitcx() != null)
            embalagemQuantidadeView.setText(TextFormatter.format(getActivity(), quantityType, Double.valueOf(item.getEmbalagem().getQtunit().doubleValue() * item.getApresentacao().getQuantidade())) + "/" + TextFormatter.format(getActivity(), quantityType, item.getProduto().getQtunitcx()));
        else
            embalagemQuantidadeView.setText("null");

        qtUnitView.setValue(item.getProduto().getQtunit());
        // Bonus items show "BNF" instead of a profit percentage. Other items are rounded half-even
        // to the sale decimal places setting.
        lucratividadeItemView.setValue(!item.isBonificado() ? Double.valueOf(RoundUtils.roundHalfEven(item.getPercLucratividadeApresentacao().doubleValue(), GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA))) : "BNF");

        if (estoqueSupLayout.getVisibility() == View.VISIBLE)
            estoqueSupView.setValue(RoundUtils.roundHalfEven(item.getApresentacao().getEstoqueSup(), numCasas));

        if (item.getProdutoCota() != null)
            cotaQuantidadeView.setValue(RoundUtils.roundHalfEven(item.getProdutoCota().getQuantidadeDisponivel(), numCasas));

        // Stock at or below zero is drawn in the theme red.
        estoqueView.setTextColor(ThemeHelper.getThemeColor(getActivity(), item.getApresentacao().getEstoque() <= 0 ? R.attr.colorRed : R.attr.colorRoteiroGreyDark));

        // Stock is shown when the global UI setting is on or when the product's presentation flag
        // is "Y". A null flag counts as "N". The out-of-stock badge needs this and stock at or
        // below zero.
        final boolean SHOW_AVAILABLE_STORE = UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || ObjectFallbacks.defaultIfNull(getPedidoItem().getProduto().getApresentacao().getExibirEstoque(), "N").equals("Y");

        if (SHOW_AVAILABLE_STORE && item.getApresentacao().getEstoque() <= 0) {

            ViewUtil.styleBadge(produtoSemEstoqueLabel, getResources().getColor(R.color.red_500), ThemeHelper.isDarkTheme());
            produtoSemEstoqueLabel.setVisibility(View.VISIBLE);
        } else
            produtoSemEstoqueLabel.setVisibility(View.GONE);

        estoqueAlertLayout.setVisibility(!SHOW_AVAILABLE_STORE ? View.GONE : View.VISIBLE);
        filialRetiraCodigoView.setText(item.getFilialRetira().getCodFilial());

    }

    /**
     * Saves the item when the change came from the confirm control, otherwise opens the pending calculator field.
     */
    private void onValueChangeFinished() {
        if (fromFieldControls)
            saveItem();
        else if (pendingCalculatorView != null) {
            // When the item shows its total value, the sale price calculator that opens next
            // carries the current total in its label, so the user sees the result of the change
            // just made.
            if (getPedidoItem().getApresentacao().isExibirCampoValorTotal())
                precoVendaCalculator.getConfigurationField().label = "Valor (Total " + TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, getPedidoItem().getApresentacao().getPrecoVendaTotal()) + ")";

            // performClick opens the next field's calculator dialog. The reference is cleared at
            // once so a later callback cannot reopen the same field.
            pendingCalculatorView.performClick();
            pendingCalculatorView = null;
        }

        // Reset on every path so a later change that was not confirmed does not save the item.
        fromFieldControls = false;
    }

    /**
     * Lists tax values in a grey alert. Each line appears when its UI setting is "Y" or "P". The
     * alert is hidden when the item's total taxes are zero or when no line was selected.
     */
    private void updateImpostosAlert(PedidoItem item) {
        if (item.getApresentacao().getValorImpostos() == 0) {
            impostosAlert.hide();
        } else {
            double valorSt = item.getApresentacao().getValorSt();
            String msg = "";

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_ST).equals("Y") || UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_ST).equals("P")) {
                msg += "Valor ST ................... " + NumberFormat.getCurrencyInstance().format(valorSt);
            }
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA_S_ST).equals("Y") || UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA_S_ST).equals("P")) {
                msg += "\nPreço venda sem ST ......... " + NumberFormat.getCurrencyInstance().format(item.getApresentacao().getPrecoVendaSemSt());
            }
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_C_IMPOSTOS).equals("Y") || UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_C_IMPOSTOS).equals("P")) {
                msg += "\nPreço venda com impostos ... " + NumberFormat.getCurrencyInstance().format(item.getApresentacao().getPrecoVendaComImpostos());
                // The unit price with taxes is the packaging price with taxes divided by units per
                // packaging; example: 120.00 over 12 units gives 10.00.
                msg += "\nPreço Un. com impostos ..... " + NumberFormat.getCurrencyInstance().format(item.getApresentacao().getPrecoVendaComImpostos() / item.getEmbalagem().getQtunit().doubleValue());
            }

            if (item.getImpostos() != null && (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_IMPOSTOS).equals("Y") || UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_IMPOSTOS).equals("P"))) {
                msg += "\nImpostos ................... " + NumberFormat.getCurrencyInstance().format(item.getApresentacao().getValorImpostos());
            }

            if (!TextUtils.isEmpty(msg)) {
                Spannable spannable = new SpannableString(msg);
                spannable.setSpan(new TypefaceSpan("monospace"), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                impostosAlert.setTipoAlerta(AlertView.greyStyle);
                impostosAlert.setDarkTheme(ThemeHelper.isDarkTheme());
                impostosAlert.setText(spannable);

                // Same rule as the discount alert: while the fragment is stopped, the text is
                // updated but the alert is not shown.
                if (savedVisibilities == null)
                    impostosAlert.show();
            } else {
                impostosAlert.hide();
            }
        }
    }

    /**
     * The client order-number field is shown only when the order's list of observation types
     * contains the NPCP code. The numeric setting switches the keyboard to digits and sets a hint;
     * otherwise plain text input is used.
     */
    private void updateNumPedCliente(PedidoItem stateItem) {
        boolean configurado = false;
        List listaConfig = ConfigAttributesBase.getConfigurationList(getPedido().getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS);

        if (listaConfig != null && listaConfig.contains("NPCP"))
            configurado = true;

        if (!configurado)
            numPedClienteEdit.setVisibility(View.GONE);
        else {

            boolean numeric = getPedido().getConfiguracoes().IONV_PED_UTILIZAR_NUM_PEDIDO_CLIENTE_NUMERICO.getValue();
            numPedClienteEdit.setVisibility(View.VISIBLE);

            if (numeric) {
                numPedClienteEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                numPedClienteEdit.setHint("Número do item no pedido");
            } else
                numPedClienteEdit.setInputType(InputType.TYPE_CLASS_TEXT);


            // The old watcher is removed before setText, so filling the field from the item is not
            // sent back through changeNumPedCliente as a user edit.
            if (numPedClienteWatcher != null)
                numPedClienteEdit.removeTextChangedListener(numPedClienteWatcher);

            numPedClienteEdit.setText(stateItem.getNumPedCliente());

            // The previous watcher is replaced on each update, and every text change is pushed to
            // the manager right away.
            numPedClienteWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    changeNumPedCliente(numPedClienteEdit.getText().toString());
                }
            };
            numPedClienteEdit.addTextChangedListener(numPedClienteWatcher);
        }

    }

    /**
     * Full view refresh for one item. It needs a non-null item and a loaded order. fullUpdate also
     * rebuilds the packaging spinner. The full form is used on load, item change, packaging
     * errors, bonus changes and manipulation errors. Packaging, branch and delivery-type changes
     * use the lighter form, because the spinner already shows the new choice.
     */
    private void updateUI(PedidoItem item, boolean fullUpdate) {

        if (item == null || !hasPedido())
            return;

        Logger.debug(logTag, "updateUI => " + item.getProduto().toString());


        // Shows either the factory code or the internal product code, depending on the UI setting.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_CODFAB_INSTEADOF_CODPROD)) {
            produtoCodigoView.setText(item.getProduto().getDadosAdicionais().getCodFabrica());
        } else {
            produtoCodigoView.setValue(item.getProduto().getCodprod());
        }

        // The pass-through value row appears only with its setting on, taxation data present and a
        // non-null pass-through value.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_REPASSE) && item.getTributacao() != null && item.getImpostos().getValorRepasse() != null) {
            valorRepasseRow.setVisibility(View.VISIBLE);
            repasseView.setFormat(TextFormatter.FormatType.Currency);
            repasseView.setValue(item.getImpostos().getValorRepasse());
        } else
            valorRepasseRow.setVisibility(View.GONE);

        descricaoView.setText(item.getProduto().getDescricao());
        // Copying the description needs permission ORDER_209 and a non-empty description.
        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_209) && !TextUtils.isEmpty(item.getProduto().getDescricao())) {
            copiarDescricaoView.setVisibility(View.VISIBLE);
            copiarDescricaoView.setOnClickListener(view -> {
                Toast.makeText(IonApplication.getInstance().getApplicationContext(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                ResourcesUtil.copyToClipboard("Produto", String.valueOf(item.getProduto().getDescricao()));
            });
        } else {
            copiarDescricaoView.setVisibility(View.GONE);
        }
        // Price editing is locked when the order blocks price changes, or when it is a bonus sale
        // and the bonus-sale lock is set. In that case the discount, sale and unit calculators are
        // disabled. Otherwise only the unit calculator is re-enabled here, and the other two keep
        // their current state.
        if (!getPedido().getConfiguracoes().IONV_PED_BLOQUEAR_ALTERACAO_PRECO.getValue() && !(getPedido().getTipoVenda().isBonificacao() && getPedido().getConfiguracoes().IONV_PED_BLOQUEAR_ALTERACAO_PRECO_NA_BNF.getValue())) {
            precoUnitarioCalculator.setEnabled(true);
        } else {
            descontoCalculator.setEnabled(false);
            precoVendaCalculator.setEnabled(false);
            precoUnitarioCalculator.setEnabled(false);
        }

        // The packaging spinner is enabled only when PedidoPricing allows a packaging choice for
        // this order and item.
        if (getPedido().getFilial().getConfiguracoes() != null)
            embalagemWrapper.getSpinner().setEnabled(PedidoPricing.isEmbalagemAplicavel(getPedido(), item));

        updateFieldsFromItem(item);

        if (fullUpdate)
            updateEmbalagemSpinner(item);


        if (produtoInformacoesView != null) {
            if (!UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_GERAL)) {
                produtoInformacoesView.setVisibility(View.GONE);
                // Clearing the reference disables the info view for the rest of the fragment's
                // life. Every later `!= null` check, including the ones in onStopHook and
                // onStartHook, then skips it.
                produtoInformacoesView = null;
            } else {
                produtoInformacoesView.setPedidoItem(item);
            }
        }


        // The secondary stock row appears only for sale types whose stock validation mode is above
        // zero.
        if (getPedido().getTipoVenda().getModoValidacaoEstoque() > 0)
            estoqueSupLayout.setVisibility(View.VISIBLE);
        else
            estoqueSupLayout.setVisibility(View.GONE);

        if (getPedidoItem().getProdutoCota() != null)
            produtoCotaLayout.setVisibility(View.VISIBLE);
        else
            produtoCotaLayout.setVisibility(View.GONE);

        // Each customer-resource card request gets headers identifying the client, order number,
        // billing, payment plan, branch, sale type, product and packaging, taken from the order
        // and item at the moment the card transforms its request.
        customerResourceView.setOnCustomerResourceCardViewListener(new BaseCustomerResourceView.OnCustomerResourceCardViewListener() {
            @Override
            public CustomerResource transform(CustomerResource resource) {
                return resource
                        .addParam("Header", "x-ION-CODCLI", getPedido().getCliente().getCodcli())
                        .addParam("Header", "x-ION-NUMPEDRCA", getPedido().getNumero())
                        .addParam("Header", "x-ION-CODCOB", getPedido().getCobranca().getCodcob())
                        .addParam("Header", "x-ION-CODPLPAG", PaymentPlanHelper.getPlanCode(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM))
                        .addParam("Header", "x-ION-CODFILIAL", getPedido().getFilial().getCodFilial())
                        .addParam("Header", "x-ION-TIPOVENDA", getPedido().getTipoVenda().getCondVenda())
                        .addParam("Header", "x-ION-CODPROD", item.getProduto().getCodprod())
                        .addParam("Header", "x-ION-CODAUXILIAR", item.getEmbalagem().getCodembalagem());
            }
        });

        updateBonificadoCheck(item);

        updateNumPedCliente(item);
        updateUltimaCompra(item);
        updateHomeCenterViews();
    }

    /**
     * Offer removal depends on the order's application mode. In the always-apply mode the user
     * only sees an explanation, because the discount cannot be removed. In the only-if-greater
     * mode and in modes that preserve a manual discount, confirming calls ignorarDescontoOfertas
     * with the target price. Any other mode shows nothing.
     */
    private void showOfertaRemovalDialog(Double precoAlvo) {

        final Pedido.ModoAplicacaoOferta modoAplicacao = getPedido().getModoAplicacaoOferta();
        if (modoAplicacao == Pedido.ModoAplicacaoOferta.SEMPRE_APLICAR) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle(R.string.oferta_desconto_aplicado_auto);
            builder.setMessage(R.string.oferta_description_remover_desconto_0);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else if (modoAplicacao == Pedido.ModoAplicacaoOferta.APENAS_SE_MAIOR) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle(R.string.oferta_question_remover_desconto);
            builder.setMessage(R.string.oferta_description_remover_desconto_1);
            builder.setPositiveButton(R.string.oferta_dinamica_remover_desconto, (dialog, which) -> ignorarDescontoOfertas(precoAlvo));

            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
        } else if (modoAplicacao.isPreservaDescontoManual()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle(R.string.oferta_question_remover_desconto);
            builder.setMessage(R.string.oferta_description_remover_desconto_2);
            builder.setPositiveButton(R.string.oferta_dinamica_remover_desconto, (dialog, which) -> ignorarDescontoOfertas(precoAlvo));

            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
        }
    }

    /**
     * Pickup delivery types disable the date picker, clear it and send a null date to the manager,
     * because pickup items carry no delivery date. Delivery and order-on-request types restore the
     * stored date in the picker. The branch-pickup button is disabled for immediate pickup and for
     * delivery.
     */
    private void updateTipoEntrega(TipoEntrega stateItem) {
        if (stateItem == null) return;

        if (stateItem.equals(TipoEntrega.RETIRA_POSTERIOR) || stateItem.equals(TipoEntrega.RETIRA_IMEDIATA)) {
            retiraInfoView.setVisibility(View.VISIBLE);
            dataEntregaPicker.setEnabled(false);
            dataEntregaPicker.setText("");
            changeDataEntrega(null);
        } else {
            dataEntregaPicker.setEnabled(true);
            retiraInfoView.setVisibility(View.GONE);
            if (getPedidoItem().getDataEntrega() != null && (stateItem.equals(TipoEntrega.ENTREGA) || stateItem.equals(TipoEntrega.ENCOMENDA)))
                dataEntregaPicker.setInitialDate(org.joda.time.LocalDateTime.fromDateFields(getPedidoItem().getDataEntrega()));
        }

        if (stateItem.equals(TipoEntrega.RETIRA_IMEDIATA) || stateItem.equals(TipoEntrega.ENTREGA))
            setInsertEnabled(false);
        else
            setInsertEnabled(true);

    }

    /**
     * Discount is editable when the item has no promotion, or when the promotion's permission flag
     * is non-empty and not "N". Example: a null or empty flag locks it, and "Y" allows it.
     */
    private boolean isDescontoEditable() {
        return getPedidoItem().getPromocao() == null || (!TextUtils.isEmpty(getPedidoItem().getPromocao().getPermiteAlterarDesconto()) && !getPedidoItem().getPromocao().getPermiteAlterarDesconto().equals("N"));
    }

    /**
     * Totals the balance offers that are applicable and have a positive discount, and shows the
     * section only if at least one exists. Used balance per offer is table price × applied
     * percentage × quantity; example: 10.00 × 0.05 × 4 units = 2.00.
     */
    private void updateOfertasSection() {
        boolean possuiOfertaSaldo = false;
        double saldoDisponivel = 0.0;
        double saldoUtilizado = 0.0;

        for (PoliticaOferta oferta : getPedidoItem().getPoliticasOfertasDisponiveis()) {
            if (oferta.getTipo().equals(Oferta.TipoOferta.SALDO) && oferta.isAplicavel() && oferta.getPercDesc() > 0.0) {
                possuiOfertaSaldo = true;
                saldoDisponivel += oferta.getSaldoOferta();
                saldoUtilizado += getPedidoItem().getPrecoTabela() * oferta.getPercDescAplicado() * getPedidoItem().getQuantidade();
            }
        }

        if (possuiOfertaSaldo) {
            // Available balance is grey at zero, green when positive and red when negative. Used
            // balance is grey at zero and accent-coloured otherwise.
            saldoDisponivelView.setTextColor(saldoDisponivel == 0.0
                    ? ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark)
                    : saldoDisponivel > 0.0
                    ? ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen)
                    : ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            saldoUtilizadoView.setTextColor(saldoUtilizado == 0.0
                    ? ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark)
                    : ThemeHelper.getThemeColor(getContext(), R.attr.colorAccent));
            saldoDisponivelView.setText(TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, Double.valueOf(saldoDisponivel)));
            saldoUtilizadoView.setText(TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, Double.valueOf(saldoUtilizado)));

            ofertasButton.setOnClickListener(view -> {
                // If the item has a manual discount, uses no balance and has no applied offers,
                // the user must agree to clear that discount before choosing offers. Confirming
                // sets the discount to zero and then opens the dialog.
                if (!getPedidoItem().isUtilizaSaldoOferta() && getPedidoItem().getApresentacao().getDesconto() != 0.0 && getPedidoItem().getPoliticasOfertas().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
                    builder.setTitle(R.string.oferta_question_remover_desconto_manual);
                    builder.setMessage(R.string.oferta_description_remover_desconto_manual);
                    builder.setPositiveButton(R.string.oferta_dinamica_remover_desconto, (dialog, which) -> {
                        try {
                            changeDesconto(0.0);
                            showOfertasDialog();
                        } catch (Exception e) {
                            Logger.error(logTag, e.getMessage(), e.getCause());
                        }
                    });
                    builder.setNegativeButton(R.string.cancelar, null);
                    builder.show();
                } else {
                    showOfertasDialog();
                }
            });

            ofertasSectionView.setVisibility(View.VISIBLE);
        } else {
            ofertasSectionView.setVisibility(View.GONE);
        }
    }

    /**
     * && binds tighter than ||, so this reads: dynamic offer, or (applied offer and not the
     * quantity field), or incentive policy. Example: with only an applied offer, the quantity
     * field passes true and gets false here, while the price fields get true.
     */
    private boolean isOfertaRemovalAvailable(boolean quantidade) {
        return isOfertaDinamica() || hasOfertaAplicada() && !quantidade || hasPoliticaIncentivo();
    }

    /**
     * An offer counts as applied only when the item has applied offers or uses a balance, has a
     * discount above zero, that discount comes from the offer for this order, and the item is not
     * set to ignore automatically applied offer discounts. A missing item or presentation gives
     * false.
     */
    private boolean hasOfertaAplicada() {
        PedidoItem item = getPedidoItem();
        boolean aplicada = false;

        if (item != null && item.getApresentacao() != null) {
            boolean possuiOfertas = !item.getPoliticasOfertas().isEmpty();
            boolean utilizaSaldoOferta = item.isUtilizaSaldoOferta();
            boolean possuiDesconto = item.getApresentacao().getPercentualDesconto() > 0.0;
            boolean descontoDaOferta = item.isDescontoDaOferta(getPedido());
            boolean ignorarDesconto = item.isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente();

            if ((possuiOfertas || utilizaSaldoOferta) && possuiDesconto && descontoDaOferta && !ignorarDesconto)
                aplicada = true;
        }

        return aplicada;
    }

    /**
     * The top home-center view is optional in the layout, so it is checked for null; the bottom
     * and extra views are required. The delivery-type rules are then reapplied to the item's
     * current type.
     */
    private void updateHomeCenterViews() {
        final boolean homeCenter = PrintServiceProvider.getInstance().getPedido().isHomeCenter();

        if (homeCenterTopView != null)
            homeCenterTopView.setVisibility(homeCenter ? View.VISIBLE : View.GONE);

        homeCenterBottomView.setVisibility(homeCenter ? View.VISIBLE : View.GONE);
        homeCenterExtraView.setVisibility(!homeCenter ? View.GONE : View.VISIBLE);

        updateTipoEntrega(getPedidoItem().getTipoEntrega());
    }

    private boolean isOfertaDinamica() {
        return getPedidoItem() != null && getPedidoItem().isOfertaDinamica();
    }

    private boolean hasPoliticaIncentivo() {
        return getPedidoItem() != null && getPedidoItem().getPoliticaIncentivo() != null;
    }

    /**
     * Editing means an item is loaded and the manager is in its ready state. Every price and
     * quantity shortcut returns without effect otherwise.
     */
    private boolean isEditingItem() {
        return getPedidoItem() != null && getPedidoItemManager().getStatus().equals(SessionServiceProvider.getInstance().readyState);
    }

    /**
     * bindCalculators runs before the null check, so listeners are rebound even without an item.
     * onValueChangeFinished also runs in both cases, so a pending save or next field is handled
     * after every price change.
     */
    @Override
    public void onPrecoVendaChanged(Double velhoValor, Double novoValor) {
        bindCalculators();

        if (getPedidoItem() != null) {
            super.onPrecoVendaChanged(velhoValor, novoValor);

            if (produtoInformacoesView != null)
                produtoInformacoesView.loadItems(getPedidoItem());

            logUiEvent("onPrecoVendaChanged - Velho: " + velhoValor + " Novo: " + novoValor);
            updateFieldsFromItem(getPedidoItem());
        }

        onValueChangeFinished();
    }

    /**
     * Without an item this returns before onValueChangeFinished, so fromFieldControls and
     * pendingCalculatorView stay as they were set.
     */
    @Override
    public void onQuantidadeChanged(Double velhaQuantidade, Double novaQuantidade) {

        if (getPedidoItem() == null)
            return;

        super.onQuantidadeChanged(velhaQuantidade, novaQuantidade);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        logUiEvent("onQuantidadeChanged - Velha: " + velhaQuantidade + " Nova: " + novaQuantidade);

        updateFieldsFromItem(getPedidoItem());

        onValueChangeFinished();
    }

    /**
     * Even when the quantity was rejected, the fields are redrawn with the current values and
     * onValueChangeFinished still runs. A confirmed entry therefore still saves, and Next still
     * opens the following field.
     */
    @Override
    public void onQuantidadeException(Exception e) {
        if (getPedidoItem() != null) {
            super.onQuantidadeException(e);

            if (produtoInformacoesView != null)
                produtoInformacoesView.loadItems(getPedidoItem());

            logUiEvent("Não foi alterado a quantidade");
            updateFieldsFromItem(getPedidoItem());
            onValueChangeFinished();
        }
    }

    /**
     * A null item shows the error view only outside tablet mode. In tablet mode the current
     * content stays on screen.
     */
    @Override
    public void onItemChanged(PedidoItem pedidoItem) {

        if (!hasPedido())
            return;

        super.onItemChanged(pedidoItem);

        if (pedidoItem != null) {
            showMode(MODE_CONTENT);
            Logger.debug(logTag, "MODE_CONTENT");
            updateUI(pedidoItem, true);

        } else if (!tabletMode) {
            showMode(MODE_ERROR);
            Logger.error(logTag, "Item está nulo!!!!");
            logUiEvent("onRefreshUI - Item está nulo. Problemas ao carregar item.");
        }
    }

    /**
     * One-time wiring after the order is available. Phone mode removes the FAB and tablet mode
     * removes the info view. The references are nulled so later null checks skip them. This method
     * also creates both spinner wrappers, so anything that uses them, such as
     * updateEmbalagemSpinner or onStopHook, needs it to have run first.
     */
    @Override
    protected void onSetup() {
        if (!hasPedido())
            return;

        if (!tabletMode) {
            if (fabLayout != null) {
                fabLayout.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                fab = null;
                fabLayout = null;
            }
        } else if (produtoInformacoesView != null) {
            produtoInformacoesView.setVisibility(View.GONE);
            produtoInformacoesView = null;
        }

        // Stock-collection figures need both the global setting and a loaded item; otherwise the
        // whole collection view is hidden.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE) && getPedidoItem() != null) {
            estoqueSugeridoView.setValue(getPedidoItem().getPedidoItemSugestao().getQuantidadeSugerida());
            estoqueAjustadoView.setValue(getPedidoItem().getPedidoItemSugestao().getQuantidadeAjustada());
        } else
            coletaEstoqueView.setVisibility(View.GONE);

        if (botaoAtalhoView != null)
            botaoAtalhoView.setVisibility(tabletMode && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_210) ? View.VISIBLE : View.GONE);

        logTag = "ProdutoInserirPagerFragment";


        // The clear-search option is offered only on phones and only when its option preference is
        // on. Each toggle is stored at once.
        if (!tabletMode && PreferenceUtils.getDefaultBoolean(getActivity(), "limpar_pesquisa_produto_option", false)) {
            limparPesquisaCheckBox.setChecked(PreferenceUtils.getDefaultBoolean(getActivity(), "limpar_pesquisa_produto", true));
            limparPesquisaCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceUtils.putDefaultBoolean(getActivity(), "limpar_pesquisa_produto", isChecked));
        } else {
            limparPesquisaCheckBox.setVisibility(View.GONE);
            // Writes the option back as its stored value AND not tablet mode. Example: in tablet
            // mode it becomes false whatever was stored, and on a phone it keeps its stored value.
            PreferenceUtils.putDefaultBoolean(getActivity(), "limpar_pesquisa_produto_option", PreferenceUtils.getDefaultBoolean(getActivity(), "limpar_pesquisa_produto_option", false) && !tabletMode);
        }

        lucratividadeLabelView.setText(ProfitLabels.getProfitPercentLabelRes());
        debouncedClickListener = new DebouncedClickListener(this);
        secondaryActionView.setVisibility(View.GONE);

        // The calculators and the date picker open dialogs through the child fragment manager, so
        // each needs it before any tap.
        quantidadeCalculator.setFragmentManager(getChildFragmentManager());
        descontoCalculator.setFragmentManager(getChildFragmentManager());
        precoVendaCalculator.setFragmentManager(getChildFragmentManager());
        precoUnitarioCalculator.setFragmentManager(getChildFragmentManager());
        precoTotalCalculator.setFragmentManager(getChildFragmentManager());
        precoTotalCalculator.setEnabled(false);

        dataEntregaPicker.setFragmentManager(getChildFragmentManager());
        dataEntregaPicker.setOnDateSelectedListener(this);

        // "N" hides the unit price row and "Y" hides the total row. Any other value keeps both
        // rows visible.
        switch (getPedido().getConfiguracoes().IONV_PED_TOTALIZAR_VALOR_PRODUTO.getValue()) {
            case "N":
                precoUnitarioLayout.setVisibility(View.GONE);
                break;
            case "Y":
                precoTotalLayout.setVisibility(View.GONE);
                break;
        }

        updateCalculatorConfigs();

        embalagemWrapper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerProdutoEmbalagem), false);
        embalagemWrapper.setListener((position, data) -> changeEmbalagem(data));

        filialRetiraButton.setOnClickListener(v -> {

            trackClick(AnswerEvent.Category.PEDIDOS, "Clicou para selecionar a filial retira");

            // The branch selection screen opens only when the item has more than one branch to
            // choose from. Its result is handled by the launcher registered in onCreate.
            if (getPedidoItem() != null && getPedidoItem().getFiliaisRetiraDisponiveis().size() > 1)
                filialRetiraLauncher.launch(PedidoItemFilialRetiraSelecionarActivity_.intentFor(this).get());
        });

        tipoEntregaWrapper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerProdutoTipoEntrega), false);
        tipoEntregaWrapper.setListener((position, data) -> changeTipoEntrega(data));


        // The FAB and the debounced clicks are wired only when the host is a PedidoActivity. Any
        // other host hides the FAB.
        if (fabLayout != null) {
            if (getActivity() instanceof PedidoActivity) {

                if (fab != null) {
                    fabAnimator = new FabAnimator(fab);

                    debouncedClickListener.bindView(fab);
                    debouncedClickListener.bindView(fabLayout);
                }

                logUiEvent("FAB da tela de inserção está visível agora. Estamos em tablet em modo land!");
            } else {
                fabLayout.setVisibility(View.GONE);

                if (fab != null)
                    fab.setVisibility(View.GONE);
            }
        }

        // The branch-pickup container is hidden when the branch is chosen by highest stock or by a
        // selection mode above zero. Otherwise the button is enabled unless manual branch choice
        // is configured as "N".
        if (getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FILIAL_RETIRA_MAIOR_ESTOQUE.getValue() || getPedido().getConfiguracoes().IONV_PED_SELECAO_FILIAL_RETIRA.getValue() > 0)
            filialRetiraContainer.setVisibility(View.GONE);
        else {
            setInsertEnabled(!getPedido().getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_RETIRA.getValue().equals("N"));
        }

        showMensagemCircular(getPedidoItem());
        loadProdutoImage(getPedidoItem());

        // The profit thermometer appears only with a non-empty colour scale. Profit is 0 until an
        // item is loaded.
        if (getPedido().getEscalaCoresLucratividade() != null && !getPedido().getEscalaCoresLucratividade().isEmpty()) {
            lucratividadeContainer.setVisibility(View.VISIBLE);

            double valorLucratividade = 0;

            if (getPedidoItem() != null)
                valorLucratividade = getPedidoItem().getPercLucratividadeApresentacao();

            termometroView.setRanges(getPedido().getEscalaCoresLucratividade(), valorLucratividade);

            final boolean exibirValorLucratividade = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES);

            if (exibirValorLucratividade) {
                lucratividadeTextView.setVisibility(View.VISIBLE);
                lucratividadeTextView.setText(getString(R.string.info_lucratividade_item,
                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Percent, Double.valueOf(valorLucratividade)),
                        TextFormatter.format(getActivity(), TextFormatter.FormatType.Currency, Double.valueOf(getPedidoItem() != null ? getPedidoItem().getValorLucratividade() : 0.0))
                ));
            } else
                lucratividadeTextView.setVisibility(View.GONE);

        } else {
            lucratividadeContainer.setVisibility(View.GONE);
        }

        // The offer section is computed only when the item has available offers; otherwise it is
        // hidden without looping.
        if (getPedidoItem() != null && !getPedidoItem().getPoliticasOfertasDisponiveis().isEmpty())
            updateOfertasSection();
        else
            ofertasSectionView.setVisibility(View.GONE);

    }

    @Override
    protected String getEventTag() {
        return eventTag;
    }

    /**
     * When the item details panel is open, the FAB icon is reset to information before deferring
     * to the base decision about navigating back.
     */
    @Override
    public boolean canNavigateBack() {
        if (getActivity() instanceof PedidoActivity && ((PedidoActivity) getActivity()).isItemDetailsVisible()) {
            logUiEvent("Tecla Voltar foi pressionada! Escondendo detalhes do item");
            updateFabIcon(false);
        }
        return super.canNavigateBack();
    }

    /**
     * A delivery-type change uses the lighter refresh, since the spinner already shows the new
     * value.
     */
    @Override
    protected void onAlterarTipoEntrega(TipoEntrega tipoEntrega) {

        if (getPedidoItem() == null)
            return;

        super.onAlterarTipoEntrega(tipoEntrega);
        logUiEvent("onFilialRetiraChanged - Value: " + tipoEntrega);

        updateUI(getPedidoItem(), false);
    }

    /**
     * Restores what onStopHook hid. The discount alert is set from whether the discount percentage
     * is non-zero, not from the saved value. Spinner enabled states are read back as 1 or 0.
     * Clearing savedVisibilities lets the alerts show themselves again on later updates.
     */
    @Override
    public void onStartHook() {
        super.onStartHook();

        if (savedVisibilities != null && hasPedido()) {

            if (getPedidoItem() != null && getPedidoItem().getApresentacao() != null)
                descontoAlert.setVisibility(getPedidoItem().getApresentacao().getPercentualDesconto() != 0 ? View.VISIBLE : View.GONE);

            ultimaCompraContainer.setVisibility(savedVisibilities.get(ultimaCompraContainer.getId()));
            quantidadeRow.setVisibility(savedVisibilities.get(quantidadeRow.getId()));
            embalagemRow.setVisibility(savedVisibilities.get(embalagemRow.getId()));
            cotaRow.setVisibility(savedVisibilities.get(cotaRow.getId()));
            bonificadoCheckBox.setVisibility(savedVisibilities.get(bonificadoCheckBox.getId()));
            limparPesquisaCheckBox.setVisibility(savedVisibilities.get(limparPesquisaCheckBox.getId()));
            valorUnitarioRow.setVisibility(savedVisibilities.get(valorUnitarioRow.getId()));
            valorTotalRow.setVisibility(savedVisibilities.get(valorTotalRow.getId()));

            embalagemWrapper.getSpinner().setEnabled(savedVisibilities.get(embalagemWrapper.getSpinner().getId()) == 1);
            tipoEntregaWrapper.getSpinner().setEnabled(savedVisibilities.get(tipoEntregaWrapper.getSpinner().getId()) == 1);

            numPedClienteEdit.setVisibility(savedVisibilities.get(numPedClienteEdit.getId()));

            if (produtoInformacoesView != null) {
                produtoInformacoesView.setVisibility(savedVisibilities.get(produtoInformacoesView.getId()));
            }

            savedVisibilities = null;
        }
    }

    /**
     * Records each view's visibility and each spinner's enabled state, then hides or disables
     * them. The packaging row uses INVISIBLE so it keeps its space in the layout. Views are
     * disabled as well as hidden, so no input reaches the manager while the fragment is stopped.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public void onStopHook() {
        super.onStopHook();

        if (!hasPedido())
            return;

        savedVisibilities = new HashMap<>();
        savedVisibilities.put(ultimaCompraContainer.getId(), ultimaCompraContainer.getVisibility());
        savedVisibilities.put(embalagemRow.getId(), embalagemRow.getVisibility());
        savedVisibilities.put(cotaRow.getId(), cotaRow.getVisibility());

        savedVisibilities.put(bonificadoCheckBox.getId(), bonificadoCheckBox.getVisibility());
        savedVisibilities.put(limparPesquisaCheckBox.getId(), limparPesquisaCheckBox.getVisibility());
        savedVisibilities.put(valorUnitarioRow.getId(), valorUnitarioRow.getVisibility());
        savedVisibilities.put(valorTotalRow.getId(), valorTotalRow.getVisibility());
        savedVisibilities.put(quantidadeRow.getId(), quantidadeRow.getVisibility());
        savedVisibilities.put(embalagemWrapper.getSpinner().getId(), embalagemWrapper.getSpinner().isEnabled() ? 1 : 0);
        savedVisibilities.put(tipoEntregaWrapper.getSpinner().getId(), tipoEntregaWrapper.getSpinner().isEnabled() ? 1 : 0);
        savedVisibilities.put(numPedClienteEdit.getId(), numPedClienteEdit.getVisibility());

        if (produtoInformacoesView != null) {
            savedVisibilities.put(produtoInformacoesView.getId(), produtoInformacoesView.getVisibility());
            produtoInformacoesView.setVisibility(View.GONE);
        }

        embalagemRow.setVisibility(View.INVISIBLE);

        ultimaCompraContainer.setVisibility(View.GONE);

        descontoAlert.setVisibility(View.GONE);

        bonificadoCheckBox.setVisibility(View.GONE);
        limparPesquisaCheckBox.setVisibility(View.GONE);
        cotaRow.setVisibility(View.GONE);

        quantidadeRow.setVisibility(View.GONE);
        valorTotalRow.setVisibility(View.GONE);
        valorUnitarioRow.setVisibility(View.GONE);
        numPedClienteEdit.setVisibility(View.GONE);

        embalagemWrapper.getSpinner().setEnabled(false);
        tipoEntregaWrapper.getSpinner().setEnabled(false);
        setInsertEnabled(false);

    }

    /**
     * Clearing the item empties the policy masks; updateMasks still needs a live fragment and an
     * item to do anything.
     */
    @Override
    public void onItemCleared() {
        updateMasks(new ArrayList<>());
    }

    /**
     * Sends the bonus flag to the session service; the null first argument stands for the current
     * item as the service interprets it. Failures are logged, not shown.
     */
    public void changeBonificado(boolean bonificado) {
        try {
            SessionServiceProvider.getInstance().alterarBonificacao(null, bonificado);
        } catch (Exception e) {
            logError(e, "Erro alterar dados de bonificação do produto");
        }
    }

    /**
     * Same pattern as the price callback: listeners are rebound first, then the views refresh and
     * the pending save or next field is handled.
     */
    @Override
    public void onDescontoChanged(Double velhoDesconto, Double novoDesconto) {
        bindCalculators();

        if (getPedidoItem() == null)
            return;

        super.onDescontoChanged(velhoDesconto, novoDesconto);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        logUiEvent("onDescontoChanged - Velho: " + velhoDesconto + " Novo: " + novoDesconto);
        updateFieldsFromItem(getPedidoItem());
        onValueChangeFinished();
    }

    /**
     * Like the other change… methods, this returns silently when the manager is loading or
     * computing. The calculator listeners use the toast variant of the same check.
     */
    void changeDataEntrega(Date date) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Data Entrega ...");
            getPedidoItemManager().alterarDataEntrega(date, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * Hides the progress dialog and does the lighter refresh; the spinner already shows the new
     * packaging.
     */
    @Override
    public void onEmbalagemChanged(ProdutoEmbalagem velhaEmbalagem, ProdutoEmbalagem novaEmbalagem) {
        if (getPedidoItem() == null)
            return;

        super.onEmbalagemChanged(velhaEmbalagem, novaEmbalagem);

        hideProgressDialog();
        logUiEvent("onEmbalagemChanged - Velha: " + velhaEmbalagem + " Nova: " + novaEmbalagem);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        updateUI(getPedidoItem(), false);
    }

    /**
     * The field shows a percentage and the manager takes a fraction; example: 12.5 becomes 0.125,
     * and null becomes 0.
     */
    void changeDesconto(Double desconto) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Desconto ...");
            getPedidoItemManager().changeDiscount(desconto == null ? 0.0 : desconto / 100, true, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * On failure the spinner is rebuilt with the full refresh, so it goes back to the packaging
     * the item actually kept.
     */
    @Override
    public void onEmbalagemException(Exception e) {

        if (getPedidoItem() == null)
            return;

        super.onEmbalagemException(e);

        hideProgressDialog();

        logError(e, "Erro no carregamento da embalagem.");

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        updateUI(getPedidoItem(), true);
    }

    void changeEmbalagem(ProdutoEmbalagem embalagem) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Embalagem ...");
            getPedidoItemManager().changePackaging(embalagem, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onFilialRetiraChanged(Filial velhaFilialRetira, Filial novaFilialRetira) {

        if (getPedidoItem() == null)
            return;

        super.onFilialRetiraChanged(velhaFilialRetira, novaFilialRetira);

        logUiEvent("onEmbalagemChanged - Velha: " + velhaFilialRetira + " Nova: " + novaFilialRetira);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        updateUI(getPedidoItem(), false);
    }

    void changeFilialRetira(FilialRetiraProduto filialRetira) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Filial Retira ...");
            getPedidoItemManager().changeBranch(filialRetira, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * Sets the value on the item and then on the session service. The text watcher calls this
     * after every character, so partial input is sent as it is typed.
     */
    public void changeNumPedCliente(String numPedCliente) {
        getPedidoItem().setNumPedCliente(numPedCliente);

        try {
            SessionServiceProvider.getInstance().changeOrderNumber(numPedCliente);
        } catch (Exception e) {
            logError(e, "Erro ao alterar o número do pedido no cliente");
        }
    }

    /**
     * sProcessando records whether the item is already in the order. It picks the edit or insert
     * wording in the snackbar, which also shows the protocol code, and it sets the host's edit
     * mode. The views are refreshed before content mode is shown, and the listener is told an item
     * loaded.
     */
    @Override
    public void onItemLoadFinished(PedidoItem pedidoItem) {
        super.onItemLoadFinished(pedidoItem);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(pedidoItem);

        Logger.debug(logTag, " onItemLoadFinished");

        if (pedidoItem != null) {
            sProcessando = pedidoItem.isInseridoPedido();

            if (getActivity() instanceof BaseManipulacaoProdutoActivity) {
                getBaseActivity().showSuccessSnackbar(getString(sProcessando ? R.string.editar_produto : R.string.inserir_produto) + " " + TextFormatter.integerFormat.format(pedidoItem.getProtocolCode()));
                ((BaseManipulacaoProdutoActivity) getActivity()).setEditMode(sProcessando);
            }

            logUiEvent("onItemLoadFinished - Item carregado: " + pedidoItem.getProtocolCode());
            updateUI(pedidoItem, true);
            showMode(MODE_CONTENT);

            if (getListener() != null)
                getListener().onItemLoaded(0);

            showMensagemCircular(pedidoItem);
            loadProdutoImage(pedidoItem);
        }
    }

    /**
     * A null price is sent as 0.0. valorUnitario tells the manager whether the value is per unit
     * or per packaging.
     */
    void changePrecoVenda(Double precoVenda, boolean valorUnitario) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Preco Venda ...");
            getPedidoItemManager().alterarPrecoManual((precoVenda == null) ? 0.0 : precoVenda, valorUnitario, true, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }

    }

    /**
     * A tablet in portrait returns before anything is bound. A tablet in landscape loads the item
     * from the item* fields. A phone with an item already loaded replays onItemChanged, and if the
     * fragment was stopped it runs onStopHook again so the views stay hidden until onStartHook.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(logTag, "onActivityCreated");

        if (tabletMode && !getBaseActivity().isLandscape())
            return;

        if (getActivity() instanceof FragmentListener)
            setListener((FragmentListener) getActivity());

        bindCalculators();

        if (tabletMode) {
            setLoadingColor(getResources().getColor(R.color.color_theme_pedidos_select));

            loadItem(itemClass, itemCodigo, itemEmbalagem, itemSequencia, itemPreco, itemPromocao, itemFilial);
        } else if (getPedidoItem() != null) {
            onItemChanged(getPedidoItem());

            if (savedVisibilities != null)
                onStopHook();

            sProcessando = getPedidoItem().isInseridoPedido();
        }
    }

    /**
     * The error subtitle uses the exception message, or its toString when the message is empty.
     */
    @Override
    public void onItemLoadingException(Exception e) {
        super.onItemLoadingException(e);

        logError(e, "Erro no carregamento do item.");
        Logger.error(logTag, " onItemLoadingException", e);

        showMode(MODE_ERROR);

        if (!TextUtils.isEmpty(e.getMessage()))
            errorView.setErrorSubtitle(e.getMessage());
        else
            errorView.setErrorSubtitle(e.toString());
    }

    /**
     * A null quantity is sent as 1.0, not 0.
     */
    void changeQuantidade(Double quantidade) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Quantidade ...");
            getPedidoItemManager().alterarQuantidadeTag((quantidade == null) ? 1.0 : quantidade, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }

    }

    /**
     * After a bonus change the full refresh rebuilds the spinner too, since bonus status can
     * change prices and profit display.
     */
    @Override
    public void onItemBonificacaoChanged(PedidoItem stateItem) {
        if (getPedidoItem() == null)
            return;

        super.onItemBonificacaoChanged(stateItem);

        updateUI(getPedidoItem(), true);
    }

    void changeTipoEntrega(TipoEntrega tipoEntrega) {
        if (!checkIfCanDoTask(false, SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState))
            return;

        try {
            logUiEvent("Alterar Tipo Entrega ...");
            getPedidoItemManager().alterarTipoEntrega(tipoEntrega, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }

    }

    /**
     * Resets the once-per-item circular message, tells the listener a load started, shows loading
     * and hands off to loadItemInBackground. Success arrives through onItemLoadFinished.
     */
    public void loadItem(Class<?> itemClass, Integer codigo, String codembalagem, Integer sequencia, Double preco, Promocao promocao, String numFilial) {
        mensagemCircularShown = false;
        logUiEvent("Carregar item: " + codigo + " Emb.: " + codembalagem + "  Sequencia: " + sequencia);

        Logger.debug(logTag, "loadItem => " + codigo);

        if (getListener() != null)
            getListener().onItemLoading();

        setLoading(true);

        loadItemInBackground(itemClass, codigo, codembalagem, sequencia, preco, promocao, numFilial);
    }

    @Override
    public void onItemBonificacaoChangedException(PedidoItem stateItem) {
        if (getPedidoItem() == null)
            return;

        super.onItemBonificacaoChangedException(stateItem);

        updateUI(getPedidoItem(), true);
    }

    /**
     * Builds a bit value from the item's applied policies. Each policy kind adds its own bit once,
     * and the & test keeps a bit from being added twice. Example: two quantity-discount commercial
     * policies and one fixed-price policy give 2 + 4 = 6. Without the test they would give 2 + 2 +
     * 4 = 8, which is the bit of a different kind. The masks for that value go to the policy view,
     * and the product's own masks, minus those, go to the product view.
     */
    void loadMasks() {
        if (isFragmentAlive() && getPedidoItem() != null) {
            int maskValue = 0;

            for (Politica politica : getPedidoItem().getPoliticasDisponiveis()) {
                if (!politica.isAplicada())
                    continue;

                if (politica instanceof PoliticaComercial) {
                    PoliticaComercial comercial = (PoliticaComercial) PoliticaComercial.class.cast(politica);

                    if (comercial.getEstoquePromocional() != null) {
                        if ((maskValue & 32768) != 32768)
                            maskValue += 32768;
                    } else if (comercial.isDescontoPorQuantidade()) {
                        if ((maskValue & 2) != 2)
                            maskValue += 2;
                    } else {
                        if ((maskValue & 8) != 8)
                            maskValue += 8;
                    }
                } else if (politica instanceof PoliticaPrecoFixo) {
                    if ((maskValue & 4) != 4)
                        maskValue += 4;
                } else if (politica instanceof CampanhaBrinde) {
                    if ((maskValue & 1) != 1)
                        maskValue += 1;
                }

            }

            MaskService maskService = new MaskService();
            final List<Mask> masksAux = maskService.listMasks(Mask.MaskType.PRODUTOS, maskValue);
            maskService.dispose();

            final List<Mask> masks = new ArrayList<>();
            // The product is looked up by its code with offset 0 and limit 1, so at most the first
            // match supplies masks. The try-with-resources block closes ProdutoBll when it ends.
            try (ProdutoBll produtoBll = new ProdutoBll()) {
                app.query.FilterSet filters = new app.query.FilterSet();
                filters.addFilter(ConfigFilter.OFFSET(0));
                filters.addFilter(ConfigFilter.LIMIT(1));
                filters.addFilter(ProdutoFilter.FILTER_NUMBER(getPedidoItem().getProduto().getCodprod()));

                final List<Produto> produtosAux = produtoBll.listProdutosPorMascara(getPedido(), filters, Mask.MaskOption.DETALHES);

                if (!produtosAux.isEmpty() && !produtosAux.get(0).getMasks().isEmpty()) {
                    masks.addAll(produtosAux.get(0).getMasks());
                }

                produtoBll.dispose();
            } catch (Exception e) {
            }

            // Masks already shown for the policies are removed, so the product view does not
            // repeat them.
            for (Mask mask : masksAux) {
                masks.remove(mask);
            }

            if (!masks.isEmpty())
                setMasksList(masks);

            updateMasks(masksAux);
        }
    }

    /**
     * Items from sales history load through the mix path with the given price. Every other class
     * loads through the internal path with promotion and branch. On failure the error is logged,
     * and loading is stopped and the error view shown through runOnUiThread, but only while an
     * activity is attached.
     */
    void loadItemInBackground(Class<?> itemClass, Integer codigo, String codembalagem, Integer sequencia, Double preco, Promocao promocao, String numFilial) {

        try {
            Logger.debug(logTag, "loadItemInBackground => " + codigo);

            if (itemClass == HistprodVenda.class) {
                getPedidoItemManager().loadProductFromMix(getPedido(), codigo, codembalagem, sequencia, preco, null);
            } else {
                getPedidoItemManager().loadProductInternal(getPedido(), codigo, codembalagem, sequencia, null, promocao, false, false, false, numFilial, null);
            }
        } catch (Exception e) {
            logError(e, "Erro ao tentar carregar item!!");
            ErrorLogger.logException(e);

            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setLoading(false);
                        showMode(MODE_ERROR);

                        if (!TextUtils.isEmpty(e.getMessage()))
                            errorView.setErrorSubtitle(e.getMessage());
                        else
                            errorView.setErrorSubtitle(e.toString());
                    }
                });
        }
    }

    /**
     * The price shortcuts share one pattern. If an offer or incentive blocks price edits, the
     * removal flow is opened with this shortcut's price as its target, so the price is applied
     * once removal is confirmed. Otherwise the price goes straight to changePrecoVenda as a
     * packaging price.
     */
    void applyPrecoMaximo() {

        if (!isEditingItem())
            return;

        if (isOfertaRemovalAvailable(false)) {
            handleOfertaRemoval(getPedidoItem().getApresentacao().getPrecoMaximo());
            return;
        }

        changePrecoVenda(getPedidoItem().getApresentacao().getPrecoMaximo(), false);
    }

    /**
     * Recomputes the item's discount from the offers the concession dialog left applied, summing
     * their applied percentages. Example: 0.05 and 0.03 give 0.08. When the item ignores automatic
     * offer discounts, only offers whose concession was changed by hand count. The balance flag is
     * set if any counted offer is a balance offer.
     */
    void updateOfertasConcessao(boolean removerOferta) {
        try {
            if (getPedidoItem() == null || getPedidoItem().getApresentacao() == null) return;

            double totalDesconto = 0d;

            boolean utilizaSaldo = false;
            for (PoliticaOferta o : getPedidoItem().getPoliticasOfertasDisponiveis()) {
                if (o.isAplicada() && o.getPercDesc() > 0) {

                    if (getPedidoItem().isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente() && !o.isConcessaoAlterada())
                        continue;

                    totalDesconto += o.getPercDescAplicado();
                    if (o.getTipo() == Oferta.TipoOferta.SALDO)
                        utilizaSaldo = true;
                }
            }

            getPedidoItem().setUtilizaSaldoOferta(utilizaSaldo);
            getPedidoItemManager().applyDiscount(totalDesconto, getEventTag());
            // The item's ignore flag is set from removerOferta after the discount, and then the
            // offer section and calculators are refreshed.
            getPedidoItemManager().definirIgnorarItem(removerOferta, getEventTag());

            refreshAfterOfertaChange();
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }


    }

    void applyPrecoMinimo() {

        if (!isEditingItem())
            return;

        if (isOfertaRemovalAvailable(false)) {
            handleOfertaRemoval(getPedidoItem().getApresentacao().getPrecoMinimo());
            return;
        }

        changePrecoVenda(getPedidoItem().getApresentacao().getPrecoMinimo(), false);
    }

    @Override
    public void onItemPromocaoChanged(Promocao velhaPromocao, Promocao novaPromocao) {
        super.onItemPromocaoChanged(velhaPromocao, novaPromocao);

        if (produtoInformacoesView != null)
            produtoInformacoesView.loadItems(getPedidoItem());

        updateFieldsFromItem(getPedidoItem());
    }

    void applyPrecoTabela() {
        if (!isEditingItem())
            return;

        if (isOfertaRemovalAvailable(false)) {
            handleOfertaRemoval(getPedidoItem().getApresentacao().getPrecoTabela());
            return;
        }

        changePrecoVenda(getPedidoItem().getApresentacao().getPrecoTabela(), false);
    }

    /**
     * Removes applied offer discounts from the item. It sets the ignore flag, then either zeroes
     * the discount (null target) or applies the target price. Balance offers get their used amount
     * returned to their balance and are unapplied. Other offers are unapplied only in the
     * only-if-greater mode.
     */
    void ignorarDescontoOfertas(Double desconto) {
        try {
            if (getPedidoItem() != null && hasOfertaAplicada()) {

                logUiEvent("ignorarDescontoPoliticasOfertas ...");
                getPedidoItemManager().definirIgnorarItem(true, getEventTag());

                if (desconto == null)
                    getPedidoItemManager().applyDiscount(0.0);
                else {

                    getPedidoItemManager().alterarPrecoFlags(desconto, false, false, false, false, getEventTag());
                }

                // Table price and quantity are read after the manager call, so the returned
                // balance uses the item's values at that point.
                final double precoTabela = getPedidoItem().getApresentacao().getPrecoTabela();
                final double quantidade = getPedidoItem().getApresentacao().getQuantidade();

                for (PoliticaOferta p : getPedidoItem().getPoliticasOfertasDisponiveis()) {
                    if (p.getTipo().equals(Oferta.TipoOferta.SALDO)) {
                        // Used balance is applied percentage × table price × quantity; example:
                        // 0.05 × 10.00 × 4 = 2.00 is added back to the offer's balance before its
                        // applied percentage is zeroed.
                        double saldoUtilizado = p.getPercDescAplicado() * precoTabela * quantidade;
                        p.setSaldoOferta(p.getSaldoOferta() + saldoUtilizado);
                        p.setAplicada(Boolean.FALSE);
                        p.setPercDescAplicado(0.0);
                        p.setConcessaoAlterada(Boolean.TRUE);
                    } else {
                        if (getPedido().getModoAplicacaoOferta() == Pedido.ModoAplicacaoOferta.APENAS_SE_MAIOR)
                            p.setAplicada(Boolean.FALSE);
                    }
                }


                refreshAfterOfertaChange();
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * registerForActivityResult has to run during creation, before the fragment starts, which is
     * why the branch launcher is set up here. A selected branch is applied only when the result is
     * OK, the fragment is alive, an order exists and the print service is not idle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logTag = "ProdutoInserirPagerFragment";

        logUiEvent("Modo tablet: " + tabletMode);
        filialRetiraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == Activity.RESULT_OK && isFragmentAlive() && getPedido() != null && result.getData() != null) {
                final FilialRetiraProduto filialRetiraProduto = (FilialRetiraProduto) result.getData().getExtras().get("RESULT_FILIAL_RETIRA");

                if (!PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().idleState))
                    changeFilialRetira(filialRetiraProduto);
            }
        });

        // In tablet mode the session state saved by onSaveInstanceState is restored here. A
        // failure is logged and the fragment goes on without it.
        if (tabletMode && savedInstanceState != null) {
            try {
                SessionServiceProvider.getInstance().restoreState(savedInstanceState);
                logUiEvent("Estado do manager de ITENS restaurado com sucesso");
            } catch (Exception e) {
                logError(e, "Erro ao tentar restaurar estado do manager de ITENS");
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Outside the insertion activity the host is treated as a PedidoActivity. The details panel is
     * closed and the icon reset. A host of another type makes the cast throw, and the catch skips
     * that step. The activity's progress dialog is dismissed in both cases.
     */
    @Override
    public void onItemSaved(PedidoItem pedidoItem) {
        super.onItemSaved(pedidoItem);

        logUiEvent("Item salvo com sucesso: " + pedidoItem.getProtocolCode());

        if (!(getActivity() instanceof PedidoProdutoInserirActivity)) {
            logUiEvent("Notificando mecanismos sobre salvamento do item ...");

            try {
                PedidoActivity activity = (PedidoActivity) getBaseActivity();
                if (activity.isItemDetailsVisible()) {
                    activity.hideItemDetails();
                    updateFabIcon(false);
                }
            } catch (Exception e) {
                // the host activity is not a PedidoActivity
            }

            getBaseActivity().dismissProgressDialog();
            logUiEvent("ProgressDialog da Activity e do Fragment dismiss!");
        }
    }

    /**
     * Passes false, so any applied offer diverts to the removal flow, unlike the quantity
     * calculator. The applied suggestion is recorded with the recommendation manager before the
     * quantity is changed.
     */
    void applySugerida() {

        if (!isEditingItem())
            return;

        if (isOfertaRemovalAvailable(false)) {
            handleOfertaRemoval(null);
            return;
        }

        try {
            RecommendationManager.logQuantityApplied(getPedidoItem().getProtocolCode(), getPedidoItem().getQuantidadeSugeridaCalculada());
            changeQuantidade(getPedidoItem().getQuantidadeSugeridaCalculada());
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * A null price means going back to the item's base dynamic-offer price, and the precoBase flag
     * tells the manager so.
     */
    void removeOfertaDinamica(Double preco) {
        try {
            if (getPedidoItem().isOfertaDinamica()) {
                logUiEvent("removerOfertaDinamica ...");

                boolean precoBase = false;
                if (preco == null) {
                    preco = getPedidoItem().getPrecoOfertaDinamicaBase();
                    precoBase = true;
                }

                getPedidoItemManager().alterarPrecoFlags(preco, false, false, false, precoBase, getEventTag());
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * After a failed manipulation the progress dialog is dismissed and a full refresh shows the
     * values the item actually kept.
     */
    @Override
    public void onManipulationError(Exception e) {
        if (getPedidoItem() == null)
            return;

        super.onManipulationError(e);

        logError(e, "Erro na manipulação do item!");
        getBaseActivity().dismissProgressDialog();
        updateUI(getPedidoItem(), true);

        if (tabletMode && !checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
            logUiEvent("Abortado. O Manager ainda está computando.");
            return;
        }

        Logger.error(logTag, " onManipulationError", e);
    }

    /**
     * The last-purchase discount is stored as a fraction, and changeDesconto divides by 100. It is
     * multiplied by 100 here; example: 0.08 → 8 → 0.08.
     */
    void applyDescontoUltimaCompra() {
        if (!isEditingItem())
            return;

        if (isOfertaRemovalAvailable(false)) {
            handleOfertaRemoval(null);
            return;
        }

        if (getPedidoItem().getProduto() != null && getPedidoItem().getProduto().getUltimaCompra() != null)
            changeDesconto(getPedidoItem().getProduto().getUltimaCompra().getPercdescultvenda() * 100.0);
    }

    @Override
    public void onItemRemoved() {
        updateMasks(new ArrayList<>());
    }

    /**
     * Applies the last price when the item can give one for this order, as a unit or packaging
     * price according to the order setting. When it gives none, the spinner is searched for the
     * last purchase's packaging code. If that packaging is missing, an explanation is shown; if it
     * is present, the user can switch to it.
     */
    void applyUltimoPreco() {
        if (!isEditingItem())
            return;

        if (getPedidoItem().getProduto().getUltimaCompra() != null && getContext() != null && getPedidoItemManager().getStatus().equals(SessionServiceProvider.getInstance().readyState)) {
            Double ultimoPreco = getPedidoItem().getUltimoPreco(getPedido());

            if (isOfertaRemovalAvailable(false)) {
                handleOfertaRemoval(ultimoPreco);
                return;
            }

            if (ultimoPreco != null) {
                changePrecoVenda(ultimoPreco, getPedido().getConfiguracoes().IONV_PED_CONSIDERAR_PRECO_UNITARIO_ULT_PRECO.getValue());
            } else {
                ProdutoEmbalagem embalagem = null;
                for (int i = 0; i < embalagemWrapper.getAdapter().getCount() && embalagem == null; i++) {
                    if (embalagemWrapper.getItemAt(i).getCodembalagem().equals(getPedidoItem().getProduto().getUltimaCompra().getCodembalagem()))
                        embalagem = embalagemWrapper.getItemAt(i);
                }

                if (embalagem == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Embalagem da última compra indisponível");
                    builder.setMessage("A embalagem utilizada na última compra desse produto não está mais disponível. Assim, o último preço não pode ser aplicado.");
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Utilizar a embalagem da última compra?");
                    builder.setMessage(String.format(Locale.getDefault(),
                            "A embalagem utilizada na última compra desse produto (%s) é diferente da selecionada atualmente (%s), por isso, o último preço não pode ser aplicado.",
                            embalagem.getEmbalagem(), embalagemWrapper.getSelectedItem().getEmbalagem()));
                    builder.setPositiveButton("Utilizar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The selection passes a new packaging carrying only the last
                            // purchase's code, so selectItem has to match it by code to the
                            // spinner's entry.
                            ProdutoEmbalagem ultimaEmbalagem = new ProdutoEmbalagem();
                            ultimaEmbalagem.setCodembalagem(getPedidoItem().getProduto().getUltimaCompra().getCodembalagem());
                            embalagemWrapper.selectItem(ultimaEmbalagem);
                        }
                    });
                    builder.setNegativeButton(R.string.cancelar, null);
                    builder.show();
                }
            }
        }
    }

    /**
     * Clearing the incentive policy restores the item's base incentive percentage as its discount.
     */
    void removePoliticaIncentivo() {
        try {
            if (getPedidoItem().getPoliticaIncentivo() != null) {
                logUiEvent("removerPoliticaIncentivo desconto ...");
                getPedidoItem().setPoliticaIncentivo(null);
                getPedidoItemManager().applyDiscount(getPedidoItem().getPercIncentivoBase(), getEventTag());
            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    void showComissaoDetails() {
        logUiEvent("Exibir detalhes comissao!");
        // The commission detail dialog is shown at once on the host fragment manager.
        PedidoItemDetalheDialog.newInstance(getPedidoItem()).showNow(getHostFragmentManager(), "detalhes_comissao");
    }

    void showLucratividadeInfo() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ProfitLabels.getProfitLabelRes());
            builder.setMessage(R.string.info_lucratividade_apontador_item);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the branch-selection launcher registered in onCreate before the base class
        // tears down.
        filialRetiraLauncher.unregister();

        super.onDestroy();
    }

    /**
     * Shows the last stock collections for this product, client and packaging; nothing happens
     * without an activity and an item.
     */
    void showUltimasColetas() {
        if (getActivity() != null && getPedidoItem() != null) {
            UltimasColetasDialog
                    .newInstance(getPedidoItem().getProduto(), getPedido().getCliente().getCodcli(), getPedidoItem().getEmbalagem().getCodembalagem())
                    .showNow(getChildFragmentManager(), "ult_coletas");
        }
    }

    /**
     * Refused with a toast while the manager is loading or computing. Otherwise loading is shown
     * and the save is requested. onItemSaved and onManipulationError dismiss the progress dialog
     * afterwards.
     */
    public void saveItem() {
        logUiEvent("salvarItemPedido - Dado comando para salvar item no pedido");
        if (!checkIfCanDoTaskWithToast(SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().computingState)) {
            logUiEvent("salvarItemPedido - Abortado. O Manager ainda está computando.");
            return;
        }
        getBaseActivity().showLoading();
        commitItem();
    }

    void commitItem() {
        try {
            // false is the first flag of salvarItem. Errors thrown here are only logged, so the
            // user relies on the manager's callbacks for feedback.
            getPedidoItemManager().salvarItem(false, getEventTag());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * The clear icon stands for an open details panel and the information icon for a closed one.
     * Nothing happens when the layout has no icon view.
     */
    public void updateFabIcon(boolean showClearIcon) {
        if (fabIcon == null) {
            return;
        }

        final int iconDrawable = showClearIcon ? R.drawable.ic_fab_content_clear : R.drawable.ic_fab_information;

        fabIcon.setImageResource(iconDrawable);
    }

    void setMasksList(List<Mask> masks) {
        produtoMasksView.setMasks(masks);
    }

    @Override
    public void onDebouncedClick(DebouncedClickListener listener, View view) {
        int id = view.getId();

        // The information button toggles the details panel, and the icon follows the state
        // toggleItemDetails returns.
        if (id == R.id.buttonInformation) {
            if (getActivity() instanceof PedidoActivity) {
                logUiEvent("onClick - buttonInformation ");
                updateFabIcon(((PedidoActivity) getActivity()).toggleItemDetails());
            }
        } else if (id == R.id.buttonInserir) {
            saveItem();

            if (fab != null) {
                // On top of the debounce, the FAB is disabled for 300 ms after an insert so a
                // quick second tap cannot request another save. The delayed task checks for null
                // because onSetup can clear the FAB.
                fab.setEnabled(false);
                fab.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (fab != null)
                            fab.setEnabled(true);
                    }
                }, 300L);
            }
        }
    }

    /**
     * Chooses one banner state by priority: restricted item, discount authorization, supervisor
     * account debit, existing policy masks, new masks, default. The first three replace the masks
     * with a message and hide them. Whatever the state, the given masks are set on the policy view
     * at the end.
     */
    void updateMasks(List<Mask> masks) {
        if (isFragmentAlive() && getPedidoItem() != null) {
            if (getPedidoItem().isContemItemRestrito()) {
                maskContainerView.setOnClickListener(null);
                maskContainerView.setBackgroundColor(getResources().getColor(R.color.color_theme_produtos_blacklist));
                blacklistMessage.setText(getString(R.string.ofertas_dinamica_blacklist));
                blacklistMessage.setVisibility(View.VISIBLE);
                masksLayout.setVisibility(View.GONE);
            } else if (getPedidoItem().isAutorizacaoDesc()) {
                maskContainerView.setOnClickListener(null);
                maskContainerView.setBackgroundColor(getResources().getColor(R.color.color_theme_produtos_warning));
                blacklistMessage.setText(getString(R.string.pedido_autorizacaodesc_negociacao_item));
                blacklistMessage.setVisibility(View.VISIBLE);
                masksLayout.setVisibility(View.GONE);
            } else if (getPedidoItem().isDebitarCCSupervisorProduto()) {
                maskContainerView.setOnClickListener(null);
                maskContainerView.setBackgroundColor(getResources().getColor(R.color.color_theme_produtos_warning));
                blacklistMessage.setText(getString(R.string.debitar_cc_supervisor_item_mensagem));
                blacklistMessage.setVisibility(View.VISIBLE);
                masksLayout.setVisibility(View.GONE);
            } else if (politicaMasksView.hasMasks()) {
                blacklistMessage.setVisibility(View.GONE);
                if (masks.isEmpty()) {
                    maskContainerView.setOnClickListener(null);
                    maskContainerView.setBackgroundColor(ThemeHelper.getThemeColor(getActivity(), R.attr.colorBackgroundViewGroup));
                }
            } else if (!masks.isEmpty()) {
                blacklistMessage.setVisibility(View.GONE);
                maskContainerView.setBackgroundColor(getResources().getColor(R.color.color_theme_produtos_transparent));
                // Tapping the masks opens the promotion page only on phones inside the insertion
                // activity.
                if (!tabletMode) {
                    maskContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() instanceof PedidoProdutoInserirActivity)
                                ((PedidoProdutoInserirActivity) getActivity()).showPromotionPage();
                        }
                    });
                }
            } else {
                blacklistMessage.setVisibility(View.GONE);
                maskContainerView.setBackgroundColor(ThemeHelper.getThemeColor(getActivity(), R.attr.colorBackgroundViewGroup));
            }

            politicaMasksView.setMasks(masks);
        }
    }

    /**
     * Closes every open calculator dialog. onPause calls this, so no dialog stays open while the
     * fragment is paused.
     */
    public void dismissAllCalculators() {
        if (!hasPedido())
            return;

        logUiEvent("dismissAllCalculators: Comando para fechar a calculadora de qualquer campo");

        quantidadeCalculator.dismissDialog();
        descontoCalculator.dismissDialog();
        precoVendaCalculator.dismissDialog();
        precoUnitarioCalculator.dismissDialog();
        precoTotalCalculator.dismissDialog();
    }

    /**
     * Rebuilds the calculator configs when this event is posted, for example after the shortcut
     * preference changes.
     */
    @Subscribe
    public void onCalculatorConfigurationChangedEvent(CalculatorConfigurationChangedEvent event) {
        updateCalculatorConfigs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoItemOfertasConcessaoChangedEvent(GenericFailure event) {
        if (getPedidoItem() != null)
            updateOfertasConcessao(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriberExceptionEvent(SubscriberExceptionEvent event) {
        Toast.makeText(IonApplication.getInstance().getApplicationContext(), event.throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriberIconInformationChange(IconInformationChangedEvent event) {
        updateFabIcon(false);
    }

    @Override
    public void onPause() {
        dismissAllCalculators();
        super.onPause();
    }

    /**
     * Refreshes the balance section and rebinds the calculators, so fields locked or unlocked by
     * offers change at once.
     */
    void refreshAfterOfertaChange() {
        updateOfertasSection();
        bindCalculators();
    }

    @Override
    public void onDateSelected(View view, org.joda.time.LocalDateTime date) {
        org.joda.time.LocalDate todayDate = org.joda.time.LocalDate.now();
        // Dates before today are rejected. The picker goes back to the item's stored date, if
        // any, and shows the minimum date.
        if (date.toLocalDate().isBefore(todayDate)) {
            if (getPedidoItem().getDataEntrega() != null)
                dataEntregaPicker.setInitialDate(org.joda.time.LocalDateTime.fromDateFields(getPedidoItem().getDataEntrega()));
            Toast.makeText(IonApplication.getInstance().getApplicationContext(), "A data mínima é " + TextFormatter.format(getContext(), TextFormatter.FormatType.Date, todayDate.toDate()), Toast.LENGTH_SHORT).show();
            return;
        }
        // A date from today on is converted to a Date and sent to the manager.
        changeDataEntrega(date.toDate());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Only tablet mode saves the session state, matching the restore in onCreate.
        if (tabletMode) {
            SessionServiceProvider.getInstance().saveState(bundle);
            logUiEvent("Estado do manager de ITENS salvo com sucesso");
        }
    }

    @Override
    public void onStart() {
        // Registration happens in onStart and unregistration in onStop, so subscribers receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Empty marker event; its arrival makes the fragment rebuild the calculator configs.
     */
    public static class CalculatorConfigurationChangedEvent {
    }

    /**
     * Empty marker event; its arrival resets the FAB icon to information.
     */
    public static class IconInformationChangedEvent {
    }

}
