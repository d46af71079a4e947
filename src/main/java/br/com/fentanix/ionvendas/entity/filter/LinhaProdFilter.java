/*
 * Factory methods for CODLINHAPROD as an IntegerFilter and DESCRICAO as a StringFilter. The
 * one-argument forms default the alias to the column name and delegate to the two-argument forms.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class LinhaProdFilter extends SqlBuilder {
  public static FilterItem CODLINHAPROD(Integer aCODLINHAPROD) {
    return CODLINHAPROD("CODLINHAPROD", aCODLINHAPROD);
  }
  
  public static FilterItem DESCRICAO(String aDESCRICAO) {
    return DESCRICAO("DESCRICAO", aDESCRICAO);
  }
  
  public static FilterItem CODLINHAPROD(String indx, Integer aCODLINHAPROD) {
    IntegerFilter filter = new IntegerFilter("CODLINHAPROD");
    filter.withAliasAndValue(indx, aCODLINHAPROD);
    return filter;
  }
  
  /**
   * MotivoNaoCompraFilter also has a DESCRICAO column. Both build a StringFilter on that name with
   * no table name in the constructor.
   */
  public static FilterItem DESCRICAO(String indx, String aDESCRICAO) {
    StringFilter filter = new StringFilter("DESCRICAO");
    filter.withAliasAndValue(indx, aDESCRICAO);
    return filter;
  }
  
}
