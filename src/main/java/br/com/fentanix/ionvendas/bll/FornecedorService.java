/*
 * Builds FilterSets for supplier queries and hands them to a FornecedorRepository, adding
 * placeholder entries to some result lists for display. Supplier restriction is read from the
 * global pedido configuration when listing, but from the order's own configuration when validating
 * an item. The repository is created in the constructor and released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FornecedorRepository;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.libraries.ionexception.IonException;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class FornecedorService extends AbstractDisposable {

	private FornecedorRepository fornecedorDal;

	public FornecedorService()
	{
		this.fornecedorDal = new FornecedorRepository();
	}

	public List<Fornecedor> listFornecedoresByRestricao(String restricao) throws Exception
	{
		FilterSet filterSet = new FilterSet();

		// The restriction flag comes from ConfigurationManager, not from any order; restricao goes
		// to the repository as a separate argument.
		filterSet.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));

		return fornecedorDal.listFornecedoresSaldoCC(filterSet, restricao);
	}

	public List<Fornecedor> listFornecedoresWithTodos(boolean ignorarRestricao, boolean addInicio) throws Exception
	{
		FilterSet filterSet = new FilterSet();

		filterSet.addFilter(ProdutoFilter.FILTER_RESTRICAO_FORNECEDOR(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));

		List<Fornecedor> fornecedores = fornecedorDal.listFornecedores(filterSet, ignorarRestricao);

		if (addInicio)
		{
			Fornecedor fornecedor = new Fornecedor();
			fornecedor.setCodfornec(0);
			fornecedor.setFantasia("TODOS");
			fornecedor.setFornecedor("TODOS");

			fornecedores.add(0, fornecedor);
		}

		return fornecedores;
	}

	public List<Fornecedor> listFornecedoresWithNenhuma(FilterSet filterSet, Pedido pedido) throws Exception
	{
		// A NENHUMA entry built from string resources is always prepended, even when the
		// repository returns no carriers, so the result has at least one item.
		List<Fornecedor> transportadoras = fornecedorDal.listTransportadoras(filterSet, pedido);

		transportadoras.add(0, new Fornecedor(IonApplication.getAppContext().getString(R.string.NENHUMA), IonApplication.getAppContext().getString(R.string.NENHUMA)));

		return transportadoras;
	}

	public List<HistoricoMovimentacaoCC> getHistoricoMovimentacaoCC(int codVendedor, Date dtInicio, Date
			dtFim, Integer codFornec, boolean somenteMovimentacoes, boolean orderBy)
	{
		// codFornec is boxed and may be null; it goes to the filter as given, while the other
		// criteria come from VendedorFilter.
		FilterSet filterSet = new FilterSet();

		filterSet.addFilter(FornecedorFilter.CODFORNEC(codFornec));
		filterSet.addFilter(VendedorFilter.CODVENDEDOR(codVendedor));
		filterSet.addFilter(VendedorFilter.DTINICIO(dtInicio));
		filterSet.addFilter(VendedorFilter.DTFIM(dtFim));
		filterSet.addFilter(VendedorFilter.SOMENTE_MOVIMENTACOES(somenteMovimentacoes));
		filterSet.addFilter(VendedorFilter.ORDEM_DECRESCENTE(orderBy));
		
		return fornecedorDal.listHistoricoMovimentacaoCC(filterSet);
	}
	
	@Override
	public void dispose()
	{
		this.fornecedorDal.dispose();
	}

	public Fornecedor findFornecedor(FornecedorFilter filter) throws Exception
	{
		return fornecedorDal.loadFornecedor(filter);
	}

	public void validateFornecedorRestricao(Pedido pedido, PedidoItem pedidoItem) throws IonException
	{
		// When restriction is off for this order, the item is accepted without any query.
		if (!pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue())
		{
			return;
		}

		FilterSet filterSet = new FilterSet();

		filterSet.addFilter(FornecedorFilter.CODFORNEC(pedidoItem.getProduto().getCodfornec()));

		// Only the product's supplier code is filtered on; if the repository finds no
		// seller-supplier link, the item is rejected with an IonException carrying a user-facing
		// message.
		if (!fornecedorDal.hasVendedorFornecedor(filterSet))
		{
			throw new IonException("O produto selecionado possui restrição de Fornecedor");
		}
	}


}
