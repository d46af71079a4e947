/*
 * Single-argument factories for twelve columns, each creating a filter typed by its value:
 * StringFilter for six, IntegerFilter for four and BooleanFilter for two. Each then sets the alias
 * to the column name itself. No table name and no alias overloads are offered, so through this
 * class each column is used only under its own name.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class OfertaFilter extends SqlBuilder {

  /**
   * CNPJ values are carried as strings, so their formatting is kept exactly as the caller passes
   * it.
   */
  public static FilterItem CNPJ_CLI(String value) {
    StringFilter filter = new StringFilter("CNPJ_CLI");
    filter.withAliasAndValue("CNPJ_CLI", value);
    return filter;
  }

  public static FilterItem CNPJ_FIL(String value) {
    StringFilter filter = new StringFilter("CNPJ_FIL");
    filter.withAliasAndValue("CNPJ_FIL", value);
    return filter;
  }

  public static FilterItem CODSEGMENTO(Integer value) {
    IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
    filter.withAliasAndValue("CODSEGMENTO", value);
    return filter;
  }

  public static FilterItem CODVENDEDOR(Integer value) {
    IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
    filter.withAliasAndValue("CODVENDEDOR", value);
    return filter;
  }

  /**
   * Boxed Boolean; null is forwarded like any other value.
   */
  public static FilterItem CONSIDERAR_HIST_OUTRAS_FIL(Boolean value) {
    BooleanFilter filter = new BooleanFilter("CONSIDERAR_HIST_OUTRAS_FIL");
    filter.withAliasAndValue("CONSIDERAR_HIST_OUTRAS_FIL", value);
    return filter;
  }

  /**
   * GRUPO_ID and OFERTA_ID are strings here, not integers, so they build StringFilters.
   */
  public static FilterItem GRUPO_ID(String value) {
    StringFilter filter = new StringFilter("GRUPO_ID");
    filter.withAliasAndValue("GRUPO_ID", value);
    return filter;
  }

  public static FilterItem GRUPO_OBRIGA_MIN_MAX(Boolean value) {
    BooleanFilter filter = new BooleanFilter("GRUPO_OBRIGA_MIN_MAX");
    filter.withAliasAndValue("GRUPO_OBRIGA_MIN_MAX", value);
    return filter;
  }

  public static FilterItem MODOPROPED(String value) {
    StringFilter filter = new StringFilter("MODOPROPED");
    filter.withAliasAndValue("MODOPROPED", value);
    return filter;
  }

  /**
   * MODO_HISTORICO takes an Integer code, and no range is checked before it is forwarded.
   */
  public static FilterItem MODO_HISTORICO(Integer value) {
    IntegerFilter filter = new IntegerFilter("MODO_HISTORICO");
    filter.withAliasAndValue("MODO_HISTORICO", value);
    return filter;
  }

  public static FilterItem OFERTA_ID(String value) {
    StringFilter filter = new StringFilter("OFERTA_ID");
    filter.withAliasAndValue("OFERTA_ID", value);
    return filter;
  }

  public static FilterItem ORIGEM_CONCESSAO_PADRAO(String value) {
    StringFilter filter = new StringFilter("ORIGEM_CONCESSAO_PADRAO");
    filter.withAliasAndValue("ORIGEM_CONCESSAO_PADRAO", value);
    return filter;
  }

  /**
   * Each call returns a new IntegerFilter, and nothing is kept between calls.
   */
  public static FilterItem SEQUENCIA(Integer value) {
    IntegerFilter filter = new IntegerFilter("SEQUENCIA");
    filter.withAliasAndValue("SEQUENCIA", value);
    return filter;
  }

}
