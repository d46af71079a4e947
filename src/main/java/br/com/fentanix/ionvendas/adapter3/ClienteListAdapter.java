/*
 * Client list with paged loading. countItems and fetchItems query the client business layer with
 * the current filter set, while getView adds a one-time tap prompt on the first row. A tap on a
 * row's new-order button calls onNovoPedido, any other tap selects the row and calls
 * onItemClicked, and the edit menu action calls onEditar. The callback must be registered through
 * setCallback, which sets both this class's field and the base listener.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.util.ArrayList;
import java.util.List;

public class ClienteListAdapter extends EntityListAdapter<Cliente, Integer> {
    /**
     * Extends the selection listener with the two actions this list offers for a client.
     */
    public interface Callback extends SelectionListener<Cliente> {
        void onNovoPedido(Cliente cliente);
        void onEditar(Cliente cliente);
    }

    private Callback callback;

    public ClienteListAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId, LayoutConfiguration layoutConfig, boolean showDisclosureIcon) {
        super(context, loaderId, loaderManager, layoutConfig, null, -1, showDisclosureIcon);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onViewClicked(EntityListAdapter adapter, View clickedView, int position) {
        Cliente cliente = getItem(position);

        // The new-order button is told apart by its view id; any other clicked view counts as a
        // row tap.
        if (R.id.imageButtonNewOrder == clickedView.getId()) {
            // Nothing happens when the position has no item.
            if (cliente != null) {
                Integer id = (Integer) clickedView.getTag();
                if (getCallback() != null) {
                    getCallback().onNovoPedido(getItem(position));
                }
            }
        }
        else {
            if (cliente != null) {
                Integer id = (Integer) clickedView.getTag();
                // Guards against a position past the end of the list, and is checked again after
                // selectPosition before the item is read.
                if (position < getCount()) {
                    selectPosition(position);
                    if (getCallback() != null && position < getCount()) {
                        getCallback().onItemClicked(this, getItem(position));
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The prompt can appear only on the first row, and only when that row is the grid row
        // type.
        if (position == 0 && view instanceof FrameLayoutContentGridIon) {
            final FrameLayoutContentGridIon gridView = (FrameLayoutContentGridIon) view;

            // Skipped while the row is still loading or in the test environment, so the preference
            // is not used up in those cases.
            if (!gridView.isLoading() && !IonApplication.getInstance().isTestEnvironment()) {

                // Show the new order tip only once
                if (!com.pixplicity.easyprefs.library.Prefs.getBoolean("tip_botao_novo_pedido_clientes", false)) {
                    // The flag is saved before the prompt is scheduled, so the prompt is offered
                    // at most once while the preference keeps its value, even if it never appears.
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_botao_novo_pedido_clientes", true);
                    // Posted to the row view and shown after 300 ms; getContext2 must return an
                    // Activity for the cast to succeed.
                    gridView.postDelayed(() -> {
                        uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions<uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder> prompt = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder((Activity) getContext2(), R.style.MaterialTapTargetPromptTheme);
                        prompt.setTarget(gridView.findViewById(R.id.imageButtonNewOrder));
                        prompt.setPrimaryText("Novo Pedido");
                        prompt.setSecondaryText("Toque nesse botão quando quiser iniciar um novo pedido para esse cliente.");
                        prompt.show();
                    }, 300);
                }
            }
        }

        return view;
    }

    @Override
    protected String getCacheKey() {
        // A fixed key, so every instance of this adapter shares it.
        return "ClienteListAdapterLoader";
    }

    @Override
    protected List<Cliente> fetchItems(app.query.FilterSet filter) {
        List<Cliente> results = new ArrayList<>();

        try (ClienteBLL bll = new ClienteBLL()) {
            // Any exception is logged and the empty list created above is returned.
            results = bll.buscarComFiltro(filter);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            LogManager.error(tag, "Erro ao listar clientes", e);
        }

        return results;
    }

    @Override
    protected int countItems(app.query.FilterSet filter, Holder<List<app.paging.DataIndexItem>> indexCallback) {
        int total = 0;
        try (ClienteBLL bll = new ClienteBLL()) {
            // The index holder is passed through to the query; on failure the error is logged and
            // the count stays 0.
            total = bll.buscarComCallback(filter, indexCallback);
        } catch (Exception e) {
            LogManager.error(tag, "Erro ao listar clientes", e);
        }

        return total;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer data) {
        // The edit action is reported as handled even when no callback is set; data is handed to
        // getItem to find the client.
        if (item.getItemId() == R.id.action_editar) {
            if (callback != null) {
                callback.onEditar(getItem(data));
            }
            return true;
        }
        return super.onMenuItemSelected(item, data);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Registering with the base as well lets selection events reach the same object.
        super.setListener(callback);
    }
}
