/*
 * Builds FilterItem conditions for a set of columns, one static method per column. Each method
 * creates the filter class matching the parameter's type and binds the value under an alias equal
 * to the column name. There are no alias overloads, so a caller cannot rename the bound parameter.
 * Each call returns a new, independent filter, and no state is kept between calls.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TributacaoPrioridadeFilter extends SqlBuilder {

	/**
	 * Integer-typed, unlike CONTRIBUINTE further down, which takes a Boolean and builds a
	 * BooleanFilter. These are two separate columns with separate filter types.
	 */
	public static FilterItem CLIENTECONTRIBUINTE(Integer value) {
		IntegerFilter filter = new IntegerFilter("CLIENTECONTRIBUINTE");
		// The alias is hard-coded to the column name. Two conditions on the same column in one
		// query would therefore carry the same alias.
		filter.withAliasAndValue("CLIENTECONTRIBUINTE", value);
		return filter;
	}

	public static FilterItem CODCIDADECLIENTE(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCIDADECLIENTE");
		filter.withAliasAndValue("CODCIDADECLIENTE", value);
		return filter;
	}

	public static FilterItem CODCIDADEFILIAL(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCIDADEFILIAL");
		filter.withAliasAndValue("CODCIDADEFILIAL", value);
		return filter;
	}

	/**
	 * Along with NBM, TIPOTRIBUTACAO, UF_DESTINO and UF_ORIGEM, this builds a StringFilter. Every
	 * other method builds an IntegerFilter, except CONTRIBUINTE, which builds a BooleanFilter.
	 */
	public static FilterItem CODFILIAL(String value) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue("CODFILIAL", value);
		return filter;
	}

	public static FilterItem CODFINALIDADE(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODFINALIDADE");
		filter.withAliasAndValue("CODFINALIDADE", value);
		return filter;
	}

	public static FilterItem CODGRUPOCLI(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODGRUPOCLI");
		filter.withAliasAndValue("CODGRUPOCLI", value);
		return filter;
	}

	public static FilterItem CODGRUPOICMS(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODGRUPOICMS");
		filter.withAliasAndValue("CODGRUPOICMS", value);
		return filter;
	}

	public static FilterItem CODGRUPOICMS1PROD(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODGRUPOICMS1PROD");
		filter.withAliasAndValue("CODGRUPOICMS1PROD", value);
		return filter;
	}

	public static FilterItem CODGRUPOICMS2PROD(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODGRUPOICMS2PROD");
		filter.withAliasAndValue("CODGRUPOICMS2PROD", value);
		return filter;
	}

	public static FilterItem CODGRUPOPROD(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODGRUPOPROD");
		filter.withAliasAndValue("CODGRUPOPROD", value);
		return filter;
	}

	public static FilterItem CODPROD(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue("CODPROD", value);
		return filter;
	}

	public static FilterItem CODRESTRICAO1(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODRESTRICAO1");
		filter.withAliasAndValue("CODRESTRICAO1", value);
		return filter;
	}

	public static FilterItem CODRESTRICAO2(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODRESTRICAO2");
		filter.withAliasAndValue("CODRESTRICAO2", value);
		return filter;
	}

	public static FilterItem CODTIPOOPER(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODTIPOOPER");
		filter.withAliasAndValue("CODTIPOOPER", value);
		return filter;
	}

	public static FilterItem CONTRIBUINTE(Boolean value) {
		BooleanFilter filter = new BooleanFilter("CONTRIBUINTE");
		filter.withAliasAndValue("CONTRIBUINTE", value);
		return filter;
	}

	public static FilterItem NBM(String value) {
		StringFilter filter = new StringFilter("NBM");
		filter.withAliasAndValue("NBM", value);
		return filter;
	}

	public static FilterItem TIPOTRIBUTACAO(String value) {
		StringFilter filter = new StringFilter("TIPOTRIBUTACAO");
		filter.withAliasAndValue("TIPOTRIBUTACAO", value);
		return filter;
	}

	public static FilterItem UF_DESTINO(String value) {
		StringFilter filter = new StringFilter("UF_DESTINO");
		filter.withAliasAndValue("UF_DESTINO", value);
		return filter;
	}

	public static FilterItem UF_ORIGEM(String value) {
		StringFilter filter = new StringFilter("UF_ORIGEM");
		filter.withAliasAndValue("UF_ORIGEM", value);
		return filter;
	}
	
}
