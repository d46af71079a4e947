/*
 * Offers FilterItem factories for CODCLI, CODFILIALNF and NUMREGIAO. Each one-argument method
 * delegates to its alias overload with the column name as the alias. The overload builds an
 * IntegerFilter or StringFilter on the fixed column and binds the alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class TabPrecoClienteFilter extends SqlBuilder {

	public static FilterItem CODCLI(Integer value) {
		return CODCLI("CODCLI", value);
	}

	/**
	 * CODFILIALNF is string-typed, while the other two columns are integers.
	 */
	public static FilterItem CODFILIALNF(String value) {
		return CODFILIALNF("CODFILIALNF", value);
	}


	public static FilterItem NUMREGIAO(Integer value) {
		return NUMREGIAO("NUMREGIAO", value);
	}

	public static FilterItem CODCLI(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODFILIALNF(String alias,String value) {
		StringFilter filter = new StringFilter("CODFILIALNF");
		filter.withAliasAndValue(alias, value);
		return filter;
	}


	public static FilterItem NUMREGIAO(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("NUMREGIAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

}
