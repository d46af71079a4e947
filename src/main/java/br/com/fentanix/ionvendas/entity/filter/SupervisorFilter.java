/*
 * Builds FilterItem criteria for the CODSUPERVISOR integer column and the NOME string column. The
 * one-argument forms pass the column name as the alias to the two-argument forms, which create the
 * typed filter and bind the caller's alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class SupervisorFilter extends SqlBuilder {

	public static FilterItem CODSUPERVISOR(Integer value) {
		return CODSUPERVISOR("CODSUPERVISOR", value);
	}

	public static FilterItem NOME(String value) {
		return NOME("NOME", value);
	}

	public static FilterItem CODSUPERVISOR(String alias,Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem NOME(String alias,String value) {
		StringFilter filter = new StringFilter("NOME");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

}
