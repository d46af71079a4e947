/*
 * Extends the order summary activity so that its state survives recreation and selected methods
 * run on the right thread. At creation, the order passed as the "mPedido" extra is read first,
 * then any saved bundle overrides it and the other fields, all before the superclass onCreate
 * runs; onSaveInstanceState writes the same keys back. Each setContentView notifies the view
 * notifier, which calls onViewChanged and so initViews once the layout exists. Loading,
 * refreshing, duplicating, validation and payment processing go to a background executor, while
 * methods that touch views are posted to the UI thread. IntentBuilder starts the screen with the
 * order attached.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.payment.pinpad.result.IntentExtrasReader;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Suppresses the lint check that flags an activity missing from the manifest.
 */
@SuppressLint("Registered")
public final class PedidoResumoActivity_ extends br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is the current notifier are told when
     * this activity's content view changes.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoResumoActivity_() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewInjector the current notifier for the whole of creation, so the registration
        // in restoreState and any made during super.onCreate attach to this instance; the previous
        // notifier is kept so it can be put back.
        org.androidannotations.api.view.OnViewChangedNotifier __viewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs before super.onCreate so mPedido and the restored fields are already set when the
        // superclass creation code reads them.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so later registrations elsewhere do not land on this
        // activity.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(__viewInjector);
    }

    private void restoreState(Bundle savedInstanceState) {
        readIntentExtras();
        // Called after readIntentExtras, so on recreation the saved mPedido replaces the one taken
        // from the intent.
        restoreSavedState(savedInstanceState);
        // Registers this activity on the notifier made current in onCreate, which is what later
        // routes notifyViewChanged to onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing extras bundle or a missing key leaves mPedido as it was instead of setting
            // it to null.
            if (extras_.containsKey("mPedido")) {
                mPedido = ((Pedido) extras_.getSerializable("mPedido"));
            }
        }
    }

    /**
     * Entry point for callers: chain mPedido on the returned builder, then start the activity or
     * call startForResult.
     */
    public static br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_.IntentBuilder intent(Context context) {
        return new br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_.IntentBuilder(context);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // A first launch has no saved bundle, so the fields keep their initial values and the
        // mPedido from the intent.
        if (savedInstanceState == null) {
            return;
        }
        // Keys must match those written in onSaveInstanceState; a missing key yields false, 0 or
        // null rather than an error.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        numPedido = savedInstanceState.getLong("numPedido");
        pedidoID = savedInstanceState.getString("pedidoID");
        // The enum and the order are stored as Serializable, so a null saved value restores as
        // null without a cast failure.
        tipoDuplicacao = ((PedidoManagerBase.PedidoKeyType) savedInstanceState.getSerializable("tipoDuplicacao"));
        REQUEST_CURRENT = savedInstanceState.getInt("REQUEST_CURRENT");
        mPedido = ((Pedido) savedInstanceState.getSerializable("mPedido"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Superclass state is saved first, then this class's fields under the keys
        // restoreSavedState reads; a new field has to be added in both places.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putLong("numPedido", numPedido);
        outState.putString("pedidoID", pedidoID);
        outState.putSerializable("tipoDuplicacao", tipoDuplicacao);
        outState.putInt("REQUEST_CURRENT", REQUEST_CURRENT);
        outState.putSerializable("mPedido", mPedido);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so mPedido follows an intent set later; a new intent without the key
        // keeps the current order.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Triggers onViewChanged on every layout change, so initViews runs against the views that
        // now exist; all three overloads do this.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is not checked here, so a wrong type
        // fails where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each setContentView call, so initViews can run more than once for the same
        // activity.
        initViews();
    }

    /**
     * Returns at once; the superclass processing runs on a background thread, so the caller cannot
     * assume the order is processed when this call returns, and views must not be touched from
     * that thread.
     */
    @Override
    void processPedido(final Pedido pedido) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.processPedido(pedido);
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught exception handler so failures
                    // on the worker thread are not silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void duplicatePedido(final String tipo, final long numero, final int requestCurrent, final PedidoManagerBase.PedidoKeyType type) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.duplicatePedido(tipo, numero, requestCurrent, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Loading runs off the UI thread with the same error routing as processPedido.
     */
    @Override
    protected void loadData() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the UI thread, so the payment intent is handled there even when this is called
     * from a worker thread.
     */
    @Override
    void handlePaymentIntent(final Intent data) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.handlePaymentIntent(data);
            }
        }, 0L);
    }

    /**
     * Posted to the UI thread with no delay, like the other view-facing methods in this class.
     */
    @Override
    public void updateAutoManter(final boolean autoManter) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.updateAutoManter(autoManter);
            }
        }, 0L);
    }

    /**
     * Lets background tasks refresh the screen by calling this directly; the superclass body
     * always runs on the UI thread.
     */
    @Override
    protected void updateViews() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.updateViews();
            }
        }, 0L);
    }

    /**
     * Runs in the background like loadData, with failures routed the same way.
     */
    @Override
    protected void refreshData() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.refreshData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Error display is posted to the UI thread, so background tasks can report an exception by
     * calling this.
     */
    @Override
    public void showError(final Exception e) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showError(e);
            }
        }, 0L);
    }

    /**
     * The validation result is shown on the UI thread whichever thread delivers it.
     */
    @Override
    public void showValidationResult(final ResultRequestValidationModel resultRequestValidationModel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showValidationResult(resultRequestValidationModel);
            }
        }, 0L);
    }

    /**
     * The validation request runs in the background; this call returns before any result exists.
     */
    @Override
    void requestValidation() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.requestValidation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the business hours result can be displayed from any thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    /**
     * Payment result processing runs in the background, unlike handlePaymentIntent, which runs on
     * the UI thread.
     */
    @Override
    void processPaymentResult(final IntentExtrasReader data) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoActivity_.super.processPaymentResult(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Payment errors are shown on the UI thread, like showError.
     */
    @Override
    void showPaymentError(final Exception e) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showPaymentError(e);
            }
        }, 0L);
    }

    /**
     * Both flags are captured and passed unchanged to the superclass on the UI thread.
     */
    @Override
    public void finishDuplication(final boolean rebind, final boolean finalizeDuplicate) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.finishDuplication(rebind, finalizeDuplicate);
            }
        }, 0L);
    }

    /**
     * Builds the launch intent for this activity and chooses which component starts it for a
     * result.
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidoResumoActivity_.IntentBuilder>
    {

        /**
         * Starter fragments; when neither is set, startForResult falls back to the builder's
         * context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, PedidoResumoActivity_.class);
        }

        // Starts from the support fragment, then the platform fragment, then the context.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment platformFragment = fragment;
                if (platformFragment != null) {
                    platformFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    // Only an Activity context can receive a result, so it goes through
                    // ActivityCompat with the request code and options.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot return a result, so the activity is started
                        // normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned from every branch, built on the builder's context.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the order under "mPedido", the key readIntentExtras looks for, so the activity
         * receives it at creation.
         */
        public PedidoResumoActivity_.IntentBuilder mPedido(Pedido pedido) {
            super.extra("mPedido", pedido);
            return this;
        }

    }

}
