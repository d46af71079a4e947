/*
 * Loads association-rule recommendations through a loader and shows them as rows. Selecting a row
 * marks the recommendation as not opened by a dialog, sets its click origin and hands it to the
 * shared RecommendationManager to display. The filter id fixed at construction decides which
 * service query loadData runs.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.view.row.PedidoRecomendacaoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoRecomendacaoRowView_;

import java.util.ArrayList;
import java.util.List;

public class RecomendacaoLoader extends LoaderListAdapter<AssociationRuleRecommendation> {

    /**
     * -1 means no product filter; any other value is passed on as the product id.
     */
    private final int filtroId;

    public RecomendacaoLoader(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int loaderId, int filtroId) {
        super(activityRoot, loaderManager, loaderId, new ArrayList<>());
        this.filtroId = filtroId;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, AssociationRuleRecommendation data) {
        PedidoRecomendacaoRowView rowView;

        if (view == null) {
            rowView = PedidoRecomendacaoRowView_.create(getContext());
        } else {
            rowView = (PedidoRecomendacaoRowView) view;
        }

        rowView.bindRecommendation(data, position);

        return rowView;
    }

    @Override
    public void onRowSelected(View rowView, AssociationRuleRecommendation data, int position) {
        super.onRowSelected(rowView, data, position);

        // Set before the hand-off because showRecommendation receives this same object.
        data.setByDialog(false);
        data.setOrigemClique("ABA_RECOMENDACOES");
        RecommendationManager.getInstance().showRecommendation(data);
    }

    @Override
    protected List<AssociationRuleRecommendation> loadData() {
        AssociationRuleService service = new AssociationRuleService();
        try {
            // With -1 every recommendation is loaded; with, say, 42 only
            // getRecommendationsByProduct(42) is called.
            if(filtroId == -1) {
                return service.getAllRecommendations();
            } else {
                return service.getRecommendationsByProduct(filtroId);
            }
        } finally {
            // The service is disposed on both branches and when a query throws, and the exception
            // is not caught here.
            service.dispose();
        }
    }
}
