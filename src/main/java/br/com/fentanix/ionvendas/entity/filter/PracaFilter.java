/*
 * Static factories that each build one filter item for a single column: an integer filter for
 * CODPRACA and NUMREGIAO, and a string filter for PRACA.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class PracaFilter extends SqlBuilder {

	/**
	 * Single-argument overloads pass the column name itself as the alias, so CODPRACA(5) builds
	 * the same item as CODPRACA("CODPRACA", 5).
	 */
	public static FilterItem CODPRACA(final Integer value) {
		return CODPRACA("CODPRACA", value);
	}

	public static FilterItem NUMREGIAO(final Integer value) {
		return NUMREGIAO("NUMREGIAO", value);
	}

	public static FilterItem PRACA(final String value) {
		return PRACA("PRACA", value);
	}

	public static FilterItem CODPRACA(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPRACA");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem NUMREGIAO(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("NUMREGIAO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem PRACA(final String aliasName, final String value) {
		StringFilter res = new StringFilter("PRACA");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
