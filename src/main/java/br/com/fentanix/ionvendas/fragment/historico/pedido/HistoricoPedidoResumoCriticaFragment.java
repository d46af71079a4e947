/*
 * Shows the critiques of the current order in a list and reloads them whenever the
 * BROADCAST_ALERT_CRITICA_NOTIFY event arrives. The order comes from a static field of
 * PedidoBaseFragment, so every instance shares it. The injector calls setupCriticas after binding
 * the views, and the receiver it registers stays active until onDestroy unregisters it.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.content.Context;
import android.text.TextUtils;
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

public class HistoricoPedidoResumoCriticaFragment extends PedidoBaseFragment{

    ListView listView;

    EmptyView emptyView;

    private CriticaAdapter adapter;
    private EventReceiver broadcastReceiver;

    protected void setupCriticas(){
        //Aplica a tag correta no log
        logTag = "HistoricoPedidoResumoCriticaPageFragment";

        // Without a live fragment and an order, nothing is set up, and the list has no adapter.
        if(isFragmentAlive() && getPedido() != null){
            adapter = new CriticaAdapter(getBaseActivityRoot(), getLoaderManager(), 1, Critica.CriticaTipo.PEDIDO, getPedido().getPedidoID());
            listView.setAdapter(adapter);
            adapter.initLoader();
            emptyView.setImage(R.drawable.ic_not_found);
            // An order ID that is empty or equal to "NONE" gets the message
            // sem_criticas_pedido_nao_ionvendas; any other ID, such as "123", gets
            // nenhuma_critica_historico.
            emptyView.setText(TextUtils.isEmpty(getPedido().getPedidoID()) || getPedido().getPedidoID().equals("NONE") ? R.string.sem_criticas_pedido_nao_ionvendas  : R.string.nenhuma_critica_historico);
            listView.setEmptyView(emptyView);

            // setupCriticas runs again each time the view is recreated, so the old receiver is
            // removed first; otherwise two receivers would each reload the list.
            if(null != broadcastReceiver && broadcastReceiver.isRegistered()){
                broadcastReceiver.unregister(IonApplication.getInstance());
            }
            broadcastReceiver = BroadcastManager.newReceiver();
            broadcastReceiver.addAction("BROADCAST_ALERT_CRITICA_NOTIFY");
            broadcastReceiver.setCallback(new ReceiverCallback() {
                @Override
                public void onEvent(Context context, BroadcastEvent event) {
                    // Reads the adapter field when the event arrives, so it reloads the adapter
                    // created by the latest setup.
                    adapter.startLoader();
                }
            });
            // Registered on the application context, so it must be unregistered in onDestroy, otherwise
            // it keeps reloading after the fragment is gone.
            broadcastReceiver.register(IonApplication.getInstance());
        }
    }

    @Override
    public void onDestroy() {
        if(null != broadcastReceiver && broadcastReceiver.isRegistered()){
            broadcastReceiver.unregister(IonApplication.getInstance());
        }

        super.onDestroy();
    }
}
