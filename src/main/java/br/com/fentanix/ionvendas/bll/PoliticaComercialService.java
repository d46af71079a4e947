/*
 * Builds FilterSets from an order and its item, from a product, or from a caller's own filters,
 * and asks the one PoliticaDescontoDao it owns for matching PoliticaComercial records. In every
 * path the seller and supervisor codes come from the session's current seller. listPoliticas draws
 * on the order's customer, branch, payment plan, segment and delivery state plus the item's
 * product and price table, while listPoliticasProduto uses only product codes and an optional
 * branch. dispose releases the dao.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PoliticaDescontoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PoliticaComercialService extends AbstractDisposable
{
	private PoliticaDescontoDao dao = new PoliticaDescontoDao();


	public PoliticaComercialService()
	{
	}
	
	
	/**
	 * Returns a new empty list, never null, when the customer blocks policies or the order's
	 * region has fixed prices. The order's customer, region, sale type, seller, branch and
	 * configuration, and the item's price table and product, must be non-null, since they are
	 * dereferenced without checks.
	 */
	public List<PoliticaComercial> listPoliticas(Pedido pedido, final PedidoItem item, PoliticaComercial.TipoPolitica tipo) throws Exception
	{
		List<PoliticaComercial> list = null;
		
		if (!pedido.getCliente().getParamsComl().isBloquearPoliticas() && !pedido.getRegiao().isPrecofixo())
		{
			// Read once and passed to the dao alongside the filters rather than as one of them.
			boolean usaPrzMaxPolitica = pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue();

			FilterSet filters = new FilterSet();

			filters.addFilter(PoliticaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));

			// A null Simples Nacional flag counts as false and gives "N".
			filters.addFilter(PoliticaDescontoFilter.APLICADESCSIMPLESNACIONAL(
					pedido.getCliente().getParamTrib().isSimplesNacional() != null && pedido.getCliente().getParamTrib().isSimplesNacional() ? "S" : "N"));

			filters.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));
			filters.addFilter(PoliticaDescontoFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));
			filters.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
			filters.addFilter(PoliticaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
			filters.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
			filters.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
			// The region number comes from the item's price table, not from the order's region.
			filters.addFilter(PoliticaDescontoFilter.NUMREGIAO(item.getTabPreco().getNumRegiao()));
			filters.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
			filters.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
			filters.addFilter(PoliticaDescontoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
			filters.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
			filters.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, item)));
			filters.addFilter(PoliticaDescontoFilter.CODLINHAPROD(item.getProduto().getDadosAdicionais().getCodLinhaProduto()));
			
			filters.addFilter(PoliticaDescontoFilter.USA_DESCONTO_QUANTIDADE(pedido.getConfiguracoes().IONV_PED_USA_DESCONTO_POR_QUANTIDADE.getValue()));

			// When PedidoBLL.usesTotalProcessing is true the origin filter is fixed to "F";
			// otherwise it carries the order's processing mode.
			if (PedidoBLL.usesTotalProcessing(pedido))
			    filters.addFilter(PoliticaDescontoFilter.ORIGEMPED("F"));
			else filters.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
			
			// Only sale condition 11 lets the configuration force automatic application; any other
			// condition sends FALSE.
			if ((pedido.getTipoVenda().getCondVenda() == 11))
		    {
		      filters.addFilter(PoliticaDescontoFilter.FORCAR_APLICACAO_POLITICAS(
		    		  pedido.getConfiguracoes().IONV_PED_APLICA_POLITICAS_AUTOMATICAMENTE_BNF.getValue()));
		    }
		    else
		    {
		      filters.addFilter(PoliticaDescontoFilter.FORCAR_APLICACAO_POLITICAS(Boolean.FALSE));     
		    }

			// The load type filter is always added with a null value.
			filters.addFilter(PoliticaDescontoFilter.TIPOCARGA(null));      
		    filters.addFilter(PoliticaDescontoFilter.CODMARCA(item.getProduto().getMarca().getCodmarca()));
		    filters.addFilter(PoliticaDescontoFilter.CODEPTO(item.getProduto().getCodepto()));
		    filters.addFilter(PoliticaDescontoFilter.CODSEC(item.getProduto().getCodsec()));
		    filters.addFilter(PoliticaDescontoFilter.CODCATEGORIA(item.getProduto().getCodcategoria()));
		    filters.addFilter(PoliticaDescontoFilter.CODSUBCATEGORIA(item.getProduto().getCodsubcategoria()));
		    filters.addFilter(PoliticaDescontoFilter.CODPROD(item.getProduto().getCodprod()));
		    filters.addFilter(PoliticaDescontoFilter.CODPRODPRINC(item.getProduto().getCodprodprinc()));
		    // Seller and supervisor come from the session, not from the order's seller used for
		    // the area filter above.
		    filters.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
		    filters.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
		    filters.addFilter(PoliticaDescontoFilter.CODFORNEC(item.getProduto().getCodfornec()));
		    filters.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
		    filters.addFilter(PoliticaDescontoFilter.NUMPEDIDO(pedido.getNumeroERP()));
		    filters.addFilter(PoliticaDescontoFilter.PEDIDO_ID(pedido.getPedidoID()));
		    // A missing segment still adds the filter, with a null code.
		    if (pedido.getSegmento() != null)
		    	filters.addFilter(PoliticaDescontoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
		    else filters.addFilter(PoliticaDescontoFilter.CODSEGMENTO(null));
		    
		    // The delivery address state is used when the address exists and its state is neither
		    // null nor empty; otherwise the customer's delivery UF is used.
		    if (pedido.getEnderecoEntrega() != null && !StringUtils.isEmpty(pedido.getEnderecoEntrega().getEstado()))
		    	filters.addFilter(PoliticaDescontoFilter.UF(pedido.getEnderecoEntrega().getEstado()));
		    else filters.addFilter(PoliticaDescontoFilter.UF(pedido.getCliente().getUFEnderecoEntrega()));

			list = this.dao.listPoliticas(filters, usaPrzMaxPolitica, pedido, tipo);
		}
		else list = new ArrayList<PoliticaComercial>();

		return list;
	}
	
	

	/**
	 * Adds the seller and supervisor filters to the caller's own FilterSet, so the set keeps them
	 * after the call and each further call with it adds them again.
	 */
	public List<PoliticaComercial> listPoliticasFiltradas(FilterSet filters) throws Exception
	{
		filters.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
	    filters.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));

		return this.dao.listPoliticasRestricaoFornecedor(filters);
	}
	
		
	/**
	 * filtro must be non-null; when it has no branch, no branch filter is added at all, whereas
	 * listPoliticas always adds one. Load type and UF are added with null values.
	 */
	public List<PoliticaComercial> listPoliticasProduto(Produto produto, ProdutoSearch filtro) throws Exception
	{
		FilterSet filters = new FilterSet();
		
		filters.addFilter(PoliticaDescontoFilter.TIPOCARGA(null));
		filters.addFilter(PoliticaDescontoFilter.UF(null));
		filters.addFilter(PoliticaDescontoFilter.CODCATEGORIA(produto.getCodcategoria()));
		filters.addFilter(PoliticaDescontoFilter.CODSUBCATEGORIA(produto.getCodsubcategoria()));
		filters.addFilter(PoliticaDescontoFilter.CODPROD(produto.getCodprod()));
		filters.addFilter(PoliticaDescontoFilter.CODPRODPRINC(produto.getCodprodprinc()));
		filters.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
	    filters.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
	    filters.addFilter(PoliticaDescontoFilter.CODEPTO(produto.getCodepto()));
	    filters.addFilter(PoliticaDescontoFilter.CODSEC(produto.getCodsec()));
	    filters.addFilter(PoliticaDescontoFilter.CODFORNEC(produto.getCodfornec()));
	    
	    if(filtro.getFilial() != null)
	    	filters.addFilter(PoliticaDescontoFilter.CODFILIAL(filtro.getFilial().getCodFilial()));

		return this.dao.listPoliticasProduto(filters);
	}
	
	
	@Override
	public void dispose()
	{
		this.dao.dispose();
	}
}
