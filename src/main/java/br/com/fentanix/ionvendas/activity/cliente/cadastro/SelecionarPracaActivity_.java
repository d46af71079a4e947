/*
 * Adds view binding, intent-extra loading, saved-state handling and thread dispatch on top of
 * SelecionarPracaActivity. In onCreate it swaps in its own OnViewChangedNotifier, registers
 * itself, reads the "pracaSelecionada" extra and restores saved fields before the base onCreate
 * runs. It then sets the layout, so onViewChanged binds listView and emptyView and calls initList.
 * Loading and business-hours display calls are reposted to the UI thread, while processVacations
 * and checkBusinessHours run on a background executor. PracaIntentBuilder lets a fragment start
 * this screen for a result with a preselected Praca.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarPracaActivity_ extends SelecionarPracaActivity implements HasViews, OnViewChangedListener {

    // Used to notify interested parties that a view inside this injector was set
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public SelecionarPracaActivity_() {
        new HashMap<String, Object>();
    }

    /**
     * Must run while viewNotifier is the active notifier, which onCreate arranges first, so
     * registerOnViewChangedListener attaches this activity to viewNotifier and not to whichever
     * notifier was current before.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadPracaFromIntent();
        restoreSavedState(savedInstanceState);
    }

    private void loadPracaFromIntent() {
        // Used when the code that starts this activity specifies extras
        Bundle extras = getIntent().getExtras();
        // When the key is absent, selectedPraca keeps its previous value, so a later intent
        // without the extra does not clear an earlier selection.
        if (extras != null) {
            if (extras.containsKey("pracaSelecionada")) {
                selectedPraca = (Praca) extras.getSerializable("pracaSelecionada");
            }
        }
    }

    public static PracaIntentBuilder intentBuilder(Fragment fragment) {
        return new PracaIntentBuilder(fragment);
    }

    private void restoreSavedState(Bundle si) {
        // A null bundle means a fresh start, and the fields keep their current values. Otherwise
        // the keys must match those written in onSaveInstanceState: a missing boolean key reads as
        // false and a missing string key reads as null.
        if (si == null) return;
        progressDialogWithMessage = si.getBoolean("progressShowing");
        progressDialogShown = si.getBoolean("progrableShowing");
        pendingMessage = si.getString("messageProgress");
        query = si.getString("mCurrentQuery");
    }

    /**
     * The call is reposted through UiThreadExecutor.runTask with zero delay instead of running inline.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Goes through SelecionarPracaActivity_.super; calling setLoading here would post
                // the task again instead of doing the work.
                SelecionarPracaActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.setLoadingState(loading, force);
            }
        }, 0L);
    }

    /**
     * Runs the base work through BackgroundExecutor.execute; any Throwable is passed to the default uncaught
     * handler instead of being lost on that executor.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The explicit super call stops the background task from re-entering this
                    // override and queueing itself again.
                    SelecionarPracaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SelecionarPracaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the UI thread, so it may be called from any thread, but it runs later rather
        // than before this method returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                viewNotifier);
        // Because initialize runs before super.onCreate, selectedPraca, query and the progress
        // fields are already set when the base onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back means listeners registered after this point no longer
        // attach to this activity's viewNotifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers viewNotifier.notifyViewChanged, which ends in onViewChanged; the list is therefore
        // initialized only after the content view exists.
        setContentView(R.layout.activity_praca_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each field is stored under the key that restoreSavedState reads back; renaming a key on
        // only one side would silently drop that field on recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the praca extra so that selectedPraca follows intents delivered after creation;
        // the list is not rebuilt here.
        super.setIntent(newIntent);
        loadPracaFromIntent();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs on every setContentView call, so initList runs again each time. Views missing from
        // the layout come back null from findViewById and would reach initList as null.
        this.listView = ((ListView) finder
                .internalFindViewById(R.id.listView));
        this.emptyView = ((EmptyView) finder
                .internalFindViewById(R.id.emptyView));
        initList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static class PracaIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<PracaIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;


        public PracaIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelecionarPracaActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),
                                intent, requestCode,
                                lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public PracaIntentBuilder withPraca(Praca praca) {
            super.extra("pracaSelecionada", praca);
            return this;
        }
    }
}
