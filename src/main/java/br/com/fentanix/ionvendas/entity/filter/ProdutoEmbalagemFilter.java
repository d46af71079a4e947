/*
 * Static factories that turn a column name and a typed value into a FilterItem for the product
 * packaging columns. The Java value type of each column picks the filter class: String gives
 * StringFilter, Integer gives IntegerFilter, Date gives DateFilter, Double gives DoubleFilter and
 * Boolean gives BooleanFilter. Most columns have a one-argument form that forwards to a
 * two-argument form, passing the column name as the alias, so both forms build the same object.
 * The methods share no state, so they can be called in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

/**
 * All members are static, and the class declares no fields of its own beyond what it inherits from
 * SqlBuilder.
 */
public class ProdutoEmbalagemFilter extends SqlBuilder {

	/**
	 * Single-argument forms like this one reuse the column name as the alias; call the
	 * two-argument overload to put the filter under another alias.
	 */
	public static FilterItem CODEMBALAGEM(String value) {
		return CODEMBALAGEM("CODEMBALAGEM", value);
	}

	public static FilterItem CODFILIAL(String value) {
		return CODFILIAL("CODFILIAL", value);
	}

	/**
	 * Worked example: CODPROD(42) calls CODPROD("CODPROD", 42), which builds new
	 * IntegerFilter("CODPROD") and then calls withAliasAndValue("CODPROD", 42).
	 */
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}

	/**
	 * The Date is handed on as given; this class applies no time zone shift or truncation to it.
	 */
	public static FilterItem DTOFERTAATACFIM(Date value) {
		return DTOFERTAATACFIM("DTOFERTAATACFIM", value);
	}

	public static FilterItem DTOFERTAATACINI(Date value) {
		return DTOFERTAATACINI("DTOFERTAATACINI", value);
	}

	public static FilterItem DTOFERTAFIM(Date value) {
		return DTOFERTAFIM("DTOFERTAFIM", value);
	}

	public static FilterItem DTOFERTAINI(Date value) {
		return DTOFERTAINI("DTOFERTAINI", value);
	}

	public static FilterItem EMBALAGEM(String value) {
		return EMBALAGEM("EMBALAGEM", value);
	}

	public static FilterItem FATORPRECO(Double value) {
		return FATORPRECO("FATORPRECO", value);
	}

	/**
	 * Unlike most columns, NUMREGIAO has no two-argument overload, so its alias is fixed to the
	 * column name and the filter is built here directly.
	 */
	public static FilterItem NUMREGIAO(Integer value) {
		IntegerFilter intFilter;
		
		// The constructor gets the column name and withAliasAndValue gets the alias; in this
		// method both are the same string.
		intFilter = new IntegerFilter("NUMREGIAO");
		intFilter.withAliasAndValue("NUMREGIAO", value);
		
		return intFilter;
	}

	/**
	 * ORIGEMPED also lacks an alias overload and builds its StringFilter inline, giving the same
	 * calls a delegating form would make.
	 */
	public static FilterItem ORIGEMPED(String value) {
		StringFilter stringFilter;
		
		stringFilter = new StringFilter("ORIGEMPED");
		stringFilter.withAliasAndValue("ORIGEMPED", value);
		
		return stringFilter;
	}

	public static FilterItem PERMITEMULTIPLICACAO(Boolean value) {
		return PERMITEMULTIPLICACAO("PERMITEMULTIPLICACAO", value);
	}

	public static FilterItem PERMITEVENDAATACADO(Boolean value) {
		return PERMITEVENDAATACADO("PERMITEVENDAATACADO", value);
	}

	public static FilterItem POFERTA(Double value) {
		return POFERTA("POFERTA", value);
	}

	public static FilterItem POFERTAATAC(Double value) {
		return POFERTAATAC("POFERTAATAC", value);
	}

	public static FilterItem PRODUTOFRIOS(Boolean value) {
		return PRODUTOFRIOS("PRODUTOFRIOS", value);
	}

	public static FilterItem PVENDA(Double value) {
		return PVENDA("PVENDA", value);
	}

	public static FilterItem PVENDAATAC(Double value) {
		return PVENDAATAC("PVENDAATAC", value);
	}

	public static FilterItem QTMAXVENDA(Double value) {
		return QTMAXVENDA("QTMAXVENDA", value);
	}

	public static FilterItem QTMINIMAATACADO(Double value) {
		return QTMINIMAATACADO("QTMINIMAATACADO", value);
	}

	public static FilterItem QTUNIT(Double value) {
		return QTUNIT("QTUNIT", value);
	}

	/**
	 * TABVENDA is a third column built inline, with its alias fixed to the column name.
	 */
	public static FilterItem TABVENDA(Integer value) {
		IntegerFilter item;
		
		item = new IntegerFilter("TABVENDA");
		item.withAliasAndValue("TABVENDA", value);
		
		return item;
	}

	public static FilterItem TIPOEMBALAGEM(String value) {
		return TIPOEMBALAGEM("TIPOEMBALAGEM", value);
	}

	/**
	 * The same literal is passed as both column and alias, so renaming it here changes both at
	 * once.
	 */
	public static FilterItem UITLIZA_EMBALAGEM(Boolean value) {
		BooleanFilter item;
		
		item = new BooleanFilter("UITLIZA_EMBALAGEM");
		item.withAliasAndValue("UITLIZA_EMBALAGEM", value);
		
		return item;
	}

	public static FilterItem UNIDADE(String value) {
		return UNIDADE("UNIDADE", value);
	}

	/**
	 * Two-argument forms hardcode the column name in the constructor and take only the alias from
	 * the caller, so the alias can vary while the column stays fixed.
	 */
	public static FilterItem CODEMBALAGEM(String alias, String value) {
		StringFilter item;
		
		item = new StringFilter("CODEMBALAGEM");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem CODFILIAL(String alias, String value) {
		StringFilter item;
		
		item = new StringFilter("CODFILIAL");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	/**
	 * The value, null included, is passed on unchanged; no check or conversion happens before
	 * withAliasAndValue.
	 */
	public static FilterItem CODPROD(String alias, Integer value) {
		IntegerFilter item;

		item = new IntegerFilter("CODPROD");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem DTOFERTAATACFIM(String alias, Date value) {
		DateFilter item;
		
		item = new DateFilter("DTOFERTAATACFIM");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem DTOFERTAATACINI(String alias, Date value) {
		DateFilter item;
		
		item = new DateFilter("DTOFERTAATACINI");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem DTOFERTAFIM(String alias, Date value) {
		DateFilter item;
		
		item = new DateFilter("DTOFERTAFIM");
		item.withAliasAndValue(alias, value);
		
		return item;
		
	}

	public static FilterItem DTOFERTAINI(String alias, Date value) {
		DateFilter item;
		
		item = new DateFilter("DTOFERTAINI");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem EMBALAGEM(String alias, String value) {
		StringFilter stringFilter;
		
		stringFilter = new StringFilter("EMBALAGEM");
		stringFilter.withAliasAndValue(alias, value);
		
		return stringFilter;
	}

	/**
	 * Because the parameter is a boxed Double, an int literal such as 2 does not compile here; the
	 * caller must pass 2.0 or a Double.
	 */
	public static FilterItem FATORPRECO(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("FATORPRECO");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	/**
	 * Boolean columns take a boxed Boolean, so null can be passed through alongside true and
	 * false.
	 */
	public static FilterItem PERMITEMULTIPLICACAO(String alias, Boolean value) {
		BooleanFilter item;
		
		item = new BooleanFilter("PERMITEMULTIPLICACAO");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem PERMITEVENDAATACADO(String alias, Boolean value) {
		BooleanFilter item;
		
		item = new BooleanFilter("PERMITEVENDAATACADO");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem POFERTA(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("POFERTA");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem POFERTAATAC(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("POFERTAATAC");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem PRODUTOFRIOS(String alias, Boolean value) {
		BooleanFilter item;
		
		item = new BooleanFilter("PRODUTOFRIOS");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	/**
	 * The price and quantity columns from here down to QTUNIT all map to DoubleFilter; only the
	 * column name given to the constructor differs between them.
	 */
	public static FilterItem PVENDA(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("PVENDA");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem PVENDAATAC(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("PVENDAATAC");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem QTMAXVENDA(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("QTMAXVENDA");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem QTMINIMAATACADO(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("QTMINIMAATACADO");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	public static FilterItem QTUNIT(String alias, Double value) {
		DoubleFilter item;
		
		item = new DoubleFilter("QTUNIT");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	/**
	 * Overloads are chosen by argument count, so TIPOEMBALAGEM("X") is the one-argument form with
	 * value "X", while TIPOEMBALAGEM("T", "X") uses alias "T" with the same value.
	 */
	public static FilterItem TIPOEMBALAGEM(String alias, String value) {
		StringFilter item;
		
		item = new StringFilter("TIPOEMBALAGEM");
		item.withAliasAndValue(alias, value);
		
		return item;
	}

	/**
	 * Adding a column means writing both the one-argument and two-argument forms and choosing the
	 * filter class that matches its Java type.
	 */
	public static FilterItem UNIDADE(String alias, String value) {
		StringFilter item;
		
		item = new StringFilter("UNIDADE");
		item.withAliasAndValue(alias, value);
		
		return item;
	}
}
