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
public class RamoAtividadeFilter extends SqlBuilder {

	/**
	 * All one-argument methods here delegate to the two-argument overload, with the alias set to
	 * the column name.
	 */
	public static FilterItem CODRAMOATIV(Integer value) {
		return CODRAMOATIV("CODRAMOATIV", value);
	}
	public static FilterItem PERCDESC(Double value) {
		return PERCDESC("PERCDESC", value);
	}
	public static FilterItem RAMOATIVIDADE(String value) {
		return RAMOATIVIDADE("RAMOATIVIDADE", value);
	}

	/**
	 * Código do Ramo Atividade 
	 * 
	 * @param where - Alias para a coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem CODRAMOATIV(String where, Integer value) {
		// The filter name stays the column name. Only the alias comes from the where argument.
		IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Percentual de Desconto 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem PERCDESC(String where, Double value) {
		// The discount percentage is a Double criterion. No scaling is applied here.
		DoubleFilter filter = new DoubleFilter("PERCDESC");
		filter.withAliasAndValue(where, value);
		return filter;
	}
	/**
	 * Descrição do Ramo Atividade 
	 * 
	 * @param where - Alias para a  coluna
	 * @param value - Valor do criterio
	 * @return
	 */
	public static FilterItem RAMOATIVIDADE(String where, String value) {
		StringFilter filter = new StringFilter("RAMOATIVIDADE");
		filter.withAliasAndValue(where, value);
		return filter;
	}
}
