/*
 * Supplies FilterItem factories for restriction criteria. Most columns come as a pair: a
 * one-argument method forwards to a two-argument one, using the column name as the alias. The
 * two-argument method creates the typed filter (string, integer, long or double) for that fixed
 * column and binds the caller's alias and value. Four columns have only the one-argument form and
 * build their filter directly with a fixed alias. The alias overloads let a caller choose the
 * binding name while the column name stays fixed.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

public class RestricaoVendaFilter extends SqlBuilder {

	/**
	 * CEPCLIENTE(v) is the same as CEPCLIENTE("CEPCLIENTE", v), and the forwarding forms below
	 * follow this pattern. Renaming a column therefore means editing both the two-argument method
	 * and the default alias passed here.
	 */
	public static FilterItem CEPCLIENTE(String value) {
		return CEPCLIENTE("CEPCLIENTE", value);
	}

	public static FilterItem CLASSEPRODUTO(String value) {
		return CLASSEPRODUTO("CLASSEPRODUTO", value);
	}

	public static FilterItem CODCLI(Integer value) {
		return CODCLI("CODCLI", value);
	}

	public static FilterItem CODCOB(String value) {
		return CODCOB("CODCOB", value);
	}

	public static FilterItem CODEMBALAGEM(String value) {
		return CODEMBALAGEM("CODEMBALAGEM", value);
	}

	public static FilterItem CODEPTO(Integer value) {
		return CODEPTO("CODEPTO", value);
	}

	public static FilterItem CODFILIAL(String value) {
		return CODFILIAL("CODFILIAL", value);
	}

	public static FilterItem CODFORNEC(Integer value) {
		return CODFORNEC("CODFORNEC", value);
	}

	public static FilterItem CODMARCA(Integer value) {
		return CODMARCA("CODMARCA", value);
	}

	public static FilterItem CODPLPAG(Integer value) {
		return CODPLPAG("CODPLPAG", value);
	}

	/**
	 * This column has no alias overload, so the filter is built inline and the alias is always
	 * CODPLPAGETICO.
	 */
	public static FilterItem CODPLPAGETICO(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAGETICO");
		filter.withAliasAndValue("CODPLPAGETICO", value);
		return filter;
	}

	/**
	 * Built inline like CODPLPAGETICO, with the alias fixed to the column name CODPLPAGGENERICO.
	 */
	public static FilterItem CODPLPAGGENERICO(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAGGENERICO");
		filter.withAliasAndValue("CODPLPAGGENERICO", value);
		return filter;
	}

	public static FilterItem CODPRACA(Integer value) {
		return CODPRACA("CODPRACA", value);
	}

	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}

	public static FilterItem CODRAMOATIV(Integer value) {
		return CODRAMOATIV("CODRAMOATIV", value);
	}

	/**
	 * The parameter is Long rather than Integer, so values beyond Integer range reach the
	 * LongFilter built by the alias overload.
	 */
	public static FilterItem CODRESTRICAO(Long value) {
		return CODRESTRICAO("CODRESTRICAO", value);
	}

	public static FilterItem CODSEC(Integer value) {
		return CODSEC("CODSEC", value);
	}

	public static FilterItem CODSUPERVISOR(Integer value) {
		return CODSUPERVISOR("CODSUPERVISOR", value);
	}

	public static FilterItem CODVENDEDOR(Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}

	public static FilterItem CONDVENDA(Integer value) {
		return CONDVENDA("CONDVENDA", value);
	}

	public static FilterItem FRETEDESPACHO(String value) {
		return FRETEDESPACHO("FRETEDESPACHO", value);
	}

	public static FilterItem MOTIVO(String value) {
		return MOTIVO("MOTIVO", value);
	}

	public static FilterItem NUMREGIAO(Integer value) {
		return NUMREGIAO("NUMREGIAO", value);
	}

	public static FilterItem ORIGEMPED(String value) {
		return ORIGEMPED("ORIGEMPED", value);
	}

	public static FilterItem TIPOFJ(String value) {
		return TIPOFJ("TIPOFJ", value);
	}

	/**
	 * The parameter is a primitive boolean, so callers cannot pass null, unlike the Boolean
	 * parameters used in the other filter classes.
	 */
	public static FilterItem UTILIZAPLPAGMED(boolean value) {
		BooleanFilter filter = new BooleanFilter("UTILIZAPLPAGMED");
		filter.withAliasAndValue("UTILIZAPLPAGMED", value);
		return filter;
	}

	/**
	 * Same shape as UTILIZAPLPAGMED: primitive boolean, fixed alias, no alias overload.
	 */
	public static FilterItem VALIDAR_CODEMBALAGEM(boolean  value) {
		BooleanFilter filter = new BooleanFilter("VALIDAR_CODEMBALAGEM");
		filter.withAliasAndValue("VALIDAR_CODEMBALAGEM", value);
		return filter;
	}

	/**
	 * Forwards to the DoubleFilter overload; this is the only Double-typed column in this class.
	 */
	public static FilterItem VALORMINIMOVENDA(Double value) {
		return VALORMINIMOVENDA("VALORMINIMOVENDA", value);
	}

	/**
	 * The alias-taking overloads start here. The column name passed to each filter constructor is
	 * fixed, and only the alias comes from the caller, so a null or differently spelled alias
	 * changes the binding name but never the column.
	 */
	public static FilterItem CEPCLIENTE(String alias,String value) {
		StringFilter filter = new StringFilter("CEPCLIENTE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CLASSEPRODUTO(String alias,String value) {
		StringFilter filter = new StringFilter("CLASSEPRODUTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * The Integer parameter accepts null; whatever is passed, including null, goes unchanged to
	 * withAliasAndValue.
	 */
	public static FilterItem CODCLI(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODCOB(String alias,String value) {
		StringFilter filter = new StringFilter("CODCOB");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODEMBALAGEM(String alias,String value) {
		StringFilter filter = new StringFilter("CODEMBALAGEM");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODEPTO(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("CODEPTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODFILIAL(String alias,String value) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODFORNEC(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODFORNEC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODMARCA(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODMARCA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODPLPAG(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAG");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODPRACA(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPRACA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODPROD(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
	public static FilterItem CODRAMOATIV(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Builds a LongFilter to match the Long parameter; the one-argument CODRESTRICAO(Long) lands
	 * here.
	 */
	public static FilterItem CODRESTRICAO(String alias, Long value) {
		LongFilter filter = new LongFilter("CODRESTRICAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODSEC(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSEC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODSUPERVISOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Uses the same column name as ResearchFilter.CODVENDEDOR, but this version lets the alias
	 * differ from the column.
	 */
	public static FilterItem CODVENDEDOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CONDVENDA(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CONDVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem FRETEDESPACHO(String alias, String value) {
		StringFilter filter = new StringFilter("FRETEDESPACHO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem MOTIVO(String alias, String value) {
		StringFilter filter = new StringFilter("MOTIVO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem NUMREGIAO(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("NUMREGIAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem ORIGEMPED(String alias, String value) {
		StringFilter filter = new StringFilter("ORIGEMPED");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPOFJ(String alias, String value) {
		StringFilter filter = new StringFilter("TIPOFJ");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Pairs with VALORMINIMOVENDA(Double) and builds a DoubleFilter on the fixed VALORMINIMOVENDA
	 * column.
	 */
	public static FilterItem VALORMINIMOVENDA(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("VALORMINIMOVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
}
