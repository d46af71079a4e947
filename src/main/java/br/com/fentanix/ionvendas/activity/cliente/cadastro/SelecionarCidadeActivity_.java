/*
 * Wires SelecionarCidadeActivity into the AndroidAnnotations lifecycle and gives callers an intent
 * builder. In onCreate it reads the current city from the intent, restores the progress and query
 * state, runs the parent onCreate, then sets the list layout. Setting the layout fires
 * onViewChanged, which binds the list and empty view and then calls initList, so list setup always
 * happens after the views exist. Business-hours and vacation work runs on BackgroundExecutor,
 * while loading-state and hours display are posted through UiThreadExecutor. Builders for a
 * Context or a support fragment pass the current city as an extra.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class SelecionarCidadeActivity_ extends SelecionarCidadeActivity implements HasViews, OnViewChangedListener {
    /**
     * Made current during onCreate so this activity registers on it; it is fired after each
     * setContentView overload.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecionarCidadeActivity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Called before super.onCreate so selectedCidade and the restored fields exist before the
     * parent and initList use them.
     */
    private void initialize(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Only a present cidadeSelecionada key replaces selectedCidade; the key matches the builder's
     * withCidade extra.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("cidadeSelecionada") == true) {
                selectedCidade = (Cidade) extras_.getSerializable("cidadeSelecionada");
            }
        }
    }

    /**
     * With a plain Context and no fragment, startForResult only gives a result when the context is
     * an Activity.
     */
    public static SelecionarCidadeBuilder builderForContext(Context context) {
        return new SelecionarCidadeBuilder(context);
    }

    public static SelecionarCidadeBuilder builderForFragment(Fragment fragment) {
        return new SelecionarCidadeBuilder(fragment);
    }

    /**
     * A null bundle on a first launch leaves all fields as they are; the keys mirror
     * onSaveInstanceState.
     */
    private void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        progressDialogWithMessage = state.getBoolean("progressShowing");
        progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        query = state.getString("mCurrentQuery");
    }

    /**
     * Posted to the UI thread with zero delay, so loading-state changes from background work reach
     * the views there.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean isCancelavel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.setLoadingState(state, isCancelavel);
            }
        }, 0L);
    }

    /**
     * Parent work runs on a background thread; a throwable goes to the default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SelecionarCidadeActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs off the calling thread; the result reaches the screen through showHoursResult, which is
     * posted to the UI thread.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SelecionarCidadeActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parent body runs later on the UI thread, not inline.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * The result is captured as final for the posted Runnable.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.showHoursResult(result);
            }
        }, 0L);
    }

    /**
     * Swapping the notifier around initialize and super.onCreate attaches this activity to its own
     * helper; setContentView comes last, so binding and initList run after the parent onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.activity_cidade_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The parent state is saved first; these keys must stay equal to the ones restoreState
        // reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        // The query is saved so restoreState can put the last search text back after recreation.
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after inflation lets onViewChanged find listView and emptyView.
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only selectedCidade is refreshed from the new intent; the list subtitle set earlier in
        // initList is not updated here.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Both lookups return null if the layout lacks the id.
        listView = (ListView) viewFinder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) viewFinder.internalFindViewById(R.id.emptyView);
        // initList runs on every view-changed notification, so each setContentView call sets the
        // list up again.
        initList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static class SelecionarCidadeBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<SelecionarCidadeBuilder> {
        private android.app.Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * The context is stored for building and starting the intent; no fragment is kept.
         */
        public SelecionarCidadeBuilder(Context context) {
            super(context, SelecionarCidadeActivity_.class);
        }

        public SelecionarCidadeBuilder(Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept so the result is
            // sent to it.
            super(fragment.getActivity(), SelecionarCidadeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Targets are tried in order: support fragment, platform fragment, an Activity
            // context, else plain startActivity with no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (appFragment != null) {
                appFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity){
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Cidade must be Serializable because injectExtras reads it with getSerializable.
         */
        public SelecionarCidadeBuilder withCidade(Cidade value) {
            super.extra("cidadeSelecionada", value);
            return (SelecionarCidadeBuilder) this;
        }
    }
}
