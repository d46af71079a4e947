package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * as the alias.
 */
public class ProdutoParamTribFilter extends SqlBuilder {

	/**
	 * The classification is a String, so any formatting in the value is passed on unchanged.
	 */
	public static FilterItem CLASSIFCFISCAL(String value) {
		return CLASSIFCFISCAL("CLASSIFCFISCAL", value);
	}
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem PERCDIFALIQUOTAS(Double value) {
		return PERCDIFALIQUOTAS("PERCDIFALIQUOTAS", value);
	}
	public static FilterItem PERCIPI(Double value) {
		return PERCIPI("PERCIPI", value);
	}
	public static FilterItem PERCIPIVENDA(Double value) {
		return PERCIPIVENDA("PERCIPIVENDA", value);
	}
	/**
	 * The method name, alias and filter name are all "VLIPIPORKEVENDA". Renaming any one of them
	 * alone would make them no longer match.
	 */
	public static FilterItem VLIPIPORKEVENDA(Double value) {
		return VLIPIPORKEVENDA("VLIPIPORKEVENDA", value);
	}
	public static FilterItem VLIPIPORKG(Double value) {
		return VLIPIPORKG("VLIPIPORKG", value);
	}
	public static FilterItem VLPAUTA(Double value) {
		return VLPAUTA("VLPAUTA", value);
	}
	public static FilterItem VLPAUTAIPIVENDA(Double value) {
		return VLPAUTAIPIVENDA("VLPAUTAIPIVENDA", value);
	}

	/**
	 * Classificação Fiscal do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CLASSIFCFISCAL(String where, String value) {
		// In every two-argument method the filter name stays the column name, and the where
		// argument sets only the alias.
		StringFilter filter = new StringFilter("CLASSIFCFISCAL");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código Interno do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODPROD(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Percentual de diferença de aliquotas(ICMS Aliq Interna x Aliq Intraestadual x Partilha x Fundo Pobreza) 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCDIFALIQUOTAS(String where, Double value) {
		// Percentages are Double criteria. No scaling is applied here.
		DoubleFilter filter = new DoubleFilter("PERCDIFALIQUOTAS");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Percentual do IPI (Imposto sobre Produtos Industrializados). 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCIPI(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCIPI");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Alíquota do IPI para o cliente consumidor. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCIPIVENDA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCIPIVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Valor do IPI por KG na venda (Imposto sobre Produtos Industrializados). 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem VLIPIPORKEVENDA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("VLIPIPORKEVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Valor do IPI por KG (Imposto sobre Produtos Industrializados). 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem VLIPIPORKG(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("VLIPIPORKG");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Valor do PAUTA. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem VLPAUTA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("VLPAUTA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Valor da PAUTA para o IPI Cliente Consumidor. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem VLPAUTAIPIVENDA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("VLPAUTAIPIVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
