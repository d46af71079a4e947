/*
 * Shows the SQP items of one discount campaign in a list that loads its rows through the
 * LoaderListAdapter base. loadData() asks CampanhaDescontoBll for the items of the campaign given
 * at construction. createRowView() binds each item to an ItemCampanhaSqpRowView, reusing a
 * recycled row when one is passed in. The menu listener stored by setCallback() is handed to every
 * row on each bind.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.view.row.ItemCampanhaSqpRowView;
import br.com.fentanix.ionvendas.view.row.ItemCampanhaSqpRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class CampanhaSqpAdapter extends LoaderListAdapter<ItemCampanhaSQP> {

    /**
     * Fixed at construction, so every load lists the items of this same campaign.
     */
    private CampanhaDesconto campanha;

    private ItemCampanhaSqpRowView.ItemSqpMenuClickListener callback;

    public CampanhaSqpAdapter(BaseActivityRoot activityRoot, androidx.loader.app.LoaderManager loaderManager, int itemLayoutId, CampanhaDesconto campanha) {
        super(activityRoot, loaderManager, itemLayoutId, new ArrayList<>());

        this.campanha = campanha;
    }

    @Override
    public View createRowView(int position, View view, ViewGroup parent, ItemCampanhaSQP item) {
        ItemCampanhaSqpRowView rowView;

        if (view == null) {
            rowView = ItemCampanhaSqpRowView_.build(getContext());
        } else {
            rowView = (ItemCampanhaSqpRowView) view;
        }

        // Set again on each bind so a recycled row picks up a listener that was changed after the
        // row was built.
        rowView.setOnOnItemSqpMenuClickListener(callback);
        rowView.bindItemCampanhaSqp(item, position);

        return rowView;
    }

    public void setCallback(ItemCampanhaSqpRowView.ItemSqpMenuClickListener callback) {
        this.callback = callback;
    }

    @Override
    protected List<ItemCampanhaSQP> loadData() {

        List<ItemCampanhaSQP> itensSqp = new ArrayList<>();

        // The BLL is closed by try-with-resources. On any failure the error is logged and the list
        // stays empty, so the adapter shows no rows instead of failing the load.
        try (CampanhaDescontoBll bll = new CampanhaDescontoBll()) {
            itensSqp.addAll(bll.listarItensSqp(campanha));
        } catch (Exception e) {
            Logger.error("PedidoCampanhasSqpAdapter", e.getMessage(), e.getCause());
        }

        return itensSqp;
    }
}
