/*
 * Extends the scheduling-group selection activity with view binding, thread routing and state
 * persistence on the AndroidAnnotations runtime. onCreate swaps in this instance's view-change
 * notifier, registers itself, restores saved fields, runs the superclass onCreate, puts the
 * previous notifier back and then sets the layout. Setting the layout fires onViewChanged, which
 * looks up the list, empty view, route text and remove button and then calls setupList.
 * loadGrupos, processVacations and checkBusinessHours are pushed to BackgroundExecutor, while
 * screen-updating methods are posted through UiThreadExecutor. AgendamentoIntentBuilder launches
 * the screen from a support fragment for a result.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PedidoSelecionarGrupoAgendamentoEntregaActivity_
    extends PedidoSelecionarGrupoAgendamentoEntregaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and tells them whenever a content view is
     * set; it belongs to this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PedidoSelecionarGrupoAgendamentoEntregaActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the target of the static
        // registerOnViewChangedListener call inside init_. The notifier it returns is put back
        // right after super.onCreate, so later registrations from other objects don't land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the fields restored from the Bundle already hold their
        // saved values while the superclass builds the screen.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the notifier swap is undone. Through the override below it fires
        // onViewChanged, so the view fields stay null until this call has run.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_agendamento_entrega_selecionar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is in place, so view fields are
        // rebound and setupList runs again whichever overload a caller uses.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Registration has to happen while the swapped-in notifier is current, which is why onCreate
     * calls this between the two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * The builder keeps the fragment so that the result is delivered back to it rather than to the
     * hosting activity.
     */
    public static PedidoSelecionarGrupoAgendamentoEntregaActivity_.AgendamentoIntentBuilder intentFor(Fragment fragment) {
        return new PedidoSelecionarGrupoAgendamentoEntregaActivity_ .AgendamentoIntentBuilder(fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys written here must match those read in restoreSavedInstanceState_ exactly, including
        // the spelling "progrableShowing". A mismatch would restore false or null without any
        // error.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
        savedInstanceState.putSerializable("agendamentoEntregas", grupoAgendamentos);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged resolve ids through the HasViews interface; it returns null when the
        // current layout lacks the id.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares the id with that view type. A different type
        // throws ClassCastException, and a missing id leaves the field null.
        listView = ((ListView) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.emptyView));
        agendamentoText = ((TextViewIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.textRota));
        removeButton = ((ButtonIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonRemover));
        setupList();
    }

    @Override
    public void setLoading(final boolean show) {
        // Posted through UiThreadExecutor with no delay, so background tasks can call it while the
        // superclass version still touches views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.setLoading(show);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.setLoadingState(show, cancelable);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The superclass work runs on a BackgroundExecutor thread. Any Throwable is passed to the
        // default uncaught exception handler, so it is reported the way an uncaught failure on an
        // ordinary thread would be.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.processVacations();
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
                    PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.checkBusinessHours();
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
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult status) {
        // status is captured as a final parameter, so the Runnable hands that same value to the
        // superclass when it runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.showHoursResult(status);
            }
        }, 0L);
    }

    @Override
    void loadGrupos() {
        // Loads off the main thread and forwards errors the same way as processVacations.
        // showGrupoList and bindViews below are posted to the UI thread, so this background work
        // can call them without touching views itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.loadGrupos();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showGrupoList() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.showGrupoList();
            }
        }, 0L);
    }

    @Override
    void bindViews() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarGrupoAgendamentoEntregaActivity_.super.bindViews();
            }
        }, 0L);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means a fresh start with nothing saved, so the fields keep their initial
        // values.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
        // Unchecked cast back to ArrayList; the field becomes null if the key is absent.
        grupoAgendamentos = ((ArrayList) savedInstanceState.getSerializable("agendamentoEntregas"));
    }

    /**
     * Builds the launch intent for this class. supportFragment_ and fragment_ decide where
     * startForResult sends the launch.
     */
    public static class AgendamentoIntentBuilder
        extends ActivityIntentBuilder<PedidoSelecionarGrupoAgendamentoEntregaActivity_.AgendamentoIntentBuilder >
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public AgendamentoIntentBuilder(Fragment fragment) {
            // The builder context comes from the fragment through getActivity(), and the fragment itself is
            // kept so that results return to it.
            super(fragment.getActivity(), PedidoSelecionarGrupoAgendamentoEntregaActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Targets are tried in order. The support fragment comes first so that its
            // onActivityResult receives the answer, then a framework fragment, then an Activity
            // context through ActivityCompat. A non-Activity context can only start the screen
            // without a result, so requestCode is dropped there.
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

    }

}
