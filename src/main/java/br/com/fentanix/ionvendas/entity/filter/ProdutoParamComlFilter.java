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
 * Each method builds one typed criterion for a column. The filter type follows the Java type of
 * the value: Boolean, String, Integer, Double or Date.
 */
public class ProdutoParamComlFilter extends SqlBuilder {

	/**
	 * Every one-argument method in this class uses the column name as the alias. It delegates to
	 * the two-argument overload of the same name.
	 */
	public static FilterItem ACEITAVENDAFRACAO(Boolean value) {
		return ACEITAVENDAFRACAO("ACEITAVENDAFRACAO", value);
	}
	public static FilterItem CHECARMULTIPLOVENDABNF(Boolean value) {
		return CHECARMULTIPLOVENDABNF("CHECARMULTIPLOVENDABNF", value);
	}
	public static FilterItem CLASSE(String value) {
		return CLASSE("CLASSE", value);
	}
	public static FilterItem CODDISTRIB(String value) {
		return CODDISTRIB("CODDISTRIB", value);
	}
	public static FilterItem CODPROD(Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem CONTROLADOIBAMA(Boolean value) {
		return CONTROLADOIBAMA("CONTROLADOIBAMA", value);
	}
	public static FilterItem CUSTOREP(Double value) {
		return CUSTOREP("CUSTOREP", value);
	}
	public static FilterItem CUSTOREPZFM(Double value) {
		return CUSTOREPZFM("CUSTOREPZFM", value);
	}
	/**
	 * The parameter is named date here, not value, but it works the same way as the other value
	 * parameters.
	 */
	public static FilterItem DTEXCLUSAO(Date date) {
		return DTEXCLUSAO("DTEXCLUSAO", date);
	}
	public static FilterItem FORADELINHA(Boolean value) {
		return FORADELINHA("FORADELINHA", value);
	}
	public static FilterItem IMPORTADO(Boolean value) {
		return IMPORTADO("IMPORTADO", value);
	}
	public static FilterItem OBS(String value) {
		return OBS("OBS", value);
	}
	/**
	 * The alias defaults to "PEDIDOEMPTY". This matches the column-named pattern of the other
	 * criteria in this class.
	 */
	public static FilterItem PEDIDOEMPTY(Boolean value) {
		return PEDIDOEMPTY("PEDIDOEMPTY", value);
	}
	public static FilterItem PERCBONIFICVENDA(Double value) {
		return PERCBONIFICVENDA("PERCBONIFICVENDA", value);
	}
	public static FilterItem PERINDENIZ(Double value) {
		return PERINDENIZ("PERINDENIZ", value);
	}
	public static FilterItem PRAZOMEDIOVENDA(Integer value) {
		return PRAZOMEDIOVENDA("PRAZOMEDIOVENDA", value);
	}
	public static FilterItem PRECOMAXCONSUM(Double value) {
		return PRECOMAXCONSUM("PRECOMAXCONSUM", value);
	}
	public static FilterItem PRECOMAXCONSUMZFM(Double value) {
		return PRECOMAXCONSUMZFM("PRECOMAXCONSUMZFM", value);
	}
	public static FilterItem PSICOTROPICO(Boolean value) {
		return PSICOTROPICO("PSICOTROPICO", value);
	}
	public static FilterItem QTDEMAXSEPARPEDIDO(Double value) {
		return QTDEMAXSEPARPEDIDO("QTDEMAXSEPARPEDIDO", value);
	}
	public static FilterItem QTMINIMAATACADO(Double value) {
		return QTMINIMAATACADO("QTMINIMAATACADO", value);
	}
	public static FilterItem REVENDA(Boolean value) {
		return REVENDA("REVENDA", value);
	}

	/**
	 * Indica se produto aceita vendas fracionadas 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem ACEITAVENDAFRACAO(String where, Boolean value) {
		// In every two-argument method the filter name is the column name. The where argument
		// changes only the alias, so two criteria on the same column can target different aliases.
		BooleanFilter filter = new BooleanFilter("ACEITAVENDAFRACAO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Checa o multiplo de venda em BNF 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CHECARMULTIPLOVENDABNF(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("CHECARMULTIPLOVENDABNF");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Classe do Produto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CLASSE(String where, String value) {
		StringFilter filter = new StringFilter("CLASSE");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Código da Distribuidora 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODDISTRIB(String where, String value) {
		StringFilter filter = new StringFilter("CODDISTRIB");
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
	 * Classificado IBAMA (Sim/Não) 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CONTROLADOIBAMA(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("CONTROLADOIBAMA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Preço de Reposição 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CUSTOREP(String where, Double value) {
		// Monetary and percentage fields use DoubleFilter, so the value is compared as a double.
		DoubleFilter filter = new DoubleFilter("CUSTOREP");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Preço de Reposição ZFM 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CUSTOREPZFM(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("CUSTOREPZFM");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Data Exclusão 
	 * 
	 * @param where - Alias para a  coluna
	 * @param date - Valor do criterio
	 * @return
	 */
	public static FilterItem DTEXCLUSAO(String where, Date date) {
		// This is the only date criterion in this class. The value goes to DateFilter as a
		// java.util.Date.
		DateFilter filter = new DateFilter("DTEXCLUSAO");
		filter.withAliasAndValue(where, date);
		return filter;
	}
	/**
	 * Classificado Fora de Linha (Sim/Não). 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem FORADELINHA(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("FORADELINHA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Marca se o Produto é importado 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem IMPORTADO(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("IMPORTADO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Observacao 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem OBS(String where, String value) {
		StringFilter filter = new StringFilter("OBS");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Critério PEDIDOEMPTY 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PEDIDOEMPTY(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("PEDIDOEMPTY");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Percentual de bonificação na venda 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCBONIFICVENDA(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PERCBONIFICVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Percentual de Indenização 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERINDENIZ(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PERINDENIZ");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Prazo Médio de Venda 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PRAZOMEDIOVENDA(String where, Integer value) {
		// The average term is an Integer, unlike the other numeric fields here, which are Double.
		IntegerFilter filter = new IntegerFilter("PRAZOMEDIOVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Preço Máximo de Consumidor 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PRECOMAXCONSUM(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PRECOMAXCONSUM");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Preço Máximo de Consumidor ZFM 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PRECOMAXCONSUMZFM(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("PRECOMAXCONSUMZFM");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Classificado como psicotrópico. 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PSICOTROPICO(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("PSICOTROPICO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Quantidade Máxima p/separar o Pedido 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem QTDEMAXSEPARPEDIDO(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("QTDEMAXSEPARPEDIDO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Quantidade mínima para venda no atacado 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem QTMINIMAATACADO(String where, Double value) {
		DoubleFilter filter = new DoubleFilter("QTMINIMAATACADO");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Produto de Revenda (Sim/Não) 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem REVENDA(String where, Boolean value) {
		BooleanFilter filter = new BooleanFilter("REVENDA");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
