/*
 * Shows the digital-wallet payment screen for one order. setupView checks the pedidoId extra and
 * starts loadOrder on a background thread, which loads and validates the order and hands it to
 * showOrder on the UI thread. showOrder fills in the order details and wallet logo, subscribes to
 * payment notifications once, and starts loadPaymentRequest. That method fetches the request after
 * a delay, decodes its QR image and passes both to showPaymentRequest. The fields pedido,
 * paymentRequest, eventBusRegistered and sessionExpired are shared by these threads, the lifecycle
 * callbacks and the change-event handler, and every failure path ends in showError.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.payment.PaymentMessageHolder;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.system.payment.PaymentRequestMessage;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.util.Base64Bitmaps;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.WalletIcons;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screen moves through four views: the waiting view, the QR view while the request is
 * PENDENTE, the paid view for any other loaded status, and the error view.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_pedido_pagamento)
public class PedidoPagamentoActivity extends BaseActivity {
    /**
     * Shown from setupView until a request is displayed or an error replaces it.
     */
    @ViewById(R.id.viewGerandoQrCode)
    View generatingQrView;

    @ViewById(R.id.viewQrCode)
    View qrCodeView;

    @ViewById(R.id.container)
    View container;

    @ViewById(R.id.viewError)
    View errorView;

    /**
     * Becomes visible only when showPaymentRequest receives a request whose status is not
     * PENDENTE.
     */
    @ViewById(R.id.viewPagtoRealizado)
    View paidView;

    @ViewById(R.id.textCodigoPagamento)
    TextViewIon paymentCodeText;

    /**
     * Hidden together with the share button when the request has no QR code text.
     */
    @ViewById(R.id.containerCodigoPagamento)
    View paymentCodeContainer;

    @ViewById(R.id.textValorTotal)
    TextViewIon totalValueText;

    @ViewById(R.id.textCliente)
    TextViewIon textCliente;

    @ViewById(R.id.textNumeroPedido)
    TextViewIon textNumeroPedido;

    @ViewById(R.id.textErrorMessage)
    TextViewIon textErrorMessage;

    @ViewById(R.id.buttonCompartilharCodigo)
    MaterialButton shareCodeButton;

    @ViewById(R.id.imgQrCode)
    ImageView qrCodeImage;

    @ViewById(R.id.walletLogo)
    ImageView walletLogo;

    /**
     * Required; setupView throws when it is null or empty, and onPaymentRequestChangeEvent matches
     * incoming messages against it.
     */
    @Extra
    String pedidoId;

    /**
     * Cached request. loadPaymentRequest redisplays it instead of fetching again, and the
     * change-event handler sets it to null to force a fresh fetch. It is written from background
     * threads.
     */
    PaymentRequestModel paymentRequest;
    /**
     * Means a subscription has been requested, not that it is done. Callers set it before queuing
     * registerEventBus so that showOrder and onResume do not queue a second one; it is cleared
     * when subscribing fails or after unsubscribing.
     */
    boolean eventBusRegistered = false;
    /**
     * Set only when LoginUtil.handleUnauthorized takes an error; onResume clears it and retries
     * whichever load had not finished.
     */
    boolean sessionExpired = false;

    /**
     * Assigned by loadOrder as soon as the load returns, before the wallet checks run.
     */
    private Pedido pedido;

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_NoActionBar;
    }

    /**
     * Runs once the views are bound. A missing id raises an unchecked exception rather than going
     * through showError.
     */
    @AfterViews
    void setupView() {
        BaseActivity.setLightStatusBar(container, this);

        if(TextUtils.isEmpty(pedidoId)) {
            throw new RuntimeException("Um id de pedido deve ser informado para esta activity");
        }

        qrCodeView.setVisibility(View.GONE);
        generatingQrView.setVisibility(View.VISIBLE);

        loadOrder();
    }

    /**
     * Returns early on a destroyed activity, because this call can arrive after the screen has
     * closed; in that case no payment request is loaded either.
     */
    @UiThread
    void showOrder(Pedido pedido) {
        if(isActivityDestroyed()) {
            return;
        }

        textCliente.setText(pedido.getCliente().toString());

        // The `||` binds tighter than `?:`, so freight is included when either the tabled or the
        // negotiated freight setting is on; with both off the plain sale price is shown.
        double toPayAmount = pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue() ||
                pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() ?
                pedido.getTotalizadores().getPrecoVendaComFrete() :
                        pedido.getTotalizadores().getPrecoVenda();

        totalValueText.setValue(toPayAmount);
        textNumeroPedido.setValue(pedido.getNumero());

        // Logo order: a bitmap already decoded in loadOrder, then a bundled icon (-1 means none),
        // then a remote load through Glide.
        if(pedido.getWallet().getLogo() != null) {
            walletLogo.setImageBitmap(pedido.getWallet().getLogo());
        }
        else{
            int defaultWalletIcon = WalletIcons.getWalletIcon(pedido.getWallet());
            if(defaultWalletIcon != -1){
                walletLogo.setImageResource(defaultWalletIcon);
            } else {
                // Carrega a logo da wallet
                DrawableRequestBuilder logoRequest = Glide.with(this).load(pedido.getWallet().getWalletLogo());
                // A failed download hides the logo rather than leaving an empty slot. Returning
                // false from both callbacks leaves Glide's default handling in place, so a
                // successful load still sets the image.
                logoRequest.listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                walletLogo.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b2) {
                                return false;
                            }
                        });

                logoRequest.into(walletLogo);
            }

        }

        // Registration is asynchronous, so the flag is set here, before registerEventBus runs on
        // its background thread.
        if(!eventBusRegistered) {
            eventBusRegistered = true;
            registerEventBus();
        }

        // Every order display is followed by one delayed fetch of the request.
        loadPaymentRequest();
    }

    /**
     * PENDENTE_INICIALIZACAO requests are filtered out in loadPaymentRequest, so any status other
     * than PENDENTE that arrives here is shown as paid.
     */
    @UiThread
    void showPaymentRequest(PaymentRequestModel paymentRequest, Bitmap qrCodeImage) {
        if (paymentRequest.getPaymentRequestStatus().equals(PaymentRequestModel.PaymentRequestStatus.PENDENTE.name())) {
            qrCodeView.setVisibility(View.VISIBLE);
            generatingQrView.setVisibility(View.GONE);

            this.qrCodeImage.setImageBitmap(qrCodeImage);

            // The code text and the share button appear only when there is text to show, because
            // shareQrCode sends exactly this text.
            if (TextUtils.isEmpty(paymentRequest.getRequestData().getQrCodeText())) {
                shareCodeButton.setVisibility(View.GONE);
                paymentCodeContainer.setVisibility(View.GONE);
            } else {
                shareCodeButton.setVisibility(View.VISIBLE);
                paymentCodeContainer.setVisibility(View.VISIBLE);
                paymentCodeText.setText(paymentRequest.getRequestData().getQrCodeText());
            }

        }
        else{
            generatingQrView.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            paidView.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.buttonClose)
    void closeScreen() {
        finish();
    }

    @Click(R.id.buttonCompartilharCodigo)
    void shareQrCode() {
        // Does nothing until both the order and its request have loaded. For order 123 the chooser
        // title reads "Código para pagamento do pedido n. 123".
        if(pedido != null && paymentRequest != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/html");
            sendIntent.putExtra(Intent.EXTRA_TEXT, paymentRequest.getRequestData().getQrCodeText());
            startActivity(Intent.createChooser(sendIntent, "Código para pagamento do pedido n. " + pedido.getNumero()));
        }
    }

    /**
     * Runs off the UI thread. A null order, an order that fails the wallet checks, or any
     * exception is routed to showError, and the BLL is disposed on every path.
     */
    @Background
    void loadOrder() {
        PedidoBLL bll = new PedidoBLL();

        try {
            pedido = bll.carregarPedidoParaExclusao(pedidoId);

            if(pedido == null) {
                logWarn("Não foi possível carregar o pedido ao retorna de Pagamento");
                throw new IonException("Não foi possível carregar o pedido");
            }

            // An order qualifies only when it has a wallet, is paid by digital wallet and has a
            // non-empty payment request id. Both loadPaymentRequest and the subscription use that
            // id.
            if(pedido.getWallet() == null || !pedido.isPaidByDigitalWallet() || TextUtils.isEmpty(pedido.getPaymentRequestId())) {
                throw new IonException("O pedido informado não é válido para pagamento digital.");
            }

            // Decoding the base64 logo here keeps the bitmap work off the UI thread; showOrder
            // then uses this bitmap and skips the icon lookup and Glide.
            if(pedido.getWallet().isLogoBase64()) {
                pedido.getWallet().setLogo(Base64Bitmaps.decodeBase64Bitmap(pedido.getWallet().getWalletLogo()));
            }

            showOrder(pedido);

        } catch (Exception e) {
            showError(e);
        } finally {
            bll.dispose();
        }
    }

    /**
     * Each call waits two seconds and then runs in the background. A missing request, or one still
     * in PENDENTE_INICIALIZACAO, returns silently and is not cached, so the waiting view stays up
     * until a change event or onResume triggers another load.
     */
    @Background(delay = 2000)
    void loadPaymentRequest() {
        try {
            if(pedido == null || TextUtils.isEmpty(pedido.getPaymentRequestId())) {
                throw new IonException("O pedido deve existir e conter uma requisição de pagamento válida.");
            }

            PaymentRequestModel request = paymentRequest;
            if(request == null) {
                request = PaymentsManager.getInstance().loadPaymentRequest(pedido.getPaymentRequestId());

                if(request == null || request.getPaymentRequestStatus().equals(PaymentRequestModel.PaymentRequestStatus.PENDENTE_INICIALIZACAO.name())) {
                    return;
                }
                // Cached only after initialization, so shareQrCode and later calls see a request
                // that has QR data.
                paymentRequest = request;
            }

            // The QR image is decoded from base64 on every call, including when the cached request
            // is redisplayed.
            Bitmap qrCodeImageBitmap = Base64Bitmaps.decodeBase64Bitmap(request.getRequestData().getQrCode());

            showPaymentRequest(request, qrCodeImageBitmap);
        } catch (Exception e) {
            // A 404 is treated as "not ready yet": the waiting view stays and no error is shown.
            if(e instanceof IonHttpException && ((IonHttpException)e).getCode() == 404) {
                return;
            }
            else {
                showError(e);
            }
        }
    }

    /**
     * Unauthorized errors only set sessionExpired and leave the screen as it is so that onResume
     * can retry. Any other error hides both QR views and shows the exception message.
     */
    @UiThread
    void showError(Exception e) {
        if(isActivityDestroyed()) {
            return;
        }

        // Verifica se pode tratar alguma coisa aqui
        if(LoginUtil.handleUnauthorized(this, e)) {
            sessionExpired = true;
            return;
        }

        qrCodeView.setVisibility(View.GONE);
        generatingQrView.setVisibility(View.GONE);

        errorView.setVisibility(View.VISIBLE);
        textErrorMessage.setText(e.getMessage());
    }

    /**
     * Shares the serial queue "eventBus" with unregisterEventBus, so a subscribe and a later
     * unsubscribe run one after the other in the order they were queued.
     */
    @Background(serial = "eventBus")
    void registerEventBus() {
        boolean subscribed = false;
        try {
            PaymentsManager.getInstance().subscribeDigitalPayments(pedido.getPaymentRequestId());
            subscribed = true;
            // If the EventBus registration below fails, the server subscription has already
            // succeeded; the flag stays true so onDestroy still unsubscribes.
            eventBusRegistered = true;

            EventBus.getDefault().register(this);
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
            // Nothing was subscribed, so onResume may try again.
            if (!subscribed) {
                eventBusRegistered = false;
            }
        }
    }

    /**
     * Undoes the two registrations in the reverse order. The flag is cleared only when both steps
     * succeed.
     */
    @Background(serial = "eventBus")
    void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);

            PaymentsManager.getInstance().unsubscribeDigitalPayments(pedido.getPaymentRequestId());
            eventBusRegistered = false;
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The unsubscribe is queued behind any pending registerEventBus on the same serial queue,
        // so it does not run before the registration.
        if(eventBusRegistered) {
            unregisterEventBus();
        }
    }

    @Subscribe
    public void onPaymentRequestChangeEvent(PaymentMessageHolder holder) {
        PaymentRequestMessage paymentRequestMessage = holder.getMessage();

        // Messages for other orders are ignored. For this order, a refetch happens only when
        // nothing is cached or when the message's request id or status differs from the cached
        // one, so repeated identical messages cause no reload.
        if(paymentRequestMessage.getPedidoId().equals(pedidoId)) {
            if(paymentRequest == null || !paymentRequest.getPaymentRequestId().equals(paymentRequestMessage.getRequestId()) || !paymentRequest.getPaymentRequestStatus().equals(paymentRequestMessage.getRequestStatus())) {
                // Clearing the cache makes loadPaymentRequest fetch from the server instead of
                // redisplaying the old request.
                paymentRequest = null;
                loadPaymentRequest();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "PedidoPagamentoActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries only after a session-expired error: the order if it never loaded, otherwise the
        // request if none was loaded before it.
        if(sessionExpired) {
            sessionExpired = false;

            if(pedido == null) {
                loadOrder();
            }
            else if(paymentRequest == null) {
                loadPaymentRequest();
            }
        }

        // Retries the subscription when none is pending and an order has loaded, which covers a
        // failed earlier attempt.
        if(!eventBusRegistered && pedido != null) {
            eventBusRegistered = true;
            registerEventBus();
        }
    }
}
