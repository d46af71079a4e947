/*
 * Row for a D-type promotion. After the shared base binding, bind fills the discount, financial
 * discount, fixed price, lot and policy-price cells from a Promocao, and hides each optional cell
 * when it has no data. Its widget fields are assigned by ProdutoPromocaoDRowView_.onViewChanged,
 * which must run before bind.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoPromocaoDRowView extends ProdutoPromocaoRowView {

	View descontoFinanceiroCell;
	
    TextViewIon descontoFinanceiroText;

    TextViewIon descontoText;
    
    View precoPromocionalCell;
    
    TextViewIon precoDescQtdeText;
    
    View numLoteCell;
    
    TextViewIon numLoteText;

    View loteView;

    TextViewIon qtdEstoqueText;

    TextViewIon dtValidadeText;

    View precoDescQtdeUnitCell;

    TextViewIon precoDescQtdeUnitText;

	public ProdutoPromocaoDRowView(Context context) {
		super(context);
	}

	@Override
	public void bind(Promocao promocao, int position){
		super.bind(promocao, position);
        // The stored value is multiplied by 100 for display, so 0.15 shows as 15.0; a null
        // discount shows 0.0.
        descontoText.setValue(promocao.getPercDesc() == null ? 0.0 : promocao.getPercDesc().doubleValue() * 100.0);
        
        // Every optional cell gets its visibility set in both branches, so a row bound again to
        // another promotion does not keep the previous cell state.
        if (NumberUtils2.isNullOrZero(promocao.getPercDescFin())) {
        	descontoFinanceiroCell.setVisibility(View.GONE);
        } else {
        	descontoFinanceiroCell.setVisibility(View.VISIBLE);
            descontoFinanceiroText.setValue(promocao.getPercDescFin() * 100);
        }
        
        if (NumberUtils2.isNullOrZero(promocao.getPromoPrecoFixo())) {
        	precoPromocionalCell.setVisibility(View.GONE);
        } else {
        	precoPromocionalCell.setVisibility(View.VISIBLE);
        	precoDescQtdeText.setValue(promocao.getPromoPrecoFixo());
        }

        // TextUtils.isEmpty treats a null lot number and an empty one alike; either case hides the
        // lot block and its number cell together.
        if (promocao.getPromoLote() == null || TextUtils.isEmpty(promocao.getPromoLote().getNumLote())) {
            loteView.setVisibility(View.GONE);
            numLoteCell.setVisibility(View.GONE);
        } else {
            loteView.setVisibility(View.VISIBLE);
            numLoteCell.setVisibility(View.VISIBLE);
            numLoteText.setValue(promocao.getPromoLote().getNumLote());
            qtdEstoqueText.setValue(promocao.getPromoLote().getQtest());
            dtValidadeText.setValue(promocao.getPromoLote().getDtvalidade());
        }

        // The price comes from PromocaoUtils.getPrecoComPolitica. A null result hides the cell
        // rather than leaving an earlier number on display.
        Double precoDescQtde = PromocaoUtils.getPrecoComPolitica(promocao);
        if (precoDescQtde != null) {
            precoDescQtdeUnitText.setValue(precoDescQtde);
            precoDescQtdeUnitCell.setVisibility(View.VISIBLE);
        } else {
            precoDescQtdeUnitCell.setVisibility(View.GONE);
        }

	}
}
