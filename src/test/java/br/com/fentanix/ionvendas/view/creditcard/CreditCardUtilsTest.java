package br.com.fentanix.ionvendas.view.creditcard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The brand that the new-card dialog checks (an unknown brand refuses the number) and that the
 * payment requests send: Elo and Hipercard ranges lie inside the Visa, Mastercard and Discover
 * prefixes and must win over them.
 */
public class CreditCardUtilsTest {

    @Test
    public void brandFromTheTypedNumber() {
        assertEquals("Visa", CreditCardUtils.getBandeira("4111 1111 1111 1111"));
        assertEquals("Mastercard", CreditCardUtils.getBandeira("5555 5555 5555 4444"));
        assertEquals("Mastercard", CreditCardUtils.getBandeira("2221 0000 0000 0009"));
        assertEquals("Elo", CreditCardUtils.getBandeira("4389 3500 0000 0000"));
        assertEquals("Elo", CreditCardUtils.getBandeira("6362 9700 0000 0000"));
        assertEquals("Hipercard", CreditCardUtils.getBandeira("6062 8200 0000 0000"));
        assertEquals("Amex", CreditCardUtils.getBandeira("3782 822463 10005"));
        assertEquals("Unknow", CreditCardUtils.getBandeira("9999 9999 9999 9999"));
        assertEquals("Unknow", CreditCardUtils.getBandeira(""));
    }
}
