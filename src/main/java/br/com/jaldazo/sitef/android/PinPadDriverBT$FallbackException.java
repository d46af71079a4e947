/*
 * Declares a checked exception with no declared members.
 */
package br.com.jaldazo.sitef.android;

public class PinPadDriverBT$FallbackException extends Exception {}
