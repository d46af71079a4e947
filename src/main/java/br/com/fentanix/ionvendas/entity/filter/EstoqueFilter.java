/*
 * Builds filter items for stock queries on branch, product, cost and quantity keys. Most keys have
 * a single-argument factory that forwards to an alias overload, passing the key as alias. That
 * overload creates a StringFilter for CODFILIAL, an IntegerFilter for CODPROD or a DoubleFilter
 * for the cost and quantity keys, then sets alias and value. The two boolean flag factories have
 * no alias overload and build their BooleanFilter directly. No state is kept, so every call
 * returns a new item.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class EstoqueFilter extends SqlBuilder {
	/**
	 * The result is the same as CODFILIAL("CODFILIAL", value); only the two-argument form lets the
	 * alias differ from the key.
	 */
	public static FilterItem CODFILIAL(final String value) {
		return CODFILIAL("CODFILIAL", value);
	}
	public static FilterItem CODPROD(final Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem CUSTOCONT(final Double value) {
		return CUSTOCONT("CUSTOCONT", value);
	}
	public static FilterItem CUSTOFIN(final Double value) {
		return CUSTOFIN("CUSTOFIN", value);
	}
	public static FilterItem CUSTONFSEMST(final Double value) {
		return CUSTONFSEMST("CUSTONFSEMST", value);
	}
	public static FilterItem CUSTOREAL(final Double value) {
		return CUSTOREAL("CUSTOREAL", value);
	}
	public static FilterItem CUSTOREP(final Double value) {
		return CUSTOREP("CUSTOREP", value);
	}
	/**
	 * This factory takes a primitive boolean, so the value can never be null; it is autoboxed when
	 * handed to withAliasAndValue. Name and alias are both fixed to the key.
	 */
	public static FilterItem FILTER_CONSIDERAR_ESTOQUE_PENDENTE(final boolean value) {
		BooleanFilter f = new BooleanFilter("FILTER_CONSIDERAR_ESTOQUE_PENDENTE");
		f.withAliasAndValue("FILTER_CONSIDERAR_ESTOQUE_PENDENTE", value);
		return f;
	}
	/**
	 * Like the pending-stock flag above, this takes a primitive boolean and has no alias overload.
	 * FILTER_SOMAR_ESTOQUE(true) yields a BooleanFilter named and aliased FILTER_SOMAR_ESTOQUE
	 * with value true.
	 */
	public static FilterItem FILTER_SOMAR_ESTOQUE(final boolean value) {
		BooleanFilter f = new BooleanFilter("FILTER_SOMAR_ESTOQUE");
		f.withAliasAndValue("FILTER_SOMAR_ESTOQUE", value);
		return f;
	}
	/**
	 * All quantity keys from QTBLOQUEADA to QTRESERV take a Double wrapper, so null can reach the
	 * filter, unlike the boolean flags above.
	 */
	public static FilterItem QTBLOQUEADA(final Double value) {
		return QTBLOQUEADA("QTBLOQUEADA", value);
	}
	public static FilterItem QTEST(final Double value) {
		return QTEST("QTEST", value);
	}
	public static FilterItem QTFRENTELOJA(final Double value) {
		return QTFRENTELOJA("QTFRENTELOJA", value);
	}
	public static FilterItem QTGIRODIA(final Double value) {
		return QTGIRODIA("QTGIRODIA", value);
	}
	public static FilterItem QTLOJA(final Double value) {
		return QTLOJA("QTLOJA", value);
	}
	public static FilterItem QTPENDENTE(final Double value) {
		return QTPENDENTE("QTPENDENTE", value);
	}
	public static FilterItem QTRESERV(final Double value) {
		return QTRESERV("QTRESERV", value);
	}

	/**
	 * The branch code is the only text key here, so it alone produces a StringFilter.
	 */
	public static FilterItem CODFILIAL(final String alias, final String value) {
		StringFilter f = new StringFilter("CODFILIAL");
		f.withAliasAndValue(alias, value);
		return f;
	}
	/**
	 * CODPROD is the only integer key; every other numeric key in this class uses DoubleFilter.
	 */
	public static FilterItem CODPROD(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPROD");
		f.withAliasAndValue(alias, value);
		return f;
	}
	/**
	 * Cost keys share one pattern. The filter name stays the key, and only the alias follows the
	 * argument; for example, CUSTOCONT("C", 2.5) names the filter CUSTOCONT with alias C and value
	 * 2.5.
	 */
	public static FilterItem CUSTOCONT(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("CUSTOCONT");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CUSTOFIN(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("CUSTOFIN");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CUSTONFSEMST(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("CUSTONFSEMST");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CUSTOREAL(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("CUSTOREAL");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CUSTOREP(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("CUSTOREP");
		f.withAliasAndValue(alias, value);
		return f;
	}
	/**
	 * Quantity overloads follow the same pattern as the cost ones, each producing a DoubleFilter
	 * named by its key.
	 */
	public static FilterItem QTBLOQUEADA(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTBLOQUEADA");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTEST(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTEST");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTFRENTELOJA(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTFRENTELOJA");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTGIRODIA(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTGIRODIA");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTLOJA(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTLOJA");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTPENDENTE(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTPENDENTE");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem QTRESERV(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("QTRESERV");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
