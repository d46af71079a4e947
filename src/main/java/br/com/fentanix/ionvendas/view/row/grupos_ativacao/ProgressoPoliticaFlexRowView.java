/*
 * Row describing one pricing policy. Two helpers show each value either as a field that prints
 * "---" when absent or as a container hidden when absent. Code fields such as department, section,
 * category, supplier and brand are always shown. Description, promotion, discount, product and the
 * min/max pair appear only when they have values.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ProgressoPoliticaFlex;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProgressoPoliticaFlexRowView extends RowView<ProgressoPoliticaFlex> {

    TextViewIon textViewMarca;

    TextViewIon textViewLinhaProduto;

    TextViewIon textViewGrupoRest;

    TextViewIon textViewProduto;

    View containerVlMinMax;

    View containerDesc;

    View containerProduto;

    View containerPromocao;

    TextViewIon textViewCodPolitica;

    TextViewIon textViewDescricao;

    TextViewIon textViewPercDesc;

    TextViewIon textViewVlMinimo;

    TextViewIon textViewVlMaximo;

    TextViewIon textViewPromocao;

    TextViewIon textViewDepartamento;

    TextViewIon textViewSecao;

    TextViewIon textViewCategoria;

    TextViewIon textViewSubCategoria;

    TextViewIon textViewFornecedor;

    public ProgressoPoliticaFlexRowView(Context context) {
        super(context);
    }

    //Defino o valor e se for null exibe "---"
    private void setOptionalValue(TextViewIon textViewIon, Object value){
        if(value != null){
            textViewIon.setValue(value);
        } else {
            textViewIon.setText("---");
        }
    }

    //Só exibe o campo (container) caso possua valor
    private void setOptionalVisible(View container, TextViewIon view, Object value){
        if(value != null){
            container.setVisibility(VISIBLE);
            view.setValue(value);
        } else {
            container.setVisibility(GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(ProgressoPoliticaFlex entity, int index) {
        super.bind(entity, index);

        textViewCodPolitica.setValue(entity.getCodPolitica());

        //Define visibilidade especifica do container
        setOptionalVisible(textViewDescricao, textViewDescricao, entity.getDescricao());
        setOptionalVisible(containerPromocao, textViewPromocao, entity.getCodPromo());

        setOptionalValue(textViewDepartamento, entity.getCodDepartamento());
        setOptionalValue(textViewSecao, entity.getCodSecao());
        // The fraction is multiplied by 100 before display, so 0.1 shows as 10.0.
        setOptionalVisible(containerDesc, textViewPercDesc, entity.getPercDesc()*100.0);
        setOptionalValue(textViewCategoria, entity.getCodCategoria());
        setOptionalValue(textViewSubCategoria, entity.getCodSubCategoria());
        setOptionalValue(textViewFornecedor, entity.getCodFornecedor());
        setOptionalValue(textViewMarca, entity.getCodMarca());
        setOptionalValue(textViewLinhaProduto, entity.getCodLinhaProduto());
        setOptionalValue(textViewGrupoRest, entity.getCodGrupoRest());

        //Cod do produto pode existir ou nao
        setOptionalVisible(containerProduto, textViewProduto,
                entity.getCodProd() == null? null :
                        entity.getCodProd()+(entity.getDescricaoProduto() != null?
                                " - "+entity.getDescricaoProduto() : ""));

        //Define visibilidade dos valores de min/max se pelo menos uma delas existir
        if(entity.getVlrMinimo() == null && entity.getVlrMaximo() == null){
            containerVlMinMax.setVisibility(GONE);
        } else {
            containerVlMinMax.setVisibility(VISIBLE);
            setOptionalValue(textViewVlMinimo, entity.getVlrMinimo());
            setOptionalValue(textViewVlMaximo, entity.getVlrMaximo());
        }
    }
}
