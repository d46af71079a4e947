/*
 * Fills the fields of the incentive-policy restrictions activity from its launching intent and
 * saved state. It binds the list views after the layout is set and starts list setup at once. In
 * onCreate, viewInjector becomes the current notifier while initFromBundle registers this
 * activity, reads the policy extra and restores progress flags, the search query and the
 * restriction list. The base onCreate then runs, and setContentView triggers onViewChanged.
 * loadRestricoes is moved to a BackgroundExecutor task and finishLoading is posted back to the UI
 * thread, so the query runs off the UI thread and the adapter is built on it. Save and restore use
 * matching keys.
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

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass that fills politicaIncentivo from the intent, keeps the restrictions list and the
 * search query across recreation, and moves loadRestricoes and finishLoading onto the AndroidAnnotations
 * helpers.
 */
@SuppressLint("Registered")
public final class PedidoPoliticasIncentivoRestricoesActivity_
    extends PedidoPoliticasIncentivoRestricoesActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Notifier holding this activity as listener; each setContentView overload notifies it, which
     * runs onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoPoliticasIncentivoRestricoesActivity_() {
        new HashMap();
    }

    /**
     * Registration must happen while viewInjector is current, which onCreate arranges; saved state
     * is applied after the extras.
     */
    private void initFromBundle(final Bundle input) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(input);
    }

    /**
     * Called at creation and from setIntent; when extras are null or lack "politicaIncentivo", the
     * field keeps its value.
     */
    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        if (args.containsKey("politicaIncentivo")) {
            this.politicaIncentivo = (PoliticaIncentivo) args.getSerializable("politicaIncentivo");
        }
    }

    /**
     * Use with withPoliticaIncentivo so the policy is stored under the key loadExtras reads.
     */
    public static PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder intentBuilder(Context context) {
        return new PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder(context);
    }

    /**
     * Null on first launch; when restricoes comes back from "restricoesColecao", onPostCreate
     * finds it set and skips the query.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
        this.query = savedInstanceState.getString("mCurrentQuery");
        this.restricoes = ((ArrayList<PoliticaIncentivoValidacao> ) savedInstanceState.getSerializable("restricoesColecao"));
    }

    /**
     * super.setLoading is posted to the UI thread with delay 0, so the base method runs there even
     * when loadRestricoes calls this from a background task.
     */
    @Override
    public void setLoading(final boolean state) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.setLoading(state);
            }
        }, 0);
    }

    /**
     * Both flags are captured and passed to super.setLoadingState inside the posted UI task.
     */
    @Override
    public void setLoadingState(final boolean state, final boolean shouldShowDialog) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.setLoadingState(state, shouldShowDialog);
            }
        }, 0);
    }

    /**
     * Returns at once; the base processVacations runs on a background task, and any Throwable goes
     * to the default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoPoliticasIncentivoRestricoesActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern as processVacations, applied to the base business-hours check.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoPoliticasIncentivoRestricoesActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the UI thread with delay 0, whichever thread calls it.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    /**
     * The result is captured and handed unchanged to the base method on the UI thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    void loadRestricoes() {
        // The database query runs through BackgroundExecutor.execute; an exception goes to the default uncaught
        // handler, and setLoading(false) then never happens, so the loading state stays on.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoPoliticasIncentivoRestricoesActivity_.super.loadRestricoes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Order matters: initFromBundle before super.onCreate so the fields are set; setContentView
     * last, so onViewChanged and setupList run before onPostCreate decides whether to load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_politicas_incentivo_restricoes);
    }

    /**
     * Mirrors restoreState key for key; restricoes is stored as a Serializable, and a null list is
     * saved and restored as null, which makes onPostCreate load again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
        outState.putString("mCurrentQuery", this.query);
        outState.putSerializable("restricoesColecao", this.restricoes);
    }

    @Override
    void finishLoading() {
        // finishLoading is sent through UiThreadExecutor.runTask, so the adapter and loading state are updated
        // there and not on the thread that ran the query.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.finishLoading();
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Rereads politicaIncentivo from the new intent; the restriction list already loaded is not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * setupList must follow the two lookups so that it sees the bound listView and emptyView.
     */
    @Override
    public void onViewChanged(final HasViews finder) {
        this.listView = finder.internalFindViewById(R.id.listView);
        this.emptyView = finder.internalFindViewById(R.id.emptyView);
        setupList();
    }

    /**
     * Lets the HasViews finder reach views through the activity's own findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The View-based overloads notify viewInjector too, so binding and setupList follow any way of
     * setting content.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Builds the intent for PedidoPoliticasIncentivoRestricoesActivity_; intent, context and
     * lastOptions are inherited from ActivityIntentBuilder.
     */
    public static class PoliticasIncentivoIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PoliticasIncentivoIntentBuilder(Context context) {
            super(context, PedidoPoliticasIncentivoRestricoesActivity_.class);
        }

        /**
         * Starter precedence is support fragment, platform fragment, Activity context, then plain
         * context, where requestCode is dropped because no result can come back.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Puts the policy under "politicaIncentivo", the key loadExtras reads, and returns the
         * builder for chaining.
         */
        public PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder withPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
            super.extra("politicaIncentivo", politicaIncentivo);
            return this;
        }
    }
}
