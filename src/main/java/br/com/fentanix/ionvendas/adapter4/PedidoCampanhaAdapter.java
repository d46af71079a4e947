/*
 * Lists the discount campaigns available to the current order, loaded through CampanhaDescontoBll
 * with a search text and activation groups. The order is taken from the PrintServiceProvider
 * singleton at load time, not held by the adapter. setTextoBusca() and setGrupos() only store
 * values, so they take effect on the next load. Each row gets the listener passed to the
 * constructor and the multiples-tip flag on every bind.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaRowView;
import br.com.fentanix.ionvendas.view.row.PedidoCampanhaRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class PedidoCampanhaAdapter extends LoaderListAdapter<CampanhaDesconto> {

    /**
     * Initialized so that the first load passes a non-null search text.
     */
    private String textoBusca = "";
    private boolean canShowTipMultiples;
    /**
     * Null until setGrupos() is called, and passed to buscarCampanhasDisponiveis as it stands.
     */
    private ArrayList<CampanhaGrupoAtivacao> grupos;

    private PedidoCampanhaRowView.OnPedidoCampanhaListener callback;

    public PedidoCampanhaAdapter(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId, PedidoCampanhaRowView.OnPedidoCampanhaListener callback) {
        super(activityRoot, loaderManager, itemLayoutId, new ArrayList<>());

        this.callback = callback;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, CampanhaDesconto item) {
        PedidoCampanhaRowView rowView;

        if (view == null)
            rowView = PedidoCampanhaRowView_.create(getContext());
        else
            rowView = (PedidoCampanhaRowView) view;

        rowView.setOnPedidoCampanhaListener(callback);
        // Applied on each bind so recycled rows reflect the current flag.
        rowView.setCanShowTipMultiples(canShowTipMultiples);
        rowView.bindDesconto(item, position);

        return rowView;
    }

    @Override
    protected List<CampanhaDesconto> loadData() {

        List<CampanhaDesconto> campanhaDescontos = new ArrayList<>();

        // On any failure the error is logged and the empty list created above is returned.
        try (CampanhaDescontoBll bll = new CampanhaDescontoBll()) {
            campanhaDescontos = bll.buscarCampanhasDisponiveis(PrintServiceProvider.getInstance().getPedido(), textoBusca, grupos);
        } catch (Exception e) {
            Logger.error("PedidoCampanhasDescontoLoader", e.getMessage(), e.getCause());
        }

        return campanhaDescontos;
    }

    public void setGrupos(ArrayList<CampanhaGrupoAtivacao> grupos) {
        this.grupos = grupos;
    }

    public void setTextoBusca(String textoBusca) {
        this.textoBusca = textoBusca;
    }
}
