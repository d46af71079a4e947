/*
 * Builds the list of query entries a user may open and produces the ABC curve result lists.
 * listConsultas adds built-in entries, each with a fixed negative id from -1 to -12, only when
 * report resources, the mobile license, permissions or configuration flags allow it, then appends
 * whatever entries the dao returns. The curve methods fetch rows from the one CurvaAbcDao this
 * service owns and, except for customers and unfiltered products, pass them through computeRanks.
 * After dispose the dao field is null, so no other method may be called on the instance.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.dao.CurvaAbcDao;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABC;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCCliente;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCDepartamento;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCFornecedor;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCMarca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCPraca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCProduto;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCSecao;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.LicenseCheck;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConsultaService extends AbstractDisposable
{
	/**
	 * Owned by this service and released in dispose; each public query method reads through it.
	 */
	private CurvaAbcDao dao = new CurvaAbcDao();

	/**
	 * Sorts the given list in place and returns that same list, so the caller's list ends up
	 * ordered by descending current revenue. Previous ranks must be assigned before the second
	 * sort, because that sort reorders the items; an empty list passes through unchanged.
	 */
	private <T extends CurvaABC> List<T> computeRanks(final List<T> itens)
	{
		// calcula os rankings e percentuais de representatividade para as consultas agrupadas do tipo curva abc

		Collections.sort(itens, new Comparator<CurvaABC>() 
        {
            @Override
            public int compare(CurvaABC obj1, CurvaABC obj2) 
            {
            	// Reverses natural order so the highest previous revenue comes first and receives
            	// rank 1.
            	if (obj1.getValorVendaFaturadaAnterior() < obj2.getValorVendaFaturadaAnterior())
                	return 1;
                else if (obj1.getValorVendaFaturadaAnterior() == obj2.getValorVendaFaturadaAnterior())
                   	return 0;
                else return -1;
            }
        });

		// Sums current revenue, not previous, during the first pass so it can serve as the
		// denominator of each item's share.
		double totalRepresentatividade = 0;

		for (int index = 0; index < itens.size(); index++)
		{
			// Ranks are 1-based positions; because Collections.sort is stable, items with equal
			// previous revenue keep their incoming relative order and get consecutive ranks.
			itens.get(index).setRankAnterior(index + 1);
			totalRepresentatividade += itens.get(index).getValorVendaFaturada();
		}

		// Re-sorts by current revenue; items with equal values keep the order left by the
		// previous-revenue sort.
		Collections.sort(itens, new Comparator<CurvaABC>() 
        {
            @Override
            public int compare(CurvaABC obj1, CurvaABC obj2) 
            {
            	if (obj1.getValorVendaFaturada() < obj2.getValorVendaFaturada())
                	return 1;
                else if (obj1.getValorVendaFaturada() == obj2.getValorVendaFaturada())
                   	return 0;
                else return -1;
            }
        });

		for (int index = 0; index < itens.size(); index++)
		{
			itens.get(index).setRank(index + 1);
			// Rank change is current minus previous, so a negative value means the item climbed.
			// For example, A with previous 100 and current 300 and B with previous 200 and current
			// 100 get previous ranks B=1, A=2 and current ranks A=1, B=2, so A gets -1 and B gets
			// 1.
			itens.get(index).setVariacaoRank(itens.get(index).getRank() - itens.get(index).getRankAnterior());
			// The change is a fraction of previous revenue. For example, current 200 and previous
			// 100 gives 1.0 (a previous revenue of 0 gives null, as in the ABC curve queries).
			itens.get(index).setVariacaoFaturamento(itens.get(index).getValorVendaFaturadaAnterior() == 0 ? null : CalcUtil.safeDivide(itens.get(index).getValorVendaFaturada() - itens.get(index).getValorVendaFaturadaAnterior(), itens.get(index).getValorVendaFaturadaAnterior()));
			// Each item's share of the total current revenue. For example, 200 out of a total of
			// 1000 is 0.2 (a zero total gives 0).
			itens.get(index).setPercentualRepresentatividade(CalcUtil.safeDivide(itens.get(index).getValorVendaFaturada(), totalRepresentatividade));
		}

		return itens;
	}


	/**
	 * Entries are added in the order of the checks below, which fixes their order in the returned
	 * list; the dao's entries always come last.
	 */
	public List<ConsultaItem> listConsultas()
	{
		List<ConsultaItem> itens = new ArrayList<ConsultaItem>();
	
		// A ReportService is created for this check alone and disposed in the finally block
		// whether the check succeeds or throws.
		ReportService rpService = new ReportService();
		try
		{
			// The second resource kind is only queried when the first is absent, because of
			// short-circuit evaluation.
			if(rpService.hasResources("R") || rpService.hasResources("AD"))
			{
				// The id stays -8 whatever position this entry takes in the list.
				ConsultaItem consultaReportManager = new ConsultaItem(-8);
				consultaReportManager.setTitle(IonApplication.getInstance().getString(R.string.relatorios));
				consultaReportManager.setDescription(IonApplication.getInstance().getString(R.string.relatorios_tip));
				consultaReportManager.setIcon(R.drawable.ic_ion_reports);
				consultaReportManager.setColor(R.color.color_theme_reports);
				itens.add(consultaReportManager);
			}
		}
		catch(Exception e)
		{
			// A failure here only leaves out the reports entry; the remaining entries are still
			// built.
			LogManager.error(e, "Erro ao verificar existência de resources do tipo R");
		}
		finally 
		{
			rpService.dispose();
		}

		
		// Needs both the mobile license and the sale-type permission.
		if(LicenseCheck.hasMobileLicense() && (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_14)))
		{
			ConsultaItem consultaProdPEVdr = new ConsultaItem(-10);
			consultaProdPEVdr.setTitle(IonApplication.getInstance().getString(R.string.pronta_entrega));
			consultaProdPEVdr.setDescription(IonApplication.getInstance().getString(R.string.pronta_entrega_desc));
			consultaProdPEVdr.setIcon(R.drawable.ic_logo_pronta_entrega);
			consultaProdPEVdr.setColor(R.color.color_theme_pronta_entrega);
			itens.add(consultaProdPEVdr);
		}
		
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_301))
	    {
			// Unlike the reports and pronta entrega entries, this entry and all later built-in
			// ones set no color.
			ConsultaItem consultaProdutos = new ConsultaItem(-1);
			consultaProdutos.setTitle(IonApplication.getInstance().getString(R.string.produtos));
			consultaProdutos.setDescription(IonApplication.getInstance().getString(R.string.consulta_produtos_desription));
			consultaProdutos.setIcon(R.drawable.ic_shopping_basket_white_24dp);
			itens.add(consultaProdutos);
	    }
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_304))
	    {
			ConsultaItem consultaPoliticasComerciais = new ConsultaItem(-2);
			consultaPoliticasComerciais.setTitle(IonApplication.getInstance().getString(R.string.politicas_comerciais));
			consultaPoliticasComerciais.setDescription(IonApplication.getInstance().getString(R.string.consulta_politicas_comerciais_description));
			consultaPoliticasComerciais.setIcon(R.drawable.ic_percent_black_24dp);
			itens.add(consultaPoliticasComerciais);
	    }

		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_302))
		{
			ConsultaItem consultaTitulos = new ConsultaItem(-3);
		    consultaTitulos.setTitle(IonApplication.getInstance().getString(R.string.titulos));
		    consultaTitulos.setDescription(IonApplication.getInstance().getString(R.string.consulta_titulos_tip));
		    consultaTitulos.setIcon(R.drawable.round_attach_money_white_24);
		    itens.add(consultaTitulos);
		}
		
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_303))
		{
			ConsultaItem consultaHistoricoPedidos = new ConsultaItem(-4);
		    consultaHistoricoPedidos.setTitle(IonApplication.getInstance().getString(R.string.historico_pedidos));
		    consultaHistoricoPedidos.setDescription(IonApplication.getInstance().getString(R.string.consulta_historico_pedido_tip));
		    consultaHistoricoPedidos.setIcon(R.drawable.ic_shopping_cart_white_24dp);
		    itens.add(consultaHistoricoPedidos);
		}
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_308))
		{
			ConsultaItem consultaDevolucoes = new ConsultaItem(-9);
		    consultaDevolucoes.setTitle(IonApplication.getInstance().getString(R.string.devolucoes));
		    consultaDevolucoes.setDescription(IonApplication.getInstance().getString(R.string.consulta_devolucoes_desc));
		    consultaDevolucoes.setIcon(R.drawable.round_reply_white_24);
		    itens.add(consultaDevolucoes);
		}
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_305))
		{
			ConsultaItem consultaHistoricoMovimentacaoCC = new ConsultaItem(-5);
		    consultaHistoricoMovimentacaoCC.setTitle(IonApplication.getInstance().getString(R.string.historico_movimentacao_cc));
		    consultaHistoricoMovimentacaoCC.setDescription(IonApplication.getInstance().getString(R.string.historico_movimentacao_cc_tip));
		    consultaHistoricoMovimentacaoCC.setIcon(R.drawable.ic_account_balance_black_24dp);
		    itens.add(consultaHistoricoMovimentacaoCC);
		}
		
		// Shown only when the permission is granted and the UiConfig flag is on; the permission is
		// checked first.
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_306) && UiConfig.getInstance().getValue(UiConfig.IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR))
		{
			ConsultaItem consultaHistoricoMovimentacaoCCFornecedor = new ConsultaItem(-6);
			consultaHistoricoMovimentacaoCCFornecedor.setTitle(IonApplication.getInstance().getString(R.string.historico_movimentacao_cc_fornec));
			consultaHistoricoMovimentacaoCCFornecedor.setDescription(IonApplication.getInstance().getString(R.string.historico_movimentacao_cc_fornec_tip));
			consultaHistoricoMovimentacaoCCFornecedor.setIcon(R.drawable.ic_account_balance_black_24dp);
			itens.add(consultaHistoricoMovimentacaoCCFornecedor);
		}
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_307))
		{
			ConsultaItem consultaHistoricoCurawABC = new ConsultaItem(-7);
		    consultaHistoricoCurawABC.setTitle(IonApplication.getInstance().getString(R.string.curva_abc));
		    consultaHistoricoCurawABC.setDescription(IonApplication.getInstance().getString(R.string.curva_abc_desc));
		    consultaHistoricoCurawABC.setIcon(R.drawable.ic_swap_vert_black_24dp);
		    itens.add(consultaHistoricoCurawABC);
		}
		
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_309))
		{
			ConsultaItem consultaEvolucaoVdrs = new ConsultaItem(-11);
			consultaEvolucaoVdrs.setTitle(IonApplication.getInstance().getString(R.string.evolucao_clientes));
			consultaEvolucaoVdrs.setDescription(IonApplication.getInstance().getString(R.string.evolucao_vendas_tip));
			consultaEvolucaoVdrs.setIcon(R.drawable.ic_chart_line_white_24dp);
		    itens.add(consultaEvolucaoVdrs);
		}
		
		// Gated by a GlobalConfig flag rather than a UiConfig one.
		if (PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_310)&& GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE))
		{
			ConsultaItem consultaColetaEstoque = new ConsultaItem(-12);
			consultaColetaEstoque.setTitle(IonApplication.getInstance().getString(R.string.historico_coleta_estoque));
			consultaColetaEstoque.setDescription(IonApplication.getInstance().getString(R.string.historico_coletas_estoque_desc));
			consultaColetaEstoque.setIcon(R.drawable.ic_shopping_basket_white_24dp);
			itens.add(consultaColetaEstoque);
		}
		
		// None of the permission or configuration checks above are applied by this method to the
		// dao's entries.
		itens.addAll(this.dao.listConsultaItens());
		
		return itens;
	}


	/**
	 * Returned exactly as the dao produces them; no ranks are computed here.
	 */
	public List<CurvaABCCliente> curvaAbcClientes(String codPeriod, String term)
	{
		return this.dao.listCurvaAbcClientes(codPeriod, term);
	}

    /**
     * Ranking runs only when at least one of the four filters is present with a non-zero code. For
     * example, a null fornecedor with a marca whose code is 0 leaves the list unranked, while a
     * departamento with code 5 ranks it. The filters, null or not, are passed to the dao as
     * received.
     */
    public List<CurvaABCProduto> curvaAbcProdutos(String codPeriod, String term, Fornecedor fornecedor, ProdutoDepartamento departamento, ProdutoSecao secao, ProdutoMarca marca)
    {
        List<CurvaABCProduto> itens  = this.dao.listCurvaAbcProdutos(codPeriod, term, fornecedor, departamento, secao, marca);
        
        if ((fornecedor != null && fornecedor.getCodfornec() != 0) || 
        		(departamento != null && departamento.getCodepto() != 0) ||
        		(secao != null && secao.getCodsec() != 0) ||
        		(marca != null && marca.getCodmarca() != 0))
        	this.computeRanks(itens);
        
        return itens;        
    }


	@Override
	public void dispose() 
	{
		// The null check makes a second dispose a no-op, and clearing the field drops the
		// reference to the released dao.
		if (this.dao != null) 
		{
			this.dao.dispose();
			this.dao = null;
		}
	}

	
    public List<CurvaABCDepartamento> curvaAbcDepartamentos(String codPeriod, String term)
    {
    	// The department/section restriction flag from the order configuration becomes the filter
    	// handed to the dao; curvaAbcSecoes builds the same filter.
    	FilterSet filters = new FilterSet();
    	filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(
    			ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
    	
        List<CurvaABCDepartamento> itens = this.dao.listCurvaAbcDepartamentos(filters, codPeriod, term);
        this.computeRanks(itens);
        return itens;
    }


    public List<CurvaABCFornecedor> curvaAbcFornecedores(String codPeriod, String term)
    {
    	FilterSet filters = new FilterSet();
    	// Uses the supplier restriction flag instead of the department/section one.
    	filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(
    			ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
    	
        List<CurvaABCFornecedor> itens = this.dao.listCurvaAbcFornecedores(filters, codPeriod, term);
        this.computeRanks(itens);
        return itens;
    }


    public List<CurvaABCMarca> curvaAbcMarcas(String codPeriod, String term)
    {
        // No filter set is built for brands; the dao receives null.
        List<CurvaABCMarca> itens = this.dao.listCurvaAbcMarcas(null, codPeriod, term);
        this.computeRanks(itens);
        return itens;
    }

    public List<CurvaABCPraca> curvaAbcPracas(String codPeriod, String term)
    {
        // As with brands, a null filter set is passed to the dao.
        List<CurvaABCPraca> itens = this.dao.listCurvaAbcPracas(null, codPeriod, term);
        this.computeRanks(itens);
        return itens;
    }


    public List<CurvaABCSecao> curvaAbcSecoes(String codPeriod, String term)
    {
    	FilterSet filters = new FilterSet();
    	filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(
    			ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
    	
        List<CurvaABCSecao> itens = this.dao.listCurvaAbcSecoes(filters, codPeriod, term);
        this.computeRanks(itens);
        return itens;
    }
}
