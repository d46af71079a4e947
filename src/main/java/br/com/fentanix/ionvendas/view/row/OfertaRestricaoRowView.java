/*
 * Renders the explanation of an offer restriction inside a NotificationView_, but only for limit
 * validations; any other validation leaves the notification hidden and empty. bindRestricao resets
 * the view and parses the restriction's numeric strings. It then builds a marked-up text holding
 * the allowed limit, a summary and, through appendProducts, one block per product behind the
 * restriction, and sets the title and text. Any exception during that work is logged with the row
 * position and replaced by a fixed error message.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricao;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricaoProduto;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaRestricaoRowView extends RowView<OfertaRestricao> {

    NotificationView_ notificationView;

    public OfertaRestricaoRowView(Context context) {
        super(context);
    }

    public OfertaRestricaoRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The comparison ignores case, so "lim_ped" also counts; a null type is not a limit
     * validation.
     */
    private boolean isLimitValidation(String validationType) {
        return "LIM_OFER".equalsIgnoreCase(validationType) || "LIM_PED".equalsIgnoreCase(validationType);
    }

    private void appendProducts(OfertaRestricao restricao, StringBuilder sb) {
        // With no products, the whole section, heading included, is left out.
        if (restricao.getProdutos() != null && !restricao.getProdutos().isEmpty()) {
            sb.append("<b>Produtos que causaram a restrição:</b><br/>");

            // Each product adds a bold code-and-description line, followed by its quantity, its
            // currency value and its percentage representation.
            for (OfertaRestricaoProduto produto : restricao.getProdutos()) {
                // Normalize null to zero
                double valorTotal = ObjectFallbacks.defaultIfNull(
                        NumericUtil.parseDoubleOrNull(produto.getValorTotal()),
                        0d);
                double percentualRepresentatividade = ObjectFallbacks.defaultIfNull(
                        NumericUtil.parseDoubleOrNull(produto.getPercentualPedido()),
                        0d);
                sb.append(String.format("<br/><b>%s - %s</b><br/>",
                        produto.getCodProd(),
                        produto.getDescricao()));

                sb.append(String.format("Qtd: %s | Valor: %s | Rep: <b>%s</b><br/>",
                        produto.getQtde(),
                        TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, valorTotal),
                        TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, percentualRepresentatividade)));
            }
        }
    }

    public void bindRestricao(OfertaRestricao ofertaRestricao, int itemPosition) {
        super.bind(ofertaRestricao, itemPosition);

        // Cleared on every bind because rows are reused and would otherwise show the previous
        // restriction's text.
        notificationView.setTextNotification("");
        notificationView.setVisibility(View.GONE);

        if (!isLimitValidation(ofertaRestricao.getValidacao())) {
            return;
        }

        try {
            notificationView.setVisibility(View.VISIBLE);

            // If any of these parses yields null, unboxing into double throws and the catch below
            // shows the error message instead.
            double limiteMaximoPermitido = NumericUtil.parseDoubleOrNull(ofertaRestricao.getValidacaoValor());
            double valorTotalRestricao = NumericUtil.parseDoubleOrNull(ofertaRestricao.getValorRestricao());
            double percentualRestricaoPedido = NumericUtil.parseDoubleOrNull(ofertaRestricao.getValorTotalBase());
            double tipoLimitePercentual = NumericUtil.parseDoubleOrNull(ofertaRestricao.getPercentualRestricaoBase());

            // A null tipo throws here and also falls into the catch. Otherwise "PROD" gives the
            // title Produtos, and type X with value 12 and description Y gives "X: (12) Y".
            String notificationTitle = ofertaRestricao.getTipo().equals("PROD") ? "Produtos" :
                    String.format("%s: (%s) %s", ofertaRestricao.getTipo(), ofertaRestricao.getTipoValor(), ofertaRestricao.getTipoValorDescricao());

            StringBuilder sb = new StringBuilder();

            // The limit is scaled by 100 before formatting, so a stored 0.25 reaches the percent
            // formatter as 25; the representation value below is passed as-is.
            String percentPedido = TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, limiteMaximoPermitido * 100);
            sb.append(String.format("<b>Limite máximo permitido:</b> %s<br/><br/>", percentPedido));

            sb.append("<b>Resumo do Pedido:</b><br/>");
            // Only LIM_PED or LIM_OFER reach this point, so anything that is not LIM_PED is
            // labelled oferta.
            String ofOuPd = "LIM_PED".equalsIgnoreCase(ofertaRestricao.getValidacao()) ? "pedido" : "oferta";
            sb.append(String.format("• Representatividade %s: <b>%s</b><br/>", ofOuPd,
                    TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, tipoLimitePercentual)));

            sb.append(String.format("• Valor dos itens na restrição: %s<br/>",
                    TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, valorTotalRestricao)));

            sb.append(String.format("• Valor total %s: %s<br/><br/>", ofOuPd,
                    TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, percentualRestricaoPedido)));

            appendProducts(ofertaRestricao, sb);

            notificationView.setAppendNotificationType(true);
            notificationView.setNotificationTitle(notificationTitle);
            notificationView.setTextNotification(sb.toString());

        } catch (Exception e) {
            // The title is cleared so that one left from an earlier bind of this reused row does
            // not sit above the error text.
            Log.e("RestricaoView", "Erro ao processar item na posição " + itemPosition, e);
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setNotificationTitle("");
            notificationView.setTextNotification("Erro ao carregar detalhes.");
        }
    }
}
