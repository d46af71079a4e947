package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;

/**
 * Each method builds one typed criterion for a column. The one-argument form uses the column name
 * as the alias.
 */
public class ProdutoParamFreteFilter extends SqlBuilder {

	/**
	 * All one-argument methods here delegate to the two-argument overload, with the alias set to
	 * the column name.
	 */
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem FRETEESPECIAL(Boolean value) {
		return FRETEESPECIAL("FRETEESPECIAL", value);
	}
	public static FilterItem PERCDIFERENCAKGFRIO(Double value) {
		return PERCDIFERENCAKGFRIO("PERCDIFERENCAKGFRIO", value);
	}
	public static FilterItem PESOBRUTO(Double value) {
		return PESOBRUTO("PESOBRUTO", value);
	}
	public static FilterItem PESOBRUTOMASTER(Double value) {
		return PESOBRUTOMASTER("PESOBRUTOMASTER", value);
	}
	public static FilterItem PESOLIQ(Double value) {
		return PESOLIQ("PESOLIQ", value);
	}
	public static FilterItem PESOPECA(Double value) {
		return PESOPECA("PESOPECA", value);
	}
	public static FilterItem PESOVARIAVEL(Boolean value) {
		return PESOVARIAVEL("PESOVARIAVEL", value);
	}
	public static FilterItem VOLUME(Double value) {
		return VOLUME("VOLUME", value);
	}

	/**
	 * Código Interno do Produto 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODPROD(String where, Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Indica se Frete é Especial 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem FRETEESPECIAL(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("FRETEESPECIAL");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Peso da Embalagem Diferenciado(Ex: Embalagem para congelado Peso 1000g) 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCDIFERENCAKGFRIO(String where, Double value) {
		// The name says a percentage but the value is matched as a plain Double. No unit
		// conversion is done here.
		DoubleFilter filter = new DoubleFilter("PERCDIFERENCAKGFRIO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Peso Bruto da Embalagem Venda 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PESOBRUTO(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PESOBRUTO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Peso Bruto da Embalagem Master 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PESOBRUTOMASTER(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PESOBRUTOMASTER");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Peso Líquido 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PESOLIQ(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PESOLIQ");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Peso por Unidade 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PESOPECA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PESOPECA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Itens Variáveis/Fixo (S/N) * Produtos variáveis são produtos em que o peso bruto é variável a cada Unidade 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PESOVARIAVEL(String where, Boolean value) {
		// Boolean criterion. The value goes to BooleanFilter unchanged.
		BooleanFilter filter = new BooleanFilter("PESOVARIAVEL");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Volume Caixa Quadrada 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem VOLUME(String where, Double value) {
		// Weights and volume are all Double criteria, so the value is compared as a double.
		DoubleFilter filter = new DoubleFilter("VOLUME");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
