/*
 * Lists six commercial policy kinds: discounts, surcharges and promotion.
 */
package br.com.fentanix.ionvendas.entity;

public enum TipoPoliticaComercial {
    POL_DESC_CLIENTE,
    POL_DESC_COMERCIAL,
    POL_DESC_CAMPANHA,
    POL_ACRES_CLIENTE,
    POL_ACRES_COMERCIAL,
    POL_PROMOCAO;
}
