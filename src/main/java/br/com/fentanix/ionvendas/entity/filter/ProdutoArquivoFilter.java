/*
 * Static factories that join the codes from a list of DadosImportacaoItem entries into one string
 * and wrap it in a StringFilter, plus a plain CODFILIAL filter; every item uses its column name as
 * its alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

import java.util.List;

public class ProdutoArquivoFilter extends SqlBuilder {

	public static FilterItem CODEMBALAGENS(List<DadosImportacaoItem> value) {
		// Builds a comma-separated list of quoted codes, e.g. 'a','b'
		StringBuilder sb = new StringBuilder();
		if (value != null && !value.isEmpty()) {
			for (DadosImportacaoItem item : value) {
				// Single quotes inside a code are doubled, so O'B becomes 'O''B'; a null code
				// becomes the text null through String.valueOf.
				sb.append(String.format("'%s',", String.valueOf(item.getCodembalagem()).replace("'", "''")));
			}
		}
		// Removes the single trailing comma; a null or empty list leaves the builder empty, so the
		// filter value is an empty string.
		if (sb.toString().endsWith(",")) {
			sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		}

		StringFilter res = new StringFilter("CODEMBALAGENS");
		res.withAliasAndValue("CODEMBALAGENS", sb.toString());
		return res;
	}

	public static FilterItem CODFILIAL(final String value) {
		StringFilter res = new StringFilter("CODFILIAL");
		res.withAliasAndValue("CODFILIAL", value);
		return res;
	}

	public static FilterItem CODPRODUTOS(List<DadosImportacaoItem> value) {
		// Builds a comma-separated list of quoted codes, e.g. 'a','b'
		StringBuilder sb = new StringBuilder();
		if (value != null && !value.isEmpty()) {
			for (DadosImportacaoItem item : value) {
				// Same quoting and trimming as CODEMBALAGENS, applied to getCodprod.
				sb.append(String.format("'%s',", String.valueOf(item.getCodprod()).replace("'", "''")));
			}
		}
		if (sb.toString().endsWith(",")) {
			sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		}

		StringFilter res = new StringFilter("CODPRODUTOS");
		res.withAliasAndValue("CODPRODUTOS", sb.toString());
		return res;
	}

}
