/*
 * Lists the items of one gift campaign in a loader-backed list. loadData fetches them through
 * CampanhaBrindeBll for the campaign given at construction, and createRowView binds each item into
 * a recycled or newly created row view. A failed load is logged and turns into an empty list, so
 * the list shows no rows instead of propagating the error.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaBrindeBll;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.view.row.CampanhaBrindeItemRowView;
import br.com.fentanix.ionvendas.view.row.CampanhaBrindeItemRowView_;

import java.util.ArrayList;
import java.util.List;

public class CampanhaBrindeAdapter extends LoaderListAdapter<CampanhaBrindeItem> {
    /**
     * Campaign whose items loadData requests; it is set once in the constructor.
     */
    private CampanhaBrinde brinde;

    public CampanhaBrindeAdapter(BaseActivityRoot root, androidx.loader.app.LoaderManager loaderManager, int loaderID,  CampanhaBrinde brinde) {
        // The adapter starts with an empty backing list of its own.
        super(root, loaderManager, loaderID, new ArrayList<CampanhaBrindeItem>());

        this.brinde = brinde;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, CampanhaBrindeItem item) {
        CampanhaBrindeItemRowView rowView;

        if (convertView == null) {
            rowView = CampanhaBrindeItemRowView_.create(getContext());
        } else {
            rowView = (CampanhaBrindeItemRowView) convertView;
        }

        rowView.bindItem(item, position);
        return rowView;
    }

    @Override
    protected List<CampanhaBrindeItem> loadData() {
        // The Bll is disposed in finally on both the returning and the failing path, so each load
        // releases the instance it created.
        CampanhaBrindeBll bll = new CampanhaBrindeBll();
        try {
            return bll.listBrindeItens(brinde);
        } catch (Exception e) {
            Log.e("CampanhaBrindeAdapter", "Error loading campaign gift items", e);
        } finally {
            bll.dispose();
        }

        return new ArrayList<CampanhaBrindeItem>();
    }
}
