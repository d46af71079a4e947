/*
 * Adds view binding, saved-state handling and thread dispatch around PedidosActivity, whose layout
 * supplies a FrameLayout container. onCreate registers this activity with its own notifier, reads
 * the title and arguments extras, restores saved fields and runs the parent. It then sets the
 * layout, and the resulting onViewChanged binds container and calls setupContainer. Each
 * overridden parent method is moved to a thread: dialogs, errors and loading state are queued on
 * the main thread, while loading, refreshing, sending, confirming and cancelling pedidos run on
 * BackgroundExecutor. Two start-up checks run there after a 250 ms delay. PedidosActivityBuilder
 * puts the extras that readIntentExtras expects.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidosActivity_
    extends PedidosActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry that is made current during onCreate. Every setContentView overload
     * notifies it afterwards, which calls onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidosActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so the parent sees extras and restored fields from its first
     * line.
     */
    private void injectAndRestore(final Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
        this.restoreState(savedInstanceState);
    }

    /**
     * Copies the "titleRes" extra into pendingDrawerId and the "arguments" bundle into arguments,
     * the two keys set by PedidosActivityBuilder. An absent key leaves the field unchanged, which
     * matters when setIntent calls this again with a new intent.
     */
    private void readIntentExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("titleRes")) {
                this.pendingDrawerId = args.getInt("titleRes");
            }
            if (args.containsKey("arguments")) {
                this.arguments = args.getBundle("arguments");
            }
        }
    }

    /**
     * Returns a builder whose withTitle and withArguments fill the extras read above.
     */
    public static PedidosActivityBuilder activityBuilder(Context context) {
        return new PedidosActivityBuilder(context);
    }

    /**
     * Mirrors onSaveInstanceState key by key. Some keys differ from their field names; for
     * example, titleBeforeSync is stored as "tituloAntesDaSincronizacao". Renaming a key in only
     * one method drops that value on restore. With a null bundle nothing changes.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            this.pendingMessage = savedInstanceState.getString("messageProgress");
            this.REQUEST_CURRENT = savedInstanceState.getInt("REQUEST_CURRENT");
            this.titleBeforeSync = savedInstanceState.getString("tituloAntesDaSincronizacao");
        }
    }

    /**
     * Queued on the main thread, so background tasks such as loadCompanies can hand their list
     * here. The list reference is captured as passed.
     */
    @SuppressLint({
        "SetTextI18n"
    })
    @Override
    protected void populateCompanyList(final List<IonCompanyEntry> companies) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.populateCompanyList(companies);
            }

        }
        , 0L);
    }

    /**
     * This prompt and askRecoverPedido both run the parent's code on the main thread. This lets
     * the delayed background checks further down call them.
     */
    @Override
    protected void askCreatePedidoFromSpreadsheet() {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.askCreatePedidoFromSpreadsheet();
            }

        }
        , 0L);
    }

    @Override
    protected void askRecoverPedido(final List<RecoverablePedido> pedidos) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.askRecoverPedido(pedidos);
            }

        }
        , 0L);
    }

    /**
     * Queued with no delay on the main thread, so the parent's code runs after the current message
     * and the caller does not wait for it.
     */
    @Override
    public void setLoading(final boolean show) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.setLoading(show);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean syncHour) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.setLoadingState(show, syncHour);
            }

        }
        , 0L);
    }

    @Override
    void onPedidoSelected(final Pedido pedido) {
        String tag = "";
        // The superclass method runs inside the task's execute(). Any Throwable is forwarded to the
        // default uncaught-exception handler so the failure still surfaces.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.onPedidoSelected(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void processVacations() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Like onPedidoSelected, this runs off the main thread and returns before the parent finishes.
     * Any view change from that code has to pass through a main-thread wrapper such as showError.
     */
    @Override
    void onPedidoOpened(final Pedido pedido) {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.onPedidoOpened(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent's refresh on a background thread; the caller does not wait for it.
     */
    @Override
    protected void refreshList() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.refreshList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs on the main thread, unlike checkBusinessHours just above, which runs in the background.
     */
    @Override
    protected void checkWorkingDay() {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    /**
     * Runs on the main thread, while the similarly named cancelPedidoRecovery further down runs on
     * a background thread. Moving work between them changes its thread.
     */
    @Override
    protected void cancelRecoverablePedido() {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.cancelRecoverablePedido();
            }

        }
        , 0L);
    }

    /**
     * Both arguments are captured by the task, so requestCode reaches the parent unchanged even
     * though the call returns immediately.
     */
    @Override
    void confirmPedido(final Pedido pedido, final int requestCode) {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.confirmPedido(pedido, requestCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Waits 250 ms before the task starts, unlike the zero-delay tasks around it.
     * checkSpreadsheetImport uses the same delay.
     */
    @Override
    protected void checkRecoverablePedido() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 250L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.checkRecoverablePedido();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Cancelling runs on a background thread, with the same error forwarding as the other
     * background tasks.
     */
    @Override
    void cancelPedido(final Pedido pedido) {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.cancelPedido(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs in the background; populateCompanyList is the main-thread path for showing companies.
     */
    @Override
    protected void loadCompanies() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.loadCompanies();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Queued on the main thread, so background tasks can report an exception here. showSyncError
     * follows the same pattern.
     */
    @Override
    void showError(final Exception ex) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showError(ex);
            }

        }
        , 0L);
    }

    /**
     * Background counterpart to the main-thread cancelRecoverablePedido.
     */
    @Override
    protected void cancelPedidoRecovery() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.cancelPedidoRecovery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The query string is captured when the task is created and passed to the parent on the
     * background thread.
     */
    @Override
    protected void loadRecoveredPedido(final String query) {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.loadRecoveredPedido(query);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showSyncError(final Exception ex) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showSyncError(ex);
            }

        }
        , 0L);
    }

    /**
     * Delayed 250 ms on the background executor, like checkRecoverablePedido.
     */
    @Override
    protected void checkSpreadsheetImport() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 250L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.checkSpreadsheetImport();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Sending runs on a background thread and returns immediately. Exceptions go to the default
     * uncaught-exception handler.
     */
    @Override
    void sendPedido(final Pedido pedido) {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidosActivity_.super.sendPedido(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector current only while injectAndRestore and super.onCreate run, then restores
        // the previous notifier.
        final org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Called last, so setupContainer, reached through onViewChanged, runs after extras and
        // saved fields are loaded and after the parent's onCreate.
        setContentView(R.layout.activity_pedidos);
    }

    /**
     * Saves REQUEST_CURRENT as an int and the other fields under the keys restoreState reads.
     * super runs first so the framework's state is kept.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putInt("REQUEST_CURRENT", this.REQUEST_CURRENT);
        savedInstanceState.putString("tituloAntesDaSincronizacao", this.titleBeforeSync);
    }

    /**
     * Each setContentView overload calls injector.notifyViewChanged(this) afterwards, so container is wired no
     * matter which overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    /**
     * A replacement intent has its "titleRes" and "arguments" extras read again. Keys it lacks
     * keep their earlier values.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Binds container from R.id.container2 before calling setupContainer. This runs again on every
     * setContentView call, so setupContainer must tolerate repeated calls.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.container = ((FrameLayout) finder.internalFindViewById(R.id.container2));
        this.setupContainer();
    }

    /**
     * Lets the notifier look up views through the activity's findViewById.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static class PedidosActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidosActivityBuilder>
    {

        private Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PedidosActivityBuilder(Context context) {
            super(context, PedidosActivity_.class);
        }

        /**
         * The constructor leaves both fragment fields unset, so an Activity context is launched
         * through ActivityCompat.startActivityForResult and requestCode comes back to that
         * activity. Any other context falls back to startActivity, and no result is delivered.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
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

        /**
         * Stored under "arguments", the key readIntentExtras copies into arguments. Returns this
         * for chaining.
         */
        public PedidosActivityBuilder withArguments(Bundle arguments) {
            super.extra("arguments", arguments);
            return this;
        }

        /**
         * Stored under "titleRes", which readIntentExtras copies into pendingDrawerId.
         */
        public PedidosActivityBuilder withTitle(int titleRes) {
            super.extra("titleRes", titleRes);
            return this;
        }

    }

}
