/*
 * Builds query filter items for twenty columns, each with a one-argument factory and a
 * two-argument factory. The one-argument form passes the column name as table to the two-argument
 * form, which creates the filter, sets its alias and value, and returns it. The filter class
 * follows the parameter type: Integer to IntegerFilter, Long to LongFilter, Double to
 * DoubleFilter, String to StringFilter, Date to DateFilter and Boolean to BooleanFilter. Each call
 * returns a new object, so items can be combined or reused without affecting one another.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

import java.util.Date;

public class HistpedFilter extends SqlBuilder {
	/**
	 * Equivalent to CODCLI("CODCLI", filter). The same delegation holds for every one-argument
	 * factory in this class.
	 */
	public static FilterItem CODCLI(Integer filter) {
		return CODCLI("CODCLI", filter);
	}

	public static FilterItem CODCOB(String filter) {
		return CODCOB("CODCOB", filter);
	}

	public static FilterItem CODFILIAL(String filter) {
		return CODFILIAL("CODFILIAL", filter);
	}

	public static FilterItem CODFILIALNF(String filter) {
		return CODFILIALNF("CODFILIALNF", filter);
	}

	public static FilterItem CODFORNECFRETE(Integer filter) {
		return CODFORNECFRETE("CODFORNECFRETE", filter);
	}

	public static FilterItem CODFORNECFRETEREDESPACHO(Integer filter) {
		return CODFORNECFRETEREDESPACHO("CODFORNECFRETEREDESPACHO", filter);
	}

	public static FilterItem CODPLPAG(Integer filter) {
		return CODPLPAG("CODPLPAG", filter);
	}

	public static FilterItem CODVENDEDOR(Integer filter) {
		return CODVENDEDOR("CODVENDEDOR", filter);
	}

	public static FilterItem CONDVENDA(Integer filter) {
		return CONDVENDA("CONDVENDA", filter);
	}

	/**
	 * Takes java.util.Date and forwards the same reference. A caller that later mutates that Date
	 * may change what the filter holds, unless DateFilter makes a copy.
	 */
	public static FilterItem DTEMISSAO(Date filter) {
		return DTEMISSAO("DTEMISSAO", filter);
	}

	public static FilterItem MOTORISTA(String filter) {
		return MOTORISTA("MOTORISTA", filter);
	}

	public static FilterItem NUMCARGA(Integer filter) {
		return NUMCARGA("NUMCARGA", filter);
	}

	public static FilterItem NUMNOTA(Integer filter) {
		return NUMNOTA("NUMNOTA", filter);
	}

	public static FilterItem NUMPEDIDO(Long filter) {
		return NUMPEDIDO("NUMPEDIDO", filter);
	}

	/**
	 * The parameter is a boxed Boolean, so null can be passed through to the filter, unlike the
	 * factories here that take a primitive boolean.
	 */
	public static FilterItem ORIGEM(Boolean filter) {
		return ORIGEM("ORIGEM", filter);
	}

	public static FilterItem POSICAO(Boolean filter) {
		return POSICAO("POSICAO", filter);
	}

	public static FilterItem TOTPESO(Double filter) {
		return TOTPESO("TOTPESO", filter);
	}

	public static FilterItem TOTVOLUME(Double filter) {
		return TOTVOLUME("TOTVOLUME", filter);
	}

	public static FilterItem VLTABELA(Double filter) {
		return VLTABELA("VLTABELA", filter);
	}

	public static FilterItem VLTOTAL(Double filter) {
		return VLTOTAL("VLTOTAL", filter);
	}

	/**
	 * The column is always "CODCLI" whatever table is. The table string only becomes the first
	 * argument of withAliasAndValue.
	 */
	public static FilterItem CODCLI(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODCLI");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODCOB(String table, String filter) {
		StringFilter result = new StringFilter("CODCOB");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFILIAL(String table, String filter) {
		StringFilter result = new StringFilter("CODFILIAL");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFILIALNF(String table, String filter) {
		StringFilter result = new StringFilter("CODFILIALNF");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFORNECFRETE(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFORNECFRETE");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFORNECFRETEREDESPACHO(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFORNECFRETEREDESPACHO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODPLPAG(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODPLPAG");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODVENDEDOR(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODVENDEDOR");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CONDVENDA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CONDVENDA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * A single Date yields a single item. Constraining DTEMISSAO from two sides takes two separate
	 * items.
	 */
	public static FilterItem DTEMISSAO(String table, Date filter) {
		DateFilter result = new DateFilter("DTEMISSAO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem MOTORISTA(String table, String filter) {
		StringFilter result = new StringFilter("MOTORISTA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem NUMCARGA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("NUMCARGA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem NUMNOTA(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("NUMNOTA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * NUMPEDIDO uses Long and LongFilter, so order numbers above Integer.MAX_VALUE (2147483647)
	 * fit without overflow.
	 */
	public static FilterItem NUMPEDIDO(String table, Long filter) {
		LongFilter result = new LongFilter("NUMPEDIDO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * ORIGEM and POSICAO are the two Boolean columns here, and both build a BooleanFilter from a
	 * value that may be null.
	 */
	public static FilterItem ORIGEM(String table, Boolean filter) {
		BooleanFilter result = new BooleanFilter("ORIGEM");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem POSICAO(String table, Boolean filter) {
		BooleanFilter result = new BooleanFilter("POSICAO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * TOTPESO, TOTVOLUME, VLTABELA and VLTOTAL all use DoubleFilter. Values such as 0.1 are binary
	 * approximations, so exact equality on them may not match.
	 */
	public static FilterItem TOTPESO(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("TOTPESO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem TOTVOLUME(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("TOTVOLUME");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem VLTABELA(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("VLTABELA");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem VLTOTAL(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("VLTOTAL");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
