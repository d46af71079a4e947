/*
 * Turns one Unicode code point into a String. Code points above 0xFFFF become a two-char surrogate
 * pair.
 */
package br.com.fentanix.ionvendas.preferences;

public final class CodePoints {

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
