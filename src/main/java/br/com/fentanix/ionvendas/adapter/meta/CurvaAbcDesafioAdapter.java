/*
 * Loads VendedorMetaQuesito entries for one seller through the loader-based base adapter and shows
 * them as rows. loadData runs the quesito query with the holder's current filter set, the seller,
 * the target type and the row limit, then disposes the query. The adapter starts with an empty
 * list. setLimit changes only the value read on a later load.
 */
package br.com.fentanix.ionvendas.adapter.meta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.dao.VendedorMetaQuery;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaQuesito;
import br.com.fentanix.ionvendas.view.row.CurvaAbcDesafioRowView;
import br.com.fentanix.ionvendas.view.row.CurvaAbcDesafioRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class CurvaAbcDesafioAdapter extends
        LoaderListAdapter<VendedorMetaQuesito> {

    private VendedorMeta.TypeTarget targetType;
    private VendedorMeta.TypeAtividadeMetas activityType;
    private VendedorMeta seller;
    private FilterSet.FilterSetHolder filterSetHolder;
    /**
     * Default of 3, passed as the last argument to listQuesitos; changing it has no effect until
     * data is loaded again.
     */
    private int limit = 3;

    public CurvaAbcDesafioAdapter(Context context, LoaderManager loaderManager,
                                  int loaderId, VendedorMeta.TypeTarget target, VendedorMeta vendedorMeta,
                                  FilterSet.FilterSetHolder filterSetHolder, VendedorMeta.TypeAtividadeMetas type) {

        super(context, loaderManager, loaderId, new ArrayList<VendedorMetaQuesito>());

        this.targetType = target;
        this.seller = vendedorMeta;
        this.filterSetHolder = filterSetHolder;
        this.activityType = type;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent,
                        VendedorMetaQuesito item) {

        CurvaAbcDesafioRowView row;

        if (null == convertView) {
            row = CurvaAbcDesafioRowView_.create(getContext());
        } else {
            row = (CurvaAbcDesafioRowView) RowView.cast(convertView);
        }

        // Set before binding on every call, so a recycled row also gets the activity type.
        row.setTypeAtividadeMetas(activityType);

        row.bindItem(item, position);
        return row;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected List<VendedorMetaQuesito> loadData() {
        VendedorMetaQuery query = new VendedorMetaQuery();
        final List<VendedorMetaQuesito> data = query.listQuesitos(
                filterSetHolder.getFilterSet(), seller, targetType, limit);
        query.dispose();

        return data;

    }

}
