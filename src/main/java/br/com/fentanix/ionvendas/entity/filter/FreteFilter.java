/*
 * Builds query filter items for freight columns, one static factory per column, each returning a
 * new typed filter (Integer, Long, Double, String or Boolean) as a FilterItem. Most columns come
 * in pairs: the one-argument form calls the two-argument form with the column name itself, and the
 * two-argument form constructs the filter and hands that string to withAliasAndValue. Several
 * columns have only a one-argument factory, so the string they give withAliasAndValue is fixed in
 * the code and callers cannot choose another. The value is forwarded unchanged; nothing here
 * checks it for null or range.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

public class FreteFilter extends SqlBuilder {
	/**
	 * Calls the (String, Double) overload below with "ALIQICMS". The column name and the first
	 * argument of withAliasAndValue are therefore the same string.
	 */
	public static FilterItem ALIQICMS(Double filter) {
		return ALIQICMS("ALIQICMS", filter);
	}

	public static FilterItem CODFORNEC(Integer filter) {
		return CODFORNEC("CODFORNEC", filter);
	}

	/**
	 * The filter's column is "CODFORNEC_FRETE", but withAliasAndValue receives the lower-case
	 * "codfornecfrete" without the underscore. The two strings differ here, unlike in the paired
	 * factories.
	 */
	public static FilterItem CODFORNEC_FRETE(Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFORNEC_FRETE");

		result.withAliasAndValue("codfornecfrete", filter);
		return result;
	}

	public static FilterItem CODFRETE(Long filter) {
		return CODFRETE("CODFRETE", filter);
	}

	/**
	 * No overload takes another string, so "CODFRETENEGOCIACAO" is always both the column and the
	 * first argument of withAliasAndValue.
	 */
	public static FilterItem CODFRETENEGOCIACAO(Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFRETENEGOCIACAO");

		result.withAliasAndValue("CODFRETENEGOCIACAO", filter);
		return result;
	}

	public static FilterItem CODPRACADESTINO(Integer filter) {
		return CODPRACADESTINO("CODPRACADESTINO", filter);
	}

	public static FilterItem CODPRACAORIGEM(Integer filter) {
		return CODPRACAORIGEM("CODPRACAORIGEM", filter);
	}

	public static FilterItem NUMREGIAO(Integer filter) {
		IntegerFilter result = new IntegerFilter("NUMREGIAO");

		result.withAliasAndValue("NUMREGIAO", filter);
		return result;
	}

	public static FilterItem PERCFRETE(Double filter) {
		return PERCFRETE("PERCFRETE", filter);
	}

	public static FilterItem SITUACAO(String filter) {
		return SITUACAO("SITUACAO", filter);
	}

	public static FilterItem TIPOFRETE(String filter) {
		StringFilter result = new StringFilter("TIPOFRETE");

		result.withAliasAndValue("TIPOFRETE", filter);
		return result;
	}

	public static FilterItem UFENTREGA(String filter) {
		StringFilter result = new StringFilter("UFENTREGA");

		result.withAliasAndValue("UFENTREGA", filter);
		return result;
	}

	/**
	 * As in CODFORNEC_FRETE, withAliasAndValue receives "ufentregafrete" rather than the column
	 * name.
	 */
	public static FilterItem UFENTREGA_FRETE(String filter) {
		StringFilter result = new StringFilter("UFENTREGA_FRETE");

		result.withAliasAndValue("ufentregafrete", filter);
		return result;
	}

	/**
	 * The parameter is a primitive boolean, so null cannot reach the filter. A null Boolean passed
	 * at the call site fails with NullPointerException when it is unboxed.
	 */
	public static FilterItem UTILIZA_FILIAL_RETIRA_PARCIAL(boolean filter) {
		BooleanFilter result = new BooleanFilter("UTILIZA_FILIAL_RETIRA_PARCIAL");

		result.withAliasAndValue("UTILIZA_FILIAL_RETIRA_PARCIAL", filter);
		return result;
	}

	public static FilterItem VLFRETEEXCEDENTE(Double filter) {
		return VLFRETEEXCEDENTE("VLFRETEEXCEDENTE", filter);
	}

	public static FilterItem VLMINIMO(Double filter) {
		return VLMINIMO("VLMINIMO", filter);
	}

	/**
	 * The column is always "ALIQICMS"; table only changes the first argument of withAliasAndValue.
	 * Every (String, value) overload from here down follows this same construct-set-return order.
	 */
	public static FilterItem ALIQICMS(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("ALIQICMS");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODFORNEC(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFORNEC");

		result.withAliasAndValue(table, filter);
		return result;
	}

	/**
	 * CODFRETE is the one column in this class built as a LongFilter, matching its Long parameter.
	 */
	public static FilterItem CODFRETE(String table, Long filter) {
		LongFilter result = new LongFilter("CODFRETE");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODPRACADESTINO(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODPRACADESTINO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODPRACAORIGEM(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODPRACAORIGEM");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem PERCFRETE(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("PERCFRETE");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem SITUACAO(String table, String filter) {
		StringFilter result = new StringFilter("SITUACAO");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem VLFRETEEXCEDENTE(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("VLFRETEEXCEDENTE");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem VLMINIMO(String table, Double filter) {
		DoubleFilter result = new DoubleFilter("VLMINIMO");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
