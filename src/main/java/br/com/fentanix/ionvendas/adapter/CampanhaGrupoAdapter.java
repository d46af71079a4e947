/*
 * Builds checkable list rows for CampanhaGrupoAtivacao items. It reuses a recycled
 * GrupoCampanhasRowView when the list passes one, builds a new one otherwise, and binds the item
 * with its position.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.view.row.GrupoCampanhasRowView;
import br.com.fentanix.ionvendas.view.row.GrupoCampanhasRowView_;

import java.util.List;

public class CampanhaGrupoAdapter extends SelectableAdapter<CampanhaGrupoAtivacao> {

    public CampanhaGrupoAdapter(Context context, List<CampanhaGrupoAtivacao> objects) {
        super(context, objects, false);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, CampanhaGrupoAtivacao item) {
        GrupoCampanhasRowView campanhaRow;
        // A recycled view is cast straight to GrupoCampanhasRowView, so the list must only hand
        // back rows that this adapter built.
        if (convertView == null) {
            campanhaRow = GrupoCampanhasRowView_.build(getContext());
        } else {
            campanhaRow = (GrupoCampanhasRowView) convertView;
        }

        campanhaRow.bindCampanha(item, position);
        campanhaRow.setCheckable(true);

        return campanhaRow;
    }
}
