/*
 * Loads seller performance figures from SQL scripts read out of the app assets. Each method reads
 * one script, may splice a branch IN clause into its text, and binds the given filters as
 * parameters before mapping the cursor rows. The load methods fold every row into a single object,
 * while the list methods build one object per row. listSalesByDay turns its rows into chart
 * points. Each method opens and closes its own cursor on the database held by SqlDao.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.VendedorPerformance;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.order.ChartPoint;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Java's implicit super() runs the no-argument SqlDao constructor, so the connection is opened on
 * TokenManager's current database path before any method here can run.
 */
public class VendedorPerformanceDao extends SqlDao {

	/**
	 * Returns a new, empty VendedorPerformance when the query yields no rows, never null.
	 */
	public VendedorPerformance loadPerformance(FilterSet filters) {
		VendedorPerformance performance = new VendedorPerformance();
		String sql;
		QueryBuilder statement = getDatabase().createQuery();

		sql = ResourcesUtil.readAssetText(new String[]{"SQL", "VendedorPerformance"}, "LoadVendedorPerformance" + ".sql");

		// Troca o marcador do SQL pelo filtro de filiais, ou o remove se não houver filiais
		FilterItem filterItem = filters.getFilter("CODFILIAIS");
		// When the set has no CODFILIAIS item, the block-comment marker stays in the SQL as is.
		if (filterItem != null) {
			// String.valueOf turns a null value into the text "null", which formatInList then
			// quotes as the single item 'null'.
			String codFiliais = String.valueOf(filterItem.getValue());
			if (codFiliais.length() > 0) {
				sql = sql.replace("/**{ION#MATCH_REPLACE_CODFILIAIS}**/", " AND IONV_VENDEDOR_PERFORMANCE.CODFILIAL IN " + "" +
						"(" + formatInList(codFiliais) + ") ");
			} else {
				sql = sql.replace("/**{ION#MATCH_REPLACE_CODFILIAIS}**/", "");
			}
		}
		statement.setSql(sql);
		// The whole FilterSet goes to the parameter list, while the branch list above enters the
		// SQL as literal text.
		statement.params.addFromFilterSet(filters);

		CursorWrapper cursor = getDatabase().getWrappedCursor(statement);
		// Every row overwrites the same object, so with several rows only the last row's values
		// remain.
		while (cursor.moveToFirstOrNext()) {
			mapPerformance(performance, cursor);
		}

		cursor.close();

		return performance;
	}

	/**
	 * Unlike the other methods, this one leaves its marker in place when CODFILIAIS is present but
	 * empty.
	 */
	public VendedorPerformance loadPositivacao(FilterSet filters) {
		VendedorPerformance performance = new VendedorPerformance();
		String sql;
		QueryBuilder statement = getDatabase().createQuery();

		sql = ResourcesUtil.readAssetText(new String[]{"SQL", "VendedorPerformance"}, "LoadVendedorPerformancePositivacao" + ".sql");

		// Troca o marcador do SQL pelo filtro de filiais quando houver filiais
		FilterItem filterItem = filters.getFilter("CODFILIAIS");
		if (filterItem != null) {
			String codFiliais = String.valueOf(filterItem.getValue());
			if (codFiliais.length() > 0) {
				// This script uses a different marker text from LoadVendedorPerformance.sql, so
				// the two cannot share one replacement.
				sql = sql.replace("/**REPLACE_CODFILIAIS**/", " AND IONV_VENDEDOR_PERFORMANCE.CODFILIAL IN " + "" + "(" + formatInList(codFiliais) + ") ");
			}
		}
		statement.setSql(sql);
		statement.params.addFromFilterSet(filters);

		CursorWrapper cursor = getDatabase().getWrappedCursor(statement);
		while (cursor.moveToFirstOrNext()) {
			mapPositivacao(performance, cursor);
		}

		cursor.close();

		return performance;
	}

	/**
	 * Here the placeholder is the text ":CODFILIAIS". It is swapped out before binding whenever
	 * the filter exists, and left as is when the filter is absent.
	 */
	public List<VendedorPerformance> listPerformance(FilterSet filters) {
		List<VendedorPerformance> resultList = new ArrayList<>();
		String sql;
		QueryBuilder statement = getDatabase().createQuery();

		sql = ResourcesUtil.readAssetText(new String[]{"SQL", "VendedorPerformance"}, "ListVendedorPerformance" + ".sql");

		// Troca o marcador do SQL pelo filtro de filiais, ou o remove se não houver filiais
		FilterItem filterItem = filters.getFilter("CODFILIAIS");
		if (filterItem != null) {
			String codFiliais = String.valueOf(filterItem.getValue());
			if (codFiliais.length() > 0) {
				// String.replace swaps every occurrence of the token, so a script that repeats it
				// gets the clause each time.
				sql = sql.replace(":CODFILIAIS", " AND IONV_VENDEDOR_PERFORMANCE.CODFILIAL IN " + "" + "(" + formatInList(codFiliais) + ") ");
			} else {
				sql = sql.replace(":CODFILIAIS", "");
			}
		}
		statement.setSql(sql);
		statement.params.addFromFilterSet(filters);

		CursorWrapper cursor = getDatabase().getWrappedCursor(statement);
		// Rows become separate objects in the order the script returns them.
		while (cursor.moveToFirstOrNext()) {
			VendedorPerformance performance = new VendedorPerformance();
			mapPerformance(performance, cursor);
			resultList.add(performance);
		}

		cursor.close();

		return resultList;
	}

	/**
	 * Same branch handling as listPerformance, but each row is read with mapPositivacao, so only
	 * the positivation fields are filled.
	 */
	public List<VendedorPerformance> listPositivacao(FilterSet filters) {
		List<VendedorPerformance> resultList = new ArrayList<>();
		String sql;
		QueryBuilder statement = getDatabase().createQuery();

		sql = ResourcesUtil.readAssetText(new String[]{"SQL", "VendedorPerformance"}, "ListVendedorPerformancePositivacao" + ".sql");

		// Troca o marcador do SQL pelo filtro de filiais, ou o remove se não houver filiais
		FilterItem filterItem = filters.getFilter("CODFILIAIS");
		if (filterItem != null) {
			String codFiliais = String.valueOf(filterItem.getValue());
			if (codFiliais.length() > 0) {
				sql = sql.replace(":CODFILIAIS", " AND IONV_VENDEDOR_PERFORMANCE.CODFILIAL IN " + "" + "(" + formatInList(codFiliais) + ") ");
			} else {
				sql = sql.replace(":CODFILIAIS", "");
			}
		}
		statement.setSql(sql);
		statement.params.addFromFilterSet(filters);

		CursorWrapper cursor = getDatabase().getWrappedCursor(statement);
		while (cursor.moveToFirstOrNext()) {
			VendedorPerformance performance = new VendedorPerformance();
			mapPositivacao(performance, cursor);
			resultList.add(performance);
		}

		cursor.close();

		return resultList;
	}

	public List<ChartPoint> listSalesByDay(FilterSet filters) {
		String sql;
		// This method uses a transactional query and does no branch substitution, so branches can
		// only arrive through bound filter parameters.
		QueryBuilder statement = getDatabase().createTransactionalQuery(Boolean.TRUE);

		sql = ResourcesUtil.readAssetText(new String[]{"SQL", "VendedorPerformance"}, "ListVendasLineChart" + ".sql");

		statement.setSql(sql);
		statement.params.addFromFilterSet(filters);
		List<ChartPoint> resultList = new ArrayList<>();
		CursorWrapper cursor = getDatabase().getWrappedCursor(statement);

		// The "dd/MM" label drops the year, so a row for 5 March shows as "05/03" whatever its
		// year. setDate keeps the full Date for callers that need it.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
		while (cursor.moveToFirstOrNext()) {
			Date data = cursor.getDateByName("DATA");
			ChartPoint point = new ChartPoint(sdf.format(data), cursor.getFloatByName("VALOR"), 0);
			point.setDate(data);
			resultList.add(point);
		}
		cursor.close();

		return resultList;
	}

	/**
	 * Reads fixed lower-case column names and returns the same object it was given. The column
	 * vl_comissao_venda is the one that feeds setValorRecebido.
	 */
	private VendedorPerformance mapPerformance(VendedorPerformance performance, CursorWrapper cursor) {
		performance.setCodVendedor(cursor.getIntByName("codvendedor"));
		performance.setValorVendaTransmitida(cursor.getDoubleByName("vl_venda_transmitida"));
		performance.setValorVendaTransmitidaCallCenter(cursor.getDoubleByName("vl_venda_callcenter"));
		performance.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
		performance.setValorVendaTabela(cursor.getDoubleByName("vl_venda_tabela"));
		performance.setValorVendaCusto(cursor.getDoubleByName("vl_venda_custo"));
		performance.setValorDevolucao(cursor.getDoubleByName("vl_devolucao"));
		performance.setValorComissao(cursor.getDoubleByName("vl_comissao"));
		performance.setValorImpostoST(cursor.getDoubleByName("vl_st"));
		performance.setValorImpostoIPI(cursor.getDoubleByName("vl_ipi"));
		performance.setValorImpostoOutros(cursor.getDoubleByName("vl_outros"));
		performance.setValorVendaNaoFaturada(cursor.getDoubleByName("vl_venda_nao_faturada"));
		performance.setValorVendaBloqueada(cursor.getDoubleByName("vl_venda_bloqueada"));
		performance.setClientesPositivados(cursor.getDoubleByName("clientes_positivados"));
		performance.setMixPositivado(cursor.getDoubleByName("mix_positivado"));
		performance.setQuantidadePedidos(cursor.getDoubleByName("total_pedidos"));
		performance.setTotalPrazoPedidos(cursor.getDoubleByName("total_pedidos_prazo"));
		performance.setPeso(cursor.getDoubleByName("peso"));
		performance.setVolume(cursor.getDoubleByName("volume"));
		performance.setPercLucratividade(cursor.getDoubleByName("perc_lucratividade"));
		performance.setValorLucratividade(cursor.getDoubleByName("vl_lucratividade"));
		performance.setValorTitulosRecebidos(cursor.getDoubleByName("vl_titulos_recebidos"));
		performance.setValorRecebido(cursor.getDoubleByName("vl_comissao_venda"));
		performance.setValorVales(cursor.getDoubleByName("vl_vales"));
		performance.setValorVendaTabelaFaturada(cursor.getDoubleByName("vl_venda_tabela_faturada"));
		// The data and delta columns exist only in some scripts, so each is read only when
		// getColumnIndex finds it. When a column is absent, its field keeps its earlier value.
		if (cursor.getColumnIndex("data") >= 0) {
			performance.setData(cursor.getDateByName("data"));
		}
		if (cursor.getColumnIndex("clientes_positivados_delta") >= 0) {
			performance.setClientesPositivadosDelta(cursor.getDoubleByName("clientes_positivados_delta"));
		}
		if (cursor.getColumnIndex("mix_positivado_delta") >= 0) {
			performance.setMixPositivadoDelta(cursor.getDoubleByName("mix_positivado_delta"));
		}
		return performance;
	}

	/**
	 * Builds the text inside IN ( ): numbers pass bare and everything else becomes an SQL string
	 * literal. For example, "1, 'A''B',x, ,2.5" gives 1,'A''B','x',2.5. Input with no usable items
	 * yields "", which leaves an empty IN ().
	 */
	private static String formatInList(String codFiliais) {
		StringBuilder list = new StringBuilder();
		for (String item : codFiliais.split(",")) {
			String valor = item.trim();
			if (valor.isEmpty()) {
				continue;
			}
			// A comma goes only before kept items after the first, so blank entries leave no empty
			// slots.
			if (list.length() > 0) {
				list.append(",");
			}
			if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'")) {
				valor = valor.substring(1, valor.length() - 1).replace("''", "'");
			} else if (valor.matches("-?\\d+(\\.\\d+)?")) {
				list.append(valor);
				continue;
			}
			list.append("'").append(valor.replace("'", "''")).append("'");
		}
		return list.toString();
	}

	/**
	 * Fills only the seller code, the positivation counts and order totals, and the optional
	 * columns. Every other field of the object is left untouched.
	 */
	private VendedorPerformance mapPositivacao(VendedorPerformance performance, CursorWrapper cursor) {
		performance.setCodVendedor(cursor.getIntByName("codvendedor"));
		performance.setClientesPositivados(cursor.getDoubleByName("clientes_positivados"));
		performance.setMixPositivado(cursor.getDoubleByName("mix_positivado"));
		performance.setQuantidadePedidos(cursor.getDoubleByName("total_pedidos"));
		performance.setTotalPrazoPedidos(cursor.getDoubleByName("total_pedidos_prazo"));
		if (cursor.getColumnIndex("data") >= 0) {
			performance.setData(cursor.getDateByName("data"));
		}
		if (cursor.getColumnIndex("clientes_positivados_delta") >= 0) {
			performance.setClientesPositivadosDelta(cursor.getDoubleByName("clientes_positivados_delta"));
		}
		if (cursor.getColumnIndex("mix_positivado_delta") >= 0) {
			performance.setMixPositivadoDelta(cursor.getDoubleByName("mix_positivado_delta"));
		}
		return performance;
	}
}
