/*
 * Makes IntegerFilter items for the LIMIT and OFFSET keys. The single-argument forms reuse the key
 * as alias, and the other forms take an explicit alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;

public class ConfigFilter extends SqlBuilder {

	public static FilterItem LIMIT(final Integer value) {
		return LIMIT("LIMIT", value);
	}
	public static FilterItem OFFSET(final Integer value) {
		return OFFSET("OFFSET", value);
	}
	/**
	 * The filter name stays LIMIT even when a different alias is supplied.
	 */
	public static FilterItem LIMIT(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("LIMIT");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem OFFSET(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("OFFSET");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
