/*
 * All three columns, CODCLI, CODLINHAPROD and CODVENDEDOR, are integers, so every method ends in
 * an IntegerFilter. The one-argument forms supply the column name as the alias to the two-argument
 * forms, which build and return a new filter on each call.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

@SuppressWarnings("unused")
public class LinhaProdRestrFilter extends SqlBuilder {
  public static FilterItem CODCLI(Integer aCODCLI) {
    return CODCLI("CODCLI", aCODCLI);
  }
  
  public static FilterItem CODLINHAPROD(Integer aCODLINHAPROD) {
    return CODLINHAPROD("CODLINHAPROD", aCODLINHAPROD);
  }
  
  public static FilterItem CODVENDEDOR(Integer aCODVENDEDOR) {
    return CODVENDEDOR("CODVENDEDOR", aCODVENDEDOR);
  }
  
  /**
   * KitFilter.CODCLI uses the same column name, and neither passes a table name to the
   * constructor, so both build the filter from identical arguments.
   */
  public static FilterItem CODCLI(String indx, Integer aCODCLI) {
    IntegerFilter filter = new IntegerFilter("CODCLI");
    filter.withAliasAndValue(indx, aCODCLI);
    return filter;
  }
  
  public static FilterItem CODLINHAPROD(String indx, Integer aCODLINHAPROD) {
    IntegerFilter filter = new IntegerFilter("CODLINHAPROD");
    filter.withAliasAndValue(indx, aCODLINHAPROD);
    return filter;
  }
  
  public static FilterItem CODVENDEDOR(String indx, Integer aCODVENDEDOR) {
    IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
    filter.withAliasAndValue(indx, aCODVENDEDOR);
    return filter;
  }
  
}
