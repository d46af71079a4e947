/*
 * Shows the criticas recorded for the current order in a list and reloads the list when a critica
 * alert is broadcast. Once the base class reports content ready, onContentReady calls loadContent.
 * loadContent builds a CriticaAdapter for the order's ID, sets the empty view and registers a new
 * receiver on the application context, and each later refresh repeats these steps. onDestroy
 * unregisters the receiver if it is still registered.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.content.Context;
import android.widget.ListView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.CriticaAdapter;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.view.EmptyView;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

public class PedidoResumoCriticasListFragment extends PedidoResumoBaseFragment {

    //<editor-fold desc="Views">
    ListView listView;
    EmptyView emptyView;
    //</editor-fold>

    //<editor-fold desc="Fields">
    private CriticaAdapter adapter;
    private EventReceiver alertReceiver;
    //</editor-fold>

    //<editor-fold desc="Members">
    @Override
    protected void onContentReady() {
        super.onContentReady();
        logTag = "PedidoResumoCriticaPagerFragment";
        loadContent();
    }

    @Override
    public void loadContent() {
        super.loadContent();
        // All three checks must pass, meaning a live fragment, an order from the host activity and
        // notifyDataLoaded already called, because listView and emptyView are used below and are
        // expected to be set by then.
        if (isFragmentAlive() && getPedido() != null && isDataLoaded()){
            adapter = new CriticaAdapter(getBaseActivityRoot(), getLoaderManager(), 1, Critica.CriticaTipo.PEDIDO, getPedido().getPedidoID());
            listView.setAdapter(adapter);
            adapter.initLoader();

            emptyView.setImage(R.drawable.ic_happy_boy);
            emptyView.setText(R.string.nenhuma_critica);
            listView.setEmptyView(emptyView);

            // Reload the list whenever a new critica alert is broadcast
            if (alertReceiver != null && alertReceiver.isRegistered()){
                // Each call replaces the receiver, so the previous one is unregistered first;
                // otherwise repeated refreshes would leave several receivers registered, each
                // reloading the list on every alert.
                alertReceiver.unregister(IonApplication.getInstance());
            }
            alertReceiver = BroadcastManager.newReceiver();
            alertReceiver.addAction("BROADCAST_ALERT_CRITICA_NOTIFY");
            alertReceiver.setCallback(new ReceiverCallback() {
                @Override
                public void onEvent(Context context, BroadcastEvent broadcastEvent) {
                    // The field adapter is read when the event arrives rather than captured, so
                    // the loader of the most recently built adapter is restarted.
                    adapter.startLoader();
                }
            });
            // Registered on the application context, so it outlives the view; it must be
            // unregistered in onDestroy.
            alertReceiver.register(IonApplication.getInstance());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertReceiver != null && alertReceiver.isRegistered()){
            alertReceiver.unregister(IonApplication.getInstance());
        }
    }
    //</editor-fold>
}
