package br.com.fentanix.ionvendas.view.creditcard;

import java.util.regex.Pattern;

import br.com.fentanix.ionvendas.R;

/**
 * Card brand ("bandeira") from the card number's leading digits, and the icon shown for a card.
 */
public final class CreditCardUtils {

    public static final String DESCONHECIDA = "Unknow";

    /** Checked in this order: Elo and Hipercard ranges lie inside the Visa, Mastercard and Discover ones. */
    private static final String[] BANDEIRAS = {"Elo", "Hipercard", "Amex", "Diners", "JCB", "Aura", "Discover", "Visa", "Mastercard"};
    private static final Pattern[] PREFIXOS = {
            Pattern.compile("^(4011(78|79)|43(1274|8935)|45(1416|7393|763[12])|50(4175|6699|67[0-7]\\d|9000)|627780|63(6297|6368)|650(03[^4]|04\\d|05[01]|4(0[5-9]|3\\d|8[5-9]|9\\d)|5([0-2]\\d|3[0-8])|9([2-6]\\d|7[0-8])|541|700|720|901)|651652|655000|655021)"),
            Pattern.compile("^(606282|3841)"),
            Pattern.compile("^3[47]"),
            Pattern.compile("^3(0[0-5]|[68]\\d)"),
            Pattern.compile("^(2131|1800|35)"),
            Pattern.compile("^50"),
            Pattern.compile("^6(011|5)"),
            Pattern.compile("^4"),
            Pattern.compile("^(5[1-5]|2(22[1-9]|2[3-9]\\d|[3-6]\\d\\d|7[01]\\d|720)|677189)")};

    private CreditCardUtils() {
    }

    /**
     * The brand of a card number (spaces and other separators are ignored), or "Unknow".
     */
    public static String getBandeira(String numero) {
        if (numero == null)
            return DESCONHECIDA;
        String digitos = numero.replaceAll("\\D", "");
        if (digitos.isEmpty())
            return DESCONHECIDA;
        for (int i = 0; i < PREFIXOS.length; i++) {
            if (PREFIXOS[i].matcher(digitos).find())
                return BANDEIRAS[i];
        }
        return DESCONHECIDA;
    }

    public static int getIconeCartao(String numero) {
        return getIconeBandeira(getBandeira(numero));
    }

    /**
     * The icon of a card of the brand; every brand shows the credit card icon.
     */
    public static int getIconeBandeira(String bandeira) {
        return R.drawable.ic_credit_card;
    }
}
