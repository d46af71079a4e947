/*
 * Extends the combo activity with view injection, intent-extra loading and thread dispatch.
 * onCreate installs this instance's view-changed notifier while it reads the "promocao" extra and
 * the saved progress flags and runs the base onCreate, then sets the layout. setContentView
 * notifies the injector, which calls onViewChanged and therefore initFragment, so the order is
 * extra, then base onCreate, then fragment setup. Loading and hours-display calls are reposted to
 * the UI thread, while the vacation and business-hours checks run on a background executor;
 * IntentBuilder starts the screen with a promocao extra.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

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
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoProdutoInserirComboActivity_ extends br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirComboActivity implements HasViews, OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoProdutoInserirComboActivity_() {
        new HashMap();
    }

    /**
     * Runs before the base onCreate, so promocao and the progress flags are already set when
     * initFragment and the base class use them; registering this object makes it the onViewChanged
     * target of the notifier installed at that moment.
     */
    private void initFromBundle(Bundle bundle) {
        loadPromocaoExtra();
        restoreState(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Without extras or without the "promocao" key, the field keeps its current value, which is
     * null on a fresh instance.
     */
    private void loadPromocaoExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("promocao")) {
            this.promocao = (Promocao) bundle.getSerializable("promocao");
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * A null bundle means a first launch, so the progress fields keep their defaults; the three
     * keys are the ones written in onSaveInstanceState.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
        this.progressDialogShown = bundle.getBoolean("progrableShowing");
        this.pendingMessage = bundle.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Runs the base call through UiThreadExecutor.runTask with a 0 delay instead of calling it directly in
        // place.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoProdutoInserirComboActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean hideContentOnFadeOut) {
        // Uses the same UI-thread posting with a 0 delay as setLoading; both arguments are
        // captured as finals for the runnable.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoProdutoInserirComboActivity_.super.setLoadingState(loading, hideContentOnFadeOut);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The base call runs inside a BackgroundExecutor task. Any throwable is forwarded to the default
        // uncaught exception handler instead of being lost in that task.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoProdutoInserirComboActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        // Same background pattern as processVacations: a failure goes to the default uncaught
        // exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoProdutoInserirComboActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike the two checks above, checkWorkingDay and showHoursResult are posted to the UI
        // thread rather than run in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoProdutoInserirComboActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoProdutoInserirComboActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is kept and put back after the base onCreate, so only work done in
        // between registers with this instance's injector.
        org.androidannotations.api.view.OnViewChangedNotifier viewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        this.initFromBundle(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // setContentView triggers injector, which ends in onViewChanged and then initFragment. The fragment is
        // therefore created after the base onCreate.
        this.setContentView(R.layout.activity_pedido_inserir_produtos_combo);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written after the base state; the keys must match the ones restoreState reads.
        bundle.putBoolean("progressShowing", this.progressDialogWithMessage);
        bundle.putBoolean("progrableShowing", this.progressDialogShown);
        bundle.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // A replacement intent re-reads the promocao extra; only the field changes, and the
        // fragment already built by initFragment is left as it is.
        super.setIntent(intent);
        this.loadPromocaoExtra();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Every setContentView overload notifies the injector, so each call to any of them runs
        // initFragment again.
        this.initFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PedidoProdutoInserirComboActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Chooses how to launch in this order: support fragment, framework fragment, Activity
            // context. A context that is not an Activity can only start the screen without a
            // result, so requestCode is dropped in that case.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }

        public IntentBuilder withPromocao(Promocao promocao) {
            // Stores promocao under the "promocao" key that loadPromocaoExtra reads.
            super.extra("promocao", promocao);
            return this;
        }
    }

}
