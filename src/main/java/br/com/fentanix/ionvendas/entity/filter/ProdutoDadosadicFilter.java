/*
 * Static factories that build one filter per column, each in a default-alias form that delegates
 * with the column name as alias and a custom-alias form that creates the filter. The
 * Integer-valued columns CODLINHAPROD, CODMARCA, CODPRINCIPIOATIVO and CODPROD get an
 * IntegerFilter. CODFAB, NBM, NUMORIGINAL, DADOSTECNICOS and INFORMACOESTECNICAS get a
 * StringFilter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ProdutoDadosadicFilter extends SqlBuilder {

	/**
	 * CODFAB takes a String rather than an Integer, so its two-argument form builds a
	 * StringFilter.
	 */
	public static FilterItem CODFAB(final String value) {
		return CODFAB("CODFAB", value);
	}

	public static FilterItem CODLINHAPROD(final Integer value) {
		return CODLINHAPROD("CODLINHAPROD", value);
	}

	public static FilterItem CODMARCA(final Integer value) {
		return CODMARCA("CODMARCA", value);
	}

	public static FilterItem CODPRINCIPIOATIVO(final Integer value) {
		return CODPRINCIPIOATIVO("CODPRINCIPIOATIVO", value);
	}

	/**
	 * CODPROD(7) produces the same item as CODPROD("CODPROD", 7): column CODPROD, alias CODPROD,
	 * value 7.
	 */
	public static FilterItem CODPROD(final Integer value) {
		return CODPROD("CODPROD", value);
	}

	public static FilterItem DADOSTECNICOS(final String value) {
		return DADOSTECNICOS("DADOSTECNICOS", value);
	}

	public static FilterItem INFORMACOESTECNICAS(final String value) {
		return INFORMACOESTECNICAS("INFORMACOESTECNICAS", value);
	}

	public static FilterItem NBM(final String value) {
		return NBM("NBM", value);
	}

	public static FilterItem NUMORIGINAL(final String value) {
		return NUMORIGINAL("NUMORIGINAL", value);
	}

	public static FilterItem CODFAB(final String aliasName, final String value) {
		StringFilter res = new StringFilter("CODFAB");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODLINHAPROD(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODLINHAPROD");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODMARCA(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODMARCA");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODPRINCIPIOATIVO(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPRINCIPIOATIVO");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem CODPROD(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPROD");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	/**
	 * DADOSTECNICOS and INFORMACOESTECNICAS are built the same way; the alias changes only the
	 * name, never the target column.
	 */
	public static FilterItem DADOSTECNICOS(final String aliasName, final String value) {
		StringFilter res = new StringFilter("DADOSTECNICOS");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem INFORMACOESTECNICAS(final String aliasName, final String value) {
		StringFilter res = new StringFilter("INFORMACOESTECNICAS");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	public static FilterItem NBM(final String aliasName, final String value) {
		StringFilter res = new StringFilter("NBM");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

	/**
	 * The value is handed to StringFilter as given; this class applies no quoting or trimming to
	 * it.
	 */
	public static FilterItem NUMORIGINAL(final String aliasName, final String value) {
		StringFilter res = new StringFilter("NUMORIGINAL");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
