/*
 * Looks up gift campaigns (brindes) and their items through one CampanhaBrindeDao owned by the
 * class. listCampanhasPolitica builds a filter from the product, the order's region and policy
 * criteria taken from the client, branch, payment plan, session salesperson, sales table, segment
 * and delivery state, unless the client or region rules out policies. The other list methods build
 * narrower filters or pass the caller's filter straight to the DAO. dispose releases the DAO, so
 * no method should be called after it.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CampanhaBrindeDao;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.CampanhaBrindeFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Camapanhas e brindes vigentes
 *
 */
public class CampanhaBrindeBll extends AbstractDisposable {

	/**
	 * Created with the object and shared by every method; released only in dispose.
	 */
	private CampanhaBrindeDao campanhaBrindeDao = new CampanhaBrindeDao();

	public List<CampanhaBrinde> listCampanhasPolitica(Pedido pedido, Produto produto)
			throws Exception {

		// When the client's commercial params block policies or the region uses fixed prices, no
		// campaign applies, so an empty list is returned without querying.
		if (pedido.getCliente().getParamsComl().isBloquearPoliticas()
				|| pedido.getRegiao().isPrecofixo()) {
			return new ArrayList<CampanhaBrinde>();
		}

		FilterSet filterSet = new FilterSet();

		filterSet.addFilter(CampanhaBrindeFilter.CODPROD(produto.getCodprod()));
		filterSet.addFilter(CampanhaBrindeFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));

		filterSet.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
		filterSet.addFilter(PoliticaDescontoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
		filterSet.addFilter(PoliticaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));
		filterSet.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
		filterSet.addFilter(PoliticaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filterSet.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));

		// The plan code depends on the product's payment plan group, so two products in the same
		// order can be matched against different plans.
		filterSet.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper
				.getPlanCode(pedido, produto.getParamComl().getGrupoPlanoPagamento())));

		// Supervisor and salesperson come from the logged-in session, not from the order.
		filterSet.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager
				.getInstance().getVendedor().getCodsupervisor()));

		filterSet.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager
				.getInstance().getVendedor().getCodvendedor()));

		// Without a sales table or segment the filter is still added, with a null value.
		filterSet.addFilter(PoliticaDescontoFilter.CODTABVENDA(pedido.getTabelaVenda() != null ? pedido
				.getTabelaVenda().getCodTabVenda() : null));

		filterSet.addFilter(PoliticaDescontoFilter.CODSEGMENTO(pedido.getSegmento() != null ? pedido
				.getSegmento().getCodSegmento() : null));

		filterSet.addFilter(PoliticaDescontoFilter.UF(
				pedido.getCliente().getUFEnderecoEntrega()));

		return campanhaBrindeDao.listCampanhaBrinde(filterSet);
	}

	/**
	 *
	 * @param filterSet Filtro para consulta
	 * @return Lista com brindes disponíveis
	 * @throws Exception
	 */
	public List<CampanhaBrinde> listBrindes(FilterSet filterSet)
			throws Exception {
		return campanhaBrindeDao.listCampanhaBrindeConsulta(filterSet);
	}

	/**
	 * 
	 * <p>
	 * Lista os brindes relacionados com o produto
	 * </p>
	 * 
	 * @param pedido Pedido cuja região é usada no filtro; pode ser nulo
	 * @param produto Produto informado no item do pedido
	 * @return Lista com brindes disponíveis
	 * @throws Exception
	 */
	public List<CampanhaBrinde> listBrindesDisponiveis(Pedido pedido,
			Produto produto) throws Exception {

		FilterSet filterSet = new FilterSet();

		filterSet.addFilter(CampanhaBrindeFilter.CODPROD(produto.getCodprod()));			
		// A null order is allowed: the region filter is then added with a null value.
		filterSet.addFilter(CampanhaBrindeFilter.NUMREGIAO(pedido != null ? pedido.getRegiao().getNumregiao() : null));		

		return campanhaBrindeDao.listCampanhaBrindeConsultaProduto(filterSet);
	}

	public List<CampanhaBrindeItem> listBrindeItens(CampanhaBrinde campanhaBrinde)
			throws Exception {

		FilterSet filterSet = new FilterSet();
		// Items are selected only by the campaign's code, passed as a long.
		filterSet.addFilter(CampanhaBrindeFilter.CODCAMPANHA((long) campanhaBrinde
				.getCodigo()));

		return campanhaBrindeDao.listCampanhaBrindeItens(filterSet);
	}

	@Override
	public void dispose() {
		campanhaBrindeDao.dispose();
	}

}
