/*
 * Builds filter items for system configuration lookups. Unlike its siblings, this class extends
 * FilterSet rather than SqlBuilder. Six keys have a single-argument factory that forwards to an
 * alias overload, passing the key as alias. That overload builds a StringFilter, or an
 * IntegerFilter for the config id, named by the key, and sets alias and value. FILTER_VALUE is
 * built directly.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;
import app.query.FilterSet;

public class ConfigSystemFilter extends FilterSet {

	public static FilterItem FILTER_CODFILIAL(final String value) {
		return FILTER_CODFILIAL("FILTER_CODFILIAL", value);
	}
	
	public static FilterItem FILTER_CONFIG_ID(final Integer value) {
		return FILTER_CONFIG_ID("FILTER_CONFIG_ID", value);
	}
	
	public static FilterItem FILTER_CONFIG_TYPE(final String value) {
		return FILTER_CONFIG_TYPE("FILTER_CONFIG_TYPE", value);
	}
	
	public static FilterItem FILTER_CONFIG_VALUE(final String value) {
		return FILTER_CONFIG_VALUE("FILTER_CONFIG_VALUE", value);
	}
	
	public static FilterItem FILTER_INHERIT(final String value) {
		return FILTER_INHERIT("FILTER_INHERIT", value);
	}
	
	public static FilterItem FILTER_SYNC(final String value) {
		return FILTER_SYNC("FILTER_SYNC", value);
	}
	
	/**
	 * FILTER_VALUE has no alias overload, so its alias is always FILTER_VALUE.
	 */
	public static FilterItem FILTER_VALUE(final String value) {
		StringFilter f = new StringFilter("FILTER_VALUE");
		f.withAliasAndValue("FILTER_VALUE", value);
		return f;
	}
	
	/**
	 * The filter name is fixed to FILTER_CODFILIAL; the alias argument only changes the alias
	 * given to withAliasAndValue.
	 */
	public static FilterItem FILTER_CODFILIAL(final String alias, final String value) {
		StringFilter f = new StringFilter("FILTER_CODFILIAL");
		f.withAliasAndValue(alias, value);
		return f;
	}
	
	/**
	 * FILTER_CONFIG_ID is the only key in this class that takes an Integer and so produces an
	 * IntegerFilter.
	 */
	public static FilterItem FILTER_CONFIG_ID(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("FILTER_CONFIG_ID");
		f.withAliasAndValue(alias, value);
		return f;
	}
	
	public static FilterItem FILTER_CONFIG_TYPE(final String alias, final String value) {
		StringFilter f = new StringFilter("FILTER_CONFIG_TYPE");
		f.withAliasAndValue(alias, value);
		return f;
	}
	
	public static FilterItem FILTER_CONFIG_VALUE(final String alias, final String value) {
		StringFilter f = new StringFilter("FILTER_CONFIG_VALUE");
		f.withAliasAndValue(alias, value);
		return f;
	}
	
	public static FilterItem FILTER_INHERIT(final String alias, final String value) {
		StringFilter f = new StringFilter("FILTER_INHERIT");
		f.withAliasAndValue(alias, value);
		return f;
	}
	
	public static FilterItem FILTER_SYNC(final String alias, final String value) {
		StringFilter f = new StringFilter("FILTER_SYNC");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
