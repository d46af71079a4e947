/*
 * Provides FilterItem factories for the CODSETOR integer column and the SETOR string column. Each
 * one-argument method forwards to its alias overload with the column name as the alias, and the
 * overload builds the typed filter and binds the alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class SetorFilter extends SqlBuilder {

	public static FilterItem CODSETOR(Integer value) {
		return CODSETOR("CODSETOR", value);
	}

	public static FilterItem SETOR(String value) {
		return SETOR("SETOR", value);
	}
	
	public static FilterItem CODSETOR(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSETOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem SETOR(String alias,String value) {
		StringFilter filter = new StringFilter("SETOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

}
