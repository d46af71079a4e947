/*
 * Lists salespeople through the loader base class, optionally filtered by a search string. A
 * string made only of digits matches the salesperson code, and any other non-empty string matches
 * the name. A successful load that finds nothing gets a single "none" placeholder row. setFilter
 * stores the string and restarts the loader.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class VendedorAdapter extends LoaderListAdapter<Vendedor> {

    /**
     * Null or empty means no filter. Written by setFilter and read in loadData.
     */
    private String filter;

    public VendedorAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderId) {
        super(context, loaderManager, loaderId);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Vendedor vendedor) {
        SimpleListViewRowView view;
        // New rows are created from the generated view class. Recycled ones are unwrapped with
        // RowView.cast before being rebound.
        if(convertView == null){
            view = SimpleListViewRowView_.create(getContext());
        }else{
            view = (SimpleListViewRowView) RowView.cast(convertView);
        }

        view.bind(vendedor, position);
        return view;
    }

    @Override
    protected List<Vendedor> loadData() {
        VendedorBll vendedorBll = new VendedorBll();
        List<Vendedor> vendedores;

        try {
            VendedorFilter vf = new VendedorFilter();
            if (filter != null && !filter.isEmpty()) {
                // For example, "7" searches CODVENDEDOR with 7, while "Ana" searches NOME. A digit
                // string too large for an int makes parseInt throw, and the catch then returns an
                // empty list.
                if(filter.matches("\\d+")){
                    vf.where().lk(VendedorFilter.CODVENDEDOR(Integer.parseInt(filter)));
                }else {
                    vf.where().lk(VendedorFilter.NOME(filter));
                }

                vendedores = vendedorBll.listVendedores(vf);
            } else {
                vendedores = vendedorBll.listVendedores(null);
            }

            // The placeholder has only its name set, from opcao_nenhum, and goes at index 0.
            // Failed loads return an empty list without it.
            if(vendedores.isEmpty()){
                Vendedor opcaoNenhum = new Vendedor();
                opcaoNenhum.setNome(IonApplication.getInstance().getString(R.string.opcao_nenhum));
                vendedores.add(0, opcaoNenhum);
            }

            return vendedores;
        }catch (Exception exception){
            // Logged under the tag "VendedoresAdapter" with the exception's message and cause.
            Logger.error("VendedoresAdapter", exception.getMessage(), exception.getCause());
            return new ArrayList<>();
        }finally {
            // Runs on every path, because the Bll is created before the try.
            vendedorBll.dispose();
        }
    }

    public void setFilter(String filter){
        this.filter = filter;
        // Restarting the loader makes loadData run again with the new filter.
        startLoader();
    }

}
