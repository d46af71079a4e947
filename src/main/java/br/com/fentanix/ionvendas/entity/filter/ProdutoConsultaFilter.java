/*
 * Static factories that each return one filter item whose alias is its column name; only CODPLPAG
 * also has an overload that takes a custom alias. Most factories pass TABLE_NAME to the filter
 * constructor along with the column. CODSEGMENTO, CODTABVENDA, NUMREGIAO, CODPLPAG and three of
 * the boolean flags use the constructor that takes only the column. Besides value columns, the
 * boolean FILTER_ items and the FILTER_VALUE string are built the same way.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

public class ProdutoConsultaFilter extends SqlBuilder {

	/**
	 * Read on each call, not copied; because it is static and non-final, assigning a new name
	 * changes the table of every filter built afterwards.
	 */
	protected static String TABLE_NAME = "IONV_PRODUTOS";

	public static FilterItem CODCATEGORIA(final Integer value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "CODCATEGORIA");
		res.withAliasAndValue("CODCATEGORIA", value);
		return res;
	}

	public static FilterItem CODEPTO(final Integer value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "CODEPTO");
		res.withAliasAndValue("CODEPTO", value);
		return res;
	}

	public static FilterItem CODFILIAL(final String value) {
		StringFilter res = new StringFilter(TABLE_NAME, "CODFILIAL");
		res.withAliasAndValue("CODFILIAL", value);
		return res;
	}

	public static FilterItem CODFORNEC(final Integer value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "CODFORNEC");
		res.withAliasAndValue("CODFORNEC", value);
		return res;
	}

	/**
	 * Takes a primitive long, so a null code cannot be passed here, unlike the Integer-valued
	 * factories.
	 */
	public static FilterItem CODMSK(final long value) {
		LongFilter res = new LongFilter(TABLE_NAME, "CODMSK");
		res.withAliasAndValue("CODMSK", value);
		return res;
	}

	/**
	 * Delegates to the two-argument overload, which builds its filter without TABLE_NAME.
	 */
	public static FilterItem CODPLPAG(final Integer value) {
		return CODPLPAG("CODPLPAG", value);
	}

	public static FilterItem CODPROD(final Integer value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "CODPROD");
		res.withAliasAndValue("CODPROD", value);
		return res;
	}

	public static FilterItem CODSEC(final Integer value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "CODSEC");
		res.withAliasAndValue("CODSEC", value);
		return res;
	}

	public static FilterItem CODSEGMENTO(final Integer value) {
		// Built from the column name alone, without TABLE_NAME, as are CODTABVENDA and NUMREGIAO.
		IntegerFilter res = new IntegerFilter("CODSEGMENTO");
		res.withAliasAndValue("CODSEGMENTO", value);
		return res;
	}

	public static FilterItem CODTABVENDA(final Integer value) {
		IntegerFilter res = new IntegerFilter("CODTABVENDA");
		res.withAliasAndValue("CODTABVENDA", value);
		return res;
	}

	/**
	 * The boolean factories take a primitive boolean, so each flag item carries either true or
	 * false, never null.
	 */
	public static FilterItem FILTER_CATEGORIA(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_CATEGORIA");
		res.withAliasAndValue("FILTER_CATEGORIA", value);
		return res;
	}

	public static FilterItem FILTER_CODEPTO(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_CODEPTO");
		res.withAliasAndValue("FILTER_CODEPTO", value);
		return res;
	}

	public static FilterItem FILTER_CODFORNEC(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_CODFORNEC");
		res.withAliasAndValue("FILTER_CODFORNEC", value);
		return res;
	}

	public static FilterItem FILTER_CODSEC(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_CODSEC");
		res.withAliasAndValue("FILTER_CODSEC", value);
		return res;
	}

	public static FilterItem FILTER_MOSTRAR_PROD_FORA_DE_LINHA(final boolean value) {
		// This flag, FILTER_MOSTRAR_PROD_LANCAMENTO and FILTER_UTILIZA_GRADE are created without
		// TABLE_NAME, unlike the other boolean flags.
		BooleanFilter res = new BooleanFilter("FILTER_MOSTRAR_PROD_FORA_DE_LINHA");
		res.withAliasAndValue("FILTER_MOSTRAR_PROD_FORA_DE_LINHA", value);
		return res;
	}

	public static FilterItem FILTER_MOSTRAR_PROD_LANCAMENTO(final boolean value) {
		BooleanFilter res = new BooleanFilter("FILTER_MOSTRAR_PROD_LANCAMENTO");
		res.withAliasAndValue("FILTER_MOSTRAR_PROD_LANCAMENTO", value);
		return res;
	}

	public static FilterItem FILTER_POS_DIA(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_POS_DIA");
		res.withAliasAndValue("FILTER_POS_DIA", value);
		return res;
	}

	public static FilterItem FILTER_POS_MES(final boolean value) {
		BooleanFilter res = new BooleanFilter(TABLE_NAME, "FILTER_POS_MES");
		res.withAliasAndValue("FILTER_POS_MES", value);
		return res;
	}

	public static FilterItem FILTER_UTILIZA_GRADE(final boolean value) {
		BooleanFilter res = new BooleanFilter("FILTER_UTILIZA_GRADE");
		res.withAliasAndValue("FILTER_UTILIZA_GRADE", value);
		return res;
	}

	/**
	 * The text is handed on as given; this factory does not trim, quote or escape it.
	 */
	public static FilterItem FILTER_VALUE(final String value) {
		StringFilter res = new StringFilter(TABLE_NAME, "FILTER_VALUE");
		res.withAliasAndValue("FILTER_VALUE", value);
		return res;
	}

	/**
	 * Takes a primitive int, so NUMPR cannot be passed as null.
	 */
	public static FilterItem NUMPR(final int value) {
		IntegerFilter res = new IntegerFilter(TABLE_NAME, "NUMPR");
		res.withAliasAndValue("NUMPR", value);
		return res;
	}

	public static FilterItem NUMREGIAO(final Integer value) {
		IntegerFilter res = new IntegerFilter("NUMREGIAO");
		res.withAliasAndValue("NUMREGIAO", value);
		return res;
	}

	/**
	 * Custom-alias form: the column stays CODPLPAG and only the alias follows aliasName.
	 */
	public static FilterItem CODPLPAG(final String aliasName, final Integer value) {
		IntegerFilter res = new IntegerFilter("CODPLPAG");
		res.withAliasAndValue(aliasName, value);
		return res;
	}

}
