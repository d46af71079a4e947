/*
 * Row for a campaign's progress: description, activated over maximum group count, and a list of
 * groups that expands or collapses when the main container is tapped. The expanded flag lives on
 * the entity, so rebinding the same entity keeps its state.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProgressoCampanhaFlex;
import br.com.fentanix.ionvendas.ui.grupos.ativacao.ProgressoGrupoFlexAdapter;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

public class ProgressoCampanhaFlexRowView extends RowView<ProgressoCampanhaFlex> {

    TextViewIon textViewDescricao;

    ViewGroupDynamic viewGroupDynamic;

    TextViewIon textViewAtivos;

    ImageViewIon imgArrow;

    View containerPrincipal;

    private ProgressoGrupoFlexAdapter adapter;

    public ProgressoCampanhaFlexRowView(Context context) {
        super(context);
    }

    /**
     * Expanding builds a new adapter from the entity's group list each time. Collapsing only hides
     * the list and leaves the last adapter attached.
     */
    private void updateExpansion(ProgressoCampanhaFlex entity){
        if(entity.isExpanded()){
            viewGroupDynamic.setVisibility(VISIBLE);
            imgArrow.setImageResource(R.drawable.ic_arrow_expand_up);

            //Create Adapter
            adapter = new ProgressoGrupoFlexAdapter(getContext(), entity.getListGrupos());
            viewGroupDynamic.setAdapter(adapter);

        }else{
            viewGroupDynamic.setVisibility(GONE);
            imgArrow.setImageResource(R.drawable.ic_arrow_expand_down);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(ProgressoCampanhaFlex entity, int index) {
        super.bind(entity, index);

        textViewDescricao.setText(entity.getDescricao());
        // For example, 3 activated out of 5 shows "3/5".
        textViewAtivos.setText(entity.getQuantidadeGrupoAtivados()+"/"+entity.getQuantidadeGrupoMax());

        //Bind list
        updateExpansion(entity);

        // The tap flips the flag on the entity first, so updateExpansion reads the new state.
        containerPrincipal.setOnClickListener(v -> {
                entity.setExpanded(!entity.isExpanded());
                updateExpansion(entity);
        });
    }

}
