/*
 * Four single-argument factories, each building its filter and setting the alias to the column
 * name; no overload accepts a different alias. CODFORNEC is an integer column, and CODIGO,
 * PROVEDOR and TIPO are string columns.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class OfertaDinamicaFilter extends SqlBuilder {

  /**
   * The parameter is a boxed Integer, so null passes straight to withAliasAndValue.
   */
  public static FilterItem CODFORNEC(Integer value) {
    IntegerFilter filter = new IntegerFilter("CODFORNEC");
    filter.withAliasAndValue("CODFORNEC", value);
    return filter;
  }

  public static FilterItem CODIGO(String value) {
    StringFilter filter = new StringFilter("CODIGO");
    filter.withAliasAndValue("CODIGO", value);
    return filter;
  }

  public static FilterItem PROVEDOR(String value) {
    StringFilter filter = new StringFilter("PROVEDOR");
    filter.withAliasAndValue("PROVEDOR", value);
    return filter;
  }

  public static FilterItem TIPO(String value) {
    StringFilter filter = new StringFilter("TIPO");
    filter.withAliasAndValue("TIPO", value);
    return filter;
  }

}
