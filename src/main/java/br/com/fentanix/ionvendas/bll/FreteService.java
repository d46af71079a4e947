/*
 * Answers freight questions for an order (Pedido): each query builds a FilterSet from the order's
 * branch, client, delivery place, region, carrier and item and hands it to one FreteDao held for
 * the service's life. Delivery city and state come from the order's delivery address when present,
 * falling back to the client. Negotiated freight is looked up by the order's dispatch carrier:
 * hasNegotiatedFreight and requiresNegotiatedFreight test whether a negotiation with a pickup
 * branch exists, and applyNegotiatedFreight attaches the matching negotiation or resets the
 * carriers to the first available one.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FreteDao;
import br.com.fentanix.ionvendas.entity.Frete;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.entity.FreteTipo;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoInvalidoFrete;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.FreteFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoParamFreteFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.libraries.ionexception.IonException;
import app.query.FilterSet;

import java.util.List;

public class FreteService extends AbstractDisposable {

    private FreteDao repository;

    public FreteService() {
        this.repository = new FreteDao();
    }

    /**
     * Delivery address city when the address exists and has a city; otherwise the client's city.
     */
    private Integer getCodCidadeEntrega(Pedido pedido) {
        if ((pedido.getEnderecoEntrega() != null) && pedido.getEnderecoEntrega().getCodcidade() != null)
            return pedido.getEnderecoEntrega().getCodcidade();

        return pedido.getCliente().getCodcidade();
    }

    /**
     * Delivery address state only when it is non-null and non-empty; otherwise the client's
     * delivery state, so an empty state on the address falls through.
     */
    private String getUfEntrega(Pedido pedido) {
        if ((pedido.getEnderecoEntrega() != null) && pedido.getEnderecoEntrega().getEstado() != null && !pedido.getEnderecoEntrega().getEstado().isEmpty()) {
            return pedido.getEnderecoEntrega().getEstado();
        }

        return pedido.getCliente().getUfEstadoEntrega();
    }

    @Override
    public void dispose() {
        repository.dispose();
    }

    /**
     * Negotiations are filtered by branch, client, delivery city and state, the order's seller and
     * the seller's supervisor.
     */
    public List<FreteNegociacao> loadNegotiations(final Pedido pedido) {
        final FilterSet filter = new FilterSet();

        filter.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(ClienteFilter.CODCIDADE(getCodCidadeEntrega(pedido)));
        filter.addFilter(ClienteEnderecoFilter.ESTADO(getUfEntrega(pedido)));
        filter.addFilter(PedidoFilter.CODVENDEDOR(pedido.getCodVendedorPedido()));
        filter.addFilter(VendedorFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));

        return repository.listNegociacoes(filter);
    }

    /**
     * Uses the same filter as checkFreightRestriction without the product code, so it lists the
     * restricted products for the order's state, branch, region and dispatch carrier.
     */
    public List<ProdutoInvalidoFrete> loadInvalidProducts(final Pedido pedido) {
        FilterSet filter = new FilterSet();

        filter.addFilter(FreteFilter.UFENTREGA(getUfEntrega(pedido)));
        filter.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        filter.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filter.addFilter(TabPrecoFilter.CODFORNEC(pedido.getTransportadoraDespacho().getCodfornec()));

        return repository.listInvalidProducts(filter);
    }

    public Frete findFreight(Pedido pedido, PedidoItem item) {
        // -1 is the region sent when the delivery address is missing or has no freight region.
        int codregiaoentrega = -1;

        if (pedido.getEnderecoEntrega() != null && pedido.getEnderecoEntrega().getNumRegiaoFrete() != null)
            codregiaoentrega = pedido.getEnderecoEntrega().getNumRegiaoFrete();

        FilterSet filter = new FilterSet();

        filter.addFilter(FreteFilter.TIPOFRETE(pedido.getFreteDespacho()));
        filter.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(FreteFilter.NUMREGIAO(codregiaoentrega));
        filter.addFilter(ProdutoFilter.CODPROD(item.getProduto().getCodprod()));
        filter.addFilter(ProdutoFilter.CODPRODPRINC(item.getProduto().getCodprodprinc()));
        // Gross weight, volume and table price go to the DAO together with the order's processing
        // mode for the dynamic freight lookup.
        filter.addFilter(ProdutoParamFreteFilter.PESOBRUTO(item.getProduto().getParamFrete().getPesobruto()));
        filter.addFilter(ProdutoParamFreteFilter.VOLUME(item.getProduto().getParamFrete().getVolume()));
        filter.addFilter(TabPrecoFilter.PVENDA(item.getPrecoTabela()));
        filter.addFilter(PedidoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

        return repository.findDynamicFrete(filter);
    }

    public FreteTipo findFreightType(Pedido pedido) {
        final FilterSet filter = new FilterSet();
        filter.addFilter(FreteFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filter.addFilter(FreteFilter.TIPOFRETE(pedido.getFreteDespacho()));
        return repository.findTipo(filter);
    }

    /**
     * Throws when the DAO reports a restriction for this product with the order's delivery state,
     * branch, region and dispatch carrier; returns normally otherwise.
     */
    public void checkFreightRestriction(Pedido pedido, PedidoItem item) throws IonException {
        final FilterSet filter = new FilterSet();

        filter.addFilter(FreteFilter.UFENTREGA(getUfEntrega(pedido)));
        filter.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

        filter.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filter.addFilter(TabPrecoFilter.CODFORNEC(pedido.getTransportadoraDespacho().getCodfornec()));
        filter.addFilter(TabPrecoFilter.CODPROD(item.getProduto().getCodprod()));

        final boolean temRestricao = repository.hasRestriction(filter);

        if (temRestricao)
            throw new IonException("O produto selecionado possui restrição de frete para a sua transportadora escolhida.");
    }

    /**
     * True when any negotiation for the given carrier has a non-empty pickup branch code. A null
     * list or a carrier code of 0 or less always gives false, so 0 acts as no carrier.
     */
    private boolean hasPickupBranch(final List<FreteNegociacao> list, final int codFornec) {
        if (list != null && codFornec > 0) {
            for (final FreteNegociacao item: list) {
                if (item.getCodfornec() == codFornec) {
                    final boolean isPickup = !TextUtils.isEmpty(item.getCodfilialretira());
                    if (isPickup) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasNegotiatedFreight(final Pedido pedido, final Integer codFornecRetira) {
        final int codDespacho = pedido.getTransportadoraDespacho().getCodfornec();
        // A null pickup carrier becomes 0, which hasPickupBranch never matches.
        final int codRetira = (codFornecRetira != null) ? codFornecRetira : 0;
        final List<FreteNegociacao> list = loadNegotiations(pedido);

        // Negotiations are loaded once and reused for both carriers.
        return hasPickupBranch(list, codDespacho) || hasPickupBranch(list, codRetira);
    }

    /**
     * Defaults to true; only when the order enables negotiated freight and has items does the
     * result become true exactly when the dispatch carrier lacks a negotiated pickup branch.
     * Passing 0 as the pickup carrier means only the dispatch carrier is checked.
     */
    public final boolean requiresNegotiatedFreight(final Pedido pedido) {
        boolean requiresNegotiatedFreight = true;

        if (pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() && pedido.getTotalizadores().getTotalItens() > 0) {
            requiresNegotiatedFreight = ! hasNegotiatedFreight(pedido, 0);
        }

        return requiresNegotiatedFreight;
    }

    /**
     * Does nothing when applyNegotiated is false or the dispatch carrier code is 0. Otherwise the
     * first negotiation whose carrier matches the dispatch carrier is attached to the order; with
     * none, resetCarrier clears it and changes the carriers.
     */
    public void applyNegotiatedFreight(final boolean applyNegotiated, final Pedido pedido, final FreteNegociacao freteNegociacao) throws IonException {
        if (applyNegotiated) {

            if(pedido.getTransportadoraDespacho().getCodfornec() == 0)
            {
                return;
            }

            int codfornec = pedido.getTransportadoraDespacho().getCodfornec();
            List<FreteNegociacao> freteNegociacoes = loadNegotiations(pedido);
            FreteNegociacao resultadoFrete = null;

            if(freteNegociacoes != null) {
                for(FreteNegociacao freteNegociacaoModel : freteNegociacoes) {
                    if(freteNegociacaoModel.getCodfornec() == codfornec) {
                        resultadoFrete = freteNegociacaoModel;
                        break;
                    }
                }
            }

            if(resultadoFrete != null)
            {
                pedido.setFreteNegociacao(resultadoFrete);
            }
            else
            {
                resetCarrier(pedido);
            }
        }
    }

    /**
     * Clears the negotiation and, when carriers are available, sets both dispatch and redispatch
     * to the first one; with a null or empty list the current carriers stay. Failures are rethrown
     * as IonException carrying the caught exception's cause.
     */
    private void resetCarrier(final Pedido pedido) throws IonException
    {
        try {
            pedido.setFreteNegociacao(null);
            if (pedido.getTransportadorasDisponiveis() != null && !pedido.getTransportadorasDisponiveis().isEmpty()) {
                pedido.setTransportadoraDespacho(pedido.getTransportadorasDisponiveis().get(0));
                pedido.setTransportadoraRedespacho(pedido.getTransportadorasDisponiveis().get(0));
            }
        } catch(Exception ex) {
            throw new IonException("Não foi possível alterar a transportadora.", ex.getCause());
        }
    }

}
