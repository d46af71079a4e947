/*
 * Builds FilterItem conditions for seller goal queries. CODFILIAL and QUERY fix the alias to the
 * column name. CODIGO, DATA and TIPOMETA take the alias from the caller and pick IntegerFilter,
 * DateFilter or StringFilter by the value's type. Each call returns a new filter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class VendedorMetaFilter extends SqlBuilder {

	public static FilterItem CODFILIAL(String value) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue("CODFILIAL", value);
		return filter;
	}

	/**
	 * No single-argument form exists here, so callers must always supply an alias for CODIGO, DATA
	 * and TIPOMETA.
	 */
	public static FilterItem CODIGO(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODIGO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem DATA(String alias, Date value) {
		DateFilter filter = new DateFilter("DATA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Despite the name, this is built like any other StringFilter, with the alias fixed to
	 * "QUERY".
	 */
	public static FilterItem QUERY(String value) {
		StringFilter filter = new StringFilter("QUERY");
		filter.withAliasAndValue("QUERY", value);
		return filter;
	}

	public static FilterItem TIPOMETA(String alias, String value) {
		StringFilter filter = new StringFilter("TIPOMETA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
}
