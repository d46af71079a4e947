/*
 * Creates filter items for eight columns, each through a single value-only method that builds an
 * IntegerFilter or a StringFilter. The alias handed to withAliasAndValue is always the column name
 * itself. Unlike the sibling filter classes, this one offers no overload that accepts a different
 * alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TabprecoSegmentoFilter extends SqlBuilder {
	/**
	 * CODCLI(10) yields a new IntegerFilter on column CODCLI with alias "CODCLI" and value 10.
	 */
	public static FilterItem CODCLI(Integer value) {
		var filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue( "CODCLI", value );
		return filter;
	}

	public static FilterItem CODFILIAL(String value) {
		var filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue( "CODFILIAL", value );
		return filter;
	}

	public static FilterItem CODSEGMENTO(Integer value) {
		var filter = new IntegerFilter("CODSEGMENTO");
		filter.withAliasAndValue( "CODSEGMENTO", value );
		return filter;
	}

	public static FilterItem CODTABVENDA(Integer value) {
		var filter = new IntegerFilter("CODTABVENDA");
		filter.withAliasAndValue( "CODTABVENDA", value );
		return filter;
	}

	public static FilterItem CODVENDEDOR(Integer value) {
		var filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue( "CODVENDEDOR", value );
		return filter;
	}

	public static FilterItem CONDVENDA(Integer value) {
		var filter = new IntegerFilter("CONDVENDA");
		filter.withAliasAndValue( "CONDVENDA", value );
		return filter;
	}

	/**
	 * The underscore is part of both the column literal and the alias here, so UF_DESTINO is not
	 * the same name as UFDESTINO in TabTributacaoFilter.
	 */
	public static FilterItem UF_DESTINO(String value) {
		var filter = new StringFilter("UF_DESTINO");
		filter.withAliasAndValue( "UF_DESTINO", value );
		return filter;
	}

	public static FilterItem UF_ORIGEM(String value) {
		var filter = new StringFilter("UF_ORIGEM");
		filter.withAliasAndValue( "UF_ORIGEM", value );
		return filter;
	}
}
