/*
 * Extends the payment-plan selection activity with intent extras, saved state, view binding and
 * thread routing on the AndroidAnnotations runtime. onCreate reads the launch extras and any saved
 * Bundle into fields before super.onCreate, then sets the layout. Setting the layout fires
 * onViewChanged, which binds listView and emptyView and calls setupList, so modo, tipoPlPag and
 * cliente are already set when setupList branches on them. sortPlanos runs on a background thread
 * and reloadList is posted to the UI thread, so the superclass sort can rebuild the adapter from
 * off the main thread. PlanoPagIntentBuilder writes the extras under the same keys that
 * injectExtras_ reads.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoSelecionarPlanoPagActivity_
    extends PedidoSelecionarPlanoPagActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them when a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PedidoSelecionarPlanoPagActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the target of the registration inside init_; the previous
        // notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected and saved state is restored here, before super.onCreate, so both are
        // in place when the superclass and the later setupList read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last; through the override below this fires onViewChanged, which binds the views and
        // calls setupList.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_plano_pagamento_selecionar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so the view fields are rebound
        // whichever overload is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Registration comes first while the swapped notifier is current, followed by the extras and
     * then the saved Bundle.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite a field. An absent key leaves the current
        // value in place, so re-injection from setIntent doesn't reset fields the new intent
        // omits.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("tipoPlPag")) {
                this.tipoPlPag = ((PaymentPlanHelper.PaymentPlanKind) extras_.getSerializable("tipoPlPag"));
            }
            if (extras_.containsKey("modo")) {
                this.modo = ((PedidoSelecionarPlanoPagActivity.Modo) extras_.getSerializable("modo"));
            }
            if (extras_.containsKey("plPagSelectable")) {
                this.plPagSelectable = extras_.getCharSequence("plPagSelectable");
            }
            if (extras_.containsKey("cobranca")) {
                Cobranca cobranca = ((Cobranca) extras_.getSerializable("cobranca"));
            }
            if (extras_.containsKey("cliente")) {
                this.cliente = ((Cliente) extras_.getSerializable("cliente"));
            }
        }
    }

    /**
     * With a fragment, the builder sends the result back to that fragment.
     */
    public static PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder intentFor(Fragment fragment) {
        return new PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder(fragment);
    }

    /**
     * With a plain context, startForResult uses the Activity branch or, for other contexts, a
     * launch with no result.
     */
    public static PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder intentFor(Context context) {
        return new PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder(context);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
        // createAdapter builds the PEDIDO list as soon as this field is non-null, so saving it
        // lets the recreated screen reuse the sorted order.
        savedInstanceState.putSerializable("planosOrdenados", planosOrdenados);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.emptyView));
        // Runs only after both view fields are bound.
        setupList();
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so that the fields follow any intent set after creation.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void setLoading(final boolean show) {
        // Posted to the UI thread with no delay, so it can be called from background work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPlanoPagActivity_.super.setLoading(show);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPlanoPagActivity_.super.setLoadingState(show, cancelable);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs on a BackgroundExecutor thread. Any Throwable is passed to the default uncaught
        // exception handler instead of ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarPlanoPagActivity_.super.processVacations();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarPlanoPagActivity_.super.checkBusinessHours();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPlanoPagActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPlanoPagActivity_.super.showHoursResult(status);
            }
        }, 0L);
    }

    @Override
    void sortPlanos(final PaymentPlanHelper.PaymentPlanKind tipo) {
        // The sort runs off the main thread. The superclass version ends by calling reloadList,
        // which dispatches to the override below and is posted to the UI thread. The full path is:
        // setupList finds no adapter, sortPlanos is queued, the sort finishes in the background,
        // reloadList is posted, and setupAdapter runs on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarPlanoPagActivity_.super.sortPlanos(tipo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reloadList() {
        // Posting keeps setupAdapter on the main thread even when it is reached from the
        // background sort.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPlanoPagActivity_.super.reloadList();
            }
        }, 0L);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means nothing was saved, so the fields keep their injected or initial
        // values.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
        // The field becomes null when the key is absent, which sends the screen back through
        // sortPlanos.
        planosOrdenados = ((ArrayList<Plpag> ) savedInstanceState.getSerializable("planosOrdenados"));
    }

    /**
     * Builds the launch intent for this class. The setters put each extra under the key that
     * injectExtras_ reads back.
     */
    public static class PlanoPagIntentBuilder
        extends ActivityIntentBuilder<PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public PlanoPagIntentBuilder(Context context) {
            super(context, PedidoSelecionarPlanoPagActivity_.class);
        }

        public PlanoPagIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PedidoSelecionarPlanoPagActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first so its onActivityResult gets the answer, then a
            // framework fragment, then an Activity context. A non-Activity context starts the
            // screen without a result.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
         * Tipo do plano de pagamento que esta sendo selecionado.
         * 
         */
        public PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder tipoPlPag(PaymentPlanHelper.PaymentPlanKind tipoPlPag) {
            return super.extra("tipoPlPag", tipoPlPag);
        }

        public PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder cliente(Cliente cliente) {
            return super.extra("cliente", cliente);
        }

        public PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder modo(PedidoSelecionarPlanoPagActivity.Modo modo) {
            // Determines which branch setupList and createAdapter take. If it is left unset, the
            // screen follows the non-CLIENTE path and needs an order and tipoPlPag.
            return super.extra("modo", modo);
        }

        public PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder cobranca(Cobranca cobranca) {
            return super.extra("cobranca", cobranca);
        }

        public PedidoSelecionarPlanoPagActivity_.PlanoPagIntentBuilder plPagSelectable(CharSequence plPagSelectable) {
            // The CharSequence is cast to Serializable to pick that extra overload. A String
            // passes, but a CharSequence that isn't Serializable throws ClassCastException here.
            return super.extra("plPagSelectable", (Serializable) plPagSelectable);
        }

    }

}
