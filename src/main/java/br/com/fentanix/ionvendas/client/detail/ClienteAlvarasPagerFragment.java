/*
 * Fills a list with the cards that ClienteAlvaraCards builds from the shared client. initAlvaras
 * turns loading on and calls getValidations, which also runs when setCliente is called with
 * carregarValidacoes true. The adapter is created once and later refreshed with replaceItems.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.cliente.AlvaraAdapter;
import br.com.fentanix.ionvendas.entity.ClienteAlvaraCard;
import br.com.fentanix.ionvendas.util.ClienteAlvaraCards;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.List;

public class ClienteAlvarasPagerFragment extends ClienteBaseFragment {
    ListView listView;
    EmptyView emptyView;

    public void initAlvaras() {
        logTag = "ClienteDetalhesAlvarasPagerFragment";

        setLoading(true);
        getValidations();
    }

    @Override
    public void getValidations() {
        // With no client yet, loading stays on until a later setCliente with carregarValidacoes
        // true reaches here again.
        if (!isFragmentAlive() || getCliente() == null) {
            return;
        }

        List<ClienteAlvaraCard> cards = ClienteAlvaraCards.getClienteCards(getCliente());

        if (adapter2 == null) {
            adapter2 = new AlvaraAdapter(getBaseActivityRoot(), cards);
        } else {
            adapter2.replaceItems(cards);
            adapter2.notifyDataSetChanged();
        }

        listView.setAdapter(adapter2);
        listView.setEmptyView(emptyView);
        setLoading(false);
    }

}
