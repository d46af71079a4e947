/*
 * Concrete alerts fragment that inflates the alerts layout, binds listViewAlertas and emptyView,
 * and spreads the base class's work over threads. updateAlertas, with its deep clone, runs on a
 * background executor, applyAlertas runs on the UI thread, and the change snackbar runs on the UI
 * thread after 100 ms. onCreate registers the fragment with its own notifier, and onViewCreated
 * fires that notifier, so onViewChanged binds the views and then calls initAlertas. The credit
 * limit flag is written in onSaveInstanceState and read back in onCreate under the same key.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoAlertasFragment extends AlertasFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * One notifier per instance; onCreate installs it for a short time and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoAlertasFragment() {
        new HashMap<>();
    }

    /**
     * Entry point for creating the fragment with arguments through the Builder below.
     */
    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the flag before the base onCreate runs, so an alert already shown before recreation
        // is not shown again.
        restoreSavedInstanceState(bundle);
    }

    private void restoreSavedInstanceState(Bundle state) {
        // The bundle is null on first creation, so the flag keeps its default of false.
        if (state == null) {
            return;
        }
        // The key must match the one written in onSaveInstanceState, or the flag silently reads
        // back as false.
        limiteCreditoAlertado = state.getBoolean("alertarLimiteCreditoExcedido");
    }

    // Runs the base implementation on a background thread.
    @Override
    void updateAlertas(List<Message> alertasOld, List<Message> alertasNew, boolean notify) {
        // Returns at once; the clone and the hand-off to applyAlertas happen later on the
        // background executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoAlertasFragment.super.updateAlertas(alertasOld, alertasNew, notify);
                } catch (Throwable e) {
                    // A failure on the background thread goes to the default uncaught handler
                    // instead of disappearing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Runs the base implementation on the UI thread.
    @Override
    void applyAlertas(List<Message> alertasOld, List<Message> alertasNew, boolean notify) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Posting here lets the background clone step reach the adapter and views from the
                // UI thread.
                PedidoAlertasFragment.super.applyAlertas(alertasOld, alertasNew, notify);
            }
        }, 0L);
    }

    // Runs the base implementation on the UI thread after a short delay.
    @Override
    void showAlertaChangedSnackbar() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoAlertasFragment.super.showAlertaChangedSnackbar();
            }
        }, 100L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs this fragment's notifier while init and the base onCreate run, then restores
        // the previous one, so the registration in init goes to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Uses the base view if it returns one and otherwise inflates the alerts layout, keeping
        // it for internalFindViewById.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_alertas_pager, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields keeps the destroyed hierarchy from being held; the next
        // onViewChanged binds new views and runs initAlertas again.
        contentView = null;
        listViewAlertas = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listViewAlertas = (ListView) hasViews.internalFindViewById(R.id.listViewAlertas);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        applyThemeColor();
        // Runs after both views are bound, because initAlertas calls methods on each of them.
        initAlertas();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("alertarLimiteCreditoExcedido", limiteCreditoAlertado);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged once the base class has handled the new view, which binds the views
        // and loads the alerts.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Typed to the base class, but build always returns a PedidoAlertasFragment carrying the
     * builder's arguments.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, AlertasFragment> {
        public AlertasFragment build() {
            PedidoAlertasFragment fragment = new PedidoAlertasFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
