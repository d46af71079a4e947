/*
 * Loads work shifts between a start and an end date from PontoEletronicoService, and sums their
 * minutes during the load so the range and the total can be shown. Both dates default to the
 * moment the adapter is created. setStartDate and setEndDate only affect the next load, and
 * getTotalMinutes reflects the most recent load.
 */
package br.com.fentanix.ionvendas.adapter;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.PontoEletronicoService;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.JornadaRowView;
import br.com.fentanix.ionvendas.view.row.JornadaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JornadaAdapter extends LoaderListAdapter<JornadaTrabalho> {
    private Date startDate = new Date();
    private Date endDate = new Date();
    /**
     * Written by loadData, so read it only after a load has finished; before the first load it is
     * 0.
     */
    private long totalMinutes;

    public JornadaAdapter(BaseActivityRoot activity, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(activity, loaderManager, loaderId, new ArrayList<JornadaTrabalho>());
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getTotalMinutes() {
        return totalMinutes;
    }

    /**
     * Selecting a shift row does nothing.
     */
    @Override
    public void onRowSelected(View view, JornadaTrabalho item, int position) {

    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, JornadaTrabalho jornada) {
        JornadaRowView jornadaRow;
        if (convertView == null) {
            jornadaRow = JornadaRowView_.build(getContext());
        } else {
            jornadaRow = (JornadaRowView) RowView.cast(convertView);
        }

        jornadaRow.bind(jornada, position);

        return jornadaRow;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    protected List<JornadaTrabalho> loadData() {
        List<JornadaTrabalho> list = new ArrayList<>();

        PontoEletronicoService pontoEletronicoService = new PontoEletronicoService();

        try {
            list = pontoEletronicoService.findJornadas(getStartDate(), getEndDate());

            // The total is reset before summing so a reload does not add to the previous total.
            // For shifts of 240 and 185 minutes it becomes 425.
            totalMinutes = 0;

            for(JornadaTrabalho jornada : list) {
                totalMinutes += jornada.deltaMinutes();
            }
        }
        catch(Exception ex) {
            // On failure the total is reset to zero, and the
            // list is returned as built so far.
            totalMinutes = 0;
            Logger.error("JornadaAdapter", ex.getMessage(), ex);
        }
        finally {
            // The service is disposed whether or not the query succeeded.
            pontoEletronicoService.dispose();
        }

        return list;
    }
}
