/*
 * Builds the campaign group filter's adapter over view.allGroups, marks the given items as
 * selected, and keeps the view's selected collection in step with later checks and unchecks before
 * installing the adapter on the view. It reads and writes the view's package-level fields
 * directly, so allGroups and selected must be set before run is called.
 */
package br.com.fentanix.ionvendas.view;

import android.view.View;

import br.com.fentanix.ionvendas.adapter.CampanhaGrupoAdapter;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;

import java.util.ArrayList;

class GrupoCampanhasFilterLoader implements Runnable {
    final GrupoCampanhasFilterView view;
    final ArrayList items;
    GrupoCampanhasFilterLoader(GrupoCampanhasFilterView view, ArrayList items) { this.view = view; this.items = items; }
    @Override
    public void run() {
        view.checkerAdapter = new CampanhaGrupoAdapter(view.getContext(), view.allGroups);
        // The initial selection is applied before the listener is attached, so the listener does
        // not add these items to selected.
        view.checkerAdapter.setSelectedItems(items);
        view.checkerAdapter.setSelectionListener(new
            SelectableAdapter.SelectionListener<CampanhaGrupoAtivacao>() {
            @Override
            public void onSelectionChanged(View view, int position, CampanhaGrupoAtivacao value, boolean isSelected, int count){
                if ( isSelected ) {
                    GrupoCampanhasFilterLoader.this.view.selected.add(value);
                } else {
                    GrupoCampanhasFilterLoader.this.view.selected.remove(value);
                }
            }
        });
        
        // The rows take the view's enabled state, which setEnabled could not give an adapter
        // that did not exist yet.
        view.checkerAdapter.setItemsEnabled(view.isEnabled());
        view.setManagedAdapter(view.checkerAdapter);
        
    }
}
