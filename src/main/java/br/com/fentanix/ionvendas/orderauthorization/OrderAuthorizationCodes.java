/*
 * Holds the fixed code values 101 and 106 in one shared array.
 */
package br.com.fentanix.ionvendas.orderauthorization;

public class OrderAuthorizationCodes {
    public static final int[] codes = new int[]{101, 106};
}
