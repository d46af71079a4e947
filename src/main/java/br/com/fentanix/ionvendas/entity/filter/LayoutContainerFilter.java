/*
 * Factories for FilterItems over six layout-container columns. CONTAINER_TAG gets a StringFilter,
 * and every other column is integer-typed and gets an IntegerFilter. The one-argument overloads
 * delegate to the two-argument ones with the column name as the alias, so both paths build the
 * filter the same way.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class LayoutContainerFilter extends SqlBuilder {
  public static FilterItem COLUMNS_QTY(Integer aCOLUMNS_QTY) {
    return COLUMNS_QTY("COLUMNS_QTY", aCOLUMNS_QTY);
  }
  
  public static FilterItem CONTAINER_ID(Integer aCONTAINER_ID) {
    return CONTAINER_ID("CONTAINER_ID", aCONTAINER_ID);
  }
  
  /**
   * This is the only string column here, so this path ends in a StringFilter rather than an
   * IntegerFilter.
   */
  public static FilterItem CONTAINER_TAG(String aCONTAINER_TAG) {
    return CONTAINER_TAG("CONTAINER_TAG", aCONTAINER_TAG);
  }
  
  public static FilterItem CONTAINER_WIDTH(Integer aCONTAINER_WIDTH) {
    return CONTAINER_WIDTH("CONTAINER_WIDTH", aCONTAINER_WIDTH);
  }
  
  public static FilterItem LAYOUT_ID(Integer aLAYOUT_ID) {
    return LAYOUT_ID("LAYOUT_ID", aLAYOUT_ID);
  }
  
  public static FilterItem ROWS_QTY(Integer aROWS_QTY) {
    return ROWS_QTY("ROWS_QTY", aROWS_QTY);
  }
  
  /**
   * A new filter is built on every call. For example, COLUMNS_QTY("C", 3) yields an IntegerFilter
   * on COLUMNS_QTY with alias "C" and value 3.
   */
  public static FilterItem COLUMNS_QTY(String indx, Integer aCOLUMNS_QTY) {
    IntegerFilter filter = new IntegerFilter("COLUMNS_QTY");
    filter.withAliasAndValue(indx, aCOLUMNS_QTY);
    return filter;
  }
  
  public static FilterItem CONTAINER_ID(String indx, Integer aCONTAINER_ID) {
    IntegerFilter filter = new IntegerFilter("CONTAINER_ID");
    filter.withAliasAndValue(indx, aCONTAINER_ID);
    return filter;
  }
  
  public static FilterItem CONTAINER_TAG(String indx, String aCONTAINER_TAG) {
    StringFilter filter = new StringFilter("CONTAINER_TAG");
    filter.withAliasAndValue(indx, aCONTAINER_TAG);
    return filter;
  }
  
  public static FilterItem CONTAINER_WIDTH(String indx, Integer aCONTAINER_WIDTH) {
    IntegerFilter filter = new IntegerFilter("CONTAINER_WIDTH");
    filter.withAliasAndValue(indx, aCONTAINER_WIDTH);
    return filter;
  }
  
  public static FilterItem LAYOUT_ID(String indx, Integer aLAYOUT_ID) {
    IntegerFilter filter = new IntegerFilter("LAYOUT_ID");
    filter.withAliasAndValue(indx, aLAYOUT_ID);
    return filter;
  }
  
  /**
   * As in every overload, the column comes from the constructor string, not from the method name.
   */
  public static FilterItem ROWS_QTY(String indx, Integer aROWS_QTY) {
    IntegerFilter filter = new IntegerFilter("ROWS_QTY");
    filter.withAliasAndValue(indx, aROWS_QTY);
    return filter;
  }
  
}
