/*
 * Handles two columns, LAYOUT_ID as an IntegerFilter and LAYOUT_NAME as a StringFilter. Each can
 * be built with a default alias equal to the column name or with an explicit one.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class LayoutFilter extends SqlBuilder {
  public static FilterItem LAYOUT_ID(Integer aLAYOUT_ID) {
    return LAYOUT_ID("LAYOUT_ID", aLAYOUT_ID);
  }
  
  public static FilterItem LAYOUT_NAME(String aLAYOUT_NAME) {
    return LAYOUT_NAME("LAYOUT_NAME", aLAYOUT_NAME);
  }
  
  /**
   * This is the explicit-alias form; LAYOUT_ID(7) reaches here with indx set to "LAYOUT_ID".
   */
  public static FilterItem LAYOUT_ID(String indx, Integer aLAYOUT_ID) {
    IntegerFilter filter = new IntegerFilter("LAYOUT_ID");
    filter.withAliasAndValue(indx, aLAYOUT_ID);
    return filter;
  }
  
  public static FilterItem LAYOUT_NAME(String indx, String aLAYOUT_NAME) {
    StringFilter filter = new StringFilter("LAYOUT_NAME");
    filter.withAliasAndValue(indx, aLAYOUT_NAME);
    return filter;
  }
  
}
