/*
 * Factory methods that each build one single-column filter for region queries. Every method uses
 * the column name as its own alias, so there is no overload that takes a custom alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class RegiaoFilter extends SqlBuilder {

	public static FilterItem CODCLI(Integer codcli) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue("CODCLI", codcli);
		return filter;
	}
	public static FilterItem CODFILIAL(String codfilial) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue("CODFILIAL", codfilial);
		return filter;
	}
	/**
	 * The codusur argument becomes the value of the CODVENDEDOR filter.
	 */
	public static FilterItem CODVENDEDOR(Integer codusur) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue("CODVENDEDOR", codusur);
		return filter;
	}
	public static FilterItem NUMREGIAO(Integer numregiao) {
		IntegerFilter filter = new IntegerFilter("NUMREGIAO");
		filter.withAliasAndValue("NUMREGIAO", numregiao);
		return filter;
	}

}
