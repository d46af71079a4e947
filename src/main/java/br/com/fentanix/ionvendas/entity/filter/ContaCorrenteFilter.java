/*
 * Produces filter items for a current-account lookup. CODVENDEDOR builds an IntegerFilter, while
 * the credit-limit and balance keys build DoubleFilters. The single-argument forms delegate with
 * the key as alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DoubleFilter;
import app.query.IntegerFilter;

public class ContaCorrenteFilter extends SqlBuilder {

	public static FilterItem CODVENDEDOR(final Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}
	public static FilterItem VLLIMCREDITO(final Double value) {
		return VLLIMCREDITO("VLLIMCREDITO", value);
	}
	public static FilterItem VLSALDO(final Double value) {
		return VLSALDO("VLSALDO", value);
	}
	
	public static FilterItem CODVENDEDOR(final String alias, final Integer value) {
		IntegerFilter f = new IntegerFilter("CODVENDEDOR");
		f.withAliasAndValue(alias, value);
		return f;
	}
	/**
	 * The Double value is passed as is, so VLLIMCREDITO(100.0) yields a DoubleFilter named and
	 * aliased VLLIMCREDITO holding 100.0.
	 */
	public static FilterItem VLLIMCREDITO(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("VLLIMCREDITO");
		f.withAliasAndValue(alias, value);
		return f;
	}
	public static FilterItem VLSALDO(final String alias, final Double value) {
		DoubleFilter f = new DoubleFilter("VLSALDO");
		f.withAliasAndValue(alias, value);
		return f;
	}
}
