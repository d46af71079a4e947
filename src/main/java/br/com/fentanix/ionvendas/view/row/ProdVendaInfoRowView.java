/*
 * Displays one ProdVendaInfo as a row: bindItem copies its order number, date, quantity, sale
 * price and discount percentage into five TextViewIon fields, which are assigned only once the
 * layout has been inflated and the fields looked up.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.ProdVendaInfo;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdVendaInfoRowView extends RowView<ProdVendaInfo> {

	TextViewIon texViewNumeroPedido;
	TextViewIon texViewData;
	TextViewIon textViewQtde;
	TextViewIon textViewPrecoVenda;
	TextViewIon textViewDesconto;

	public ProdVendaInfoRowView(Context context) {
		super(context);
	}
	
	public void bindItem(ProdVendaInfo obj, int position){
		super.bind(obj, position);
		
		texViewNumeroPedido.setValue(obj.getNumeroPedido());
		texViewData.setValue(obj.getData());
		textViewQtde.setValue(obj.getQuantidade());
		textViewPrecoVenda.setValue(obj.getPrecoVenda());
		textViewDesconto.setValue(obj.getPercentualDesconto());
	}

}
