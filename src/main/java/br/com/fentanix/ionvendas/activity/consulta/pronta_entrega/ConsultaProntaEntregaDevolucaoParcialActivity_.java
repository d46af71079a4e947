/*
 * Adds view binding, intent-extra and saved-state handling, and thread dispatch to the
 * partial-return activity using AndroidAnnotations. onCreate reads the filial extra and the saved
 * fields, lets the parent run, and then sets the layout. Each setContentView variant notifies the
 * injector, so onViewChanged binds the list views and calls setupList. Overrides that touch the UI
 * are posted to the main thread with UiThreadExecutor, while manager calls run on
 * BackgroundExecutor, each delegating to the parent's version. IntentBuilder_ starts the screen
 * with the filial extra that readFilialExtra reads back.
 */
package br.com.fentanix.ionvendas.activity.consulta.pronta_entrega;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ProntaEntregaDevolucaoParcial;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListViewScrollerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("Registered")
public final class ConsultaProntaEntregaDevolucaoParcialActivity_
    extends ConsultaProntaEntregaDevolucaoParcialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier made current during onCreate; each setContentView calls notifyViewChanged on it,
     * which reaches onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class, Object> initializedObjects = new HashMap<>();

    /**
     * Entry point for callers: chain withFilial, then call start or startForResult.
     */
    public static ConsultaProntaEntregaDevolucaoParcialActivity_.IntentBuilder_ intent(Context context) {
        return new ConsultaProntaEntregaDevolucaoParcialActivity_.IntentBuilder_(context);
    }

    /**
     * Reads back the four values that onSaveInstanceState writes, so the keys must match exactly.
     * A missing key leaves booleans false and strings null; for example, query becomes null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
        this.query = savedInstanceState.getString("mCurrentQuery");
    }

    /**
     * Registers this activity with the notifier that is current at call time, which onCreate has
     * just switched to injector. It then fills filial and the restored fields before the parent's
     * onCreate uses them.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readFilialExtra();
        restoreState(savedInstanceState);
    }

    /**
     * Filial arrives as a Serializable extra under "filial". If there are no extras or that key is
     * absent, filial keeps its previous value.
     */
    private void readFilialExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("filial")) {
                this.filial = ((Filial) extras_.getSerializable("filial"));
            }
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posted to the main thread with no delay, so callers on background threads can toggle
        // loading while the parent's setLoading still runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean animated) {
        // Same main-thread posting, for the animated variant.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.setLoadingState(loading, animated);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's work on the background executor. Any Throwable is passed to the
        // default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaDevolucaoParcialActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        // Business-hours checking also runs off the main thread; its result is shown through
        // showHoursResult, which is posted back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaDevolucaoParcialActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // Working-day checking stays on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    void onAcertoFinished(final Exception exception, final Filial newFilial) {
        // Whichever thread calls it, the parent's onAcertoFinished runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.onAcertoFinished(exception, newFilial);
            }
        }, 0);
    }

    @Override
    void saveParcial(final ProntaEntregaDevolucaoParcial parcial) {
        // saveParcial, discardChanges and finalizeAcerto call ManagerHolder from the background
        // executor, so row edits, discard and settlement are kept off the main thread. The
        // parent's try/catch still sends Exceptions to handleError, so only other Throwables reach
        // the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaDevolucaoParcialActivity_.super.saveParcial(parcial);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void discardChanges() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaDevolucaoParcialActivity_.super.discardChanges();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void finalizeAcerto() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConsultaProntaEntregaDevolucaoParcialActivity_.super.finalizeAcerto();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void reloadList() {
        // Posted to the main thread because the adapter reload and the loading state touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultaProntaEntregaDevolucaoParcialActivity_.super.reloadList();
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is made current only while the parent's onCreate runs, and the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout after the parent's onCreate triggers onViewChanged. setupList
        // therefore runs after the action bar and manager are set up, and before onPostCreate
        // reloads the list.
        setContentView(R.layout.activity_consulta_pronta_entrega_devolucao_parcial);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys written here are the ones restoreState reads; renaming one breaks the restore.
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putString("mCurrentQuery", this.query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after every content change keeps listView, scrollerView and emptyView pointing
        // at the current layout.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces filial only when it carries the extra.
        readFilialExtra();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        Toolbar view1 = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        // setupList needs all three of these views, so the layout must contain these ids.
        this.listView = ((EndlessListView) finder.internalFindViewById(R.id.listView));
        this.scrollerView = ((EndlessListViewScrollerView) finder.internalFindViewById(R.id.scrollerView));
        this.emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's target type must match the view actually found.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConsultaProntaEntregaDevolucaoParcialActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ConsultaProntaEntregaDevolucaoParcialActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start goes through the support fragment first, then the platform fragment, then
            // an Activity context, so the result returns to whichever one started it.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // and the activity starts normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ConsultaProntaEntregaDevolucaoParcialActivity_.IntentBuilder_ withFilial(Filial filial) {
            // Stored under "filial", the key readFilialExtra looks up; Filial must be Serializable
            // for that read to work.
            return ((ConsultaProntaEntregaDevolucaoParcialActivity_.IntentBuilder_) super.extra("filial", filial));
        }

    }

}
