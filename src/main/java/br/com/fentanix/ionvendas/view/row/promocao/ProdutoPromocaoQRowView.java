/*
 * Row for a Q-type promotion. After the shared base binding it shows the quantity range, a price
 * computed against the session's current item, the discount, the validity interval and, when set,
 * the financial discount.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoPromocaoQRowView extends ProdutoPromocaoRowView {

    TextViewIon intervaloText;

    TextViewIon qtdeInicialText;

    TextViewIon qtdeFinalText;

    TextViewIon precoDescQtdeText;

    TextViewIon descontoText;

	View descontoFinanceiroCell;

    TextViewIon descontoFinanceiroText;

	public ProdutoPromocaoQRowView(Context context) {
		super(context);
	}

	@Override
	public void bind(Promocao promocao, int position){
		super.bind(promocao, position);
        qtdeInicialText.setValue(promocao.getQtIni());
        qtdeFinalText.setValue(promocao.getQtFim());
        // The price depends on the item SessionServiceProvider holds at bind time and is not
        // recomputed if that item changes later.
        Double precoDescQtde = PromocaoUtils.getPrecoComPromocao(SessionServiceProvider.getInstance().getItemAtual(), promocao);
        if (precoDescQtde != null) {
            precoDescQtdeText.setValue(precoDescQtde);
        } else {
            // Writing a dash when no price is computed keeps a row bound again from showing
            // another promotion's price.
            precoDescQtdeText.setText("-");
        }
        // A null discount shows 0.0; otherwise the value is multiplied by 100, so 0.05 shows 5.0.
        descontoText.setValue(promocao.getPercDesc() == null ? 0.0 : promocao.getPercDesc().doubleValue() * 100.0);
        intervaloText.setText(promocao.getIntervalDate());

        // Both branches set visibility, so the cell's state always matches the promotion just
        // bound.
        if (NumberUtils2.isNullOrZero(promocao.getPercDescFin())) {
        	descontoFinanceiroCell.setVisibility(View.GONE);
        } else {
        	descontoFinanceiroCell.setVisibility(View.VISIBLE);
            descontoFinanceiroText.setValue(promocao.getPercDescFin() * 100);
        }
	}

}
