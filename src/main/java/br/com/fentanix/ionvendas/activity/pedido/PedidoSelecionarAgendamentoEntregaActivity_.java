/*
 * Adds threading, view binding and state keeping to the schedule picker. loadAgendamentos runs on
 * a background executor and showAgendamentoList is posted to the UI thread, so the service query
 * stays off the main thread while the list is shown on it; setLoading and the other view-facing
 * hooks are posted the same way. After setContentView, the notifier calls onViewChanged, which
 * looks up the list, empty view, route label and remove button and then runs setupList. The loaded
 * list, the search query and the progress flags are saved and read back on recreation, so a
 * rotated screen shows its list without querying again.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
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
public final class PedidoSelecionarAgendamentoEntregaActivity_
    extends PedidoSelecionarAgendamentoEntregaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier during onCreate so that this activity's registration lands
     * on it; every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PedidoSelecionarAgendamentoEntregaActivity_() {
        new HashMap<>();
    }

    /**
     * Registers for view changes before the base onCreate runs, so the setContentView at the end
     * of onCreate reaches onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * The builder is tied to a support fragment, so the picker's result goes back to that
     * fragment.
     */
    public static PedidoSelecionarAgendamentoEntregaActivity_.FragmentIntentBuilder createIntentBuilder(Fragment fragment) {
        return new PedidoSelecionarAgendamentoEntregaActivity_.FragmentIntentBuilder(fragment);
    }

    /**
     * Restoring agendamentos lets onPostCreate skip the query and go straight to
     * showAgendamentoList. Without a bundle, agendamentos stays null, which triggers a load.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            pendingMessage = savedInstanceState.getString("messageProgress");
            query = savedInstanceState.getString("mCurrentQuery");
            agendamentos = ((ArrayList<PedidoAgendamentoEntrega> )savedInstanceState.getSerializable("agendamentoEntregas"));
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarAgendamentoEntregaActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarAgendamentoEntregaActivity_.super.setLoadingState(loading, state);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSelecionarAgendamentoEntregaActivity_.super.processVacations();
                } catch (Throwable e) {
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
                    PedidoSelecionarAgendamentoEntregaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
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
                PedidoSelecionarAgendamentoEntregaActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarAgendamentoEntregaActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    /**
     * The base method calls showAgendamentoList, which dispatches to the override below. So the
     * query runs here off the UI thread, while the views are touched on it; a Throwable goes to
     * the default uncaught-exception handler.
     */
    @Override
    void loadAgendamentos() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoSelecionarAgendamentoEntregaActivity_.super.loadAgendamentos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    /**
     * Order matters. The notifier swap and init_ come before the base onCreate, and setContentView
     * comes last, after the previous notifier is restored. setContentView then fires
     * onViewChanged, which binds the views and runs setupList before Android calls onPostCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_agendamento_entrega_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
        // The whole loaded list goes into the bundle as a Serializable, so its elements must
        // serialize, and a long list enlarges the saved state.
        savedInstanceState.putSerializable("agendamentoEntregas", agendamentos);
    }

    /**
     * Posted to the UI thread because loadAgendamentos reaches it from the background executor; it
     * runs after the posting call returns.
     */
    @Override
    void showAgendamentoList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarAgendamentoEntregaActivity_.super.showAgendamentoList();
            }

        }, 0L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Views are found in the layout just set, and an id missing from it leaves the field null.
     * setupList runs only after all four fields are assigned, and it may finish the activity when
     * there is no order.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(R.id.emptyView));
        rotaText = ((TextViewIon) hasViews.internalFindViewById(R.id.textRota));
        removeButton = ((ButtonIon) hasViews.internalFindViewById(R.id.buttonRemover));
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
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
     * Takes the fragment's activity as its context, so the fragment must be attached when the
     * builder is created.
     */
    public static class FragmentIntentBuilder
        extends ActivityIntentBuilder<PedidoSelecionarAgendamentoEntregaActivity_.FragmentIntentBuilder>
    {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public FragmentIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PedidoSelecionarAgendamentoEntregaActivity_.class);
            supportFragment = fragment;
        }

        /**
         * supportFragment is set by the only constructor, and a null fragment would already fail
         * there on getActivity. So the first branch is the one taken, and the result arrives in
         * that fragment's onActivityResult.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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
