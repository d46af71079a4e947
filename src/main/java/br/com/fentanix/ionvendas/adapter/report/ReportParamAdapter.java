/*
 * Shows each BaseReportParam as a RelatorioFiltroView row in a clickable list. New rows are
 * created with the fragment manager given to the constructor; on every call a row gets the
 * selection listener, its position as id, and the parameter bound.
 */
package br.com.fentanix.ionvendas.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.activity.consulta.relatorios.SelecionarParameterActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.report.BaseReportParam;
import br.com.fentanix.ionvendas.view.RelatorioFiltroView;
import br.com.fentanix.ionvendas.view.RelatorioFiltroView_;

import java.util.List;

public class ReportParamAdapter extends ClickableListAdapter<BaseReportParam> {

    private FragmentManager fragmentManager;
    /**
     * Package-private, unlike fragmentManager; passed to every row as its selection listener.
     */
    SelecionarParameterActivity.OnParameterSelectedListener selectListener;

    public ReportParamAdapter(Context context, List<BaseReportParam> items, FragmentManager
            fragmentManager, SelecionarParameterActivity.OnParameterSelectedListener selectListener) {
        super(context, items);

        this.fragmentManager = fragmentManager;
        this.selectListener = selectListener;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, BaseReportParam item) {

        RelatorioFiltroView rowView;

        if (view == null) {
            rowView = RelatorioFiltroView_.create(getContext(), fragmentManager);
        } else {
            // A recycled view is cast directly and keeps the fragment manager it was created with.
            rowView = (RelatorioFiltroView) view;
        }

        rowView.setOnSelect(selectListener);
        // The id is refreshed from the position on every bind, so a recycled row takes the id of
        // its new position.
        rowView.setIdRelatorioFiltroView(position);
        rowView.bind(item, position);

        return rowView;
    }
}
