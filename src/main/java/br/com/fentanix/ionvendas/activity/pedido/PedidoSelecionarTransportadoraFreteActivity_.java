/*
 * Adds view binding, saved-state handling and thread dispatch around
 * PedidoSelecionarTransportadoraFreteActivity, whose layout holds a ListView and an EmptyView.
 * onCreate makes this activity's own notifier current, registers with it, reads extras and
 * restores saved fields, runs the parent's onCreate, and then sets the layout. Setting the layout
 * calls onViewChanged, which binds both views and calls initList. Loading and hours-display
 * overrides queue the parent's code onto the main thread, while the vacation and business-hours
 * checks run it on a background thread. The nested builder starts this activity from a support
 * Fragment so the result comes back to that fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoSelecionarTransportadoraFreteActivity_
    extends PedidoSelecionarTransportadoraFreteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. While onCreate has it installed, registerOnViewChangedListener adds
     * this activity to it. Each setContentView overload then calls notifyViewChanged on it, which
     * reaches onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoSelecionarTransportadoraFreteActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees the restored fields.
     * Registering only reaches injector because onCreate has made it the current notifier first.
     */
    private void injectAndRestore(final Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
        this.restoreState(savedInstanceState);
    }

    private void readIntentExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("transportadoraDespacho")) {
                Fornecedor transportadoraDespacho = ((Fornecedor) args.getSerializable("transportadoraDespacho"));
            }
        }
    }

    public static FragmentActivityBuilder fragmentBuilder(Fragment fragment) {
        return new FragmentActivityBuilder(fragment);
    }

    /**
     * Reads back exactly the keys written by onSaveInstanceState, so a key string changed in only
     * one of the two methods loses that value. On a first launch the bundle is null and the fields
     * keep their declared values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            this.pendingMessage = savedInstanceState.getString("messageProgress");
            this.query = savedInstanceState.getString("mCurrentQuery");
        }
    }

    /**
     * Queues the parent's setLoading on the main thread with no delay, so callers on any thread
     * reach the views there. The call returns before the parent's code has run.
     */
    @Override
    public void setLoading(final boolean value) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.setLoading(value);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean active) {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.setLoadingState(isLoading, active);
            }

        }
        , 0L);
    }

    /**
     * Runs the parent's body on a BackgroundExecutor thread and returns at once. A Throwable from
     * it goes to the default uncaught-exception handler rather than staying inside the executor.
     */
    @Override
    protected void processVacations() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSelecionarTransportadoraFreteActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Uses the same background dispatch and error forwarding as processVacations. checkWorkingDay
     * and showHoursResult below are queued on the main thread instead.
     */
    @Override
    protected void checkBusinessHours() {
        String tag = "";
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task(tag, 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSelecionarTransportadoraFreteActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        String tag = "";
        org.androidannotations.api.UiThreadExecutor.runTask(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.checkWorkingDay();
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
                PedidoSelecionarTransportadoraFreteActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps injector in as the current notifier and keeps the previous one. The previous
        // notifier is put back right after super.onCreate, so the swap covers only this activity's
        // setup.
        final org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set only after state is restored, so injector.notifyViewChanged(this) and the view wiring
        // in onViewChanged run with restored fields such as query already in place.
        setContentView(R.layout.activity_transportadora_selecionar);
    }

    /**
     * Writes the four fields under the keys restoreState reads. super runs first, so the
     * framework's own state is saved as well.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putString("mCurrentQuery", this.query);
    }

    /**
     * Every setContentView overload calls injector.notifyViewChanged(this) after the content is in place, so the
     * views can be found by id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    /**
     * Reads the extras again from a new intent, so they follow the replacement.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Reached through injector after each setContentView. Both views are looked up before initList
     * runs, so initList sees them. An id missing from the current layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.listView = ((ListView) finder.internalFindViewById(R.id.listView));
        this.emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        this.initList();
    }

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

    public static class FragmentActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<FragmentActivityBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        /**
         * The fragment's host activity becomes the launching context, and the fragment itself is
         * kept for startForResult. The fragment must not be null, because getActivity is called on
         * it.
         */
        public FragmentActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), PedidoSelecionarTransportadoraFreteActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Tries launchers in order: the support fragment, then a framework fragment, then an
         * Activity context through ActivityCompat, then a plain startActivity that returns no
         * result. The constructor sets supportFragment, so builders made there take the first
         * branch.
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

    }

}
