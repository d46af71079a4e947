/*
 * Accepts phrases that start with "tema escuro" or "tema claro"; the constructor rejects all other
 * text with an IllegalArgumentException.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.text.TextUtils;

public class CustomizacaoCommand extends Command {

    public CustomizacaoCommand(String text) {
        super(CommandCategory.CUSTOMIZACAO, text);

        if (!isValid(text)) {
            throw new IllegalArgumentException("O comando \"" + text + "\" não é um comando válido de customização");
        }
    }

    public static boolean isValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Empty text already failed above; this is a case-sensitive prefix test.
        return text.startsWith("tema escuro")
                || text.startsWith("tema claro");
    }
}
