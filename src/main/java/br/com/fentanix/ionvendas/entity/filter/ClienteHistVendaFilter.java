/*
 * Static factories that each build one typed filter item for a field of a customer sales-history
 * record. Each value-only method forwards to an alias-and-value overload with the field name as
 * the alias. That overload creates the filter from the field name alone, with no table name, then
 * sets the alias and value. ANO and MES use LongFilter, CODCLI and CODVENDEDOR use IntegerFilter,
 * and the four amount fields use DoubleFilter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;

public class ClienteHistVendaFilter extends SqlBuilder {

	public static FilterItem ANO(Long value) {
		return ANO("ANO", value);
	}
	public static FilterItem CODCLI(Integer value) {
		return CODCLI("CODCLI", value);
	}
	public static FilterItem CODVENDEDOR(Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}
	public static FilterItem DESCONTOMEDIO(Double value) {
		return DESCONTOMEDIO("DESCONTOMEDIO", value);
	}
	public static FilterItem MES(Long value) {
		return MES("MES", value);
	}
	public static FilterItem PRAZOMEDIO(Double value) {
		return PRAZOMEDIO("PRAZOMEDIO", value);
	}
	public static FilterItem VALORDEVOLUCAO(Double value) {
		return VALORDEVOLUCAO("VALORDEVOLUCAO", value);
	}
	public static FilterItem VALORVENDA(Double value) {
		return VALORVENDA("VALORVENDA", value);
	}

	
	/**
	 * Because ANO and MES take Long, a call must use a long literal: MES(3L) yields a LongFilter
	 * on MES with value 3, while MES(3) does not compile, since an int literal cannot box to Long.
	 */
	public static FilterItem ANO(String alias, Long value) {
		LongFilter filter = new LongFilter("ANO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODCLI(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODVENDEDOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * DESCONTOMEDIO, PRAZOMEDIO, VALORDEVOLUCAO and VALORVENDA take Double, so an int argument
	 * such as 10 does not compile and must be written 10.0.
	 */
	public static FilterItem DESCONTOMEDIO(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("DESCONTOMEDIO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem MES(String alias, Long value) {
		LongFilter filter = new LongFilter("MES");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PRAZOMEDIO(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("PRAZOMEDIO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem VALORDEVOLUCAO(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("VALORDEVOLUCAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem VALORVENDA(String alias, Double value) {
		DoubleFilter filter = new DoubleFilter("VALORVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
}
