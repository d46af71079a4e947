/*
 * Row for a P-type promotion. After the shared base binding it shows the promotion's fixed price
 * and, only when one is set, its financial discount multiplied by 100.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoPromocaoPRowView extends ProdutoPromocaoRowView {
	
    TextViewIon precoDescQtdeText;

	View descontoFinanceiroCell;

    TextViewIon descontoFinanceiroText;


	public ProdutoPromocaoPRowView(Context context) {
		super(context);
	}
	
	@Override
	public void bind(Promocao promocao, int position){
		super.bind(promocao, position);
		precoDescQtdeText.setValue(promocao.getPromoPrecoFixo());
		
		// Both branches set visibility, so a row bound again to a promotion without a financial
		// discount hides the cell again.
		if (NumberUtils2.isNullOrZero(promocao.getPercDescFin())) {
        	descontoFinanceiroCell.setVisibility(View.GONE);
        } else {
        	descontoFinanceiroCell.setVisibility(View.VISIBLE);
            descontoFinanceiroText.setValue(promocao.getPercDescFin() * 100);
        }

	}

}
