/*
 * Offers CODTIPOBNF as an integer filter and DESCRICAO as a string filter. The value-only methods
 * forward to the alias versions with the column name as alias, and only those versions construct
 * the typed filter on a fixed column.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TipoBonificacaoFilter extends SqlBuilder {
	public static FilterItem CODTIPOBNF(Integer value) {
		return CODTIPOBNF("CODTIPOBNF", value);
	}

	public static FilterItem DESCRICAO(String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	public static FilterItem CODTIPOBNF(String alias, Integer value) {
		var filter = new IntegerFilter("CODTIPOBNF");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem DESCRICAO(String alias, String value) {
		var filter = new StringFilter("DESCRICAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
}
