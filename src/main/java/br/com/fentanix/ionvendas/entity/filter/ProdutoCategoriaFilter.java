/*
 * Static factories that build integer filters for CODCATEGORIA, CODEPTO and CODSEC and a string
 * filter for DESCRICAO, each in a default-alias form and a custom-alias form.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ProdutoCategoriaFilter extends SqlBuilder {

	/**
	 * Uses the column name as the alias, so CODCATEGORIA(3) builds the same item as
	 * CODCATEGORIA("CODCATEGORIA", 3).
	 */
	public static FilterItem CODCATEGORIA(final Integer value) {
		return CODCATEGORIA("CODCATEGORIA", value);
	}

	public static FilterItem CODEPTO(final Integer value) {
		return CODEPTO("CODEPTO", value);
	}

	public static FilterItem CODSEC(final Integer value) {
		return CODSEC("CODSEC", value);
	}

	public static FilterItem DESCRICAO(final String value) {
		return DESCRICAO("DESCRICAO", value);
	}

	public static FilterItem CODCATEGORIA(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODCATEGORIA");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODEPTO(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODEPTO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODSEC(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODSEC");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	/**
	 * The alias may differ from DESCRICAO while the target column stays DESCRICAO, so one column
	 * can be referenced under another name.
	 */
	public static FilterItem DESCRICAO(final String aliasName, final String value) {
		StringFilter res = new StringFilter("DESCRICAO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}
}
