/*
 * A Politica subtype with no members of its own, built and written by PoliticaMascara$TypeAdapter.
 */
package br.com.fentanix.ionvendas.entity;

public class PoliticaMascara extends Politica {}
