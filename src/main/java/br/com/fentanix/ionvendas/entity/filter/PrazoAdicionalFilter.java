/*
 * Static factories that build one filter item per column, with the filter type chosen from the
 * value's Java type: Integer columns get IntegerFilter, String columns StringFilter, DTFIM and
 * DTINICIO DateFilter, and VLMINVENDA DoubleFilter. Each single-argument overload delegates to its
 * two-argument twin, passing the column name as the alias. The twin creates the filter for its
 * fixed column, sets alias and value through withAliasAndValue, and returns it typed as
 * FilterItem. The methods share no state, so items can be built in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class PrazoAdicionalFilter extends SqlBuilder {

	/**
	 * The alias defaults to the column name here and in every other single-argument overload; use
	 * the two-argument form when the same column must appear under a different alias.
	 */
	public static FilterItem CODCIDADE(final Integer value) {
		return CODCIDADE("CODCIDADE", value);
	}

	public static FilterItem CODCLI(final Integer value) {
		return CODCLI("CODCLI", value);
	}

	public static FilterItem CODFILIAL(final String value) {
		return CODFILIAL("CODFILIAL", value);
	}

	public static FilterItem CODPLPAG(final Integer value) {
		return CODPLPAG("CODPLPAG", value);
	}

	public static FilterItem CODPRAZO(final String value) {
		return CODPRAZO("CODPRAZO", value);
	}

	public static FilterItem CODRAMOATIV(final Integer value) {
		return CODRAMOATIV("CODRAMOATIV", value);
	}

	public static FilterItem CODSUPERVISOR(final Integer value) {
		return CODSUPERVISOR("CODSUPERVISOR", value);
	}

	public static FilterItem CODVENDEDOR(final Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}

	/**
	 * The Date is handed on as given; this class does not compare DTINICIO with DTFIM.
	 */
	public static FilterItem DTFIM(final Date value) {
		return DTFIM("DTFIM", value);
	}

	public static FilterItem DTINICIO(final Date value) {
		return DTINICIO("DTINICIO", value);
	}

	public static FilterItem NUMDIAS(final Integer value) {
		return NUMDIAS("NUMDIAS", value);
	}

	public static FilterItem ORIGEMPED(final String value) {
		return ORIGEMPED("ORIGEMPED", value);
	}

	public static FilterItem VLMINVENDA(final Double value) {
		return VLMINVENDA("VLMINVENDA", value);
	}

	/**
	 * The column passed to the constructor is fixed and only the alias varies, so CODCIDADE("C2",
	 * 10) still targets CODCIDADE, with alias C2 and value 10.
	 */
	public static FilterItem CODCIDADE(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODCIDADE");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODCLI(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODCLI");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	/**
	 * CODFILIAL, CODPRAZO and ORIGEMPED take String values, so they are built as StringFilter
	 * rather than IntegerFilter.
	 */
	public static FilterItem CODFILIAL(final String aliasName, final String value) {
		StringFilter res = new StringFilter("CODFILIAL");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODPLPAG(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPLPAG");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODPRAZO(final String aliasName, final String value) {
		StringFilter res = new StringFilter("CODPRAZO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODRAMOATIV(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODRAMOATIV");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODSUPERVISOR(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODSUPERVISOR");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODVENDEDOR(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODVENDEDOR");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem DTFIM(final String aliasName, final Date value) {
		DateFilter res = new DateFilter("DTFIM");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem DTINICIO(final String aliasName, final Date value) {
		DateFilter res = new DateFilter("DTINICIO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem NUMDIAS(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("NUMDIAS");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem ORIGEMPED(final String aliasName, final String value) {
		StringFilter res = new StringFilter("ORIGEMPED");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	/**
	 * VLMINVENDA is the only Double-valued column in this class, which is why it alone uses
	 * DoubleFilter.
	 */
	public static FilterItem VLMINVENDA(final String aliasName, final Double value) {
		DoubleFilter res = new DoubleFilter("VLMINVENDA");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
