/*
 * Builds query filter items for eighteen columns: six Integer, ten Date, one String and one Long.
 * Each one-argument factory passes the column name as table to its two-argument overload. That
 * overload creates the matching typed filter, calls withAliasAndValue once with table and value,
 * and returns the new object. No state is kept between calls, so every returned item is
 * independent.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

import java.util.Date;

public class HistpedStatusFilter extends SqlBuilder {
	/**
	 * Equivalent to CODFUNCCANC("CODFUNCCANC", filter). All six CODFUNC* factories follow this
	 * form with IntegerFilter.
	 */
	public static FilterItem CODFUNCCANC(Integer filter) {
		return CODFUNCCANC("CODFUNCCANC", filter);
	}

	public static FilterItem CODFUNCCONF(Integer filter) {
		return CODFUNCCONF("CODFUNCCONF", filter);
	}

	public static FilterItem CODFUNCEMISSAOMAPA(Integer filter) {
		return CODFUNCEMISSAOMAPA("CODFUNCEMISSAOMAPA", filter);
	}

	public static FilterItem CODFUNCFAT(Integer filter) {
		return CODFUNCFAT("CODFUNCFAT", filter);
	}

	public static FilterItem CODFUNCLIBERA(Integer filter) {
		return CODFUNCLIBERA("CODFUNCLIBERA", filter);
	}

	public static FilterItem CODFUNCSEP(Integer filter) {
		return CODFUNCSEP("CODFUNCSEP", filter);
	}

	/**
	 * The ten Date factories each build a DateFilter for one column from one Date. The Date
	 * reference is forwarded, not copied, here.
	 */
	public static FilterItem DATACANC(Date filter) {
		return DATACANC("DATACANC", filter);
	}

	public static FilterItem DTCANHOTO(Date filter) {
		return DTCANHOTO("DTCANHOTO", filter);
	}

	public static FilterItem DTEMISSAOMAPA(Date filter) {
		return DTEMISSAOMAPA("DTEMISSAOMAPA", filter);
	}

	public static FilterItem DTFAT(Date filter) {
		return DTFAT("DTFAT", filter);
	}

	/**
	 * DTFINALCONF and DTINICIALCONF are separate columns with separate items. Filtering on both
	 * needs one call to each factory.
	 */
	public static FilterItem DTFINALCONF(Date filter) {
		return DTFINALCONF("DTFINALCONF", filter);
	}

	/**
	 * DTFINALSEP pairs with DTINICIALSEP in the same way, one item per column.
	 */
	public static FilterItem DTFINALSEP(Date filter) {
		return DTFINALSEP("DTFINALSEP", filter);
	}

	public static FilterItem DTINICIALCONF(Date filter) {
		return DTINICIALCONF("DTINICIALCONF", filter);
	}

	public static FilterItem DTINICIALSEP(Date filter) {
		return DTINICIALSEP("DTINICIALSEP", filter);
	}

	public static FilterItem DTLIBERA(Date filter) {
		return DTLIBERA("DTLIBERA", filter);
	}

	public static FilterItem DTSAIDAVEICULO(Date filter) {
		return DTSAIDAVEICULO("DTSAIDAVEICULO", filter);
	}

	/**
	 * MOTIVOCANC is the only String column here and yields a StringFilter.
	 */
	public static FilterItem MOTIVOCANC(String filter) {
		return MOTIVOCANC("MOTIVOCANC", filter);
	}

	/**
	 * NUMPEDIDO takes a Long and, through its overload, builds a LongFilter.
	 */
	public static FilterItem NUMPEDIDO(Long filter) {
		return NUMPEDIDO("NUMPEDIDO", filter);
	}

	/**
	 * The column is fixed to "CODFUNCCANC"; table only changes the first argument of
	 * withAliasAndValue.
	 */
	public static FilterItem CODFUNCCANC(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCCANC");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFUNCCONF(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCCONF");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFUNCEMISSAOMAPA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCEMISSAOMAPA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFUNCFAT(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCFAT");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFUNCLIBERA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCLIBERA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFUNCSEP(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNCSEP");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * DATACANC keeps its column name exactly as written, without the DT prefix used by the other
	 * Date columns.
	 */
	public static FilterItem DATACANC(String table, Date filter) {
		DateFilter result = new DateFilter("DATACANC");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTCANHOTO(String table, Date filter) {
		DateFilter result = new DateFilter("DTCANHOTO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTEMISSAOMAPA(String table, Date filter) {
		DateFilter result = new DateFilter("DTEMISSAOMAPA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTFAT(String table, Date filter) {
		DateFilter result = new DateFilter("DTFAT");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTFINALCONF(String table, Date filter) {
		DateFilter result = new DateFilter("DTFINALCONF");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTFINALSEP(String table, Date filter) {
		DateFilter result = new DateFilter("DTFINALSEP");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTINICIALCONF(String table, Date filter) {
		DateFilter result = new DateFilter("DTINICIALCONF");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTINICIALSEP(String table, Date filter) {
		DateFilter result = new DateFilter("DTINICIALSEP");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTLIBERA(String table, Date filter) {
		DateFilter result = new DateFilter("DTLIBERA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem DTSAIDAVEICULO(String table, Date filter) {
		DateFilter result = new DateFilter("DTSAIDAVEICULO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * Creates a StringFilter and forwards filter unchanged, including null or an empty string.
	 */
	public static FilterItem MOTIVOCANC(String table, String filter) {
		StringFilter result = new StringFilter("MOTIVOCANC");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * Same construct-set-return order as the other overloads, with LongFilter for the Long value.
	 */
	public static FilterItem NUMPEDIDO(String table, Long filter) {
		LongFilter result = new LongFilter("NUMPEDIDO");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
