/*
 * Supplies filter items for competitor queries. The single-argument factories forward to their
 * alias overloads, using the key as alias. Each overload builds a BooleanFilter, IntegerFilter or
 * StringFilter named by the key, then sets alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ConcorrenteFilter extends SqlBuilder {

	public static FilterItem ATIVO(final Boolean value) {
		return ATIVO("ATIVO", value);
	}
	public static FilterItem CODCONCORRENTE(final Integer value) {
		return CODCONCORRENTE("CODCONCORRENTE", value);
	}
	public static FilterItem CONCORRENTE(final String value) {
		return CONCORRENTE("CONCORRENTE", value);
	}
	public static FilterItem TELEFONE(final String value) {
		return TELEFONE("TELEFONE", value);
	}

	/**
	 * ATIVO takes a Boolean wrapper, so null reaches withAliasAndValue as is. For example,
	 * ATIVO(true) gives a BooleanFilter named and aliased ATIVO.
	 */
	public static FilterItem ATIVO(final String alias, final Boolean value) {
		BooleanFilter f = new BooleanFilter("ATIVO");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CODCONCORRENTE(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODCONCORRENTE");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem CONCORRENTE(final String alias, final String value) {
		StringFilter f = new StringFilter("CONCORRENTE");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem TELEFONE(final String alias, final String value) {
		StringFilter f = new StringFilter("TELEFONE");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
