/*
 * Creates FilterItem objects for commission queries, with two static factories per key. The
 * single-argument form forwards to the two-argument form, using the key itself as alias. The
 * two-argument form builds a StringFilter or IntegerFilter named by the key, sets alias and value,
 * and returns it. Unlike most sibling classes, this one extends nothing.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ComissaoFilter {
	
	public static FilterItem CODFILIAL(final String value) {
		return CODFILIAL("CODFILIAL", value);
	}
	public static FilterItem CODLINHAPROD(final Integer value) {
		return CODLINHAPROD("CODLINHAPROD", value);
	}
	public static FilterItem CODPLPAG(final Integer value) {
		return CODPLPAG("CODPLPAG", value);
	}
	public static FilterItem CODPROD(final Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem TIPOVENDEDOR(final String value) {
		return TIPOVENDEDOR("TIPOVENDEDOR", value);
	}

	/**
	 * The filter name stays CODFILIAL whatever alias is given; only the alias passed to
	 * withAliasAndValue changes. For example, CODFILIAL("F", "1") yields a filter named CODFILIAL
	 * with alias F and value 1.
	 */
	public static FilterItem CODFILIAL(final String alias, final String value) {
		StringFilter f = new StringFilter("CODFILIAL");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CODLINHAPROD(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODLINHAPROD");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CODPLPAG(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPLPAG");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CODPROD(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPROD");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem TIPOVENDEDOR(final String alias, final String value) {
		StringFilter f = new StringFilter("TIPOVENDEDOR");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
