/*
 * Factories that produce one FilterItem per layout-field column, typed by the value. Nine integer
 * columns get an IntegerFilter, FIELD_NAME and LABEL_CAPTION get a StringFilter, and IS_LABEL and
 * SINGLE_LINE get a BooleanFilter. Each column pairs a one-argument overload, which reuses the
 * column name as the alias, with a two-argument overload that takes the alias explicitly and does
 * the construction. Nothing is cached or shared; each call returns a new item.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

@SuppressWarnings("unused")
public class LayoutFieldFilter extends SqlBuilder {
  /**
   * Delegates by arity to COLUMN_SPAN(String, Integer), so COLUMN_SPAN(2) behaves as
   * COLUMN_SPAN("COLUMN_SPAN", 2).
   */
  public static FilterItem COLUMN_SPAN(Integer aCOLUMN_SPAN) {
    return COLUMN_SPAN("COLUMN_SPAN", aCOLUMN_SPAN);
  }
  
  public static FilterItem CONTAINER_ID(Integer aCONTAINER_ID) {
    return CONTAINER_ID("CONTAINER_ID", aCONTAINER_ID);
  }
  
  public static FilterItem FIELD_COLUMN(Integer aFIELD_COLUMN) {
    return FIELD_COLUMN("FIELD_COLUMN", aFIELD_COLUMN);
  }
  
  public static FilterItem FIELD_LINE(Integer aFIELD_LINE) {
    return FIELD_LINE("FIELD_LINE", aFIELD_LINE);
  }
  
  public static FilterItem FIELD_NAME(String aFIELD_NAME) {
    return FIELD_NAME("FIELD_NAME", aFIELD_NAME);
  }
  
  /**
   * The parameter is a boxed Boolean, so IS_LABEL(null) compiles and forwards null as the value.
   */
  public static FilterItem IS_LABEL(Boolean aIS_LABEL) {
    return IS_LABEL("IS_LABEL", aIS_LABEL);
  }
  
  public static FilterItem LABEL_CAPTION(String aLABEL_CAPTION) {
    return LABEL_CAPTION("LABEL_CAPTION", aLABEL_CAPTION);
  }
  
  public static FilterItem LAYOUT_ID(Integer aLAYOUT_ID) {
    return LAYOUT_ID("LAYOUT_ID", aLAYOUT_ID);
  }
  
  public static FilterItem ROW_SPAN(Integer aROW_SPAN) {
    return ROW_SPAN("ROW_SPAN", aROW_SPAN);
  }
  
  public static FilterItem SINGLE_LINE(Boolean aSINGLE_LINE) {
    return SINGLE_LINE("SINGLE_LINE", aSINGLE_LINE);
  }
  
  /**
   * VIEW_ALIGN, VIEW_FORMAT and VIEW_TYPE take plain Integer codes. No range is checked here, and
   * any Integer, including null, is forwarded.
   */
  public static FilterItem VIEW_ALIGN(Integer aVIEW_ALIGN) {
    return VIEW_ALIGN("VIEW_ALIGN", aVIEW_ALIGN);
  }
  
  public static FilterItem VIEW_FORMAT(Integer aVIEW_FORMAT) {
    return VIEW_FORMAT("VIEW_FORMAT", aVIEW_FORMAT);
  }
  
  public static FilterItem VIEW_TYPE(Integer aVIEW_TYPE) {
    return VIEW_TYPE("VIEW_TYPE", aVIEW_TYPE);
  }
  
  /**
   * Builds the IntegerFilter for COLUMN_SPAN, then attaches the alias and value in one call before
   * returning it.
   */
  public static FilterItem COLUMN_SPAN(String indx, Integer aCOLUMN_SPAN) {
    IntegerFilter filter = new IntegerFilter("COLUMN_SPAN");
    filter.withAliasAndValue(indx, aCOLUMN_SPAN);
    return filter;
  }
  
  public static FilterItem CONTAINER_ID(String indx, Integer aCONTAINER_ID) {
    IntegerFilter filter = new IntegerFilter("CONTAINER_ID");
    filter.withAliasAndValue(indx, aCONTAINER_ID);
    return filter;
  }
  
  public static FilterItem FIELD_COLUMN(String indx, Integer aFIELD_COLUMN) {
    IntegerFilter filter = new IntegerFilter("FIELD_COLUMN");
    filter.withAliasAndValue(indx, aFIELD_COLUMN);
    return filter;
  }
  
  public static FilterItem FIELD_LINE(String indx, Integer aFIELD_LINE) {
    IntegerFilter filter = new IntegerFilter("FIELD_LINE");
    filter.withAliasAndValue(indx, aFIELD_LINE);
    return filter;
  }
  
  /**
   * FIELD_NAME is matched through a StringFilter. The string is passed through here with no
   * trimming or case change.
   */
  public static FilterItem FIELD_NAME(String indx, String aFIELD_NAME) {
    StringFilter filter = new StringFilter("FIELD_NAME");
    filter.withAliasAndValue(indx, aFIELD_NAME);
    return filter;
  }
  
  /**
   * Same shape as the integer overloads; only the filter type changes, to BooleanFilter.
   */
  public static FilterItem IS_LABEL(String indx, Boolean aIS_LABEL) {
    BooleanFilter filter = new BooleanFilter("IS_LABEL");
    filter.withAliasAndValue(indx, aIS_LABEL);
    return filter;
  }
  
  public static FilterItem LABEL_CAPTION(String indx, String aLABEL_CAPTION) {
    StringFilter filter = new StringFilter("LABEL_CAPTION");
    filter.withAliasAndValue(indx, aLABEL_CAPTION);
    return filter;
  }
  
  /**
   * LayoutFilter and LayoutContainerFilter also offer LAYOUT_ID, and each builds an IntegerFilter
   * on the same column name.
   */
  public static FilterItem LAYOUT_ID(String indx, Integer aLAYOUT_ID) {
    IntegerFilter filter = new IntegerFilter("LAYOUT_ID");
    filter.withAliasAndValue(indx, aLAYOUT_ID);
    return filter;
  }
  
  public static FilterItem ROW_SPAN(String indx, Integer aROW_SPAN) {
    IntegerFilter filter = new IntegerFilter("ROW_SPAN");
    filter.withAliasAndValue(indx, aROW_SPAN);
    return filter;
  }
  
  public static FilterItem SINGLE_LINE(String indx, Boolean aSINGLE_LINE) {
    BooleanFilter filter = new BooleanFilter("SINGLE_LINE");
    filter.withAliasAndValue(indx, aSINGLE_LINE);
    return filter;
  }
  
  public static FilterItem VIEW_ALIGN(String indx, Integer aVIEW_ALIGN) {
    IntegerFilter filter = new IntegerFilter("VIEW_ALIGN");
    filter.withAliasAndValue(indx, aVIEW_ALIGN);
    return filter;
  }
  
  public static FilterItem VIEW_FORMAT(String indx, Integer aVIEW_FORMAT) {
    IntegerFilter filter = new IntegerFilter("VIEW_FORMAT");
    filter.withAliasAndValue(indx, aVIEW_FORMAT);
    return filter;
  }
  
  /**
   * Each column here has both a one-argument and a two-argument method, so callers always get the
   * default-alias form as well as the explicit one.
   */
  public static FilterItem VIEW_TYPE(String indx, Integer aVIEW_TYPE) {
    IntegerFilter filter = new IntegerFilter("VIEW_TYPE");
    filter.withAliasAndValue(indx, aVIEW_TYPE);
    return filter;
  }
  
}
