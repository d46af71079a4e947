/*
 * Fills the product code of the recommendations activity from its launching intent, and shows the
 * recommendations fragment once the layout is set. In onCreate, viewInjector becomes the current
 * notifier while initFromBundle reads the "codprod" extra, restores the progress fields and
 * registers this activity. After the base onCreate runs and the earlier notifier is put back,
 * setContentView calls onViewChanged, which adds the fragment. The nested builder is created from
 * an androidx Fragment and starts the activity through it. Loading calls go to the UI thread;
 * vacation and business-hours work goes to BackgroundExecutor.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoRecomendacoesActivity_
    extends PedidoRecomendacoesActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Notifier with this activity as its listener; notifying it after setContentView is what shows
     * the fragment.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoRecomendacoesActivity_() {
        new HashMap();
    }

    /**
     * Registration comes after the reads here but still runs while viewInjector is the current
     * notifier, so the listener lands in it.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        loadExtras();
        restoreState(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Reads the product code as an int; without extras or the "codprod" key, codProduto stays -1
     * or keeps its previous value.
     */
    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        if (args.containsKey("codprod")) {
            this.codProduto = args.getInt("codprod");
        }
    }

    /**
     * The fragment should be attached, because the builder takes its context from getActivity().
     */
    public static PedidoRecomendacoesActivity_.RecomendacoesIntentBuilder intentBuilder(androidx.fragment.app.Fragment fragment) {
        return new PedidoRecomendacoesActivity_.RecomendacoesIntentBuilder(fragment);
    }

    /**
     * codProduto is not part of saved state; on recreation it comes back from the intent through
     * loadExtras.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Posts super.setLoading to the UI thread with delay 0 instead of calling it directly.
     */
    @Override
    public void setLoading(final boolean state) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.setLoading(state);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean shouldShowDialog) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.setLoadingState(state, shouldShowDialog);
            }
        }, 0);
    }

    /**
     * The base processVacations runs on a background task; a Throwable goes to the default
     * uncaught handler, not to the caller.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoRecomendacoesActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoRecomendacoesActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    /**
     * initFromBundle runs before super.onCreate so codProduto is set before setContentView
     * triggers the fragment transaction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.activity_pedido_recomendacoes);
    }

    /**
     * Only the three progress fields are written; the product code is left to the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Updates codProduto from the new intent; the fragment already shown keeps the code it was
     * built with, and the tag check stops a new one being added.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Runs after the layout is set, so R.id.container exists when showRecomendacoesFragment
     * commits.
     */
    @Override
    public void onViewChanged(final HasViews finder) {
        showRecomendacoesFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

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

    public static class RecomendacoesIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<RecomendacoesIntentBuilder> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RecomendacoesIntentBuilder(androidx.fragment.app.Fragment fragment) {
            // The fragment's context comes from getActivity() here, and supportFragment is set, so k always
            // starts the activity through this fragment.
            super(fragment.getActivity(), PedidoRecomendacoesActivity_.class);
            supportFragment = fragment;
        }

        /**
         * The constructor sets supportFragment, so the first branch is taken and the fragment
         * receives the result; lastOptions is not passed in that branch.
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
         * Stores the code as an int extra under "codprod", the key loadExtras reads with getInt.
         */
        public RecomendacoesIntentBuilder withCodProduto(int codProduto) {
            super.extra("codprod", codProduto);
            return this;
        }
    }
}
