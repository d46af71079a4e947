/*
 * Loads the billing types (cobranças) an order may use, through one CobrancaDao.
 * loadCobrancasDisponiveis builds a filter from the order's branch, client and sale type and works
 * out the segment and blocked-client cash flags from configuration. It then fills the order's list
 * either with every matching billing or, when changing the billing is not allowed, with at most
 * one. The other methods are thin DAO calls, except findCobrancaOrDefault, which builds a
 * placeholder on a miss.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CobrancaDao;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.CobrancaClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.CobrancaFilter;
import br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterSet;

import java.util.Arrays;
import java.util.List;

/**
 * Cobranças disponíveis
 *
 */
public class CobrancaBll extends AbstractDisposable {

	private CobrancaDao cobrancaDao = new CobrancaDao();

	/**
	 *
	 * @param filterSet        Filtro para consulta
	 * @param condVenda        Condição de venda para filtrar as cobranças
	 * @return Lista de cobranças disponíveis de acordo com o código da condição de
	 *         venda informada
	 * @throws java.lang.Exception
	 */
	public List<Cobranca> listCobrancas(FilterSet filterSet, int condVenda, boolean vendaAVistaBloq,
			boolean filtraSegmento) throws Exception {
		return cobrancaDao.listCobrancas(filterSet, condVenda, vendaAVistaBloq, filtraSegmento);
	}

	/**
	 *
	 * @return Lista de todas as cobranças
	 */
	public List<Cobranca> listAllCobrancas() {
		return cobrancaDao.listCadastroCliente();
	}

	/**
	 *
	 * @param codcli Codigo do cliente
	 * @return Codigo da cobranca do ultimo pedido do cliente
	 */
	public String loadUltPedidoCobranca(int codcli) {
		return cobrancaDao.loadUltPedidoCobranca(codcli);
	}

	/**
	 *
	 * @return Cobrança encontrada
	 * @throws Exception
	 */
	public Cobranca findCobranca(FilterSet filtro) throws Exception {
		return cobrancaDao.loadCobranca(filtro);
	}

	/**
	 *
	 * @return Cobrança encontrada ou cria uma vazia
	 */
	public Cobranca findCobrancaOrDefault(FilterSet filtro) {		
		// Uses the client billing query, not loadCobranca; on a miss the placeholder takes its
		// code from the filter's CODCOB entry, so the filter must carry one.
		Cobranca cobranca = cobrancaDao.loadCobrancaCliente(filtro);

		if (cobranca == null) {

			cobranca = new Cobranca();
			cobranca.setCodcob(filtro.getFilter("CODCOB").getValue().toString());
			cobranca.setDescricao("Não encontrada");
			cobranca.setBoleto(false);
			cobranca.setCartao(false);
			cobranca.setNivelvenda(null);
			cobranca.setVlminpedido(null);

		}

		return cobranca;
	}

	@Override
	public void dispose() {
		cobrancaDao.dispose();
	}

	public void loadCobrancasDisponiveis(Pedido pedido) {

		try {

			FilterSet filtro = new FilterSet();
			filtro.addFilter(CobrancaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
			filtro.addFilter(CobrancaFilter.NIVELVENDA(pedido.getCliente().getCobranca().getNivelvenda()));
			filtro.addFilter(CobrancaClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
			filtro.addFilter(CobrancaFilter.CODCOB(pedido.getCliente().getCodcob()));
			filtro.addFilter(CobrancaFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));

			// Sale condition 4 is flagged as simple invoice; any other condition sets the flag
			// false.
			filtro.addFilter(CobrancaFilter.SIMPLES_FATURA(pedido.getTipoVenda().getCondVenda() == 4));

			boolean utilizaTabPrecoPorSegSimpl = false;

			// Price table modes 3 and 4 filter by the order's segment and set the segment flag;
			// mode 6 sets the flag without adding a segment filter.
			if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 3
					|| pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
				filtro.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));											
				utilizaTabPrecoPorSegSimpl = true;
			}

			if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
				utilizaTabPrecoPorSegSimpl = utilizaTabPrecoPorSegSimpl || true;
			}

			boolean isVendaAVistaBloq = true;

			// Cash-only for a blocked client holds only when the client is blocked, the order
			// config does not accept blocked clients, and the branch uses cash billing for them; a
			// blocked client with acceptance on gets false.
			if (!pedido.getCliente().isBloqueio() 
					|| pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue()
					|| !pedido.getFilial().getConfiguracoes()
							.IONV_FIL_UTILIZA_COBRANCA_A_VISTA_CLIENTE_BLOQ.getValue()) {

				isVendaAVistaBloq = false;

			}

			// Without permission to change the billing, the list is cleared and refilled with one
			// entry: the first match for a bonus sale, otherwise the single DAO lookup; a null
			// result leaves it empty.
			if (!pedido.getConfiguracoes().IONV_PED_PERMITE_ALT_CODCOB_VENDA.getValue()) {

				pedido.getCobrancasDisponiveis().clear();

				Cobranca cobranca = null;

				if (pedido.getTipoVenda().isBonificacao()) {

					List<Cobranca> listaCobrancas = listCobrancas(filtro,
							pedido.getTipoVenda().getCondVenda(), isVendaAVistaBloq,
							utilizaTabPrecoPorSegSimpl);

					if (!listaCobrancas.isEmpty()) {
						cobranca = listaCobrancas.get(0);
					}

				} else {			
					cobranca = findCobranca(filtro);
				}
				
				if (cobranca != null) {
					pedido.getCobrancasDisponiveis().add(cobranca);					
				}

			} else {

				// With permission, the order's list is replaced by every matching billing.
				pedido.setCobrancasDisponiveis(listCobrancas(filtro,
						pedido.getTipoVenda().getCondVenda(), isVendaAVistaBloq, utilizaTabPrecoPorSegSimpl));

			}

		} catch (Exception ex) {

			// Any failure above is rethrown as a runtime error carrying the message and stack
			// trace, so the empty check below is not reached.
			throw new IonRuntimeException("Problem while load cobrança:\r\n" +
					ex.getMessage() + Arrays.toString(ex.getStackTrace()));
		}

		// Reached only after a successful load; an order left with no billing is an error.
		if (pedido.getCobrancasDisponiveis().isEmpty()) {
			throw new IonRuntimeException("Erro: Nenhuma cobrança disponivel");
		}

	}

}
