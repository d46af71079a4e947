/*
 * Subclass that binds the layout's views and click handlers, reads the pedidoId extra, saves and
 * restores state, and sends each annotated method of PedidoPagamentoActivity to its thread.
 * onCreate makes this instance the view-change listener and reads extras and saved state; the
 * setContentView that follows triggers onViewChanged, which finds every view, attaches the close
 * and share handlers and calls setupView last. Each loader override posts the parent method to a
 * background executor, and each display override posts it to the UI thread, so a call from any
 * thread runs on the right one.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestModel;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoPagamentoActivity_ extends PedidoPagamentoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view-change listener registered during initialize, so each setContentView variant
     * can notify it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoPagamentoActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while annotationHelper is the current notifier, as arranged in onCreate, so the
     * listener registers with this instance. Extras are read first, then restoreState overrides
     * whatever fields the bundle holds.
     */
    private void initialize(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * A missing bundle or key leaves pedidoId null, which setupView then rejects.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("pedidoId")) {
            pedidoId = ((String) extras_.getString(("pedidoId")));
        }
    }

    /**
     * Entry point for starting this screen from a support fragment; set the id with withPedidoId
     * before starting.
     */
    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    /**
     * The keys must match the ones onSaveInstanceState writes. The cached request and both flags
     * come back from the bundle, but pedido is not saved; it is loaded again because onViewChanged
     * runs setupView.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = ((boolean) savedInstanceState.getBoolean(("progressShowing")));
        this.progressDialogShown = ((boolean) savedInstanceState.getBoolean(("progrableShowing")));
        this.pendingMessage = ((String) savedInstanceState.getString(("messageProgress")));
        this.paymentRequest = ((PaymentRequestModel) savedInstanceState.getSerializable(("paymentRequest")));
        this.eventBusRegistered = ((boolean) savedInstanceState.getBoolean(("inscricaoNotificacoesFirebase")));
        this.sessionExpired = ((boolean) savedInstanceState.getBoolean(("sessionExpired")));
    }

    /**
     * The notifier is swapped in for initialize and super.onCreate and then put back. The
     * setContentView call that follows fires onViewChanged, so views are bound and setupView runs
     * only after extras and saved state are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs in same thread (NOW)
        {
            final org.androidannotations.api.view.OnViewChangedNotifier previousContextInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
            initialize(savedInstanceState);
            super.onCreate(savedInstanceState);
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContextInjector);
        }
        setContentView(R.layout.activity_pedido_pagamento);
    }

    /**
     * putSerializable compiles only because PaymentRequestModel is Serializable; the cached
     * request travels in the bundle with the two flags.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(("progressShowing"), this.progressDialogWithMessage);
        outState.putBoolean(("progrableShowing"), this.progressDialogShown);
        outState.putString(("messageProgress"), this.pendingMessage);
        outState.putSerializable(("paymentRequest"), this.paymentRequest);
        outState.putBoolean(("inscricaoNotificacoesFirebase"), this.eventBusRegistered);
        outState.putBoolean(("sessionExpired"), this.sessionExpired);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * A lookup yields null for an id missing from the layout. Click handlers are attached only to
     * views that were found, while setupView is always called at the end, after every field is
     * assigned.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.generatingQrView= finder .internalFindViewById(R.id.viewGerandoQrCode);
        this.qrCodeView= finder .internalFindViewById(R.id.viewQrCode);
        this.container= finder .internalFindViewById(R.id.container);
        this.errorView= finder .internalFindViewById(R.id.viewError);
        this.paidView= finder .internalFindViewById(R.id.viewPagtoRealizado);
        this.paymentCodeText= (finder .internalFindViewById(R.id.textCodigoPagamento));
        this.paymentCodeContainer= finder .internalFindViewById(R.id.containerCodigoPagamento);
        this.totalValueText= (finder .internalFindViewById(R.id.textValorTotal));
        this.textCliente= (finder .internalFindViewById(R.id.textCliente));
        this.textNumeroPedido= (finder .internalFindViewById(R.id.textNumeroPedido));
        this.textErrorMessage= (finder .internalFindViewById(R.id.textErrorMessage));
        this.shareCodeButton= (finder .internalFindViewById(R.id.buttonCompartilharCodigo));
        this.qrCodeImage= (finder .internalFindViewById(R.id.imgQrCode));
        this.walletLogo= (finder .internalFindViewById(R.id.walletLogo));
        {
            View view = finder .internalFindViewById(R.id.buttonClose);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PedidoPagamentoActivity_.this.closeScreen();
                    }

                }
                );
            }
        }
        // The cast works because the share view is a MaterialButton, which is a Button subclass.
        Button button_shareCodeButton = ((Button) this.shareCodeButton);
        if (button_shareCodeButton!= null) {
            button_shareCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PedidoPagamentoActivity_.this.shareQrCode();
                }

            }
            );
        }
        this.setupView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final boolean visible) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.setLoading(visible);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean visible, final boolean canCancel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.setLoadingState(visible, canCancel);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.showHoursResult(hoursResult);
            }

        }
        , 0L);
    }

    @Override
    void showOrder(final Pedido pedido) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.showOrder(pedido);
            }

        }
        , 0L);
    }

    @Override
    void showPaymentRequest(final PaymentRequestModel paymentRequest, final Bitmap qrCodeImage) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.showPaymentRequest(paymentRequest, qrCodeImage);
            }

        }
        , 0L);
    }

    @Override
    void loadOrder() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.loadOrder();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void loadPaymentRequest() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 2000L, "") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.loadPaymentRequest();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void showError(final Exception e) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoPagamentoActivity_.super.showError(e);
            }

        }
        , 0L);
    }

    @Override
    void registerEventBus() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "eventBus") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.registerEventBus();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void unregisterEventBus() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "eventBus") {
            @Override
            public void execute() {
                try {
                    PedidoPagamentoActivity_.super.unregisterEventBus();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Builds an intent aimed at this activity and starts it from whichever caller is available.
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment fragment;

        /**
         * The fragment's getActivity() supplies the context the intent is built with, so the
         * fragment must be attached.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PedidoPagamentoActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder withPedidoId(String pedidoId) {
            // Stored under "pedidoId", the key readIntentExtras looks up.
            super.extra("pedidoId", pedidoId);
            return this;
        }

    }

}
