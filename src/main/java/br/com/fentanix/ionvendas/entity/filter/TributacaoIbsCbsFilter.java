/*
 * Builds typed FilterItem conditions for a fixed set of columns, one static factory pair per
 * column. Each one-argument method passes its own column name as the alias to the two-argument
 * overload. That overload creates the filter matching the column's Java type, an IntegerFilter,
 * StringFilter or BooleanFilter keyed by the column name, and sets alias and value through
 * withAliasAndValue. No state is shared and every call returns a new filter object, so the results
 * can be combined freely.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TributacaoIbsCbsFilter extends SqlBuilder{

	/**
	 * Single-argument shortcut: CODCIDADE(5) produces the same filter as CODCIDADE("CODCIDADE",
	 * 5). The parameter's Java type picks the overload, and the same holds for every shortcut
	 * below.
	 */
	public static FilterItem CODCIDADE(Integer value) {
		return CODCIDADE("CODCIDADE", value);
	}

	public static FilterItem CODFILIAL(String value) {
		return CODFILIAL("CODFILIAL", value);
	}

	public static FilterItem CODNCM(String value) {
		return CODNCM("CODNCM", value);
	}

	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}

	public static FilterItem CODUF(String value) {
		return CODUF("CODUF", value);
	}

	public static FilterItem CONSUMIDOR_FINAL(Boolean value) {
		return CONSUMIDOR_FINAL("CONSUMIDOR_FINAL", value);
	}

	public static FilterItem CONTRIBUINTE(Boolean value) {
		return CONTRIBUINTE("CONTRIBUINTE", value);
	}

	public static FilterItem ORGAO_PUBLICO(Boolean value) {
		return ORGAO_PUBLICO("ORGAO_PUBLICO", value);
	}

	public static FilterItem TIPO_EMPRESA(String value) {
		return TIPO_EMPRESA("TIPO_EMPRESA", value);
	}

	public static FilterItem TIPO_MERC(String value) {
		return TIPO_MERC("TIPO_MERC", value);
	}

	public static FilterItem TIPO_PESSOA(String value) {
		return TIPO_PESSOA("TIPO_PESSOA", value);
	}

	public static FilterItem TIPO_VENDA(Integer value) {
		return TIPO_VENDA("TIPO_VENDA", value);
	}

	/**
	 * Use this form when the condition must be bound under an alias other than the column name.
	 * The column given to the constructor stays fixed, and only the alias varies.
	 */
	public static FilterItem CODCIDADE(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCIDADE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * CODFILIAL, CODNCM, CODUF and the TIPO_EMPRESA, TIPO_MERC and TIPO_PESSOA columns are
	 * string-typed. CODCIDADE, CODPROD and TIPO_VENDA build IntegerFilter instead.
	 */
	public static FilterItem CODFILIAL(String alias, String value) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODNCM(String alias, String value) {
		StringFilter filter = new StringFilter("CODNCM");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODPROD(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODUF(String alias, String value) {
		StringFilter filter = new StringFilter("CODUF");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * The parameter is the Boolean wrapper, not a primitive, so the compiler accepts null here and
	 * it reaches BooleanFilter unchanged. The same holds for CONTRIBUINTE and ORGAO_PUBLICO.
	 */
	public static FilterItem CONSUMIDOR_FINAL(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("CONSUMIDOR_FINAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CONTRIBUINTE(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("CONTRIBUINTE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem ORGAO_PUBLICO(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("ORGAO_PUBLICO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPO_EMPRESA(String alias, String value) {
		StringFilter filter = new StringFilter("TIPO_EMPRESA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPO_MERC(String alias, String value) {
		StringFilter filter = new StringFilter("TIPO_MERC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPO_PESSOA(String alias, String value) {
		StringFilter filter = new StringFilter("TIPO_PESSOA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPO_VENDA(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("TIPO_VENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
}
