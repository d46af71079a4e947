/*
 * Renders one Cobranca as a list row. bind writes the charge's value, decides whether to show a
 * payment-method icon and picks its image and tap message, then shows the minimum order value. An
 * alert icon appears when the current order's sale total is positive but below that minimum. The
 * current order comes from the PrintServiceProvider singleton, so the icon and the alert depend on
 * whatever order it holds when bind runs. The four view fields are filled by CobrancaRowView_
 * after it inflates its layout, so bind needs that step done first.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class CobrancaRowView extends RowView<Cobranca> {

    TextViewIon valueView;

    TextViewIon minValueView;

    MaterialIconView alertIcon;

    ImageView digitalPaymentIcon;

    public CobrancaRowView(Context context) {
        super(context);
    }

    public void bind(Cobranca item, int position) {
        super.bind(item, position);

        valueView.setValue(item);

        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        // A null order makes both flags false, which always leads to the payment icon being hidden
        // below.
        boolean isDigitalWalletEnabled = pedido != null && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS.getValue();
        boolean isCreditCardEnabled = pedido != null && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTAO_CREDITO.getValue();

        // The icon is hidden without a payments license, or when neither rule holds: the wallet
        // rule (wallet setting on and item is a digital wallet) or the card rule (card setting on
        // and item is a card). Example: wallet setting on, card setting off, item is a card only,
        // so both negated sides are true and the icon is hidden.
        if (!PaymentsManager.hasPaymentsLicense() || (!isDigitalWalletEnabled || !item.isCarteiraDigital()) && (!isCreditCardEnabled || !item.isCartao())) {
            digitalPaymentIcon.setVisibility(GONE);
        } else {
            digitalPaymentIcon.setVisibility(VISIBLE);
            // Default tap message; the card branch below replaces this listener with the
            // credit-card message.
            digitalPaymentIcon.setOnClickListener(view -> Toast.makeText(getContext(), R.string.ion_pay, Toast.LENGTH_SHORT).show());

            if (item.isCartao()) {
                digitalPaymentIcon.setImageResource(R.drawable.ic_credit_card);
                digitalPaymentIcon.setOnClickListener(view -> Toast.makeText(getContext(), R.string.cartao_de_credito, Toast.LENGTH_SHORT).show());
            } else if (item.getDescricao().toLowerCase().contains("pix")) {
                digitalPaymentIcon.setImageResource(R.drawable.pix_logo_small);
            } else {
                digitalPaymentIcon.setImageResource(R.drawable.logo_ion_pay);
            }
        }

        // A null or zero minimum counts as no minimum: the row shows the nao_ha text and never the
        // alert.
        if (item.getVlminpedido() != null && item.getVlminpedido() != 0) {
            minValueView.setValue(item.getVlminpedido());

            // The alert shows only when the order total is positive and below the minimum. For
            // example, with a minimum of 100, a total of 80 shows it, while a total of 0 or 120
            // hides it.
            if (PrintServiceProvider.getInstance().getPedido() != null && PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda() > 0 && PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda() < item.getVlminpedido()) {
                alertIcon.setVisibility(VISIBLE);
            } else {
                alertIcon.setVisibility(GONE);
            }
        } else {
            minValueView.setText(R.string.nao_ha);
            alertIcon.setVisibility(GONE);
        }

        // The listener is attached on every bind, even when the alert is hidden, so it has no
        // effect until the icon is visible.
        alertIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), R.string.info_pedido_abaixo_valor_min, Toast.LENGTH_LONG).show();
            }
        });
    }

    public TextViewIon getTextView() {
        return valueView;
    }

}
