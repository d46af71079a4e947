/*
 * Builds integer-valued FilterItem conditions on CODCLI and CODVENDEDOR. Each one-argument method
 * delegates to its alias overload, using the column name as the alias. Every call returns a new
 * IntegerFilter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

public class VendedorClienteFilter extends SqlBuilder {

	public static FilterItem CODCLI(Integer value) {
		return CODCLI("CODCLI", value);
	}

	public static FilterItem CODVENDEDOR(Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}

	public static FilterItem CODCLI(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem CODVENDEDOR(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
}
