/*
 * Builds filters for message queries, each tied to TABLE_NAME. The alias is fixed to the column
 * name because there are no alias-taking overloads. Dates use DateFilter, the id and status use
 * StringFilter, and the two flags use BooleanFilter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

@SuppressWarnings({"unused", "deprecation"})
public class MessageFilter extends SqlBuilder {
  // Non-final static field, read on every call by all six factories.
  protected static String TABLE_NAME = "ION$MESSAGES";
  
  public static FilterItem DT_FIM(Date dT_FIM) {
    DateFilter filter = new DateFilter(TABLE_NAME, "DT_FIM");    
    filter.withAliasAndValue("DT_FIM", dT_FIM);
    return filter;
  }

  public static FilterItem DT_INICIO(Date dT_INICIO) {
    DateFilter filter = new DateFilter(TABLE_NAME, "DT_INICIO");    
    filter.withAliasAndValue("DT_INICIO", dT_INICIO);
    return filter;
  }

  public static FilterItem MESSAGE_ID(String mESSAGE_ID) {
    StringFilter filter = new StringFilter(TABLE_NAME, "MESSAGE_ID");    
    filter.withAliasAndValue("MESSAGE_ID", mESSAGE_ID);
    return filter;
  }

  public static FilterItem MESSAGE_STATUS(String mESSAGE_STATUS) {
    StringFilter filter = new StringFilter(TABLE_NAME, "MESSAGE_STATUS");    
    filter.withAliasAndValue("MESSAGE_STATUS", mESSAGE_STATUS);
    return filter;
  }

  // The method name and the column differ: the flag is sent as column and alias
  // NAO_LIDAS_PRIMEIRO.
  public static FilterItem UNREAD_FIRST(boolean unmaredFirst) {
    BooleanFilter filter = new BooleanFilter(TABLE_NAME, "NAO_LIDAS_PRIMEIRO");    
    filter.withAliasAndValue("NAO_LIDAS_PRIMEIRO", unmaredFirst);
    return filter;
  }

  // The parameter is a primitive boolean, so neither flag can be passed as null, unlike the boxed
  // Boolean factories in the other classes.
  public static FilterItem UNREAD_ONLY(boolean uNREAD_ONLY) {
    BooleanFilter filter = new BooleanFilter(TABLE_NAME, "UNREAD_ONLY");    
    filter.withAliasAndValue("UNREAD_ONLY", uNREAD_ONLY);
    return filter;
  }

}
