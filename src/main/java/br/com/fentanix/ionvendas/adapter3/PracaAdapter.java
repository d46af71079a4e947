/*
 * Lists pracas through the loader base class, optionally filtered by a search string. A string
 * made only of digits matches the praca code, and any other non-empty string matches the name. A
 * successful load that finds nothing gets a single "none" placeholder row. setFilter stores the
 * string and restarts the loader.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.PracaService;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class PracaAdapter extends LoaderListAdapter<Praca> {

    /**
     * Null or empty means no filter. Written by setFilter and read in loadData.
     */
    private String filter;

    public PracaAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(context, loaderManager, loaderId);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Praca praca) {

        SimpleListViewRowView view;
        if(convertView == null){
            view = SimpleListViewRowView_.create(getContext());
        }else{
            view = (SimpleListViewRowView) RowView.cast(convertView);
        }

        view.bind(praca, position);
        return view;
    }

    @Override
    protected List<Praca> loadData() {
        PracaService pracaService = new PracaService();
        List<Praca> pracas;

        try {
            PracaFilter pf = new PracaFilter();
            if (filter != null && !filter.isEmpty()) {
                // For example, "12" searches CODPRACA with 12, while "12a" or "Centro" searches by
                // name. A digit string too large for an int makes parseInt throw, and the catch
                // then returns an empty list.
                if(filter.matches("\\d+")){
                    pf.where().lk(PracaFilter.CODPRACA(Integer.parseInt(filter)));
                }else {
                    pf.where().lk(PracaFilter.PRACA(this.filter));
                }
                pracas = pracaService.listPracas(pf);
            } else {
                pracas = pracaService.listPracas(null);
            }

            // The placeholder has only its name set and is inserted at index 0. A failed load
            // returns an empty list with no placeholder.
            if(pracas.isEmpty()){
                Praca opcaoNenhuma = new Praca();
                opcaoNenhuma.setPraca(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                pracas.add(0, opcaoNenhuma);
            }

            return pracas;
        }catch (Exception exception){
            // Logged under the tag "PracaAdapter" with the exception's message and cause.
            Logger.error("PracaAdapter", exception.getMessage(), exception.getCause());
            return new ArrayList<>();
        }finally {
            pracaService.dispose();
        }
    }

    public void setFilter(String filter){
        this.filter = filter;
        // Restarting the loader makes loadData run again with the new filter.
        startLoader();
    }

}
