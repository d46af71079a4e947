/*
 * Lists ProdutoValidade entries. The activity and the list go straight to ClickableListAdapter,
 * which asks createRowView for one ProdutoValidadeRowView per position.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.view.row.ProdutoValidadeRowView;
import br.com.fentanix.ionvendas.view.row.ProdutoValidadeRowView_;

import java.util.List;

public class ValidadeProdutoAdapter extends ClickableListAdapter<ProdutoValidade> {
    public ValidadeProdutoAdapter(final BaseActivityRoot activity, final List<ProdutoValidade> validades) {
        super(activity, validades);
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ProdutoValidade validade) {
        final ProdutoValidadeRowView rowView;

        // Verifica se devemos inflar uma nova linha.
        if (convertView == null) {
            rowView = ProdutoValidadeRowView_.build(getContext());
        } else {
            // Recycled rows are cast directly. This adapter builds only ProdutoValidadeRowView
            // rows, so the cast holds for the views it handed out.
            rowView = (ProdutoValidadeRowView) convertView;
        }

        // bindValidade runs for new and reused rows alike, so each row shows its own entry and
        // position.
        rowView.bindValidade(validade, position);

        return rowView;
    }
}
