/*
 * Builds product filter items whose filters are constructed with TABLE_NAME and the column, using
 * the two-argument filter constructors.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.IntegerFilter;

public class GradeFilter extends SqlBuilder {
	/**
	 * The field is not final and is read on every call. Reassigning it changes the table given to
	 * filters built afterwards, not to ones already returned.
	 */
	protected static String TABLE_NAME = "IONV_PRODUTOS";

	public static FilterItem CODPROD(Integer filter) {
		return CODPROD("CODPROD", filter);
	}
	
	/**
	 * The column and the string given to withAliasAndValue are both "FILTER_APENAS_ADICIONADOS",
	 * prefix included.
	 */
	public static FilterItem FILTER_APENAS_ADICIONADOS(boolean filter) {
		BooleanFilter result = new BooleanFilter(TABLE_NAME, "FILTER_APENAS_ADICIONADOS");

		result.withAliasAndValue("FILTER_APENAS_ADICIONADOS", filter);
		return result;
	}

	public static FilterItem FILTER_MOSTRAR_PRODUTO_PAI(boolean filter) {
		BooleanFilter result = new BooleanFilter(TABLE_NAME, "FILTER_MOSTRAR_PRODUTO_PAI");

		result.withAliasAndValue("FILTER_MOSTRAR_PRODUTO_PAI", filter);
		return result;
	}

	public static FilterItem CODPROD(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter(TABLE_NAME, "CODPROD");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
