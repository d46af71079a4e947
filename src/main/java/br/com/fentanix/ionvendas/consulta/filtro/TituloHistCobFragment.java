/*
 * Shows the collection history of one ClienteTitulo in a pinned-section list, headed "Duplicata n°
 * " followed by getNumduplic, a dash and getNumparcela, e.g. "Duplicata n° 1234-2". clienteTitulo
 * comes from the arguments and must be set before configurarLista runs, which happens when the
 * binder subclass binds the views. The history is queried on the calling thread by transaction,
 * duplicata and parcela numbers.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import br.com.fentanix.ionvendas.adapter.consulta.TituloHistCobAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ClienteTituloHistCobBll;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.List;

public class TituloHistCobFragment extends IonFragment implements LoaderListAdapter.LoadListener {

    PinnedSectionListView listView;

    EmptyView emptyView;

    TextViewIon numDuplicataText;

    ClienteTitulo clienteTitulo;

    void configurarLista() {
        TituloHistCobAdapter adapter = new TituloHistCobAdapter(getActivity(), carregarHistorico());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        numDuplicataText.setText("Duplicata n° " + clienteTitulo.getNumduplic() +
                "-" + clienteTitulo.getNumparcela());
    }

    List<ClienteTituloHistCob> carregarHistorico(){
        List<ClienteTituloHistCob> historico = new ArrayList<>();
        ClienteTituloHistCobBll histCobBll = new ClienteTituloHistCobBll();
        try {
            // If the query fails, the error is logged and the empty list created above is
            // returned.
            historico = histCobBll.findHistCobByKeys(
                    clienteTitulo.getNumtransacao(),
                    clienteTitulo.getNumduplic(),
                    clienteTitulo.getNumparcela()
            );
        } catch (Exception e) {
            Logger.error("TituloHistCobLoader", e.getMessage(), e.getCause());
        }
        finally{
            // dispose runs in finally, so the Bll is released on both success and failure.
            histCobBll.dispose();
        }

        return historico;
    }

    @Override
    public void onLoadStarted() { }

    @Override
    public void onLoadFinished() { }

}
