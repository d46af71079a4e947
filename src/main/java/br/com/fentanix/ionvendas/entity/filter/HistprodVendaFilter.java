/*
 * Builds query filter items whose filters are constructed with TABLE_NAME as well as the column.
 * The one-argument factories pass the column name as table to the two-argument ones. The two
 * FILTER_RESTRICAO_* factories build a BooleanFilter directly with a fixed string.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

import java.util.Date;

public class HistprodVendaFilter extends SqlBuilder {
	/**
	 * The field is not final and is read at each call, so reassigning it affects only filters
	 * built afterwards.
	 */
	protected static String TABLE_NAME = "IONV_HISTPROD_VENDA";

	public static FilterItem CODCLI(Integer filter) {
		return CODCLI("CODCLI", filter);
	}

	public static FilterItem CODFILIAL(String filter) {
		return CODFILIAL("CODFILIAL", filter);
	}

	/**
	 * The parameter is a primitive int, so a null Integer at the call site throws
	 * NullPointerException during unboxing before any filter is built.
	 */
	public static FilterItem CODPROD(int filter) {
		return CODPROD("CODPROD", filter);
	}

	public static FilterItem DATA_INICIAL(Date filter) {
		return DATA_INICIAL("DATA_INICIAL", filter);
	}

	/**
	 * The method name carries a FILTER_ prefix but the column and the withAliasAndValue string are
	 * "RESTRICAO_DEP_SEC" without it.
	 */
	public static FilterItem FILTER_RESTRICAO_DEP_SEC(boolean filter) {
		BooleanFilter result = new BooleanFilter(TABLE_NAME, "RESTRICAO_DEP_SEC");

		result.withAliasAndValue("RESTRICAO_DEP_SEC", filter);
		return result;
	}

	/**
	 * The prefix is dropped here too, with "RESTRICAO_FORNECEDOR" used for both column and string.
	 */
	public static FilterItem FILTER_RESTRICAO_FORNECEDOR(boolean filter) {
		BooleanFilter result = new BooleanFilter(TABLE_NAME, "RESTRICAO_FORNECEDOR");

		result.withAliasAndValue("RESTRICAO_FORNECEDOR", filter);
		return result;
	}

	public static FilterItem ULTPEDIDO(Long filter) {
		return ULTPEDIDO("ULTPEDIDO", filter);
	}

	/**
	 * The column is fixed to "CODCLI" under TABLE_NAME; table only becomes the first argument of
	 * withAliasAndValue.
	 */
	public static FilterItem CODCLI(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter(TABLE_NAME, "CODCLI");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFILIAL(String table, String filter) {
		StringFilter result = new StringFilter(TABLE_NAME, "CODFILIAL");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODPROD(String table, int filter) {
		IntegerFilter result = new IntegerFilter(TABLE_NAME, "CODPROD");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DATA_INICIAL(String table, Date filter) {
		DateFilter result = new DateFilter(TABLE_NAME, "DATA_INICIAL");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * ULTPEDIDO is the one Long column here and builds a LongFilter under TABLE_NAME.
	 */
	public static FilterItem ULTPEDIDO(String table, Long filter) {
		LongFilter result = new LongFilter(TABLE_NAME, "ULTPEDIDO");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
