/*
 * Builds query filter items for five columns; each one-argument factory passes the column name to
 * its two-argument overload, which gives it as the first argument of withAliasAndValue. Every call
 * creates a new IntegerFilter or StringFilter, so items from separate calls share no state.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class FuncionarioFilter extends SqlBuilder {
	public static FilterItem CODFUNC(Integer filter) {
		return CODFUNC("CODFUNC", filter);
	}

	public static FilterItem CODSETOR(Integer filter) {
		return CODSETOR("CODSETOR", filter);
	}

	public static FilterItem EMAIL(String filter) {
		return EMAIL("EMAIL", filter);
	}

	public static FilterItem NOME(String filter) {
		return NOME("NOME", filter);
	}

	public static FilterItem TELEFONE(String filter) {
		return TELEFONE("TELEFONE", filter);
	}

	/**
	 * The column is fixed to "CODFUNC"; table only changes the string passed to withAliasAndValue.
	 * The value, null included, is forwarded unchanged.
	 */
	public static FilterItem CODFUNC(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODFUNC");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem CODSETOR(String table, Integer filter) {
		IntegerFilter result = new IntegerFilter("CODSETOR");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem EMAIL(String table, String filter) {
		StringFilter result = new StringFilter("EMAIL");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem NOME(String table, String filter) {
		StringFilter result = new StringFilter("NOME");

		result.withAliasAndValue(table, filter);
		return result;
	}

	public static FilterItem TELEFONE(String table, String filter) {
		StringFilter result = new StringFilter("TELEFONE");

		result.withAliasAndValue(table, filter);
		return result;
	}
}
