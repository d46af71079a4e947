/*
 * Holds a recognized voice phrase with its category. It also defines the category and match-mode
 * enums and a helper that drops Portuguese connector words before the prefix checks.
 */
package br.com.fentanix.ionvendas.util.voice;

public class Command {

    private String text;

    private CommandCategory category;

    public Command(CommandCategory category, String text) {
        this.category = category;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public CommandCategory getCategory() {
        return category;
    }

    /**
     * Only connectors with a space on each side are removed, so "histórico de compras" becomes
     * "histórico compras" while a leading "de " stays. Null gives an empty string.
     */
    public static String removeConnectors(String text) {
        if (text == null) {
            return "";
        }

        return text.replace(" de ", " ").replace(" do ", " ").replace(" da ", " ");
    }

    public enum CommandCategory {
        CLIENTE, CONSULTAS, CUSTOMIZACAO, PEDIDO_ITEM;
    }

    public enum MatchMode {
        START, END, ANYWHERE;
    }
}
