/*
 * Recognizes order-item actions by the phrase at the start of the text. Both isValid and getAction
 * strip connectors first, so "detalhes do estoque" and "detalhes estoque" name the same action.
 * The stored text still keeps its connectors. getAction maps the text to the matched phrase, which
 * the dispatcher switches on, and returns an empty string when nothing matches.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.text.TextUtils;

public class PedidoItemCommand extends Command {

    public PedidoItemCommand(String text) {
        super(CommandCategory.PEDIDO_ITEM, text);

        if (!isValid(text)) {
            throw new IllegalArgumentException("O comando \"" + text + "\" não é um comando válido para itens do pedido");
        }
    }

    public static boolean isValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        boolean result = false;
        // The reassigned text is local, so the caller's string is left unchanged.
        text = removeConnectors(text);

        if (text.startsWith("adicionar")
                || text.startsWith("abrir")
                || text.startsWith("dados adicionais")
                || text.startsWith("histórico compras")
                || text.startsWith("últimos pedidos")
                || text.startsWith("previsão faturamento")
                || text.startsWith("validade")
                || text.startsWith("cotação")
                || text.startsWith("precificação")
                || text.startsWith("detalhes estoque")
                || text.startsWith("detalhes preço")) {
            result = true;
        }

        return result;
    }

    public String getAction() {
        // Null or empty text gives an empty action without calling removeConnectors.
        if (getText() == null || getText().isEmpty()) {
            return "";
        }

        String text = removeConnectors(getText());
        String action = "";

        // No phrase in this list is a prefix of another, so the order of these checks does not
        // change the result. The list is the same as in isValid, so a command that the constructor
        // accepted always gets a non-empty action.
        if (text.startsWith("abrir")) {
            action = "abrir";
        } else if (text.startsWith("adicionar")) {
            action = "adicionar";
        } else if (text.startsWith("dados adicionais")) {
            action = "dados adicionais";
        } else if (text.startsWith("histórico compras")) {
            action = "histórico compras";
        } else if (text.startsWith("últimos pedidos")) {
            action = "últimos pedidos";
        } else if (text.startsWith("previsão faturamento")) {
            action = "previsão faturamento";
        } else if (text.startsWith("validade")) {
            action = "validade";
        } else if (text.startsWith("cotação")) {
            action = "cotação";
        } else if (text.startsWith("precificação")) {
            action = "precificação";
        } else if (text.startsWith("detalhes estoque")) {
            action = "detalhes estoque";
        } else if (text.startsWith("detalhes preço")) {
            action = "detalhes preço";
        }

        return action;
    }
}
