/*
 * Handles chart and item actions from the goal adapter by opening detail activities with the
 * owning fragment's date range, branch list and goal type. It reads the fragment's fields at click
 * time, so each launch uses the range and filter in effect at that moment.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.view.View;

import br.com.fentanix.ionvendas.activity.atividade.AtividadeLineChartDetailsMetaActivity_;
import br.com.fentanix.ionvendas.activity.atividade.AtividadeNiveisMetaActivity_;
import br.com.fentanix.ionvendas.adapter.meta.AtividadeMetaAdapter;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

class MetaClickHandler implements AtividadeMetaAdapter.OnMetaItemActionListener {

    final AtividadesMetasFragment fragment;

    MetaClickHandler(AtividadesMetasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChartClick(View view, VendedorMeta vendedorMeta) {
        // Start, end and the range's text form all come from the fragment's date range view at
        // click time.
        AtividadeLineChartDetailsMetaActivity_.intentBuilder(fragment.getActivity())
                .setMeta(vendedorMeta)
                .setDateStart(fragment.dateRangeView.getStart().toDate())
                .setDateEnd(fragment.dateRangeView.getEnd().toDate())
                .setChartDescription(fragment.dateRangeView.toString())
                .setFiliais(fragment.filiais)
                .setTypeAtividadeMetas(fragment.tipoAtividadeMetas)
                .start();
    }

    @Override
    public void onItemOpen(View view, VendedorMeta vendedorMeta) {
        // RCA goals are routed to onChartClick through whatever action listener the adapter holds;
        // every other goal type opens the levels activity.
        if(vendedorMeta.getTipoMeta() == VendedorMeta.TipoDesafio.RCA) {
            fragment.adapter.getActionListener().onChartClick(view, vendedorMeta);
        } else {
            // Passes the same range, branches and type as the chart launch, plus the goal itself.
            AtividadeNiveisMetaActivity_.intentBuilder(fragment.getActivity())
                    .setDateStart(fragment.dateRangeView.getStart().toDate())
                    .setDateEnd(fragment.dateRangeView.getEnd().toDate())
                    .setChartDescription(fragment.dateRangeView.toString())
                    .setFiliais(fragment.filiais)
                    .setTypeAtividadeMetas(fragment.tipoAtividadeMetas)
                    .setMeta(vendedorMeta)
                    .start();
        }
    }
}
