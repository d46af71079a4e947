/*
 * Renders one group line in an offer's tracking list. For GRUPO, VALOR and SALDO offers it shows
 * the group's completion icon, and then it reuses the row's text views as columns by position:
 * codigo gets the group description, produto the history quantity, qtdHistorico the total and
 * qtdPedido the order quantity. GRUPO and SALDO read group quantities, VALOR reads the same in
 * currency, and SKU and QUANTIDADE read the item's own quantities and hide the SKU container.
 * Visibility and formats are reset at the start of each bind because the branches change them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaAcompanhamentoGrupoRowView extends RowView<OfertaGrupoItem> {

    TextViewIon codigo;
    TextViewIon produto;
    TextViewIon qtdPedido;
    TextViewIon qtdHistorico;
    TextViewIon qtdTotal;
    TextViewIon qtdMin;
    View containerHistorico;
    ImageButton btnCompleta;
    ImageViewIon imgPendente;

    LinearLayoutIon containerSku;

    public OfertaAcompanhamentoGrupoRowView(Context context) {
        super(context);
    }

    public OfertaAcompanhamentoGrupoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaAcompanhamentoGrupoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null item returns before the parent bind runs. The offer is not null-checked.
     */
    public void bind(final OfertaGrupoItem data, int position, Oferta oferta) {
        if (data == null) {
            return;
        }

        btnCompleta.setVisibility(View.GONE);
        imgPendente.setVisibility(View.GONE);

        // Status
        if (oferta.getTipoOferta() == Oferta.TipoOferta.GRUPO || oferta.getTipoOferta() == Oferta.TipoOferta.VALOR || oferta.getTipoOferta() == Oferta.TipoOferta.SALDO) {
            // Statuses other than COMPLETA and PENDENTE leave both icons hidden, and a null status
            // makes the switch throw NullPointerException.
            switch (data.getGrupo().getStatus()) {
                case COMPLETA:
                    btnCompleta.setVisibility(View.VISIBLE);
                    break;
                case PENDENTE:
                    imgPendente.setVisibility(View.VISIBLE);
                    break;
            }
        }

        super.bind(data, position);

        codigo.setValue(data.getGrupo().getDescricao());
        // Every column is made visible and reset to Integer format here, because the VALOR branch
        // switches formats and the SKU branch hides the container on a reused row.
        qtdPedido.setVisibility(View.VISIBLE);
        produto.setVisibility(View.VISIBLE);
        qtdHistorico.setVisibility(View.VISIBLE);
        qtdMin.setVisibility(View.VISIBLE);
        qtdTotal.setVisibility(View.VISIBLE);
        containerSku.setVisibility(View.VISIBLE);

        qtdPedido.setFormat(TextFormatter.FormatType.Integer);
        produto.setFormat(TextFormatter.FormatType.Integer);
        qtdHistorico.setFormat(TextFormatter.FormatType.Integer);
        qtdMin.setFormat(TextFormatter.FormatType.Integer);


        // Mostra as quantidades
        if (oferta.getTipoOferta() == Oferta.TipoOferta.GRUPO || oferta.getTipoOferta() == Oferta.TipoOferta.SALDO) {
            qtdPedido.setValue(data.getGrupo().getQtdPedido());
            produto.setValue(data.getGrupo().getQtdHistorico());
            qtdHistorico.setValue(data.getGrupo().getQtdTotal());
            qtdMin.setValue(data.getGrupo().getQtdMin());
        } else if (oferta.getTipoOferta() == Oferta.TipoOferta.VALOR) {
            // VALOR reads the same group fields as GRUPO and SALDO, then switches those four
            // columns to currency format.
            qtdPedido.setValue(data.getGrupo().getQtdPedido());
            produto.setValue(data.getGrupo().getQtdHistorico());
            qtdHistorico.setValue(data.getGrupo().getQtdTotal());
            qtdMin.setValue(data.getGrupo().getQtdMin());

            qtdTotal.setValue(R.string.val_min);

            qtdPedido.setFormat(TextFormatter.FormatType.CurrencyCustom);
            produto.setFormat(TextFormatter.FormatType.CurrencyCustom);
            qtdHistorico.setFormat(TextFormatter.FormatType.CurrencyCustom);
            qtdMin.setFormat(TextFormatter.FormatType.CurrencyCustom);
        } else if (oferta.getTipoOferta() == Oferta.TipoOferta.SKU || oferta.getTipoOferta() == Oferta.TipoOferta.QUANTIDADE) {
            // These types take the item's quantities instead of the group's, and qtdMin is not
            // written in this branch.
            qtdPedido.setValue(data.getQtdPedido());
            produto.setValue(data.getQtdHistorico());
            qtdHistorico.setValue(data.getQtdTotal());
            // SKU and QUANTIDADE hide the SKU container but keep its space; it is made visible
            // again at the start of every bind.
            containerSku.setVisibility(View.INVISIBLE);
        } else {
            // Any other type truncates the item's quantities with RoundUtils.truncate, but still
            // takes the minimum from the group.
            qtdPedido.setValue(RoundUtils.truncate(data.getQtdPedido()));
            produto.setValue(RoundUtils.truncate(data.getQtdHistorico()));
            qtdHistorico.setValue(RoundUtils.truncate(data.getQtdTotal()));
            qtdMin.setValue(data.getGrupo().getQtdMin());
        }

        // The history column appears only for accumulative offers.
        containerHistorico.setVisibility(oferta.isAcumulativa() ? VISIBLE : GONE);
    }
}
