/*
 * CODPAIS becomes an IntegerFilter and NOMEPAIS a StringFilter. The one-argument forms default the
 * alias to the column name by calling the two-argument forms.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class PaisFilter extends SqlBuilder {
  public static FilterItem CODPAIS(Integer aCODPAIS) {
    return CODPAIS("CODPAIS", aCODPAIS);
  }
  
  public static FilterItem NOMEPAIS(String aNOMEPAIS) {
    return NOMEPAIS("NOMEPAIS", aNOMEPAIS);
  }
  
  /**
   * For example, CODPAIS(10) arrives here as CODPAIS("CODPAIS", 10) and yields an IntegerFilter
   * with that alias and value.
   */
  public static FilterItem CODPAIS(String indx, Integer aCODPAIS) {
    IntegerFilter filter = new IntegerFilter("CODPAIS");
    filter.withAliasAndValue(indx, aCODPAIS);
    return filter;
  }
  
  public static FilterItem NOMEPAIS(String indx, String aNOMEPAIS) {
    StringFilter filter = new StringFilter("NOMEPAIS");
    filter.withAliasAndValue(indx, aNOMEPAIS);
    return filter;
  }
  
}
