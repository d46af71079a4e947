/*
 * Produces filter items for commission approval order by key. Each single-argument factory
 * delegates to its alias overload with the key as alias. That overload creates an IntegerFilter or
 * StringFilter named by the key, sets the alias and value, and returns it.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ComissaoOrdemaprFilter extends SqlBuilder {

	public static FilterItem CODCOMISSAO(final Integer value) {
		return CODCOMISSAO("CODCOMISSAO", value);
	}

	public static FilterItem CODFILIAL(final String value) {
		return CODFILIAL("CODFILIAL", value);
	}

	public static FilterItem ORDEM(final Integer value) {
		return ORDEM("ORDEM", value);
	}

	/**
	 * The alias can differ from the key CODCOMISSAO, so the same column can be bound under another
	 * name.
	 */
	public static FilterItem CODCOMISSAO(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODCOMISSAO");
		f.withAliasAndValue(alias, value);
		return f;
	}

	public static FilterItem CODFILIAL(final String alias, final String value) {
		StringFilter f = new StringFilter("CODFILIAL");
		f.withAliasAndValue(alias, value);
		return f;
	}

	public static FilterItem ORDEM(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("ORDEM");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
