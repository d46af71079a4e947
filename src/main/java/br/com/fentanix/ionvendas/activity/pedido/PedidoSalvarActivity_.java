/*
 * Wraps the order-saving screen so that its vacation, business-hours, payment and
 * pinpad-registration steps run on a background executor, while its loading, error, result and
 * launch callbacks are posted to the UI thread and can be called from any thread. It also carries
 * the screen's state across recreation. On create it copies saveOptions, tipoConfeccao and
 * creditCard from the launching intent, and then a saved-state bundle overwrites them. The same
 * fields are written back under the same keys when state is saved. A nested builder assembles the
 * launching intent with those extras.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PedidoSalvarActivity_ extends PedidoSalvarActivity
    implements HasViews
{

    /**
     * Per-instance notifier. It is installed as the current notifier only while onCreate runs, and
     * every setContentView overload fires it again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PedidoSalvarActivity_() {
        new HashMap<>();
    }

    /**
     * Intent extras are read first and saved state second, so after a recreation the saved values
     * win over the ones the intent carried.
     */
    private void init_(Bundle savedInstanceState) {
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * The given context decides how the builder's startForResult launches the screen.
     */
    public static PedidoSalvarActivity_.PedidoSalvarIntentBuilder createIntentBuilder(Context context) {
        return new PedidoSalvarActivity_.PedidoSalvarIntentBuilder(context);
    }

    /**
     * Whenever a bundle exists, every listed field is overwritten, even if its key is absent:
     * getBoolean then yields false, and getString or getSerializable yield null. So a bundle saved
     * with creditCard null clears a card that the intent had supplied. The keys must stay
     * identical to those written in onSaveInstanceState.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            pendingMessage = savedInstanceState.getString("messageProgress");
            saveOptions = ((PedidoSaveOptions) savedInstanceState.getSerializable("mPedidoSaveOptions"));
            tipoConfeccao = ((Pedido.TipoConfeccao) savedInstanceState.getSerializable("tipoConfeccao"));
            creditCard = ((CartaoCredito) savedInstanceState.getSerializable("creditCard"));
        }
    }

    /**
     * Posts to the UI thread with zero delay instead of calling directly, so a caller on a
     * background thread can toggle loading. The change happens after this call returns, not during
     * it.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    /**
     * Posted to the UI thread like setLoading; both arguments are captured as finals for the
     * deferred run.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.setLoadingState(loading, state);
            }

        }, 0L);
    }

    /**
     * Returns at once and runs the base method on the background executor. Any Throwable it raises
     * goes to the process's default uncaught-exception handler instead of being lost with the
     * task.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSalvarActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    /**
     * Runs off the UI thread like processVacations, so the base check may block. Anything it shows
     * has to reach the views through a UI-posted method such as showHoursResult.
     */
    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSalvarActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    /**
     * Unlike checkBusinessHours, this check is posted to the UI thread, so it may touch views but
     * must not block.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    /**
     * Background task like the others. showPaymentError and launchPinpadActivity are posted to the
     * UI thread, so they can be invoked from inside it.
     */
    @Override
    void checkAndProcessPayment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSalvarActivity_.super.checkAndProcessPayment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    @Override
    void showPaymentError(final Exception e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.showPaymentError(e);
            }

        }, 0L);
    }

    /**
     * The pinpad activity is started from the UI thread, after the posting call has returned.
     */
    @Override
    void launchPinpadActivity(final Intent intent) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.launchPinpadActivity(intent);
            }

        }, 0L);
    }

    /**
     * Runs on the background executor; a failure in creating the transaction goes to the default
     * uncaught-exception handler, as with the other background methods.
     */
    @Override
    void createCreditCardTransaction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSalvarActivity_.super.createCreditCardTransaction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    /**
     * The map reference is captured for the background task, so the caller should not change the
     * map after this call returns.
     */
    @Override
    void registerPinpadTransaction(final HashMap<String, String> dataDict) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSalvarActivity_.super.registerPinpadTransaction(dataDict);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    @Override
    public void showRegistrationError(final Exception e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.showRegistrationError(e);
            }

        }, 0L);
    }

    /**
     * Both outcomes of a registration, this one and showRegistrationError, run on the UI thread
     * whichever thread reports them.
     */
    @Override
    public void onTransactionRegistered() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSalvarActivity_.super.onTransactionRegistered();
            }

        }, 0L);
    }

    /**
     * The notifier swap makes view registrations made during init_ and the base onCreate land on
     * this instance's notifier, and the previous notifier is put back afterwards. init_ runs
     * before super.onCreate, so the fields already hold their extras and saved values when the
     * base class uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChangedNotifier_ only after the base onCreate has
        // finished.
        setContentView(R.layout.activity_salvar_pedido);
    }

    /**
     * Base state is saved first. The six keys below must match restoreState exactly, or the values
     * come back as false or null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putSerializable("mPedidoSaveOptions", saveOptions);
        savedInstanceState.putSerializable("tipoConfeccao", tipoConfeccao);
        savedInstanceState.putSerializable("creditCard", creditCard);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent updates only the fields whose keys it carries; fields missing from it keep
     * their previous values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * A field changes only if its key is present. A key present with a null value sets the field
     * to null, while an absent key leaves it untouched.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mPedidoSaveOptions")) {
                saveOptions = ((PedidoSaveOptions) extras_.getSerializable("mPedidoSaveOptions"));
            }
            if (extras_.containsKey("tipoConfeccao")) {
                tipoConfeccao = ((Pedido.TipoConfeccao) extras_.getSerializable("tipoConfeccao"));
            }
            if (extras_.containsKey("creditCard")) {
                creditCard = ((CartaoCredito) extras_.getSerializable("creditCard"));
            }
        }
    }

    /**
     * Unchecked cast whose type comes from the assignment at the call site. A view of another
     * class fails there with ClassCastException, and an id missing from the layout yields null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the intent that opens this screen; its extras use the same keys that readIntentExtras
     * reads.
     */
    public static class PedidoSalvarIntentBuilder
        extends ActivityIntentBuilder<PedidoSalvarActivity_.PedidoSalvarIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public PedidoSalvarIntentBuilder(Context context) {
            super(context, PedidoSalvarActivity_.class);
        }

        /**
         * Picks the launcher in this order: support fragment, then framework fragment, then
         * activity context. From any other context the intent is started without a request code,
         * so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Must match the mPedidoSaveOptions key read in readIntentExtras; renaming only one side
         * leaves saveOptions unset on arrival.
         */
        public PedidoSalvarActivity_.PedidoSalvarIntentBuilder withSaveOptions(PedidoSaveOptions saveOptions) {
            return super.extra("mPedidoSaveOptions", saveOptions);
        }

        public PedidoSalvarActivity_.PedidoSalvarIntentBuilder withTipoConfeccao(Pedido.TipoConfeccao tipoConfeccao) {
            return super.extra("tipoConfeccao", tipoConfeccao);
        }

        public PedidoSalvarActivity_.PedidoSalvarIntentBuilder withCreditCard(CartaoCredito creditCard) {
            return super.extra("creditCard", creditCard);
        }

    }

}
