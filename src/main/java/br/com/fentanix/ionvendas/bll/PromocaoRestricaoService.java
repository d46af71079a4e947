/*
 * Builds the promotion-restriction table for an order by collecting client, seller, branch, region
 * and discount-policy criteria into a FilterSet and handing it, with the order, to the DAO. The
 * build is timed under one MeasureTimer key, and runs longer than ten seconds are written to the
 * error log. The DAO is created with the service and released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PromocaoRestricaoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.CampanhaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import app.query.FilterSet;

public class PromocaoRestricaoService extends AbstractDisposable {

	/**
	 * Initialized at construction, so the service can be used right after new.
	 */
	private PromocaoRestricaoDao restricaoDal = new PromocaoRestricaoDao();

	public void buildRestricaoPromocaoTable(Pedido pedido)
	{
		// The same key is used for start, getElapsedLogged and endMeasure; changing one without
		// the others breaks the measurement.
		MeasureTimer.getInstance().start("BUILD_PROMOCAO_RESTRICAO_TABLE");

		FilterSet filterSet = new FilterSet();
		filterSet.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
		filterSet.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		filterSet.addFilter(ClienteFilter.CODREDE(pedido.getCliente().getCodrede()));
		filterSet.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filterSet.addFilter(CampanhaDescontoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
		filterSet.addFilter(CampanhaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));

		// Price-table mode 5 takes the branch from the NF and the region from the sales table
		if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 5)
		{
			filterSet.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
			filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
		}
		else
		{
			filterSet.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilialNF().getCodFilial()));
			filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
		}

		// Order origin is added here as a PedidoFilter and again below as a PoliticaDescontoFilter
		// origin, and the two values can differ.
		filterSet.addFilter(PedidoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

		filterSet.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
		filterSet.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
		filterSet.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));

		// Orders under total processing use origin F for discount policies instead of their
		// processing mode.
		if (PedidoBLL.usesTotalProcessing(pedido))
		{
			filterSet.addFilter(PoliticaDescontoFilter.ORIGEMPED("F"));
		}
		else
		{
			filterSet.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
		}

		restricaoDal.buildRestricaoPromocao(pedido, filterSet);

		// Elapsed milliseconds are divided by 1000 in integer arithmetic, so 10999 ms gives 10 and
		// is not logged, while 11000 ms gives 11 and is.
		long elapsedSeconds = MeasureTimer.getInstance().getElapsedLogged("BUILD_PROMOCAO_RESTRICAO_TABLE", false) / 1000;

		if (elapsedSeconds > 10)
		{
			// The slow run is logged as a new Exception carrying the seconds, without being
			// thrown.
			ErrorLogger.logException(new Exception("dal.Produtos.buildRestricaoPromocaoTable() levou " + elapsedSeconds + " segundos para ser executado."));
		}

		MeasureTimer.getInstance().endMeasure("BUILD_PROMOCAO_RESTRICAO_TABLE");
	}

	@Override
	public void dispose()
	{
		restricaoDal.dispose();
	}

}
