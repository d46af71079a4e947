/*
 * Recognizes the three client voice phrases and carries the client number spoken after them. The
 * static matches and findPhrase methods test a text against the same phrase list at its start, at
 * its end or anywhere in it, and isValid and extractPhrase both use the ANYWHERE mode. The
 * constructor runs isValid, so an instance can only be built from text that contains a phrase. The
 * number is not parsed here; it is set afterward through setNumber.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.text.TextUtils;

import java.util.Locale;

public class ClienteCommand extends Command {

    /**
     * Client code that the parser sets after construction; it stays null until setNumber is
     * called.
     */
    private Integer number;

    /**
     * Throws IllegalArgumentException when no client phrase occurs in the text, so no instance is
     * ever returned for text such as "novo cliente".
     */
    public ClienteCommand(String text) {
        super(CommandCategory.CLIENTE, text);

        if (!isValid(text)) {
            throw new IllegalArgumentException("O comando \"" + text + "\" não é um comando válido de clientes");
        }
    }

    public static boolean isValid(String text) {
        return matches(text, MatchMode.ANYWHERE);
    }

    /**
     * Compares the text exactly as given, without lowercasing, so callers pass text that is
     * already lowercased. Null or empty text returns false.
     */
    public static boolean matches(String text, MatchMode mode) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        boolean result = false;

        switch (mode) {
            case START:
                if (text.startsWith("novo pedido") || text.startsWith("detalhes cliente") || text.startsWith("editar cliente")) {
                    result = true;
                }
                break;
            case END:
                if (text.endsWith("novo pedido") || text.endsWith("detalhes cliente") || text.endsWith("editar cliente")) {
                    result = true;
                }
                break;
            case ANYWHERE:
                if (text.contains("novo pedido") || text.contains("detalhes cliente") || text.contains("editar cliente")) {
                    result = true;
                }
                break;
        }

        return result;
    }

    public static String extractPhrase(String text) {
        return findPhrase(text, MatchMode.ANYWHERE);
    }

    public static String findPhrase(String text, MatchMode mode) {
        // Lowercasing here lets mixed case match, unlike matches. The first phrase found in the
        // order below wins, so "novo pedido detalhes cliente" gives "novo pedido". No match gives
        // an empty string, and null text throws at toLowerCase.
        String form = text.toLowerCase(Locale.getDefault());
        String result = "";

        switch (mode) {
            case START:
                if (form.startsWith("novo pedido")) {
                    result = "novo pedido";
                } else if (form.startsWith("detalhes cliente")) {
                    result = "detalhes cliente";
                } else if (form.startsWith("editar cliente")) {
                    result = "editar cliente";
                }
                break;
            case END:
                if (form.endsWith("novo pedido")) {
                    result = "novo pedido";
                } else if (form.endsWith("detalhes cliente")) {
                    result = "detalhes cliente";
                } else if (form.endsWith("editar cliente")) {
                    result = "editar cliente";
                }
                break;
            case ANYWHERE:
                if (form.contains("novo pedido")) {
                    result = "novo pedido";
                } else if (form.contains("detalhes cliente")) {
                    result = "detalhes cliente";
                } else if (form.contains("editar cliente")) {
                    result = "editar cliente";
                }
                break;
        }

        return result;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }
}
