/*
 * Lists Promocao entries with a separate row class for each promotion type (F, Q, P and D), all
 * extending ProdutoPromocaoRowView. The private createRowView picks the class from getTipo. The
 * overridden createRowView reuses a recycled view only when its class matches the item's type,
 * then wires the apply and remove listeners and binds the promotion.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoDRowView_;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoFRowView_;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoPRowView_;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoQRowView_;
import br.com.fentanix.ionvendas.view.row.promocao.ProdutoPromocaoRowView;

import java.util.List;

public class PromocoesAdapter extends ClickableListAdapter<Promocao> {

    private ProdutoPromocaoRowView.OnApplyPromotionListener applyListener;
    private ProdutoPromocaoRowView.OnRemovePromotionListener removeListener;

    public PromocoesAdapter(final Context context,
                            final List<Promocao> promocoes,
                            final ProdutoPromocaoRowView.OnApplyPromotionListener applyListener,
                            final ProdutoPromocaoRowView.OnRemovePromotionListener removeListener) {
        super(context, promocoes);
        this.applyListener = applyListener;
        this.removeListener = removeListener;
    }

    private ProdutoPromocaoRowView createRowView(final Promocao promocao) {

        final ProdutoPromocaoRowView rowView;

        // Type codes F, Q and P get their own rows, while D and any other code get the D row.
        // getTipo must not be null, since a switch on a null String throws NullPointerException.
        switch (promocao.getTipo()) {
            case "F":
                rowView = ProdutoPromocaoFRowView_.build(getContext());
                break;
            case "Q":
                rowView = ProdutoPromocaoQRowView_.build(getContext());
                break;
            case "P":
                rowView = ProdutoPromocaoPRowView_.build(getContext());
                break;
            case "D":
            default:
                rowView = ProdutoPromocaoDRowView_.build(getContext());
        }

        return rowView;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Promocao promocao) {
        final ProdutoPromocaoRowView rowView;

        // When convertView is null, a fresh row of the item's type is always built.
        if (convertView == null) {
            rowView = createRowView(promocao);
        } else {
            // The recycled view may have been built for another promotion type. For example, a Q
            // item handed an F row gets a new Q row instead of a cast to the wrong class.
            switch (promocao.getTipo()) {
                case "F":
                    if (!(convertView instanceof ProdutoPromocaoFRowView_)) {
                        rowView = createRowView(promocao);
                    } else {
                        rowView = RowView.cast(convertView);
                    }
                    break;
                case "Q":
                    if (!(convertView instanceof ProdutoPromocaoQRowView_)) {
                        rowView = createRowView(promocao);
                    } else {
                        rowView = RowView.cast(convertView);
                    }
                    break;
                case "P":
                    if (!(convertView instanceof ProdutoPromocaoPRowView_)) {
                        rowView = createRowView(promocao);
                    } else {
                        rowView = RowView.cast(convertView);
                    }
                    break;
                case "D":
                // This default branch mirrors the private method, so unknown codes also reuse or
                // build D rows.
                default:
                    if (!(convertView instanceof ProdutoPromocaoDRowView_)) {
                        rowView = createRowView(promocao);
                    } else {
                        rowView = RowView.cast(convertView);
                    }
            }
        }

        // Both listeners and the data are set on every call, for new and reused rows alike, so no
        // row keeps callbacks or data from its last position.
        rowView.setOnApplyPromotionListener(this.applyListener);
        rowView.setOnRemovePromotionListener(this.removeListener);
        rowView.bind(promocao, position);

        return rowView;
    }
}
