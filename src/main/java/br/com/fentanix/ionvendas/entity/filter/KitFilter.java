/*
 * Static factories that each build one typed FilterItem for a single named column: an
 * IntegerFilter, StringFilter, DateFilter or BooleanFilter, matching the Java type of the value.
 * Each column has two overloads. The one-argument form forwards to the two-argument form, using
 * the column name itself as the alias. The two-argument form creates the filter and passes the
 * caller's alias and value to withAliasAndValue. No state is kept between calls.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

@SuppressWarnings("unused")
public class KitFilter extends SqlBuilder {
  /**
   * Overload resolution by arity picks CODCLI(String, Integer) here, so CODCLI(5) is the same call
   * as CODCLI("CODCLI", 5).
   */
  public static FilterItem CODCLI(Integer aCODCLI) {
    return CODCLI("CODCLI", aCODCLI);
  }
  
  public static FilterItem CODFILIAL(String aCODFILIAL) {
    return CODFILIAL("CODFILIAL", aCODFILIAL);
  }
  
  public static FilterItem CODKIT(Integer aCODKIT) {
    return CODKIT("CODKIT", aCODKIT);
  }
  
  public static FilterItem CODPLPAG(Integer aCODPLPAG) {
    return CODPLPAG("CODPLPAG", aCODPLPAG);
  }
  
  public static FilterItem CODPROD(Integer aCODPROD) {
    return CODPROD("CODPROD", aCODPROD);
  }
  
  /**
   * Dates are carried as java.util.Date and are wrapped in a DateFilter by the two-argument
   * overload.
   */
  public static FilterItem DTFIM(Date aDTFIM) {
    return DTFIM("DTFIM", aDTFIM);
  }
  
  public static FilterItem DTINICIO(Date aDTINICIO) {
    return DTINICIO("DTINICIO", aDTINICIO);
  }
  
  public static FilterItem NUMREGIAO(Integer aNUMREGIAO) {
    return NUMREGIAO("NUMREGIAO", aNUMREGIAO);
  }
  
  public static FilterItem UTILIZAPRECOFIXOREDE(Boolean aUTILIZAPRECOFIXOREDE) {
    return UTILIZAPRECOFIXOREDE("UTILIZAPRECOFIXOREDE", aUTILIZAPRECOFIXOREDE);
  }
  
  /**
   * The alias is independent of the column. CODCLI("X", 7) still builds an IntegerFilter on
   * CODCLI; only the alias handed to withAliasAndValue changes.
   */
  public static FilterItem CODCLI(String indx, Integer aCODCLI) {
    IntegerFilter filter = new IntegerFilter("CODCLI");
    filter.withAliasAndValue(indx, aCODCLI);
    return filter;
  }
  
  public static FilterItem CODFILIAL(String indx, String aCODFILIAL) {
    StringFilter filter = new StringFilter("CODFILIAL");
    filter.withAliasAndValue(indx, aCODFILIAL);
    return filter;
  }
  
  public static FilterItem CODKIT(String indx, Integer aCODKIT) {
    IntegerFilter filter = new IntegerFilter("CODKIT");
    filter.withAliasAndValue(indx, aCODKIT);
    return filter;
  }
  
  public static FilterItem CODPLPAG(String indx, Integer aCODPLPAG) {
    IntegerFilter filter = new IntegerFilter("CODPLPAG");
    filter.withAliasAndValue(indx, aCODPLPAG);
    return filter;
  }
  
  public static FilterItem CODPROD(String indx, Integer aCODPROD) {
    IntegerFilter filter = new IntegerFilter("CODPROD");
    filter.withAliasAndValue(indx, aCODPROD);
    return filter;
  }
  
  public static FilterItem DTFIM(String indx, Date aDTFIM) {
    DateFilter filter = new DateFilter("DTFIM");
    filter.withAliasAndValue(indx, aDTFIM);
    return filter;
  }
  
  public static FilterItem DTINICIO(String indx, Date aDTINICIO) {
    DateFilter filter = new DateFilter("DTINICIO");
    filter.withAliasAndValue(indx, aDTINICIO);
    return filter;
  }
  
  public static FilterItem NUMREGIAO(String indx, Integer aNUMREGIAO) {
    IntegerFilter filter = new IntegerFilter("NUMREGIAO");
    filter.withAliasAndValue(indx, aNUMREGIAO);
    return filter;
  }
  
  /**
   * Takes a boxed Boolean, so a null value reaches withAliasAndValue unchanged.
   */
  public static FilterItem UTILIZAPRECOFIXOREDE(String indx, Boolean aUTILIZAPRECOFIXOREDE) {
    BooleanFilter filter = new BooleanFilter("UTILIZAPRECOFIXOREDE");
    filter.withAliasAndValue(indx, aUTILIZAPRECOFIXOREDE);
    return filter;
  }
  
}
