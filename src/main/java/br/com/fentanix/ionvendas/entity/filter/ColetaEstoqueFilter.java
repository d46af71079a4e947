/*
 * Builds typed query filter items for stock-collection lookups. Each static factory creates a
 * DateFilter, StringFilter, IntegerFilter or BooleanFilter named by a fixed key, passes that same
 * key as alias together with the caller's value to withAliasAndValue, and returns the result as a
 * FilterItem. Nothing is stored between calls, so the factories can be called in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class ColetaEstoqueFilter extends SqlBuilder {

	/**
	 * There is no overload that takes an alias, so the alias of every item here always equals its
	 * key.
	 */
	public static FilterItem COLETA_DATE(final Date value) {
		DateFilter f = new DateFilter("COLETA_DATE");
		f.withAliasAndValue("COLETA_DATE", value);
		return f;
	}

	public static FilterItem COLETA_ID(final String value) {
		StringFilter f = new StringFilter("COLETA_ID");
		f.withAliasAndValue("COLETA_ID", value);
		return f;
	}

	public static FilterItem DIAS_HISTORICO_COLETA_ESTOQUE(final Integer value) {
		IntegerFilter f = new IntegerFilter("DIAS_HISTORICO_COLETA_ESTOQUE");
		f.withAliasAndValue("DIAS_HISTORICO_COLETA_ESTOQUE", value);
		return f;
	}

	public static FilterItem FILTER_MIX(final Boolean value) {
		BooleanFilter f = new BooleanFilter("FILTER_MIX");
		f.withAliasAndValue("FILTER_MIX", value);
		return f;
	}

	public static FilterItem FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(final Boolean value) {
		BooleanFilter f = new BooleanFilter("FILTER_MOSTRAR_ITEM_SEM_ESTOQUE");
		f.withAliasAndValue("FILTER_MOSTRAR_ITEM_SEM_ESTOQUE", value);
		return f;
	}

	public static FilterItem RESTRICAO_COLETA_ESTOQUE(final String value) {
		StringFilter f = new StringFilter("RESTRICAO_COLETA_ESTOQUE");
		f.withAliasAndValue("RESTRICAO_COLETA_ESTOQUE", value);
		return f;
	}
}
