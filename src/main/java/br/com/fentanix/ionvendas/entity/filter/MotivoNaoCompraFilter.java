/*
 * CODMOTIVO yields an IntegerFilter and DESCRICAO yields a StringFilter. The one-argument forms
 * call the two-argument forms with the column name as the alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class MotivoNaoCompraFilter extends SqlBuilder {
  public static FilterItem CODMOTIVO(Integer aCODMOTIVO) {
    return CODMOTIVO("CODMOTIVO", aCODMOTIVO);
  }
  
  public static FilterItem DESCRICAO(String aDESCRICAO) {
    return DESCRICAO("DESCRICAO", aDESCRICAO);
  }
  
  /**
   * Takes the alias first. CODMOTIVO("M", 3) builds an IntegerFilter on CODMOTIVO with alias "M"
   * and value 3.
   */
  public static FilterItem CODMOTIVO(String indx, Integer aCODMOTIVO) {
    IntegerFilter filter = new IntegerFilter("CODMOTIVO");
    filter.withAliasAndValue(indx, aCODMOTIVO);
    return filter;
  }
  
  public static FilterItem DESCRICAO(String indx, String aDESCRICAO) {
    StringFilter filter = new StringFilter("DESCRICAO");
    filter.withAliasAndValue(indx, aDESCRICAO);
    return filter;
  }
  
}
