/*
 * Builds FilterItem conditions for seller appointment queries. The CODCLI, DTCOMPROMISSO and
 * FILTER_* factories pass TABLE_NAME as the first constructor argument, together with the column
 * name. LAST_COMPROMISSO_ID, MULTIPLOS_PEDIDOS and OBRIGA_SEQUENCIA pass the column name alone.
 * The FILTER_CLIENTE* flags and FILTER_VALUE always bind under their own names. CODCLI and
 * DTCOMPROMISSO also offer an alias overload.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class VendedorCompromissoFilter extends SqlBuilder {

	/**
	 * This field is not final and is read on each call rather than captured. Reassigning it
	 * changes the table name given to every filter built afterward.
	 */
	protected static String TABLE_NAME = "IONV_VENDEDOR_COMPR";
	/**
	 * This field shares its name with the CODCLI methods. Java keeps fields and methods in
	 * separate namespaces, so CODCLI(...) always resolves to a method and never touches this
	 * field.
	 */
	public static String CODCLI;

	/**
	 * Takes a primitive int, which is autoboxed to Integer for the alias overload, so this form
	 * can never carry null.
	 */
	public static FilterItem CODCLI(int value) {
		return CODCLI("CODCLI", value);
	}

	public static FilterItem DTCOMPROMISSO(Date value) {
		return DTCOMPROMISSO("DTCOMPROMISSO", value);
	}

	/**
	 * The FILTER_CLIENTE* flags take primitive boolean, so each condition always has a definite
	 * true or false value.
	 */
	public static FilterItem FILTER_CLIENTE(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE");
		filter.withAliasAndValue("FILTER_CLIENTE", value);
		return filter;
	}

	public static FilterItem FILTER_CLIENTE_CNPJ(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME,
				"FILTER_CLIENTE_CNPJ");
		filter.withAliasAndValue("FILTER_CLIENTE_CNPJ", value);
		return filter;
	}

	public static FilterItem FILTER_CLIENTE_CODIGO(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME,
				"FILTER_CLIENTE_CODIGO");
		filter.withAliasAndValue("FILTER_CLIENTE_CODIGO", value);
		return filter;
	}

	public static FilterItem FILTER_CLIENTE_FANTASIA(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME,
				"FILTER_CLIENTE_FANTASIA");
		filter.withAliasAndValue("FILTER_CLIENTE_FANTASIA", value);
		return filter;
	}

	public static FilterItem FILTER_CLIENTE_MUNICIPIO(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME,
				"FILTER_CLIENTE_MUNICIPIO");
		filter.withAliasAndValue("FILTER_CLIENTE_MUNICIPIO", value);
		return filter;
	}

	public static FilterItem FILTER_CLIENTE_RAZAO_SOCIAL(boolean value) {
		BooleanFilter filter = new BooleanFilter(TABLE_NAME,
				"FILTER_CLIENTE_RAZAO_SOCIAL");
		filter.withAliasAndValue("FILTER_CLIENTE_RAZAO_SOCIAL", value);
		return filter;
	}

	/**
	 * The value is kept as typed; the DAOs double its single quotes where they put it into the SQL.
	 */
	public static FilterItem FILTER_VALUE(String value) {
		StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_VALUE");
		filter.withAliasAndValue("FILTER_VALUE", value);
		return filter;
	}

	/**
	 * This is the first factory in the file built without TABLE_NAME. MULTIPLOS_PEDIDOS and
	 * OBRIGA_SEQUENCIA follow the same shape.
	 */
	public static FilterItem LAST_COMPROMISSO_ID(String value) {
		StringFilter filter = new StringFilter("LAST_COMPROMISSO_ID");
		filter.withAliasAndValue("LAST_COMPROMISSO_ID", value);
		return filter;
	}

	public static FilterItem MULTIPLOS_PEDIDOS(boolean value) {
		BooleanFilter filter = new BooleanFilter("MULTIPLOS_PEDIDOS");
		filter.withAliasAndValue("MULTIPLOS_PEDIDOS", value);
		return filter;
	}

	public static FilterItem OBRIGA_SEQUENCIA(String value) {
		StringFilter filter = new StringFilter("OBRIGA_SEQUENCIA");
		filter.withAliasAndValue("OBRIGA_SEQUENCIA", value);
		return filter;
	}

	public static FilterItem CODCLI(String alias, Integer value) {
		IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}

	public static FilterItem DTCOMPROMISSO(String alias, Date value) {
		DateFilter filter = new DateFilter(TABLE_NAME, "DTCOMPROMISSO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	
}
