/*
 * Shows one AI order request in a list: number, file type, client, creation date, status text,
 * status icon and an optional action button. Unlike the underscore-built rows, the constructor
 * inflates row_pedido_ia and finds every view itself, so the row is ready straight after
 * construction. bind fills the texts and status, then bindAcaoButton picks the button's label and
 * style from the request's flags and posts a touch-area resize for after layout. Taps reach the
 * single AcaoListener set through setOnIniciarAgoraClickListener; with none set, a tap does
 * nothing.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.view.ImageViewTipoPedidoIA;
import br.com.fentanix.libraries.ionviews.TextViewIon;

@SuppressLint("ViewConstructor")
public class PedidoIARowView extends RowView<SolicitacaoPedidoHeader> {

    /**
     * Receives the request whose action button was tapped, whichever label the button showed.
     */
    public interface AcaoListener {
        void onAction(SolicitacaoPedidoHeader solicitacao);
    }

    TextViewIon numero;

    TextViewIon tipo;

    TextViewIon cliente;

    TextViewIon data;

    TextViewIon status;

    ImageViewTipoPedidoIA statusIcon;

    TextView acaoButton;

    View acaoLayout;

    /**
     * The one callback for this row; the click lambda reads it at tap time, so setting it after
     * bind still takes effect.
     */
    private AcaoListener listener;

    public PedidoIARowView(Context context) {
        super(context);
        inflate(context, R.layout.row_pedido_ia, this);

        numero = findViewById(R.id.textViewNumero);
        tipo = findViewById(R.id.textViewTipo);
        cliente = findViewById(R.id.textViewCliente);
        data = findViewById(R.id.textViewData);
        status = findViewById(R.id.textStatus);
        statusIcon = findViewById(R.id.colorImageView);
        acaoButton = findViewById(R.id.buttonAcaoRow);
        acaoLayout = findViewById(R.id.layoutAcaoRow);
    }

    private void bindAcaoButton(SolicitacaoPedidoHeader item) {
        // The button exists only for a main-network request or one that can start an order.
        // Otherwise the button is hidden, and its click handler and touch delegate are cleared so
        // a reused row keeps nothing from a previous item.
        boolean hasAcao = item.isRedePrincipal() || item.isPodeIniciarPedido();

        if (!hasAcao) {
            acaoButton.setVisibility(GONE);
            acaoButton.setOnClickListener(null);
            acaoLayout.setTouchDelegate(null);
            return;
        }

        acaoButton.setVisibility(VISIBLE);

        // Label chosen in priority order: a main-network request gets ver_solicitacoes; otherwise
        // a linked-order count of 1 gets ver_pedido and, say, 3 gets ver_pedidos; a count of 0
        // falls to iniciar with its own background and colour.
        if (item.isRedePrincipal()) {
            acaoButton.setText(R.string.ver_solicitacoes);
            acaoButton.setBackgroundResource(R.drawable.bkg_button_pedido_ia_ver_pedido);
            acaoButton.setTextColor(ContextCompat.getColor(getContext(), R.color.pedido_ia_color_acao_ver_pedido));
        } else if (item.getQtdPedidosVinculados() > 0) {
            acaoButton.setText(item.getQtdPedidosVinculados() == 1 ? R.string.ver_pedido : R.string.ver_pedidos);
            acaoButton.setBackgroundResource(R.drawable.bkg_button_pedido_ia_ver_pedido);
            acaoButton.setTextColor(ContextCompat.getColor(getContext(), R.color.pedido_ia_color_acao_ver_pedido));
        } else {
            acaoButton.setText(R.string.iniciar);
            acaoButton.setBackgroundResource(R.drawable.bkg_button_pedido_ia_iniciar);
            acaoButton.setTextColor(ContextCompat.getColor(getContext(), R.color.pedido_ia_color_acao_iniciar));
        }

        // The lambda captures this bind's item, and each bind replaces the listener, so a tap
        // always reports the item currently shown.
        acaoButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(item);
            }
        });

        updateTouchDelegate();
    }

    // Enlarges the button's touch area to at least 44dp in each direction
    private void updateTouchDelegate() {
        // Posting waits until after layout, when getHitRect gives real bounds. The visibility is
        // checked again inside because the state may have changed by the time the post runs.
        acaoLayout.post(() -> {
            if (acaoButton.getVisibility() != VISIBLE) {
                acaoLayout.setTouchDelegate(null);
                return;
            }

            final int minTouch = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 44f, getResources().getDisplayMetrics());
            Rect rect = new Rect();
            acaoButton.getHitRect(rect);
            // Half the shortfall goes to each side. At density 2, minTouch is 88px; a 60x31 button
            // gives dy = (88-31)/2 = 28 and dx = 14, so the area becomes 88x87 after integer
            // rounding. Any side already 88px or more gets 0.
            int dy = Math.max(0, (minTouch - rect.height()) / 2);
            int dx = Math.max(0, (minTouch - rect.width()) / 2);
            rect.inset(-dx, -dy);
            acaoLayout.setTouchDelegate(new TouchDelegate(rect, acaoButton));
        });
    }

    /**
     * Any status other than ENVIADO or CONCLUIDO, current or added later, falls to the pending
     * colour.
     */
    private static int statusColor(SolicitacaoPedidoHeader.StatusIA statusIA) {
        switch (statusIA) {
            case ENVIADO:
                return R.color.pedido_ia_color_status_enviado;
            case CONCLUIDO:
                return R.color.pedido_ia_color_status_concluido;
            default:
                return R.color.pedido_ia_color_status_pendente;
        }
    }

    @Override
    public void bind(SolicitacaoPedidoHeader item, int position) {
        super.bind(item, position);

        numero.setValue(item.getRequesicaoId());

        // A client code of 0 means no client was matched and shows cliente_nao_encontrado instead.
        // A null company name becomes empty, so code 123 shows "123 - ".
        if (item.getCodCli() != 0) {
            String razaoSocial = item.getRazaoSocial() != null ? item.getRazaoSocial() : "";
            String value = String.valueOf(item.getCodCli()) + " - " + razaoSocial;
            cliente.setValue(value);
        } else {
            cliente.setValue(getContext().getString(R.string.cliente_nao_encontrado));
        }

        tipo.setValue(item.getTipoArquivoIA().toString());

        data.setValue(DateUtil.formatDateTime(item.getDataCriacao()));

        status.setValue(item.getStatusIA());
        status.setTextColor(ContextCompat.getColor(getContext(), statusColor(item.getStatusIA())));

        // The status text is hidden whenever the action button shows, because the button shares
        // the same two flags. It is also hidden for completed requests.
        boolean hideStatus = item.isPodeIniciarPedido() || item.isRedePrincipal()
                || item.getStatusIA() == SolicitacaoPedidoHeader.StatusIA.CONCLUIDO;
        status.setVisibility(hideStatus ? GONE : VISIBLE);

        statusIcon.setStatus(ImageViewTipoPedidoIA.TipoPedido.getStatusPedido(item));

        bindAcaoButton(item);
    }

    /**
     * Keeps only one listener, replacing any earlier one.
     */
    public void setOnIniciarAgoraClickListener(AcaoListener listener) {
        this.listener = listener;
    }
}
