/*
 * Builds query filter items for six item-level columns. Each one-argument factory passes its
 * column name as table to a two-argument factory, which creates an IntegerFilter, LongFilter or
 * DoubleFilter, sets alias and value through withAliasAndValue, and returns the new object.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;

public class HistpedItemFilter extends SqlBuilder {
	/**
	 * Equivalent to CODPROD("CODPROD", filter); null is forwarded unchanged.
	 */
	public static FilterItem CODPROD(Integer filter) {
		return CODPROD("CODPROD", filter);
	}

	public static FilterItem NUMPEDIDO(Long filter) {
		return NUMPEDIDO("NUMPEDIDO", filter);
	}

	public static FilterItem PTABELA(Double filter) {
		return PTABELA("PTABELA", filter);
	}

	public static FilterItem PVENDA(Double filter) {
		return PVENDA("PVENDA", filter);
	}

	public static FilterItem QT(Double filter) {
		return QT("QT", filter);
	}

	public static FilterItem SEQUENCIA(Integer filter) {
		return SEQUENCIA("SEQUENCIA", filter);
	}

	/**
	 * The column is always "CODPROD"; table only becomes the first argument of withAliasAndValue.
	 */
	public static FilterItem CODPROD(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODPROD");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * NUMPEDIDO is the one Long column here, built as a LongFilter.
	 */
	public static FilterItem NUMPEDIDO(String table, Long filter) {
		LongFilter result = new LongFilter("NUMPEDIDO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem PTABELA(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("PTABELA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem PVENDA(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("PVENDA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * QT is a Double, so fractional quantities such as 2.5 pass through unchanged.
	 */
	public static FilterItem QT(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("QT");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem SEQUENCIA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("SEQUENCIA");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
