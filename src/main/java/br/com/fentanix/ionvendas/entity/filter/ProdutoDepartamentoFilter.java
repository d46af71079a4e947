/*
 * Static factories that build an integer filter for CODEPTO and a string filter for DESCRICAO,
 * each with either a default alias or one the caller gives.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ProdutoDepartamentoFilter extends SqlBuilder {

	public static FilterItem CODEPTO(final Integer value) {
		return CODEPTO("CODEPTO", value);
	}

	public static FilterItem DESCRICAO(final String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	/**
	 * The column is fixed at CODEPTO; only the alias follows aliasName.
	 */
	public static FilterItem CODEPTO(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODEPTO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem DESCRICAO(final String aliasName, final String value) {
		StringFilter res = new StringFilter("DESCRICAO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
