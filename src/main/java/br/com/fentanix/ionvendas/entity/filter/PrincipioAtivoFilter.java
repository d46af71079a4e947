/*
 * Static factories that build an integer filter for CODPRINCIPIOATIVO and a string filter for
 * DESCRICAO, each also available with a caller-chosen alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class PrincipioAtivoFilter extends SqlBuilder {

	/**
	 * Delegates with the column name as alias, so CODPRINCIPIOATIVO(4) and
	 * CODPRINCIPIOATIVO("CODPRINCIPIOATIVO", 4) produce the same settings.
	 */
	public static FilterItem CODPRINCIPIOATIVO(final Integer value) {
		return CODPRINCIPIOATIVO("CODPRINCIPIOATIVO", value);
	}

	public static FilterItem DESCRICAO(final String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	public static FilterItem CODPRINCIPIOATIVO(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPRINCIPIOATIVO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem DESCRICAO(final String aliasName, final String value) {
		StringFilter res = new StringFilter("DESCRICAO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
