/*
 * Marks phrases that start with one of the query commands. The whole phrase is kept as the text,
 * and the constructor throws for any text that isValid rejects.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.text.TextUtils;

public class ConsultaCommand extends Command {

    public ConsultaCommand(String text) {
        super(CommandCategory.CONSULTAS, text);

        if (!isValid(text)) {
            throw new IllegalArgumentException("O comando \"" + text + "\" não é um comando válido de consultas");
        }
    }

    public static boolean isValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // These are plain, case-sensitive prefix checks that keep the accents and the connector
        // "de", because removeConnectors is not applied here. For example, "consultar produtos
        // novos" passes.
        return text.startsWith("consultar produtos")
                || text.startsWith("consultar políticas comerciais")
                || text.startsWith("consultar títulos")
                || text.startsWith("consultar histórico de pedidos")
                || text.startsWith("consultar devoluções")
                || text.startsWith("consultar histórico movimentação conta corrente")
                || text.startsWith("consultar curva abc");
    }
}
