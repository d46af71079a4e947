/*
 * Builds a string filter on the TIPOINFO column. The value parameter comes first and the alias
 * second, the reverse of the other filter classes here, and there is no overload without an alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class InfoDinamicaFilter extends SqlBuilder {
  public static FilterItem TIPOINFO(String aTIPOINFO, String indx) {
    StringFilter filter = new StringFilter("TIPOINFO");
    filter.withAliasAndValue(indx, aTIPOINFO);
    return filter;
  }
  
}
