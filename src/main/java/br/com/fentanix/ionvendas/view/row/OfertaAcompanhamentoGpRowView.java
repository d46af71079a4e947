/*
 * Row variant that inflates row_pedido_oferta_gp, which adds a tier text, a methodology button and
 * a concessions button. After the parent bind it writes the tier and discount message in the
 * theme's primary colour, wires the methodology click, and shows the concessions button only when
 * the order configuration flag is on and the offer type is GRUPO or VALOR. Each of these steps
 * checks both the view and the offer for null before using them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaAcompanhamentoGpRowView extends OfertaAcompanhamentoRowView {

    ImageButton btnConcessoes;

    public OfertaAcompanhamentoGpRowView(Context context) {
        super(context);
        initViews(context);
    }

    public OfertaAcompanhamentoGpRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OfertaAcompanhamentoGpRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * The layout is inflated before findViews. imgMetodologia is then assigned after findViews, so
     * this layout's view is the one kept.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_pedido_oferta_gp, this, true);
        findViews();
        imgMetodologia = findViewById(R.id.imgMetodologia);
        btnConcessoes = findViewById(R.id.imgConcessoes);
    }

    @Override
    public void bind(final Oferta data, int position, boolean isFirstItem) {
        super.bind(data, position, isFirstItem);

        // Atualiza faixa da oferta
        if (data != null && textViewFaixa != null) {
            // The message combines the tier, the tier count and the discount formatted as a
            // percent, so a discount of 0.1 is passed as 10.
            String msgFaixa = getContext().getString(R.string.oferta_gp_faixa_desconto, data.getFaixa(), data.getQtdFaixa(), TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, data.getDesconto() * 100));
            textViewFaixa.setText(msgFaixa);
            textViewFaixa.setTextColor(ContextCompat.getColor(getContext(), ThemeHelper.getPrimaryColorRes()));
        }

        if (imgMetodologia != null && data != null) {
            imgMetodologia.setOnClickListener(view -> {
                listener.onMetodologiaClick(data);
            });
        }
        // Button Concessões
        if (btnConcessoes != null && data != null) {
            // The flag is read from the current order on every bind. The button is set to GONE in
            // the other case so a reused row does not keep it visible.
            if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().ION_OFERTA_PERMITE_ALTERAR_CONCESSAO.getValue() && (data.getTipoOferta().equals(Oferta.TipoOferta.GRUPO) || data.getTipoOferta().equals(Oferta.TipoOferta.VALOR))) {
                btnConcessoes.setVisibility(VISIBLE);
                btnConcessoes.setOnClickListener(view -> {
                    listener.onItemClick(data);
                });
            } else {
                btnConcessoes.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean isSelectable(Oferta data) {
        // Unlike the generic row, a null offer is not selectable here, and only GRUPO and SALDO
        // offers are.
        return data != null
                && (data.getTipoOferta() == Oferta.TipoOferta.GRUPO || data.getTipoOferta() == Oferta.TipoOferta.SALDO);
    }
}
