/*
 * Base class for the order summary tabs: it gets the current Pedido from the host activity, which
 * must implement PedidoGetterSetterProtocol, and tracks whether a subclass has announced its
 * content as ready. Calls come in this order: onAttach stores the activity as the protocol,
 * onCreate registers with the default EventBus until onDestroy, and then a subclass calls
 * notifyDataLoaded, which sets the flag and runs onContentReady. refresh, from the pager's
 * Refreshable contract, and loadContent are the hooks subclasses override to reload a tab.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.content.Context;
import android.os.Bundle;

import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PedidoResumoBaseFragment extends IonFragment implements PagerTabAdapter.Refreshable   {

    //<editor-fold desc="Fields">
    private PedidoGetterSetterProtocol pedidoProtocol;
    /**
     * Set to true by notifyDataLoaded and never cleared in this class, so subclasses can use it to
     * skip loading before their content is ready.
     */
    private boolean dataLoaded = false;
    //</editor-fold>

    //<editor-fold desc="Members">
    protected final void notifyDataLoaded(){
        dataLoaded = true;
        onContentReady();
    }

    public Pedido getPedido(){
        // Delegates to the activity stored in onAttach; before onAttach the protocol field is
        // null, so this call throws a NullPointerException.
        return pedidoProtocol.getPedido();
    }
    public boolean isDataLoaded(){
        return dataLoaded;
    }

    @Override
    public void refresh() {
        loadContent();
    }
    //</editor-fold>

    public void setPedido(Pedido pedido){
        pedidoProtocol.setPedido(pedido);
    }

    //<editor-fold desc="Lifecycle">
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PedidoGetterSetterProtocol))
            throw new RuntimeException("A activity deve implementar PedidoResumoBasePagerFragment.PedidoGetterSetterProtocol");
        pedidoProtocol = (PedidoGetterSetterProtocol) getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onContentReady(){
        // Nothing on base
    }

    public void loadContent() {
        // Nothing on base
    }

    @Subscribe
    public void onItensCountEvent(ItensCountEvent event){
        // Nothing on base
    }
    //</editor-fold>

    //<editor-fold desc="Nested Classes/Interfaces">
    public static class ItensCountEvent {
        public final int count;

        public ItensCountEvent(int count) {
            this.count = count;
        }
    }
    public interface PedidoGetterSetterProtocol{
        Pedido getPedido();
        void setPedido(Pedido pedido);
    }
    //</editor-fold>

}
