package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.RestricaoVendaDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.RestricaoVenda;
import br.com.fentanix.ionvendas.entity.filter.RestricaoVendaFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterSet;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <i>Restrição de venda</i> é uma política que permite ou inibe ao vendedor
 * montar o pedido com o item informado, associando o produto (ou grupo de
 * produtos) que deve restringir a venda, com os critérios definidos pela
 * política: <br/>
 * <br/>
 * 
 * @category Regras de negócio da <i>Restrição de venda por item</i>
 */
public class RestricaoVendaBll extends AbstractDisposable {

	private RestricaoVendaDao restricaoVendaDao = new RestricaoVendaDao();

	/**
	 * Localiza restrições de venda que se aplicam ao item
	 *
	 * @param pedido Pedido onde as restrições serão validadas
	 * @param item   Item do pedido que será validado
	 * @return Lista de restrições de venda que foram identificadas para o item do
	 *         produto
	 * @throws IonRuntimeException
	 */
	public List<RestricaoVenda> listRestricoes(Pedido pedido, PedidoItem item, boolean liberarDescPadrao,
			boolean inibirMensagemControleEmbalagest) {

		// Order-level checks may run without an item, but item-level checks need a product, since
		// the item branch reads the product, packaging and brand.
		if (liberarDescPadrao == false && item == null) {
			throw new IonRuntimeException("Favor informar um produto para validar as restrições");
		}

		FilterSet filterSet = new FilterSet();

		/*---------------------------------------
		 *          Cliente Principal 
		 *---------------------------------------*/
		filterSet.addFilter(RestricaoVendaFilter.CODCLI(pedido.getCliente().getCodcli()));
		// Only the digits of the postal code are used, so masked and unmasked values match the
		// same restrictions.
		filterSet.addFilter(RestricaoVendaFilter.CEPCLIENTE(StringUtils.getDigits(pedido.getCliente().getCep())));
		filterSet.addFilter(RestricaoVendaFilter.CODPRACA(pedido.getCliente().getCodpraca()));

		filterSet.addFilter(RestricaoVendaFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
		filterSet.addFilter(RestricaoVendaFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
		filterSet.addFilter(RestricaoVendaFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
		filterSet.addFilter(RestricaoVendaFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));

		/**---------------------------------------
		 *             Configuração
		 * ---------------------------------------*/
		filterSet.addFilter(RestricaoVendaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
		filterSet.addFilter(RestricaoVendaFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
		filterSet.addFilter(RestricaoVendaFilter.FRETEDESPACHO(pedido.getFreteDespacho()));

		filterSet.addFilter(RestricaoVendaFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

		/*---------------------------------------
		 *             Cobrança
		 *---------------------------------------*/
		filterSet.addFilter(RestricaoVendaFilter.CODCOB(pedido.getCobranca().getCodcob()));

		// The region key depends on the price table mode: modes 5 and 6 use the sales table code,
		// 3 and 4 the segment code, and any other mode the region number.
		switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue()) {
			case 5:
			case 6:
				filterSet.addFilter(RestricaoVendaFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
				break;
			case 3:
			case 4:
				filterSet.addFilter(RestricaoVendaFilter.NUMREGIAO(pedido.getSegmento().getCodSegmento()));
				break;
			default:
				filterSet.addFilter(RestricaoVendaFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
				break;
		}

		// With the standard discount released, the whole order is checked: minimum sale value and
		// payment plans. Otherwise only the given item is checked.
		if (liberarDescPadrao) {

			/*---------------------------------------
			 *                  PEDIDO 
			 *---------------------------------------*/

			filterSet.addFilter(RestricaoVendaFilter.VALORMINIMOVENDA(pedido.getTotalizadores().getPrecoVenda()));

			filterSet.addFilter(RestricaoVendaFilter.UTILIZAPLPAGMED(PaymentPlanHelper.isPaymentPlanMode(pedido)));

			filterSet.addFilter(RestricaoVendaFilter.CODPLPAGETICO(
					PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO)));

			filterSet.addFilter(
					RestricaoVendaFilter.CODPLPAGGENERICO(PaymentPlanHelper.getPlanCode(pedido,
							PaymentPlanHelper.PaymentPlanKind.GENERICO)));

			// When ethical and generic medicine plans are in use, the predominant plan of the
			// order stands in for the single common plan.
			if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
				// filtro normal pois não usa medicamentos éticos x genéricos
				filterSet.addFilter(RestricaoVendaFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido,
						PaymentPlanHelper.PaymentPlanKind.COMUM)));
			} else {
				filterSet.addFilter(RestricaoVendaFilter.CODPLPAG(
						PaymentPlanHelper.getLongerTermPlan(pedido).getCodplpag()));
			}
		} else {

			/*---------------------------------------
			 *                  ITEM 
			 *---------------------------------------*/
			filterSet.addFilter(RestricaoVendaFilter.CODPLPAG(PaymentPlanHelper.getPlanCodeForItem(pedido, item)));

			filterSet.addFilter(RestricaoVendaFilter.CODFORNEC(item.getProduto().getCodfornec()));

			filterSet.addFilter(RestricaoVendaFilter.CLASSEPRODUTO(item.getProduto().getParamComl().getClasse()));

			filterSet.addFilter(RestricaoVendaFilter.CODEPTO(item.getProduto().getCodepto()));

			filterSet.addFilter(RestricaoVendaFilter.CODSEC(item.getProduto().getCodsec()));

			filterSet.addFilter(RestricaoVendaFilter.CODEMBALAGEM(item.getEmbalagem().getCodembalagem()));

			// a embalagem deixa de ser validada somente quando há controle de embalagem
			// com mais de uma embalagem disponível e sem listagem por embalagem
			boolean validarEmbalagem = true;

			if (inibirMensagemControleEmbalagest) {

				if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)
						.booleanValue()) {

					if (PedidoPricing.isEmbalagemAplicavel(pedido, item)) {

						if (item.getEmbalagensDisponiveis().size() > 1) {
							validarEmbalagem = false;
						}

					}

				}

			}

			filterSet.addFilter(RestricaoVendaFilter.VALIDAR_CODEMBALAGEM(validarEmbalagem));

			filterSet.addFilter(RestricaoVendaFilter.CODPROD(item.getProduto().getCodprod()));

			filterSet.addFilter(RestricaoVendaFilter.CODMARCA(item.getProduto().getDadosAdicionais().getCodMarca()));
		}

		// The flag is passed on so the query knows whether it is an order-level or an item-level
		// check.
		return restricaoVendaDao.listRestricoesVenda(filterSet, liberarDescPadrao);

	}

	@Override
	public void dispose() {
		restricaoVendaDao.dispose();
	}

}
