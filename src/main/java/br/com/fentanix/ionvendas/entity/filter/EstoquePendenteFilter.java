/*
 * Produces filter items for pending-stock queries on branch, product, expected-delivery date and
 * pending quantity. Each single-argument factory delegates to its alias overload with the key as
 * alias. That overload builds a StringFilter, IntegerFilter, DateFilter or DoubleFilter named by
 * the key, sets alias and value, and returns it.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class EstoquePendenteFilter extends SqlBuilder {

	public static FilterItem CODFILIAL(final String value) {
		return CODFILIAL("CODFILIAL", value);
	}
	public static FilterItem CODPROD(final Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem DTPREVISAOENT(final Date value) {
		return DTPREVISAOENT("DTPREVISAOENT", value);
	}
	public static FilterItem QTPENDENTE(final Double value) {
		return QTPENDENTE("QTPENDENTE", value);
	}

	public static FilterItem CODFILIAL(final String alias, final String value) {
		StringFilter f = new StringFilter("CODFILIAL");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CODPROD(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPROD");
		f.withAliasAndValue(alias, value);
		return f;
	}
	/**
	 * The expected-delivery date is the only DateFilter here. Its name stays DTPREVISAOENT
	 * whatever alias is passed.
	 */
	public static FilterItem DTPREVISAOENT(final String alias, final Date value) {
		DateFilter f = new DateFilter("DTPREVISAOENT");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTPENDENTE(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTPENDENTE");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
