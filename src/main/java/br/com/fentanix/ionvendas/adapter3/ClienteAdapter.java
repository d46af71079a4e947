/*
 * Backs the paged customer grid, loading one page of customers at a time through ClienteBLL using
 * the filter from the holder. It also remembers the total customer count from the first load. Row
 * clicks go to a listener: the new-order button on a row calls onNewOrderClick, and any other view
 * in the row selects the row and reports the item. The first loaded row can show a one-time
 * tap-target tip that points at that button.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityGridAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;

import java.util.ArrayList;
import java.util.List;

public class ClienteAdapter extends EntityGridAdapter<Cliente, Integer> {

    /**
     * Supplies the filter on each page load; queryItems adds its own limit and offset filters to
     * it.
     */
    private app.query.FilterSet.FilterSetHolder queryProvider;

    public interface ClienteListener extends EntityGridAdapter.ItemListener<Cliente>{
        void onNewOrderClick(Cliente cliente);
    }

    /**
     * Gets both the item click and the new-order callback; setClienteListener also registers it
     * with the base class.
     */
    private ClienteListener clienteListener;

    /**
     * Stays -1 until contarCarteira succeeds. The first count is then kept for the adapter's
     * lifetime and later filtered loads do not change it.
     */
    private int totalCount = -1;

    public ClienteAdapter(Activity activity, androidx.loader.app.LoaderManager loaderManager, int loaderId, LayoutConfiguration layoutConfiguration, app.query.FilterSet.FilterSetHolder queryProvider, boolean isLastItemVisible){
        super(activity, loaderManager, loaderId, 50, layoutConfiguration, -1, isLastItemVisible);
        this.queryProvider = queryProvider;

    }

    /**
     * Takes the place of the base click handling without calling it, which is why the
     * MissingSuperCall lint check is suppressed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onViewClicked(EntityGridAdapter adapter, View view, int position) {
        if(view.getId() != R.id.imageButtonNewOrder){
            Integer key = (Integer) view.getTag();
            // Clicks at or past getCount() are dropped, so no row is selected and no callback
            // fires.
            if (position < getCount()) {
                selectPosition(position);
                if (getClienteListener() != null && position < getCount()) {
                    getClienteListener().onItemClicked(this, getItem(position));
                }
                return;
            } else {
                return;
            }
        }

        // Only the new-order button reaches this point; it calls the listener with
        // getItem(position) and does not check position against getCount().
        Integer key = (Integer) view.getTag();
        if(getClienteListener() != null){
            getClienteListener().onNewOrderClick(getItem(position));
        }

    }

    @Override
    protected List<Cliente> queryItems(String searchQuery, int currentPage, int limit, boolean offline) {

        List<Cliente> clientes = new ArrayList<>();
        ClienteBLL clienteBll = null;
        try{
            clienteBll = new ClienteBLL();

            //obtem o total de itens, independente de filtros
            if(totalCount == -1) {
                // Counted only while the value is still -1, so a failed count is tried again on
                // the next page load.
                totalCount = clienteBll.contarCarteira();
            }

            app.query.FilterSet filtro = queryProvider.getFilterSet();
            filtro.addFilter(ConfigFilter.LIMIT(limit));
            // The offset filter is given the page number as passed in by the base class.
            filtro.addFilter(ConfigFilter.OFFSET(currentPage));

            clientes = clienteBll.buscarComFiltro(filtro);


        }catch(Exception ex){ ErrorLogger.logException(ex);}
        finally{
            // Checked for null because the constructor call itself may be what threw.
            if(clienteBll != null) clienteBll.dispose();
        }
        return clientes;
    }

    /**
     * Gives -1 until the first successful count.
     */
    public int getTotalCount(){
        return totalCount;
    }

    public ClienteListener getClienteListener() {
        return clienteListener;
    }

    @Override
    public View getRowView(int position, View convertView, ViewGroup parent, Cliente item) {
        final View rowView = super.getRowView(position, convertView, parent, item);
        // The tip is only considered for position 0, and only when the row is a content frame
        // rather than a loading placeholder.
        if(position == 0 && rowView instanceof FrameLayoutContentGridIon){
            final FrameLayoutContentGridIon frame = (FrameLayoutContentGridIon) rowView;

            if(!frame.isLoading()) {
                boolean tipShowed = com.pixplicity.easyprefs.library.Prefs.getBoolean("tip_botao_novo_pedido_clientes", false);
                if (!tipShowed && !IonApplication.getInstance().isTestEnvironment()) {
                    // The flag is written before the prompt is posted, so the tip is offered at
                    // most once even if showing it fails.
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);

                    final Runnable action = new Runnable() {
                        public void run() {
                            uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder prompt = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder((Activity) getContext(), R.style.MaterialTapTargetPromptTheme);
                            prompt.setTarget(frame.findViewById(R.id.imageButtonNewOrder));
                            prompt.setPrimaryText("Novo Pedido");
                            prompt.setSecondaryText("Toque nesse botão quando quiser iniciar um novo pedido para esse cliente.");
                            prompt.show();
                        }
                    };
                    // The prompt runs 300 ms later on the frame's message queue, after this method
                    // has returned the row.
                    frame.postDelayed(action, 300);
                }
            }
        }

        return rowView;
    }

    public void setClienteListener(ClienteListener listener) {
        this.clienteListener = listener;
        setListener(listener);
    }
}
