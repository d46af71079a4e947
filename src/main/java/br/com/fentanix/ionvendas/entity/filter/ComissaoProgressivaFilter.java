/*
 * Builds filter items for progressive-commission queries, one static factory per key. Each factory
 * picks the filter type from the value type: StringFilter for text keys, IntegerFilter for code
 * keys and DateFilter for the two dates. It then hands the fixed key as both filter name and alias
 * to withAliasAndValue. No alias overloads exist, so the alias of every item here equals its key.
 * The class keeps no state, and each call returns a new item.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class ComissaoProgressivaFilter extends SqlBuilder {

	public static FilterItem CLASSEPRODUTO(final String value) {
		StringFilter f = new StringFilter("CLASSEPRODUTO");
		f.withAliasAndValue("CLASSEPRODUTO", value);
		return f;
	}

	/**
	 * Integer codes are passed unchanged, null included, to withAliasAndValue, which alone decides
	 * how a null value is handled.
	 */
	public static FilterItem CODCLI(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODCLI");
		f.withAliasAndValue("CODCLI", value);
		return f;
	}

	public static FilterItem CODEPTO(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODEPTO");
		f.withAliasAndValue("CODEPTO", value);
		return f;
	}

	public static FilterItem CODFILIAL(final String value) {
		StringFilter f = new StringFilter("CODFILIAL");
		f.withAliasAndValue("CODFILIAL", value);
		return f;
	}

	public static FilterItem CODFORNEC(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODFORNEC");
		f.withAliasAndValue("CODFORNEC", value);
		return f;
	}

	public static FilterItem CODLINHAPROD(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODLINHAPROD");
		f.withAliasAndValue("CODLINHAPROD", value);
		return f;
	}

	public static FilterItem CODPLPAG(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPLPAG");
		f.withAliasAndValue("CODPLPAG", value);
		return f;
	}

	public static FilterItem CODPROD(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODPROD");
		f.withAliasAndValue("CODPROD", value);
		return f;
	}

	public static FilterItem CODSEC(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODSEC");
		f.withAliasAndValue("CODSEC", value);
		return f;
	}

	public static FilterItem CODTABVENDA(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODTABVENDA");
		f.withAliasAndValue("CODTABVENDA", value);
		return f;
	}

	public static FilterItem CODVENDEDOR(final Integer value) {
		IntegerFilter f = new IntegerFilter("CODVENDEDOR");
		f.withAliasAndValue("CODVENDEDOR", value);
		return f;
	}

	/**
	 * DTFIM and DTINICIO each produce their own DateFilter. A caller wanting both bounds must
	 * create both items and add them separately.
	 */
	public static FilterItem DTFIM(final Date value) {
		DateFilter f = new DateFilter("DTFIM");
		f.withAliasAndValue("DTFIM", value);
		return f;
	}

	public static FilterItem DTINICIO(final Date value) {
		DateFilter f = new DateFilter("DTINICIO");
		f.withAliasAndValue("DTINICIO", value);
		return f;
	}

	public static FilterItem NUMREGIAO(final Integer value) {
		IntegerFilter f = new IntegerFilter("NUMREGIAO");
		f.withAliasAndValue("NUMREGIAO", value);
		return f;
	}

	public static FilterItem TIPOVENDEDOR(final String value) {
		StringFilter f = new StringFilter("TIPOVENDEDOR");
		f.withAliasAndValue("TIPOVENDEDOR", value);
		return f;
	}
}
