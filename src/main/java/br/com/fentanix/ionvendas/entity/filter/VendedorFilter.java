/*
 * Builds typed FilterItem conditions on seller columns. Most columns have a pair of factories: the
 * one-argument form passes the column name as the alias to the two-argument form. The two-argument
 * form picks StringFilter, BooleanFilter, IntegerFilter, DoubleFilter or LongFilter by the
 * parameter type and calls withAliasAndValue. DTFIM, DTINICIO, ORDEM_DECRESCENTE and
 * SOMENTE_MOVIMENTACOES have only a one-argument form, which builds its filter directly with the
 * alias fixed. Every call returns a new filter, and the class keeps no fields.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class VendedorFilter extends SqlBuilder {

	/**
	 * Shortcut pattern used throughout: AREAATUACAO("x") equals AREAATUACAO("AREAATUACAO", "x").
	 * The overload is chosen by the value's static type, so the call must not be cast to a
	 * different wrapper.
	 */
	public static FilterItem AREAATUACAO(String value) {
		return AREAATUACAO("AREAATUACAO", value);
	}

	public static FilterItem BLOQUEIO(Boolean value) {
		return BLOQUEIO("BLOQUEIO", value);
	}

	public static FilterItem CODDISTRIB(String value) {
		return CODDISTRIB("CODDISTRIB", value);
	}

	public static FilterItem CODSUPERVISOR(Integer value) {
		return CODSUPERVISOR("CODSUPERVISOR", value);
	}

	public static FilterItem CODVENDEDOR(Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}

	/**
	 * Builds a DateFilter directly, with no alias overload, so the alias is always "DTFIM".
	 * DTINICIO below follows the same shape.
	 */
	public static FilterItem DTFIM(Date value) {
		DateFilter filter = new DateFilter("DTFIM");
		filter.withAliasAndValue("DTFIM", value);
		return filter;
	}

	public static FilterItem DTINICIO(Date value) {
		DateFilter filter = new DateFilter("DTINICIO");
		filter.withAliasAndValue("DTINICIO", value);
		return filter;
	}

	public static FilterItem EMAIL(String value) {
		return EMAIL("EMAIL", value);
	}

	public static FilterItem NOME(String value) {
		return NOME("NOME", value);
	}

	public static FilterItem NUMSERIEEQUIPAMENTO(String value) {
		return NUMSERIEEQUIPAMENTO("NUMSERIEEQUIPAMENTO", value);
	}

	/**
	 * Takes primitive boolean, unlike the Boolean-wrapper flags such as BLOQUEIO, so the value can
	 * never be null. SOMENTE_MOVIMENTACOES is built the same way.
	 */
	public static FilterItem ORDEM_DECRESCENTE(boolean value) {
		BooleanFilter filter = new BooleanFilter("ORDEM_DECRESCENTE");
		filter.withAliasAndValue("ORDEM_DECRESCENTE", value);
		return filter;
	}

	/**
	 * The percentage columns and VLVENDAMINPED take Double and end up as DoubleFilter in their
	 * alias overloads.
	 */
	public static FilterItem PERCACRESFV(Double value) {
		return PERCACRESFV("PERCACRESFV", value);
	}

	public static FilterItem PERCCOMVP(Double value) {
		return PERCCOMVP("PERCCOMVP", value);
	}

	public static FilterItem PERCCOMVV(Double value) {
		return PERCCOMVV("PERCCOMVV", value);
	}

	public static FilterItem PERMAXVENDA(Double value) {
		return PERMAXVENDA("PERMAXVENDA", value);
	}

	/**
	 * The three PROXNUMPED* columns take Long and build LongFilter, not IntegerFilter.
	 */
	public static FilterItem PROXNUMPED(Long value) {
		return PROXNUMPED("PROXNUMPED", value);
	}

	public static FilterItem PROXNUMPEDFORCA(Long value) {
		return PROXNUMPEDFORCA("PROXNUMPEDFORCA", value);
	}

	public static FilterItem PROXNUMPEDWEB(Long value) {
		return PROXNUMPEDWEB("PROXNUMPEDWEB", value);
	}

	public static FilterItem SOMENTE_MOVIMENTACOES(boolean value) {
		BooleanFilter filter = new BooleanFilter("SOMENTE_MOVIMENTACOES");
		filter.withAliasAndValue("SOMENTE_MOVIMENTACOES", value);
		return filter;
	}

	public static FilterItem TELEFONE1(String value) {
		return TELEFONE1("TELEFONE1", value);
	}

	public static FilterItem TELEFONE2(String value) {
		return TELEFONE2("TELEFONE2", value);
	}

	public static FilterItem TIPOVEND(String value) {
		return TIPOVEND("TIPOVEND", value);
	}

	public static FilterItem USADEBCREDRCA(Boolean value) {
		return USADEBCREDRCA("USADEBCREDRCA", value);
	}

	public static FilterItem VALIDADESCACRESPFIXO(Boolean value) {
		return VALIDADESCACRESPFIXO("VALIDADESCACRESPFIXO", value);
	}

	public static FilterItem VLVENDAMINPED(Double value) {
		return VLVENDAMINPED("VLVENDAMINPED", value);
	}

	/**
	 * Alias overloads: the constructor always receives the fixed column name, and only the bound
	 * alias comes from the caller.
	 */
	public static FilterItem AREAATUACAO(String alias, String value) {
		StringFilter filter = new StringFilter("AREAATUACAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * The Boolean wrapper parameter lets null compile here, unlike the primitive flags above.
	 * USADEBCREDRCA and VALIDADESCACRESPFIXO are declared the same way.
	 */
	public static FilterItem BLOQUEIO(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("BLOQUEIO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODDISTRIB(String alias, String value) {
		StringFilter filter = new StringFilter("CODDISTRIB");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODSUPERVISOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODVENDEDOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem EMAIL(String alias, String value) {
		StringFilter filter = new StringFilter("EMAIL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem NOME(String alias, String value) {
		StringFilter filter = new StringFilter("NOME");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem NUMSERIEEQUIPAMENTO(String alias, String value) {
		StringFilter filter = new StringFilter("NUMSERIEEQUIPAMENTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PERCACRESFV(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCACRESFV");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PERCCOMVP(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCCOMVP");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PERCCOMVV(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCCOMVV");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PERMAXVENDA(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("PERMAXVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Long-typed like PROXNUMPEDFORCA and PROXNUMPEDWEB, so values past the int range are
	 * accepted.
	 */
	public static FilterItem PROXNUMPED(String alias, Long value) {
		LongFilter filter = new LongFilter("PROXNUMPED");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PROXNUMPEDFORCA(String alias, Long value) {
		LongFilter filter = new LongFilter("PROXNUMPEDFORCA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem PROXNUMPEDWEB(String alias, Long value) {
		LongFilter filter = new LongFilter("PROXNUMPEDWEB");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TELEFONE1(String alias, String value) {
		StringFilter filter = new StringFilter("TELEFONE1");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TELEFONE2(String alias, String value) {
		StringFilter filter = new StringFilter("TELEFONE2");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem TIPOVEND(String alias, String value) {
		StringFilter filter = new StringFilter("TIPOVEND");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem USADEBCREDRCA(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("USADEBCREDRCA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem VALIDADESCACRESPFIXO(String alias, Boolean value) {
		BooleanFilter filter = new BooleanFilter("VALIDADESCACRESPFIXO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	/**
	 * Double-typed like the percentage columns, so the value goes into a DoubleFilter.
	 */
	public static FilterItem VLVENDAMINPED(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("VLVENDAMINPED");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
}
