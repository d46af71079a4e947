/*
 * Creates filter items for control lookups. Each factory builds an IntegerFilter or StringFilter
 * and uses one fixed string as both name and alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ControleFilter extends SqlBuilder {

	public static FilterItem CODCLI(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODCLI");
		f.withAliasAndValue("CODCLI", value);
		return f;
	}
	public static FilterItem CODCONTROLE(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODCONTROLE");
		f.withAliasAndValue("CODCONTROLE", value);
		return f;
	}

	public static FilterItem CODPROD(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPROD");
		f.withAliasAndValue("CODPROD", value);
		return f;
	}

	/**
	 * The key differs from the method name. TIPOCLIENTE builds a filter named and aliased
	 * TIPO_CLIENTE, and TIPOFJ below uses TIPO_FJ, so code matching on the key must use the
	 * underscored form.
	 */
	public static FilterItem TIPOCLIENTE(final String value) {
		StringFilter f = new StringFilter("TIPO_CLIENTE");
		f.withAliasAndValue("TIPO_CLIENTE", value);
		return f;
	}
	public static FilterItem TIPOFJ(final String value) {
		StringFilter f = new StringFilter("TIPO_FJ");
		f.withAliasAndValue("TIPO_FJ", value);
		return f;
	}

}
