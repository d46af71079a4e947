/*
 * Builds filters on recipient columns. Unlike the column-only factories here, it passes TABLE_NAME
 * to each filter constructor along with the column. GROUP_ID and RECIPIENT_ID become
 * IntegerFilters, and RECIPIENT_ADDRESS and RECIPIENT_NAME become StringFilters. The one-argument
 * forms use the column name as the alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class MessageAddressFilter extends SqlBuilder {
  /**
   * Static and not final, so any reassignment applies to every filter that the two-argument
   * overloads of this class build afterwards.
   */
  protected static String TABLE_NAME = "IONV_MESSAGES_RECIPIENTS"; 
  
  public static FilterItem GROUP_ID(Integer gROUP_ID) {
    return GROUP_ID("GROUP_ID", gROUP_ID);
  }
  
  public static FilterItem RECIPIENT_ADDRESS(String rECIPIENT_ADDRESS) {
    return RECIPIENT_ADDRESS("RECIPIENT_ADDRESS", rECIPIENT_ADDRESS);
  }
  
  public static FilterItem RECIPIENT_ID(Integer rECIPIENT_ID) {
    return RECIPIENT_ID("RECIPIENT_ID", rECIPIENT_ID);
  }
  
  public static FilterItem RECIPIENT_NAME(String rECIPIENT_NAME) {
    return RECIPIENT_NAME("RECIPIENT_NAME", rECIPIENT_NAME);
  }
  
  /**
   * Reads TABLE_NAME at call time. GROUP_ID(4) builds an IntegerFilter for table TABLE_NAME,
   * column GROUP_ID, alias "GROUP_ID" and value 4.
   */
  public static FilterItem GROUP_ID(String indx, Integer gROUP_ID) {
    IntegerFilter filter = new IntegerFilter(TABLE_NAME, "GROUP_ID");
    filter.withAliasAndValue(indx, gROUP_ID);
    return filter;
  }
  
  public static FilterItem RECIPIENT_ADDRESS(String indx, String rECIPIENT_ADDRESS) {
    StringFilter filter = new StringFilter(TABLE_NAME, "RECIPIENT_ADDRESS");
    filter.withAliasAndValue(indx, rECIPIENT_ADDRESS);
    return filter;
  }
  
  public static FilterItem RECIPIENT_ID(String indx, Integer rECIPIENT_ID) {
    IntegerFilter filter = new IntegerFilter(TABLE_NAME, "RECIPIENT_ID");
    filter.withAliasAndValue(indx, rECIPIENT_ID);
    return filter;
  }
  
  public static FilterItem RECIPIENT_NAME(String indx, String rECIPIENT_NAME) {
    StringFilter filter = new StringFilter(TABLE_NAME, "RECIPIENT_NAME");
    filter.withAliasAndValue(indx, rECIPIENT_NAME);
    return filter;
  }
  
}
