/*
 * Row for an F-type promotion. After the shared base binding it shows the quantity range, the
 * fixed price and the validity interval, and shows the financial discount cell only when that
 * discount is set.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoPromocaoFRowView extends ProdutoPromocaoRowView {

    TextViewIon intervaloText;

    TextViewIon qtdeInicialText;

    TextViewIon qtdeFinalText;

    TextViewIon precoDescQtdeText;

	View descontoFinanceiroCell;

    TextViewIon descontoFinanceiroText;

    public ProdutoPromocaoFRowView(Context context) {
		super(context);
	}

	@Override
	public void bind(Promocao promocao, int position){
		super.bind(promocao, position);
        qtdeInicialText.setValue(promocao.getQtIni());
        qtdeFinalText.setValue(promocao.getQtFim());
        precoDescQtdeText.setValue(promocao.getPromoPrecoFixo());
        intervaloText.setText(promocao.getIntervalDate());

        // Visibility is set in both branches, so a row bound again does not keep an earlier
        // promotion's state. A shown value is the stored one times 100, so 0.02 becomes 2.0.
        if (NumberUtils2.isNullOrZero(promocao.getPercDescFin())) {
        	descontoFinanceiroCell.setVisibility(View.GONE);
        } else {
        	descontoFinanceiroCell.setVisibility(View.VISIBLE);
            descontoFinanceiroText.setValue(promocao.getPercDescFin() * 100);
        }
	}

}
