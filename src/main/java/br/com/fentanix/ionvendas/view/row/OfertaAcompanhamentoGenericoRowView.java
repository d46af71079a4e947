/*
 * Renders one offer row in order tracking. It inflates row_pedido_oferta, finds its child views,
 * and on each bind sets the status icons, the tier and discount percentages, the alternatives menu
 * and the balance notice from the Oferta. Because the view is reused for other offers, each bind
 * first hides the icons and notices it may show and then turns back on only those that apply.
 * Clicks are passed to the listener held by the parent row class. Strike-through is added to the
 * two percentage texts on top of what the parent does.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaAcompanhamentoGenericoRowView extends OfertaAcompanhamentoRowView {

    /**
     * These child views stay null until findViews runs after the layout is inflated.
     */
    TextViewIon percentual;
    TextViewIon desconto;
    ImageViewIon imgPendente;
    ButtonNavigationMore menuButton;
    ImageButton btnOk;
    NotificationView_ restrictionNotification;
    NotificationView_ saldoNotification;

    public OfertaAcompanhamentoGenericoRowView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's children under this view, and it must
        // come before findViews or every lookup returns null.
        LayoutInflater.from(context).inflate(R.layout.row_pedido_oferta, this, true);
        findViews();
    }


    public OfertaAcompanhamentoGenericoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.row_pedido_oferta, this, true);
        findViews();
    }

    public OfertaAcompanhamentoGenericoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.row_pedido_oferta, this, true);
        findViews();
    }

    @Override
    public void bind(final Oferta data, int position, boolean isFirst) {
        // The parent bind runs even for a null offer, and then this method returns without
        // touching the fields below.
        super.bind(data, position, isFirst);
        if (data == null) {
            return;
        }

        // Icones
        btnOk.setVisibility(GONE);
        imgPendente.setVisibility(GONE);
        restrictionNotification.setVisibility(GONE);
        // The branches are checked in order. A reached last tier shows the OK icon only when the
        // offer is inside both limits and available. If that fails, a granted offer still shows
        // OK. A restricted offer shows the pending icon plus the restriction notice, and any other
        // offer shows the pending icon alone.
        if (data.isUltimaFaixaAtendida() && !data.isForaDosLimitesConcessao() && !data.isForaDosLimitesPedido() && data.isOfertaDisponivel()) {
            btnOk.setVisibility(VISIBLE);
        } else if (data.isOfertaConcedida()) {
            btnOk.setVisibility(VISIBLE);
        } else if (data.isOfertaComRestricao()) {
            imgPendente.setVisibility(VISIBLE);
            restrictionNotification.setVisibility(View.VISIBLE);
        } else {
            imgPendente.setVisibility(VISIBLE);
        }

        // The listener is set again on every bind, so a click reports the offer currently bound
        // even though the notice is hidden for most offers.
        restrictionNotification.setOnClickListener(view -> {
            listener.onRestricaoClick(data);
        });

        // Valores
        double percent = (data.getFaixa().doubleValue() / data.getQtdFaixa()) * 100;
        percentual.setValue(percent);
        // The discount is scaled by 100, so 0.15 is shown as 15.
        desconto.setValue(data.getDesconto() * 100);

        if (showCloseButton) {
            menuButton.setVisibility(GONE);
        } else {
            // Menu de alternativas
            menuButton.setVisibility(isFirst ? INVISIBLE : VISIBLE);
            MenuItem item = menuButton.findMenuItem(R.id.action_concessoes);
            // The concessions item is visible only when the current order's configuration allows
            // changing concessions and the offer type is GRUPO or VALOR. Both branches set
            // visibility because the menu is reused across binds.
            if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().ION_OFERTA_PERMITE_ALTERAR_CONCESSAO.getValue() && (data.getTipoOferta().equals(Oferta.TipoOferta.GRUPO) || data.getTipoOferta().equals(Oferta.TipoOferta.VALOR))) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            menuButton.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.action_detalhar:
                        listener.onSelect(data);
                        break;
                    case R.id.action_concessoes:
                        listener.onItemClick(data);
                        break;
                }
                return false;
            });
        }

        saldoNotification.setVisibility(GONE);
        // The balance notice applies only to SALDO offers, and it stays hidden when both the
        // available and the used balance are zero or negative.
        if (data.getTipoOferta() == Oferta.TipoOferta.SALDO) {
            double saldoDisponivel = data.getSaldoDisponivel();
            double saldoUtilizado = data.getSaldoUtilizado();
            if (saldoDisponivel > 0 || saldoUtilizado > 0) {

                boolean ofertaForaDoGrupo = data.isForaDosLimitesConcessao();
                boolean ofertaUsou = saldoUtilizado > 0;

                // Oferta para fora do grupo e sem utilizado, não deve aparecer o saldo
                if (ofertaForaDoGrupo && !ofertaUsou) {
                    // This return ends bind, and since the balance notice is its last step,
                    // nothing else is skipped.
                    saldoNotification.setVisibility(GONE);
                    return;
                }

                String msg;
                NotificationView.NotificationType type = NotificationView.NotificationType.WARN;
                // A negative available balance can only reach this point when some balance was
                // used. For example, available -30 and used 80 give the exceeded message with 30
                // and 80 as a WARN. Available 50 and used 0 give only the available text, as
                // SUCESS.
                if (saldoDisponivel < 0 || ofertaForaDoGrupo) {
                    saldoDisponivel = Math.abs(saldoDisponivel);
                    msg = getContext().getString(R.string.oferta_saldo_excedido, saldoDisponivel, saldoUtilizado);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getContext().getString(R.string.oferta_saldo_disponivel, saldoDisponivel));
                    if (ofertaUsou) {
                        builder.append(". ");
                        builder.append(getContext().getString(R.string.oferta_saldo_utilizado, saldoUtilizado));
                    }
                    msg = builder.toString();
                    type = NotificationView.NotificationType.SUCESS;
                }

                saldoNotification.setTextNotification(msg);
                saldoNotification.setNotificationType(type);
                saldoNotification.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void findViews() {
        // The parent's views are looked up first, and the ids below must exist in
        // row_pedido_oferta.
        super.findViews();
        percentual = findViewById(R.id.textViewPercentual);
        desconto = findViewById(R.id.textViewDesconto);
        btnOk = findViewById(R.id.imgOk);
        imgPendente = findViewById(R.id.imgPendente);
        menuButton = findViewById(R.id.buttonMenu);
        restrictionNotification = findViewById(R.id.tipRestricao);
        saldoNotification = findViewById(R.id.tipSaldo);
    }

    /**
     * A null offer counts as selectable.
     */
    @Override
    public boolean isSelectable(Oferta data) {
        // Ofertas do tipo grupo nunca ficam selecionadas
        return data == null || data.getTipoOferta() != Oferta.TipoOferta.GRUPO;
    }

    @Override
    protected void setStrikeThrough(boolean set) {
        super.setStrikeThrough(set);
        // Setting adds only the strike-through bit, while clearing removes just
        // that bit and keeps the others.
        desconto.setPaintFlags(set ? desconto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : desconto.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        percentual.setPaintFlags(set ? percentual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : percentual.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
