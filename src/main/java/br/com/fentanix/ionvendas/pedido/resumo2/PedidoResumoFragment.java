/*
 * Shows the summary of an order being saved and lets the user set up how it will be paid.
 * atualizarResumo fills the labels from the order and its settings, hides every payment panel, and
 * then, when a payments license is present and the order type is PEDIDO, opens one payment path
 * chosen from the billing kind: card, digital wallet or external provider. Card lookups,
 * validation and deletion are started through PaymentsManager, and their outcomes arrive as
 * broadcast actions handled by onCreditCardEvent. The new-card, CVV and payer-data dialogs report
 * back through ResultReceiverIon callbacks that update cartaoSelecionado and the order. Most
 * payment changes end in atualizarApresentacaoPedido, and EventBus delivers card reads and
 * re-authentication retries between onCreate and onDestroy.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroConsumidorFinalActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSalvarActivity;
import br.com.fentanix.ionvendas.adapter4.CartaoCreditoAdapter;
import br.com.fentanix.ionvendas.adapter4.CarteiraDigitalAdapter;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialogs.CvvDialog;
import br.com.fentanix.ionvendas.dialogs.DadosExtraPagadorDialog;
import br.com.fentanix.ionvendas.dialogs.NovoCartaoCreditoDialog;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.DadosExtraPagador;
import br.com.fentanix.ionvendas.entity.OpcaoPagamentoCartao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.label.Label;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.util.WalletIcons;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.view.creditcard.CreditCardUtils;
import br.com.fentanix.ionvendas.view.row.CartaoCreditoRowView;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.model.GlideUrl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the card row listener so that delete requests from rows in the card picker built by
 * mostrarCartoes reach onCardDeleteRequested.
 */
@SuppressLint("NonConstantResourceId")
public class PedidoResumoFragment extends PedidoBaseFragment implements CartaoCreditoRowView.OnCartaoCreditoRowViewListener {

    /**
     * Launcher for the final-consumer registration screen. registerForActivityResult requires it
     * to be created in onCreate, and onDestroy unregisters it, so abrirCadastroConsumidorFinal may
     * only run between the two.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Order-retention choice. atualizarResumo decides whether it is forced on and locked, preset
     * on, restored from the save options or locked off, and its listener copies changes into the
     * save options.
     */
    CheckBox reterPedidoCheck;
    View bloqueioOrcamentoLayout;
    TextViewIon bloqueioText;
    TextViewIon clienteText;
    TextViewIon filialText;

    TextViewIon segmentoText;
    TextViewIon tabelaText;
    TextViewIon tipoVendaText;
    TextViewIon cobrancaText;
    View agendamentoLayout;
    View termometroLayout;
    /**
     * Profitability gauge, fed with the order's colour scale and profitability percentage only
     * when that scale is non-empty.
     */
    TermometroView termometro;
    LinearLayout segmentoLayout;
    LinearLayout tabelaLayout;

    TextViewIon lucratividadeText;

    TextViewIon previsaoEntregaText;
    TextViewIon valorTotalText;

    TextViewIon comumText;

    TextViewIon eticoText;

    TextViewIon genericoText;

    LinearLayout comissaoLayout;

    TextViewIon percentualComissaoText;

    TextViewIon valorComissaoText;
    CheckBox enviarEmailCheck;
    CheckBox suprimirBrindesCheck;
    CheckBox bloquearAposEnvioCheck;
    CardView observacoesCard;
    TextViewIon observacoesText;

    View eticoLayout;
    View comumLayout;
    View genericoLayout;

    View pagamentoLayout;

    View pinpadLayout;

    View cartaoLayout;

    View cartaoSelectedLayout;

    View carteiraSelectLayout;

    View semCarteiraLayout;

    Button configurarButton;

    TextViewIon emailText;

    View externalLayout;

    TextViewIon linkPagamentoLayout;

    ImageView logoImage;

    View externalLogoLayout;

    Spinner opcoesSpinner;

    Button opcaoButton;

    View opcoesLayout;

    View carteiraLayout;

    TextViewIon instrucoesText;

    TextViewIon carteiraNomeText;

    TextViewIon valorMinimoText;

    ImageView carteiraImage;

    ImageView cartaoImage;

    TextViewIon bandeiraText;

    TextViewIon validadeText;

    View signatureLayout;

    SignatureView signatureView;

    View filialLayout;

    View freteContainer;

    /**
     * Receiver for the card broadcast actions, built and registered on the application in
     * atualizarResumo and kept here so that onDestroy can unregister it.
     */
    private EventReceiver resumoEventBus;

    /**
     * True only when permission ORDER_206 is granted, automatic email copies are off and the order
     * is integrated. When it is false, atualizarResumo hides the checkbox and sets the email flag
     * itself.
     */
    private boolean shouldShowEmailOption() {
        return PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_206) && !getPedido().getConfiguracoes().IONV_PED_ENVIAR_COPIA_EMAIL_AUTOMATICAMENTE.getValue() && OrderUtils.isIntegratedOrder(getPedido());
    }

    /**
     * Card being picked, typed or validated. It is set by the picker, the dialog receivers and
     * card-read events, and cleared when a dialog is cancelled, when the card is removed or when
     * payments do not apply.
     */
    CartaoCredito cartaoSelecionado;

    /**
     * Card whose deletion was confirmed. It is kept until ON_CREDITCARD_DELETED arrives so that
     * the same object can be removed from the picker adapter.
     */
    CartaoCredito cartaoPedido;

    /**
     * Seconds shown by the validation countdown. Null means no countdown is running, and every
     * card broadcast resets it to null.
     */
    Integer valorAnterior = null;
    /**
     * Payer email and phone returned by the payer-data dialog, also copied onto the order.
     */
    DadosExtraPagador dadosExtraPagador;

    /**
     * Used by the options spinner: it applies the option and then refreshes the presentation. The
     * single-option path in exibirOpcoesPagamento calls configurarOpcaoPagamento without the
     * refresh.
     */
    private void aplicarOpcaoPagamento(OpcaoPagamentoCartao opcaoPagamentoCartao) {
        configurarOpcaoPagamento(opcaoPagamentoCartao);
        atualizarApresentacaoPedido();
    }

    @SuppressLint("SetTextI18n")
    private void mostrarCartaoSelecionado(CartaoCredito cartaoCredito) {
        opcoesLayout.setVisibility(View.GONE);
        cartaoLayout.setVisibility(View.GONE);
        pagamentoLayout.setVisibility(View.VISIBLE);
        cartaoSelectedLayout.setVisibility(View.VISIBLE);
        validadeText.setText(cartaoCredito.getExpirationDate());

        // A card without a brand gets both its brand text and its icon derived from the full card
        // number. Otherwise the stored brand picks the icon.
        if (TextUtils.isEmpty(cartaoCredito.getBrand())) {
            bandeiraText.setText(CreditCardUtils.getBandeira(cartaoCredito.getCardNumber()) + "-" + cartaoCredito.getCardNumberLast4Digits());
            cartaoImage.setImageResource(CreditCardUtils.getIconeCartao(cartaoCredito.getCardNumber()));
        } else {
            bandeiraText.setText(cartaoCredito.getBrand() + "-" + cartaoCredito.getCardNumberLast4Digits());
            cartaoImage.setImageResource(CreditCardUtils.getIconeBandeira(cartaoCredito.getBrand()));
        }

        // The cast requires the host to be a PedidoSalvarActivity. When the fragment is detached,
        // only the views are updated.
        if (getActivity() != null) {
            PedidoSalvarActivity pedidoOrcamentoActivity = (PedidoSalvarActivity) getActivity();
            pedidoOrcamentoActivity.setCreditCard(cartaoCredito);
        }
    }

    /**
     * Typed-card entry sets the service type to CREDIT_CARD and marks the order as not paid by
     * pinpad. Only the pinpad panel is hidden; the link panel keeps whatever state it had.
     */
    private void configurarPagamentoCartao() {
        pinpadLayout.setVisibility(View.GONE);
        getPedido().setPagamentoServiceType(AcordoPagamentoModel.ServiceType.CREDIT_CARD);
        getPedido().setPaidByPinPad(false);
        cartaoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same CREDIT_CARD service type as typed-card entry and differs only in the panel it
     * shows.
     */
    private void configurarPagamentoLinkPagamento() {
        pinpadLayout.setVisibility(View.GONE);
        getPedido().setPagamentoServiceType(AcordoPagamentoModel.ServiceType.CREDIT_CARD);
        getPedido().setPaidByPinPad(false);
        linkPagamentoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the link and card panels before showing the pinpad panel, and is the only setup
     * that marks the order as paid by pinpad.
     */
    private void configurarPagamentoPinpad() {
        linkPagamentoLayout.setVisibility(View.GONE);
        cartaoLayout.setVisibility(View.GONE);
        getPedido().setPagamentoServiceType(AcordoPagamentoModel.ServiceType.PINPAD);
        getPedido().setPaidByPinPad(true);
        pinpadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Current new-card dialog, reassigned every time one is shown or found again by
     * atualizarResumo.
     */
    private NovoCartaoCreditoDialog novoCartaoDialog;

    @SuppressWarnings("unchecked")
    private void onCreditCardEvent(Context context, BroadcastEvent event) {
        if (getContext() == null || isNotActive()) {
            return;
        }
        valorAnterior = null;
        hideProgressDialog();

        switch (event.getAction()) {
            case "ON_CREDITCARD_VALIDATED":
                CharSequence message = (CharSequence) event.getExtra("message");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // A failed validation of a card without a card id (one typed, not stored) reopens
                // the new-card dialog with the CVV cleared. Any other combination, such as a
                // success, a stored card or a fragment no longer alive, shows the card as
                // selected.
                boolean success = (Boolean) event.getExtra("success");

                if (!success && isFragmentAlive() && TextUtils.isEmpty(cartaoSelecionado.getCardId())) {
                    cartaoSelecionado.setCvv("");
                    novoCartaoDialog = NovoCartaoCreditoDialog.newInstance(cartaoSelecionado, cartaoResultReceiver);
                    novoCartaoDialog.show(getFragmentManager(), "novo_cartao");
                } else {
                    mostrarCartaoSelecionado(cartaoSelecionado);
                }

                break;
            case "ON_CREDITCARD_VALIDATION_EXCEPTION": {
                // The CVV is cleared so it is not kept after the error. The dialog is not
                // cancelable, and its OK button reopens the new-card dialog only for a card
                // without a card id.
                if (cartaoSelecionado != null) {
                    cartaoSelecionado.setCvv("");
                }

                Exception exception = (Exception) event.getExtra("exception");

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.atencao);
                builder.setCancelable(false);
                builder.setMessage(exception.getMessage());
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (isFragmentAlive() && TextUtils.isEmpty(cartaoSelecionado.getCardId())) {
                        novoCartaoDialog = NovoCartaoCreditoDialog.newInstance(cartaoSelecionado, cartaoResultReceiver);
                        novoCartaoDialog.show(getFragmentManager(), "novo_cartao");
                    }
                });
                builder.show();
                break;
            }
            case "ON_CREDITCARD_LISTED":
                // The broadcast carries the saved cards under "creditCards", and they go straight
                // to the picker dialog.
                List<CartaoCredito> carteiras = (List<CartaoCredito>) event.getExtra("creditCards");
                mostrarCartoes(carteiras);
                break;

            case "ON_CREDITCARD_LIST_EXCEPTION":
                String errorMessage = getString(R.string.erro_listar_cartoes);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                // On a listing failure the picker still opens, with an empty list, so it offers
                // only the new-card entry.
                mostrarCartoes(new ArrayList<>());
                break;

            case "ON_CREDITCARD_SAVED":
                Toast.makeText(context, R.string.cartao_salvo_historico, Toast.LENGTH_SHORT).show();
                break;
            case "ON_CREDITCARD_SAVE_EXCEPTION":
                Toast.makeText(context, getString(R.string.erro_salvar_cartao), Toast.LENGTH_SHORT).show();
                break;

            case "ON_CREDITCARD_DELETED":
                Toast.makeText(context, R.string.cartao_removido_historico, Toast.LENGTH_SHORT).show();

                // Removes the card remembered by onCardDeleteRequested from the adapter by object
                // identity, then forgets it so that a later delete event cannot remove it again.
                if (cartaoPedido != null && cartoesAdapter != null && isFragmentAlive()) {
                    cartoesAdapter.getItems().remove(cartaoPedido);
                    cartoesAdapter.notifyDataSetChanged();
                    cartaoPedido = null;
                }
                break;

            case "ON_CREDITCARD_DELETE_EXCEPTION":
                Toast.makeText(context, getString(R.string.erro_remover_cartao), Toast.LENGTH_SHORT).show();
                break;

            case "ON_SESSION_EXPIRED_EXCEPTION": {
                Exception exception1 = (Exception) event.getExtra("exception");
                // Both outcomes end the method; LoginUtil performs whatever session handling
                // applies to the exception.
                if (LoginUtil.handleUnauthorized(getContext(), exception1))
                    return;
                break;
            }
        }
    }

    /**
     * Maps each of the three card options to its panel setup. Any other value leaves the panels
     * and the order unchanged.
     */
    private void configurarOpcaoPagamento(OpcaoPagamentoCartao opcaoPagamentoCartao) {
        switch (opcaoPagamentoCartao) {
            case PINPAD:
                configurarPagamentoPinpad();
                break;
            case INFORMAR_CARTAO:
                configurarPagamentoCartao();
                break;
            case LINK_PAGAMENTO:
                configurarPagamentoLinkPagamento();
                break;
        }
    }

    /**
     * Progress is hidden before the liveness check so that it does not stay on screen. Picking a
     * wallet in the dialog dismisses it, stores the wallet on the order through mostrarCarteira
     * and refreshes the presentation.
     */
    void mostrarCarteirasDigitais(List<WalletModel> carteirasCredito) {
        hideProgressDialog();
        if (getContext() == null || isNotActive()) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_selecionar_carteira_digital, null);
        ViewGroupDynamic viewGroupDynamic = view.findViewById(R.id.viewGroupDynamic);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Forma de pagamento");
        builder.setView(view);
        AlertDialog dialog = builder.create();

        CarteiraDigitalAdapter carteiraDigitalAdapter = new CarteiraDigitalAdapter(getContext(), carteirasCredito);
        carteiraDigitalAdapter.setWalletListener(walletModel -> {
            dialog.dismiss();
            mostrarCarteira(walletModel);
            atualizarApresentacaoPedido();
        });
        viewGroupDynamic.setAdapter(carteiraDigitalAdapter);

        dialog.show();
    }

    private CartaoCreditoAdapter cartoesAdapter;

    /**
     * Appends an entry with a null number to the list it receives, so the caller's list changes.
     * Two saved cards give three rows, the last being the new-card entry. The adapter is kept in a
     * field so that delete events can edit its items.
     */
    void mostrarCartoes(List<CartaoCredito> carteirasCredito) {
        if (getContext() == null) return;

        View view = getLayoutInflater().inflate(R.layout.dialog_selecionar_cartao_credito, null);
        ViewGroupDynamic viewGroupDynamic = view.findViewById(R.id.viewGroupDynamic);

        // Item sem número de cartão representa a opção de cadastrar um novo cartão
        CartaoCredito cartao = new CartaoCredito();
        cartao.setCardNumber(null);
        carteirasCredito.add(cartao);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.selecionar_cartao);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        cartoesAdapter = new CartaoCreditoAdapter(getContext(), carteirasCredito);
        cartoesAdapter.setCartaoListener(this);
        cartoesAdapter.setItemClickListener(cartaoCredito -> {
            // Expired saved cards are refused with a toast and the dialog stays open. The new-card
            // entry has a null number, so it is never checked for expiry.
            if (cartaoCredito.getCardNumber() != null && cartaoCredito.isExpirado()) {
                Toast.makeText(getActivity(), R.string.esse_cartao_expirado, Toast.LENGTH_SHORT).show();
                return;
            }

            dialog.dismiss();

            // The null-number entry opens the new-card dialog. A saved card becomes the selection,
            // and the CVV dialog asks for its code with saving off.
            if (cartaoCredito.getCardNumber() == null) {
                novoCartaoDialog = NovoCartaoCreditoDialog.newInstance(cartaoSelecionado, cartaoResultReceiver);
                novoCartaoDialog.show(getFragmentManager(), "novo_cartao");
            } else {
                cartaoSelecionado = cartaoCredito;
                obterCvvFragment = CvvDialog.newInstance(cartaoCredito, false, cvvResultReceiver);
                obterCvvFragment.show(getFragmentManager(), "obter_cvv");
            }
        });
        viewGroupDynamic.setAdapter(cartoesAdapter);

        dialog.show();
    }

    /**
     * Result of the new-card dialog. On success it reads the card from "cartao" and opens the CVV
     * dialog, passing on the dialog's "save" flag. On cancel it clears the selection.
     */
    private final ResultReceiverIon cartaoResultReceiver = new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
        @Override
        public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle resultData, boolean downloading) {
            if (downloading) {
                cartaoSelecionado = (CartaoCredito) resultData.get("cartao");

                obterCvvFragment = CvvDialog.newInstance(cartaoSelecionado, resultData.getBoolean("save"), cvvResultReceiver);
                obterCvvFragment.show(getFragmentManager(), "obter_cvv");
            } else {
                cartaoSelecionado = null;
            }
        }
    });

    /**
     * Result of the payer-data dialog. It stores the data on the order, shows the email and phone
     * that will be sent, and relabels the configure button as edit.
     */
    private final ResultReceiverIon dadosExtraResultReceiver = new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
        @Override
        public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle resultData, boolean downloading) {
            if (downloading) {
                dadosExtraPagador = (DadosExtraPagador) resultData.get("dadosExtraPagador");
                getPedido().setDadosExtraPagador(dadosExtraPagador);

                emailText.setText(Html.fromHtml(String.format("Será enviado o email <b>%s</b> e telefone <b>%s</b>, caso necessário edite os dados no botão abaixo.", dadosExtraPagador.getEmail(), dadosExtraPagador.getTelefone())));

                configurarButton.setText(R.string.editar_dados_pagamento_externo);
            } else {
                cartaoSelecionado = null;
            }
        }
    });

    /**
     * A card without a card id must be validated: progress starts showing 30, the countdown is
     * seeded at 29 so the next second shown is 29, and validation runs with the "save" flag. A
     * stored card is shown at once.
     */
    private final ResultReceiverIon cvvResultReceiver = new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
        @Override
        public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle resultData, boolean downloading) {
            if (downloading) {
                cartaoSelecionado = (CartaoCredito) resultData.get("cartao");

                if (TextUtils.isEmpty(cartaoSelecionado.getCardId())) {
                    showProgressWithMessage(getString(R.string.validando_cartao) + "  30");
                    valorAnterior = 29;
                    atualizarContadorValidacao();
                    validarCartao(resultData.getBoolean("save"));
                } else if (isFragmentAlive()) {
                    mostrarCartaoSelecionado(cartaoSelecionado);
                }
            } else {
                cartaoSelecionado = null;
            }
        }
    });

    private CvvDialog obterCvvFragment;
    private DadosExtraPagadorDialog dadosExtraFragment;

    /**
     * Sends the client code, branch code, save flag and selected card. No result is read here; the
     * validation actions handled in onCreditCardEvent carry it.
     */
    void validarCartao(boolean salvar) {
        PaymentsManager.getInstance().validateCreditCard(null, getPedido().getCliente().getCodcli(), getPedido().getFilial().getCodFilial(), salvar, cartaoSelecionado);
    }

    @SuppressLint("SetTextI18n")
    void atualizarResumo() {

        if (!isFragmentAlive() || getPedido() == null) {
            return;
        }

        freteContainer.setVisibility(HomeCenterUtils.isHomeCenterEnabled() ? View.VISIBLE : View.GONE);

        // The receiver has to be registered before any payment path below starts a card request,
        // so that the resulting actions are caught.
        final EventReceiver creditCardEvents = BroadcastManager.newReceiver();
        creditCardEvents.addActions(
                "ON_CREDITCARD_VALIDATED",
                "ON_CREDITCARD_VALIDATION_EXCEPTION",
                "ON_CREDITCARD_LISTED",
                "ON_CREDITCARD_LIST_EXCEPTION",
                "ON_CREDITCARD_SAVED",
                "ON_CREDITCARD_SAVE_EXCEPTION",
                "ON_CREDITCARD_DELETED",
                "ON_CREDITCARD_DELETE_EXCEPTION",
                "ON_SESSION_EXPIRED_EXCEPTION"
        );
        creditCardEvents.setTag("pedido_resumo_frag");
        creditCardEvents.setCallback(this::onCreditCardEvent);
        resumoEventBus = creditCardEvents;
        resumoEventBus.register(IonApplication.getInstance());

        // Every payment panel starts hidden, so that only the panels the chosen path turns on are
        // visible.
        cartaoSelectedLayout.setVisibility(View.GONE);
        cartaoLayout.setVisibility(View.GONE);
        externalLayout.setVisibility(View.GONE);
        pinpadLayout.setVisibility(View.GONE);
        opcoesLayout.setVisibility(View.GONE);
        carteiraSelectLayout.setVisibility(View.GONE);
        pagamentoLayout.setVisibility(View.GONE);
        emailText.setVisibility(View.GONE);
        externalLogoLayout.setVisibility(View.GONE);

        configurarButton.setText(R.string.configurar_dados_pagamento_externo);

        if (getPedido().getTotalizadores() != null) {
            // The freight-inclusive price is used when either the tabled-freight or the
            // negotiated-freight setting is on. Other values are then added, with null counting as
            // 0. For example, 100.0 with freight plus 5.5 of other values shows 105.5.
            double valorTotal = getPedido().getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue() || getPedido().getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() ? getPedido().getTotalizadores().getPrecoVendaComFrete() : getPedido().getTotalizadores().getPrecoVenda();
            double valorOutros = ObjectFallbacks.defaultIfNull(getPedido().getTotalizadores().getVlOutrosValores(), 0.0);
            valorTotal += valorOutros;
            valorTotalText.setValue(valorTotal);
        }

        // Commission is shown only when the UI setting allows it and a commission value exists.
        // The percentage depends on the commission mode setting.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_RESUMO_EXIBIR_COMISSAO) && getPedido().getTotalizadores() != null && getPedido().getTotalizadores().getValorComissao() != null) {
            percentualComissaoText.setValue(getPedido().getTotalizadores().getPercentualComissao(getPedido().getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()));
            valorComissaoText.setValue(getPedido().getTotalizadores().getValorComissao());
        } else {
            comissaoLayout.setVisibility(View.GONE);
        }

        // Retention is forced off on this path. Only the first matching case runs: a card whose
        // CVV was already entered is shown again, then card billing with card payments enabled at
        // the branch, then digital wallet, then external provider.
        if (PaymentsManager.hasPaymentsLicense() && getTipoConfeccao2() == Pedido.TipoConfeccao.PEDIDO) {
            if (getSaveOptions() != null) {
                getSaveOptions().setReterPedido(false);
            }

            if (cartaoSelecionado != null && !TextUtils.isEmpty(cartaoSelecionado.getCvv())) {
                mostrarCartaoSelecionado(cartaoSelecionado);
            } else if (getPedido().getCobranca().isCartao() && getPedido().getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTAO_CREDITO.getValue()) {
                iniciarPagamentoCartao();
            } else if (getPedido().getCobranca().isCarteiraDigital() && getPedido().getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS.getValue()) {
                mostrarCarteira(getPedido().getWallet());
            } else if (getPedido().getCobranca().isExternalProvider() && getPedido().getFilial().getConfiguracoes().IONV_UTILIZA_PAG_PROVEDOR_EXTERNO.getValue()) {
                iniciarPagamentoProvedorExterno();
            }
        } else {
            // Without a license, or for other order types, all card and wallet payment state on
            // the order is cleared.
            cartaoSelecionado = null;

            getPedido().setWallet(null);
            getPedido().setWalletId(null);
            getPedido().setPaidByDigitalWallet(false);
            getPedido().setPaidByCreditCard(false);
        }

        suprimirBrindesCheck.setOnCheckedChangeListener((buttonView, isChecked) -> getPedido().setSuprimirGeracaoBrindes(isChecked));

        // When the order needs a payment link, the box is unchecked again and an info dialog is
        // shown. The order's flag is then left unchanged.
        bloquearAposEnvioCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(getContext() != null && OrderUtils.requiresPaymentLink(getPedido())) {
                bloquearAposEnvioCheck.setChecked(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.informacao);
                builder.setMessage(R.string.mensagem_cobranca_digital_bloquear_apos_envio);
                builder.setPositiveButton(R.string.ok, null);
                builder.show();
                return;
            }
            getPedido().setBloquearAposEnvio(isChecked);
        });

        if (shouldShowEmailOption()) {
            // The box starts from the save options, and user changes are written back by the
            // listener below.
            enviarEmailCheck.setChecked(getSaveOptions().isEnviarEmail());
            enviarEmailCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!getPedido().getCliente().hasAnyEmail() && isChecked) {
                    enviarEmailCheck.setChecked(false);
                    if(getContext() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.informacao);
                        builder.setMessage(R.string.mensagem_cliente_sem_email);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                        return;
                    }
                }

                getSaveOptions().setEnviarEmail(isChecked);
            });
        } else {
            enviarEmailCheck.setVisibility(View.GONE);
            // With the box hidden, email is sent only when the client has an email and automatic
            // copies are on.
            getSaveOptions().setEnviarEmail(getPedido().getCliente().hasAnyEmail() && getPedido().getConfiguracoes().IONV_PED_ENVIAR_COPIA_EMAIL_AUTOMATICAMENTE.getValue());
        }

        // With home-center mode on, a final consumer with a non-empty company name is shown in
        // place of the order's client.
        if (HomeCenterUtils.isHomeCenterEnabled() && getPedido().getClienteConsumidorFinal() != null && !TextUtils.isEmpty(getPedido().getClienteConsumidorFinal().getRazaoSocial())) {
            clienteText.setText(getPedido().getClienteConsumidorFinal().toString());
        } else {
            clienteText.setText(getPedido().getCliente().toString());
        }

        // Price-table mode 5 hides the branch row, and mode 6 hides the segment row below.
        if (getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 5) {
            filialText.setText(getPedido().getFilial().toString());
        } else {
            filialLayout.setVisibility(View.GONE);
        }

        if (getPedido().getSegmento() != null && getPedido().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 6) {
            segmentoText.setText(getPedido().getSegmento().toString());
        } else {
            segmentoLayout.setVisibility(View.GONE);
        }
        
        if (getPedido().getTabelaVenda() != null) {
            tabelaText.setText(getPedido().getTabelaVenda().toString());
        } else {
            tabelaLayout.setVisibility(View.GONE);
        }
        
        tipoVendaText.setText(getPedido().getTipoVenda().toString());

        cobrancaText.setText(getPedido().getCobranca().toString());

        // Payment-plan mode shows the ETICO and GENERICO plans and hides COMUM. The other mode
        // shows only COMUM.
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            comumLayout.setVisibility(View.GONE);
            eticoText.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.ETICO).toString());
            genericoText.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.GENERICO).toString());
        } else {
            eticoLayout.setVisibility(View.GONE);
            genericoLayout.setVisibility(View.GONE);
            comumText.setText(PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).toString());
        }

        bloquearAposEnvioCheck.setChecked(getPedido().isBloquearAposEnvio());
        suprimirBrindesCheck.setChecked(getPedido().isSuprimirGeracaoBrindes());

        // Dialogs still open under their tags are looked up again with their matching receivers,
        // so that their results reach this instance and its fields point at them.
        novoCartaoDialog = (NovoCartaoCreditoDialog) findReceiverFragment("novo_cartao", cartaoResultReceiver);
        dadosExtraFragment = (DadosExtraPagadorDialog) findReceiverFragment("dados_extra_pagador", dadosExtraResultReceiver);
        obterCvvFragment = (CvvDialog) findReceiverFragment("obter_cvv", cvvResultReceiver);

        // "AE" shows the delivery schedule, "GAE" shows the group delivery schedule, and any other
        // value hides the row. An unset schedule shows the not-selected text.
        if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")) {
            agendamentoLayout.setVisibility(View.VISIBLE);
            if(getPedido().getAgendamentoEntrega() != null) {
                previsaoEntregaText.setText(getPedido().getAgendamentoEntrega().toString());
            } else {
                previsaoEntregaText.setText(R.string.nao_selecionado);
            }
        } else if (getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")) {
            agendamentoLayout.setVisibility(View.VISIBLE);
            if(getPedido().getPedidoGrupoAgendamentoEntrega() != null) {
                previsaoEntregaText.setText(getPedido().getPedidoGrupoAgendamentoEntrega().toString());
            } else {
                previsaoEntregaText.setText(R.string.nao_selecionado);
            }
        } else {
            agendamentoLayout.setVisibility(View.GONE);
        }

        // The gauge needs a non-empty colour scale. Its text row is hidden when the formatted
        // profitability text is empty.
        if(getPedido().getEscalaCoresLucratividade() != null && !getPedido().getEscalaCoresLucratividade().isEmpty()) {
            termometroLayout.setVisibility(View.VISIBLE);
            termometro.setRanges(getPedido().getEscalaCoresLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());

            String termometroText = OrderUtils.formatProfitability(getPedido().getTotalizadores().getLucratividade(), getPedido().getTotalizadores().getPercentualLucratividade());

            if (TextUtils.isEmpty(termometroText)) {
                lucratividadeText.setVisibility(View.GONE);
            } else {
                lucratividadeText.setVisibility(View.VISIBLE);
                lucratividadeText.setText(termometroText);
            }
        } else {
            termometroLayout.setVisibility(View.GONE);
        }

        // A mandatory block forces retention on and locks the box. An automatic block presets it
        // on but leaves it editable. Otherwise the saved choice is restored. The change listener
        // is attached only in this branch.
        if(OrderUtils.shouldBlockSendOnSave(getSaveOptions(), getPedido())) {
            if (OrderUtils.isBudgetBlockMandatory(getPedido())) {
                if (getSaveOptions() != null) {
                    getSaveOptions().setReterPedido(true);
                    reterPedidoCheck.setChecked(getSaveOptions().isReterPedido());
                    reterPedidoCheck.setEnabled(false);
                    bloqueioText.setText(R.string.mensagem_orcamento_bloquear_envio);
                }
            } else if (OrderUtils.isBudgetAutoBlock(getPedido())) {
                if (getSaveOptions() != null) {
                    getSaveOptions().setReterPedido(true);
                    reterPedidoCheck.setChecked(getSaveOptions().isReterPedido());
                }
            } else {
                reterPedidoCheck.setChecked(getSaveOptions() != null && getSaveOptions().isReterPedido());
            }

            reterPedidoCheck.setOnCheckedChangeListener((buttonView, isChecked) -> getSaveOptions().setReterPedido(isChecked));
        } else {
            // Outside that branch, retention is off. A PEDIDO that needs a payment link shows the
            // box locked off with its message, and other orders hide the block panel.
            if (getSaveOptions() != null) {
                getSaveOptions().setReterPedido(false);
                if (getTipoConfeccao2() == Pedido.TipoConfeccao.PEDIDO && OrderUtils.requiresPaymentLink(getPedido())) {
                    bloqueioText.setText(R.string.mensagem_cobranca_digital_bloquear_envio);
                    bloqueioOrcamentoLayout.setVisibility(View.VISIBLE);
                    reterPedidoCheck.setChecked(false);
                    reterPedidoCheck.setEnabled(false);
                } else {
                    bloqueioOrcamentoLayout.setVisibility(View.GONE);
                }
            }
        }
        
        // For an ORCAMENTO with this setting on, the box is checked and enabled even when a branch
        // above locked it.
        if (getPedido().getConfiguracoes().IONV_PED_MARCAR_BLOQUEAR_ENVIO_ORCAMENTO.getValue() && getPedido().getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO)) {
            reterPedidoCheck.setChecked(true);
            reterPedidoCheck.setEnabled(true);
        }
        
        // Orders being edited get no clear callback. New orders get one that drops the signature
        // document id and refreshes the presentation.
        if (getPedido().isEdicao()) {
            signatureView.setup(getPedido().getSignatureDocumentId(), signatureLayout, null);
        } else {
            signatureView.setup(getPedido().getSignatureDocumentId(), signatureLayout, () -> {
                if (getActivity() == null) {
                    return;
                }

                getPedido().setSignatureDocumentId(null);
                atualizarApresentacaoPedido();
            });
        }

        boolean labelObservacoesLiberado = getPedido().getConfiguracoes().IONV_PED_GRAVAR_OBS_CLIENTE_PEDIDO.getValue();

        observacoesCard.setVisibility(labelObservacoesLiberado ? View.VISIBLE : View.GONE);

        if (labelObservacoesLiberado && getPedido().getObservacoes() != null) {
            String textobs = (getPedido().getObservacoes().getCadastro());
            // An empty client note is replaced by a fixed message. The card is already hidden when
            // notes are not allowed.
            if (textobs.isEmpty()) {
                textobs = "Nenhuma obsevação encontrada";
            }
            observacoesText.setText(textobs);
        }
    }

    /**
     * The label "acordo_pagamanto" must equal the case in onUserAuthenticatedEvent that reruns
     * iniciarPagamentoCartao after login.
     */
    void tratarErroAcordo(Exception e) {
        hideProgressDialog();
        if (getContext() == null || isNotActive()) {
            return;
        }

        if (LoginUtil.handleUnauthorizedWithMessage(getContext(), e, "acordo_pagamanto")) {
            return;
        }

        ErrorDialog.showException(getBaseActivity(), e);
    }

    /**
     * An empty list leaves the panels hidden. Each agreement is mapped with the branch card mode,
     * and unmapped ones are dropped. For example, PINPAD and CREDIT_CARD agreements mapping to two
     * options fill the spinner, while a single option is applied without one.
     */
    void exibirOpcoesPagamento(List<AcordoPagamentoModel> acordoPagamentoModels) {
        hideProgressDialog();
        if (acordoPagamentoModels.isEmpty()) {
            return;
        }

        pagamentoLayout.setVisibility(View.VISIBLE);

        List<OpcaoPagamentoCartao> opcoes = new ArrayList<>();

        for (AcordoPagamentoModel acordoPagamentoModel : acordoPagamentoModels) {
            OpcaoPagamentoCartao opcaoPagamentoCartao = OpcaoPagamentoCartao.mapearServiceTypeParaOpcaoPagamento(acordoPagamentoModel.getServiceType(), getPedido().getFilial().getConfiguracoes().IONV_MODO_PAG_CARTAO_CREDITO.getValue());
            if (opcaoPagamentoCartao != null) {
                opcoes.add(opcaoPagamentoCartao);
            }
        }

        if (opcoes.size() == 1) {
            opcoesLayout.setVisibility(View.GONE);
            configurarOpcaoPagamento(opcoes.get(0));
            return;
        }

        opcoesLayout.setVisibility(View.VISIBLE);

        ArrayAdapter<OpcaoPagamentoCartao> adapter = new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_spinner_item, opcoes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        opcoesSpinner.setAdapter(adapter);

        opcoesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OpcaoPagamentoCartao opcaoPagamentoCartao = (OpcaoPagamentoCartao) parent.getItemAtPosition(position);
                aplicarOpcaoPagamento(opcaoPagamentoCartao);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner preselects the order's existing service type, mapped the same way. No match,
        // or no service type at all, keeps the spinner's default position.
        if (getPedido().getPagamentoServiceType() == null) {
            return;
        }

        int selected = opcoes.indexOf(OpcaoPagamentoCartao.mapearServiceTypeParaOpcaoPagamento(getPedido().getPagamentoServiceType(),
                getPedido().getFilial().getConfiguracoes().IONV_MODO_PAG_CARTAO_CREDITO.getValue()));
        if (selected != -1) {
            opcoesSpinner.setSelection(selected);
        }
    }

    /**
     * The label "provedor_exerno" must equal the case in onUserAuthenticatedEvent that reruns
     * iniciarPagamentoProvedorExterno.
     */
    void tratarErroProvedor(Exception e) {
        hideProgressDialog();
        if (getContext() == null || isNotActive()) {
            return;
        }

        if (LoginUtil.handleUnauthorizedWithMessage(getContext(), e, "provedor_exerno")) {
            return;
        }

        ErrorDialog.showException(getBaseActivity(), e);
    }

    /**
     * A null provider only hides the progress. Otherwise instructions and the email line are
     * shown, the logo is loaded with Glide with an error drawable as fallback, and the
     * presentation is refreshed.
     */
    void exibirProvedorExterno(ExternalProviderModel externalProviderModel) {
        hideProgressDialog();
        if (externalProviderModel == null) {
            return;
        }

        instrucoesText.setText(externalProviderModel.getInstrucoes());

        pagamentoLayout.setVisibility(View.VISIBLE);
        externalLayout.setVisibility(View.VISIBLE);
        instrucoesText.setVisibility(View.VISIBLE);
        emailText.setVisibility(View.VISIBLE);

        externalLogoLayout.setVisibility(View.VISIBLE);
        GlideUrl urlLogo = new GlideUrl(externalProviderModel.getUrlLogo());
        DrawableTypeRequest<GlideUrl> drawableRequestBuilder = Glide.with(getContext()).load(urlLogo);
        drawableRequestBuilder.error(R.drawable.ic_error);
        drawableRequestBuilder.into(logoImage);
        atualizarApresentacaoPedido();
    }

    /**
     * Only PINPAD is requested when the payment was already finished by pinpad or the branch
     * forces pinpad for pronta-entrega sales. Only CREDIT_CARD is requested when a payment request
     * id exists. Otherwise both are. The agreements are fetched in this call, and failures go to
     * tratarErroAcordo.
     */
    void iniciarPagamentoCartao() {
        if (!getPedido().getCobranca().isCartao()) {
            return;
        }

        runOnUi(() -> showProgressById(R.string.configurando_pagamento_via_cartao));

        try {
            boolean apenasPinpadProntaEntrega = getPedido().getTipoVenda().isProntaEntrega() && getPedido().getFilial().getConfiguracoes().IONV_FIL_APENAS_PINPAD_PARA_PAG_CARTAO_PRONTA_ENTREGA.getValue();
            AcordoPagamentoModel.ServiceType[] serviceTypes = getPedido().isPagamentoFinalizadoPinpad() || apenasPinpadProntaEntrega
                    ? new AcordoPagamentoModel.ServiceType[]{AcordoPagamentoModel.ServiceType.PINPAD}
                    : getPedido().hasPaymentRequestId()
                    ? new AcordoPagamentoModel.ServiceType[]{AcordoPagamentoModel.ServiceType.CREDIT_CARD}
                    : new AcordoPagamentoModel.ServiceType[]{AcordoPagamentoModel.ServiceType.PINPAD, AcordoPagamentoModel.ServiceType.CREDIT_CARD};

            List<AcordoPagamentoModel> acordoPagamentoModels = PaymentsManager.getInstance().listPaymentAgreements(getPedido().getFilial(), serviceTypes);
            exibirOpcoesPagamento(acordoPagamentoModels);
        } catch (Exception e) {
            tratarErroAcordo(e);
        }
    }

    /**
     * The provider is stored on the order before it is displayed, so configurarDadosExtraPagador
     * can open its dialog from it.
     */
    void iniciarPagamentoProvedorExterno() {
        if (!getPedido().getCobranca().isExternalProvider()) {
            return;
        }

        runOnUi(() -> showProgressById(R.string.configurando_pagamento_via_cartao_externo));

        try {
            ExternalProviderModel externalProviderModel = PaymentsManager.getInstance().getExternalProviders(getPedido().getFilial(), getPedido().getCobranca());
            getPedido().setExternalProvider(externalProviderModel);
            exibirProvedorExterno(externalProviderModel);
        } catch (Exception e) {
            tratarErroProvedor(e);
        }
    }

    /**
     * Does nothing until a provider has been loaded onto the order.
     */
    void configurarDadosExtraPagador() {
        if (getPedido().getExternalProvider() != null) {
            dadosExtraFragment = DadosExtraPagadorDialog.newInstance(getPedido().getExternalProvider(), getPedido().getDadosExtraPagador(), getPedido().getCliente(), dadosExtraResultReceiver);
            dadosExtraFragment.show(getFragmentManager(), "dados_extra_pagador");
        }
    }

    /**
     * Shows a fixed explanation titled with the profit label chosen by ProfitLabels.
     */
    void exibirInfoLucratividade() {
        if (getActivity() == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ProfitLabels.getProfitLabelRes());
        builder.setMessage(R.string.info_lucratividade_apontador);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * The progress shown here is hidden by mostrarCarteirasDigitais or by
     * tratarErroPagamentoDigital.
     */
    void buscarCarteiras() {
        showProgressById(R.string.buscando_carteiras_digitais);
        listarCarteiras();
    }

    /**
     * The progress shown here is hidden by onCreditCardEvent when a listing action arrives.
     */
    void buscarCartoes() {
        trackEvent(AnswerEvent.Category.PEDIDOS, AnswerEvent.Action.CLICK, "Validar cartão processo normal");
        showProgressById(R.string.buscando_cartoes);
        listarCartoes();
    }

    /**
     * Clears the card from the host activity, the order and this fragment, then restarts card
     * setup so the payment options appear again.
     */
    void removerCartaoPedido() {
        if (getActivity() == null) {
            return;
        }

        PedidoSalvarActivity pedidoOrcamentoActivity = (PedidoSalvarActivity) getActivity();
        pedidoOrcamentoActivity.setCreditCard(null);
        getPedido().setPaidByCreditCard(false);
        cartaoSelecionado = null;

        cartaoSelectedLayout.setVisibility(View.GONE);
        iniciarPagamentoCartao();
    }

    /**
     * The result is handled by the callback registered in onCreate.
     */
    void abrirCadastroConsumidorFinal() {
        activityResultLauncher.launch(ClienteCadastroConsumidorFinalActivity_.createIntentBuilderForFragment(this).get());
    }

    /**
     * Stores the wallet on the order even when it is null. A null wallet shows the no-wallet panel
     * and leaves walletId as it was. The icon comes from a local resource unless the lookup
     * returns -1, in which case the wallet logo URL is loaded.
     */
    void mostrarCarteira(WalletModel walletModel) {
        getPedido().setWallet(walletModel);

        pagamentoLayout.setVisibility(View.VISIBLE);
        carteiraSelectLayout.setVisibility(View.VISIBLE);

        if (walletModel != null) {
            getPedido().setWalletId(walletModel.getWalletId());

            carteiraLayout.setVisibility(View.VISIBLE);
            semCarteiraLayout.setVisibility(View.GONE);

            int iconResource = WalletIcons.getWalletIconSmall(walletModel);
            if (iconResource != -1) {
                carteiraImage.setImageResource(iconResource);
            } else {
                GlideUrl urlLogo = new GlideUrl(walletModel.getWalletLogo());
                DrawableTypeRequest<GlideUrl> drawableRequestBuilder = Glide.with(getContext()).load(urlLogo);
                drawableRequestBuilder.error(R.drawable.ic_error);
                drawableRequestBuilder.into(carteiraImage);
            }
            carteiraNomeText.setText(walletModel.getWalletName());
            // The minimum is shown only when it is above zero, formatted as currency in the
            // default locale.
            if (walletModel.getMinimumPayment() > 0) {
                valorMinimoText.setVisibility(View.VISIBLE);
                valorMinimoText.setText("Valor mínimo do pedido: " + NumberFormat.getCurrencyInstance().format(walletModel.getMinimumPayment()));
            } else {
                valorMinimoText.setVisibility(View.GONE);
            }
        } else {
            semCarteiraLayout.setVisibility(View.VISIBLE);
            carteiraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing means showing the no-wallet panel through a null wallet and refreshing the
     * presentation.
     */
    void limparCarteira() {
        mostrarCarteira(null);
        atualizarApresentacaoPedido();
    }

    // Contagem regressiva exibida no progresso enquanto o cartão é validado
    void atualizarContadorValidacao() {
        if(!isFragmentAlive() || valorAnterior == null) {
            return;
        }

        if(valorAnterior != null && valorAnterior < 0) {
            setProgressMessage(getString(R.string.validacao_cartao_demorando));
            valorAnterior = 61;
        } else {
            setProgressMessage(getString(R.string.validando_cartao) + "  " + valorAnterior);
        }

        if(valorAnterior != null) {
            valorAnterior = valorAnterior - 1;
            atualizarContadorValidacao();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && HomeCenterUtils.isHomeCenterEnabled() && getPedido().getClienteConsumidorFinal() != null && !TextUtils.isEmpty(getPedido().getClienteConsumidorFinal().getRazaoSocial())) {
                clienteText.setText(getPedido().getClienteConsumidorFinal().toString());
            }
        });
    }

    /**
     * The outcome arrives as ON_CREDITCARD_DELETED or ON_CREDITCARD_DELETE_EXCEPTION in
     * onCreditCardEvent.
     */
    void excluirCartao(CartaoCredito cartaoCredito) {
        PaymentsManager.getInstance().deleteCreditCard(null, getPedido().getCliente().getCodcli(), getPedido().getFilial().getCodFilial(), cartaoCredito.getCardId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityResultLauncher.unregister();
        EventBus.getDefault().unregister(this);

        if (resumoEventBus != null) {
            resumoEventBus.unregister(IonApplication.getInstance());
            resumoEventBus = null;
        }
    }

    /**
     * The label "pagamento_digital" lets onUserAuthenticatedEvent rerun buscarCarteiras. Unlike
     * the other two error handlers, it checks only for a context, not isNotActive.
     */
    void tratarErroPagamentoDigital(Exception e) {
        hideProgressDialog();
        if (getContext() == null) {
            return;
        }

        if (LoginUtil.handleUnauthorizedWithMessage(getContext(), e, "pagamento_digital")) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.oops);
        builder.setMessage(e.getMessage());
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                Toast.makeText(getActivity(), "Os parâmetros enviados estão inválidos", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(getActivity(), "A URL de retorno está inválida", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreditCardAvailable(PedidoSalvarActivity.CardReadEvent event) {
        if (!isFragmentAlive()) {
            return;
        }

        if (cartaoSelecionado == null) {
            cartaoSelecionado = new CartaoCredito();
        }

        cartaoSelecionado.setCardNumber(event.cardNumber);
        cartaoSelecionado.setName(event.cardHolder);
        cartaoSelecionado.setExpirationDate(event.expiration);

        novoCartaoDialog = NovoCartaoCreditoDialog.newInstance(cartaoSelecionado, cartaoResultReceiver);
        novoCartaoDialog.show(getFragmentManager(), "novo_cartao");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAuthenticatedEvent(Label label) {
        if(label.getLabel() == null) return;
        switch (label.getLabel()) {
            case "pagamento_digital":
                buscarCarteiras();
                break;
            case "acordo_pagamanto":
                iniciarPagamentoCartao();
                break;
            case "provedor_exerno":
                iniciarPagamentoProvedorExterno();
                break;
        }
    }

    @Override
    public void onCardDeleteRequested(CartaoCredito cartaoCredito) {
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.excluir_cartao_historico_confirmacao);
        builder.setMessage(R.string.remover_cartao_historico_info);
        builder.setPositiveButton(R.string.excluir, (dialog, which) -> {
            cartaoPedido = cartaoCredito;
            showProgressById(R.string.excluindo);
            excluirCartao(cartaoCredito);
        });
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * Wallets are fetched in this call. Success opens the picker, and failure goes to
     * tratarErroPagamentoDigital.
     */
    void listarCarteiras() {
        try {
            List<WalletModel> carteiras = PaymentsManager.getInstance().listDigitalWallets(getPedido().getFilial(), getPedido().getCobranca());
            mostrarCarteirasDigitais(carteiras);
        } catch (Exception e) {
            tratarErroPagamentoDigital(e);
        }
    }

    /**
     * The outcome arrives as ON_CREDITCARD_LISTED or ON_CREDITCARD_LIST_EXCEPTION in
     * onCreditCardEvent.
     */
    void listarCartoes() {
        PaymentsManager.getInstance().listCreditCards(null, getPedido().getCliente().getCodcli(), getPedido().getFilial().getCodFilial());
    }

    /**
     * Presentation errors are logged and are not thrown to the caller.
     */
    void atualizarApresentacaoPedido() {
        try {
            PrintServiceProvider.getInstance().saveOrder(getSaveOptions());
        } catch (Exception e) {
            logError(e, "Erro ao processar apresentacao do pedido");
        }
    }
}
