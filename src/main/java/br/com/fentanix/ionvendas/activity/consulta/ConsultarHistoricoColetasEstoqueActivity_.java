/*
 * Binds ConsultarHistoricoColetasEstoqueActivity to its layout and to the right threads. onCreate
 * installs this screen's OnViewChangedNotifier, registers the screen, restores the progress fields
 * and sets the layout, and each setContentView overload notifies the holder so onViewChanged finds
 * listView, emptyView and dateRangeView and runs setupViews. Loading toggles, checkWorkingDay and
 * showHoursResult are posted to the UI thread; processVacations and checkBusinessHours run as
 * BackgroundExecutor tasks. onSaveInstanceState and restoreState share three bundle keys, and
 * IntentBuilder launches this screen from a support Fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultarHistoricoColetasEstoqueActivity_
    extends ConsultarHistoricoColetasEstoqueActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this screen's view-change listener; it is the active notifier only during
     * super.onCreate, while setContentView calls notifyViewChanged on it directly.
     */
    private final OnViewChangedNotifier contextHolder = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> initializedComponents_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this instance with OnViewChangedNotifier before super.onCreate, then restores the progress fields
     * saved by onSaveInstanceState.
     */
    private void init_ (Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * A null bundle means a fresh start and leaves the fields untouched; otherwise missing keys
     * read as false or null.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return ;
        }
        ConsultarHistoricoColetasEstoqueActivity tmp = ConsultarHistoricoColetasEstoqueActivity_.this;
        tmp .progressDialogWithMessage = bundle.getBoolean("progressShowing");
        tmp .progressDialogShown = bundle.getBoolean("progrableShowing");
        tmp .pendingMessage = bundle.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Every loading toggle is posted through UiThreadExecutor.runTask with no delay, whichever thread calls it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    /**
     * Same zero-delay UI posting as setLoading, with both flags captured from this call.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.setLoadingState(loading, force);
            }

        }
        , 0L);
    }

    /**
     * Runs the base method as a background task; any Throwable raised there is forwarded to the
     * default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConsultarHistoricoColetasEstoqueActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch; the method returns before the base check has run.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConsultarHistoricoColetasEstoqueActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posted to the UI thread, so any thread may call it.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    /**
     * result is captured as a final so the posted task shows the value from this call.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    /**
     * The holder swap and init_ happen before super.onCreate, and the previous holder is back in
     * place before setContentView, which notifies this screen's holder directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousContextHolder = OnViewChangedNotifier.replaceNotifier(contextHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextHolder);
        // Setting the layout triggers contextHolder.notifyViewChanged, which binds views via onViewChanged and then runs
        // setupViews.
        setContentView(R.layout.activity_consulta_historico_coletas_estoque);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match those read in restoreState, including the spelling progrableShowing.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder.notifyViewChanged(this);
    }

    /**
     * Entry point from a support Fragment; the Fragment must be attached, since its activity
     * becomes the intent's context.
     */
    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // setupViews comes last because it uses all three views right away and registers the range
        // listener.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        dateRangeView = ((DateRangeView) finder.internalFindViewById(R.id.dateRangeView));
        setupViews();
    }

    /**
     * Unchecked cast chosen by the caller's target type; a view of another class fails with
     * ClassCastException at the assignment.
     */
    @Override
    public <T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder.notifyViewChanged(this);
    }

    /**
     * Builds the launch intent from a support Fragment, using the context from fragment.getActivity().
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ConsultarHistoricoColetasEstoqueActivity_.IntentBuilder>
    {

        /**
         * Not set by the constructor; startForResult uses it only when supportFragment is null.
         */
        private android.app.Fragment platformFragment;
        private Fragment supportFragment;

        /**
         * Keeps the fragment so startForResult can launch through it and the result goes back to
         * that fragment.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ConsultarHistoricoColetasEstoqueActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (platformFragment!= null) {
                    platformFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context for calls made after the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
