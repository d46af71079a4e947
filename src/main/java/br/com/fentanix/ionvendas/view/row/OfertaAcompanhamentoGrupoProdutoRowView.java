/*
 * Renders one product of an offer group. It shows the code, the description, the order, history
 * and total quantities, the minimum and maximum bounds, the weight and the packaging, plus a
 * status icon with coloured bounds. This class leaves its view fields unset; the generated
 * subclass inflates row_pedido_oferta_produto and assigns them. Each of the four status methods
 * sets all three icons and both bound colours, so a reused row carries nothing over from the
 * previous item.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaAcompanhamentoGrupoProdutoRowView extends RowView<OfertaGrupoItem> {

    TextViewIon codigo;
    TextViewIon produto;
    TextViewIon qtdPedido;
    TextViewIon qtdHistorico;
    TextViewIon qtdTotal;
    TextViewIon codEmbalagem;
    TextViewIon embalagem;
    TextViewIon qtdMin;
    TextViewIon qtdMax;
    TextViewIon peso;
    View containerHistorico;
    ImageButton btnOk;
    ImageViewIon imgPendente;
    ImageViewIon imgErro;

    public OfertaAcompanhamentoGrupoProdutoRowView(Context context) {
        super(context);
    }

    public OfertaAcompanhamentoGrupoProdutoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaAcompanhamentoGrupoProdutoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the error icon. A missing mandatory quantity turns the minimum red, and an exceeded
     * mandatory quantity turns the maximum red.
     */
    private void showObrigatorioStatus(OfertaGrupoItem.StatusItem status) {
        btnOk.setVisibility(GONE);
        imgPendente.setVisibility(GONE);
        imgErro.setVisibility(VISIBLE);
        qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));

        if (status == OfertaGrupoItem.StatusItem.FALTANTE_OBRIGATORIO) {
            qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else if (status == OfertaGrupoItem.StatusItem.EXCEDIDO_OBRIGATORIO) {
            qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        }
    }

    /**
     * Hides all three icons and leaves both bounds in the neutral colour.
     */
    private void showNeutralStatus() {
        btnOk.setVisibility(GONE);
        imgPendente.setVisibility(GONE);
        imgErro.setVisibility(GONE);
        qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
    }

    /**
     * Shows only the OK icon, with both bounds in the neutral colour.
     */
    private void showAtendidoStatus() {
        btnOk.setVisibility(VISIBLE);
        imgPendente.setVisibility(GONE);
        imgErro.setVisibility(GONE);
        qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
    }

    /**
     * Like the other status methods, this one first resets both bounds to the neutral colour, then
     * colours orange whichever bound is pending.
     */
    private void showPendenteStatus(OfertaGrupoItem.StatusItem status) {
        btnOk.setVisibility(GONE);
        imgErro.setVisibility(GONE);
        imgPendente.setVisibility(VISIBLE);
        qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        if (status == OfertaGrupoItem.StatusItem.FALTANTE) {
            qtdMin.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
        } else if (status == OfertaGrupoItem.StatusItem.EXCEDIDO) {
            qtdMax.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
        }
    }

    /**
     * The parent offer decides the number formats. It is not null-checked, so it must be non-null
     * whenever data is non-null.
     */
    public void bind(final OfertaGrupoItem data, int position, Oferta oferta) {
        super.bind(data, position);

        if (data == null) {
            return;
        }

        codigo.setValue(data.getCodprod());
        // A null or empty description falls back to the DESCONHECIDO string.
        if (!TextUtils.isEmpty(data.getDescricao())) {
            produto.setValue(data.getDescricao());
        } else {
            produto.setValue(IonApplication.getInstance().getString(R.string.DESCONHECIDO));
        }

        // This value is set again in both branches below.
        qtdHistorico.setValue(data.getQtdHistorico());

        // Mostra as quantidades
        if (oferta.getTipoOferta() == Oferta.TipoOferta.GRUPO || oferta.getTipoOferta() == Oferta.TipoOferta.VALOR || oferta.getTipoOferta() == Oferta.TipoOferta.SKU || oferta.getTipoOferta() == Oferta.TipoOferta.SALDO) {
            qtdPedido.setValue(data.getQtdPedido());
            qtdHistorico.setValue(data.getQtdHistorico());
            qtdTotal.setValue(data.getQtdTotal());
        } else {
            qtdPedido.setValue(RoundUtils.truncate(data.getQtdPedido()));
            qtdHistorico.setValue(RoundUtils.truncate(data.getQtdHistorico()));
            qtdTotal.setValue(RoundUtils.truncate(data.getQtdTotal()));
        }

        // Mostra os valores
        // A recycled row may carry the currency format of a VALOR offer or the "-" of a zero bound,
        // which setFormat would format again, so both bounds start over in the layout's plain text.
        qtdMin.setValue(null);
        qtdMax.setValue(null);
        qtdMin.setFormat(TextFormatter.FormatType.NormalText);
        qtdMax.setFormat(TextFormatter.FormatType.NormalText);
        // Only VALOR offers get the currency format, and only for a non-zero bound, because a zero
        // bound is shown as "-". For example, min 0 and max 150 show "-" and 150 in currency.
        if (oferta.getTipoOferta() == Oferta.TipoOferta.VALOR) {
            if (data.getQtdeMin() != 0.0) {
                qtdMin.setFormat(TextFormatter.FormatType.CurrencyCustom);
            }
            if (data.getQtdeMax() != 0.0) {
                qtdMax.setFormat(TextFormatter.FormatType.CurrencyCustom);
            }
        }
        qtdMin.setValue(data.getQtdeMin() != 0.0 ? data.getQtdeMin() : "-");
        qtdMax.setValue(data.getQtdeMax() != 0.0 ? data.getQtdeMax() : "-");

        peso.setValue(data.getPeso());

        // Statuses not listed fall to the neutral display, and a null status makes the switch
        // throw NullPointerException.
        switch (data.getStatus()) {
            case ATENDIDO:
                showAtendidoStatus();
                break;
            case EXCEDIDO_OBRIGATORIO:
            case FALTANTE_OBRIGATORIO:
                showObrigatorioStatus(data.getStatus());
                break;
            case EXCEDIDO:
            case FALTANTE:
                showPendenteStatus(data.getStatus());
                break;
            default:
                showNeutralStatus();
                break;
        }

        codEmbalagem.setValue(data.getCodembalagem());
        embalagem.setValue(data.getEmbalagem());
        // The history column appears only for accumulative offers.
        containerHistorico.setVisibility(oferta.isAcumulativa() ? VISIBLE : GONE);
    }
}
