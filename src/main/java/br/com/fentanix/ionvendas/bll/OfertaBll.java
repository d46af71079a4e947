/*
 * Gives callers a single entry point to the offers dao. carregarProdutos and carregarOfertas turn
 * an order's customer, branch, seller, payment and configuration data into FilterSets and run the
 * dao's build steps. The other methods list offers, groups, ranges, restrictions and summaries
 * from that same dao. The build methods return nothing, so anything they produce can only be
 * reached through the dao held in the field, which the getters also query. getOferta and
 * getOfertas first check that the order allows the offer benefit, and dispose releases the dao.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.dao.ofertas.Ofertas;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.CobrancaFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.RamoAtividadeFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.entity.oferta.OfertaRestricao;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.query.FilterSet;
import app.paging.DataIndexItem;

import java.util.ArrayList;
import java.util.List;

public class OfertaBll extends AbstractDisposable {

    /**
     * Every method here uses this one instance, so the build calls and the later list and load
     * calls all act on the same dao.
     */
    Ofertas dao = new Ofertas();

    /**
     * Collects the order's branch, its user's company, customer and user IDs, the order number,
     * the sale condition and mask, and the order, branch and global packaging settings. All of
     * these go to buildSearchProdutos in one FilterSet.
     */
    public void carregarProdutos(Pedido pedido) {
        FilterSet filterProduto = new FilterSet();

        filterProduto.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterProduto.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filterProduto.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filterProduto.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
        filterProduto.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
        filterProduto.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
        // This filter carries the order setting named for filtering products by sale-type mask,
        // and the next line adds the mask value itself.
        filterProduto.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
        filterProduto.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
        filterProduto.addFilter(ProdutoFilter.LISTAR_POR_EMBALAGEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)));
        filterProduto.addFilter(ProdutoFilter.UTILIZA_VENDA_POR_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()));

        dao.buildSearchProdutos(filterProduto);
    }

    /**
     * Builds one FilterSet from the order and then runs the dao build steps in a fixed sequence;
     * each step receives the filter, the order, both, or nothing.
     */
    public void carregarOfertas(Pedido pedido) {

        FilterSet filterOferta = new FilterSet();

        filterOferta.addFilter(PracaFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
        filterOferta.addFilter(PracaFilter.CODPRACA(pedido.getCliente().getCodpraca()));
        filterOferta.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterOferta.addFilter(RamoAtividadeFilter.CODRAMOATIV(pedido.getCliente().getRamoAtividade().getCodramoativ()));
        filterOferta.addFilter(VendedorFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
        filterOferta.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterOferta.addFilter(ClienteFilter.CODREDE(pedido.getCliente().getCodrede()));
        // Outside payment-plan mode the common plan's code is used, and in payment-plan mode the
        // longer-term plan's code is used instead. Either way exactly one CODPLPAG filter is
        // added.
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            filterOferta.addFilter(PlpagFilter.CODPLPAG(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()));
        } else {
            filterOferta.addFilter(PlpagFilter.CODPLPAG(PaymentPlanHelper.getLongerTermPlan(pedido).getCodplpag()));
        }
        filterOferta.addFilter(CobrancaFilter.CODCOB(pedido.getCobranca().getCodcob()));
        filterOferta.addFilter(OfertaFilter.MODOPROPED(pedido.getModoProcessamentoPedido()));
        filterOferta.addFilter(OfertaFilter.CNPJ_FIL(pedido.getFilial().getCnpj()));
        filterOferta.addFilter(OfertaFilter.CNPJ_CLI(pedido.getCliente().getCnpj()));
        // An order without a segment passes a null segment code instead of dereferencing the
        // missing segment.
        filterOferta.addFilter(OfertaFilter.CODSEGMENTO(pedido.getSegmento() != null ? pedido.getSegmento().getCodSegmento() : null));
        filterOferta.addFilter(PedidoFilter.NUMPEDIDO(pedido.getNumeroERP()));
        filterOferta.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterOferta.addFilter(OfertaFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        filterOferta.addFilter(OfertaFilter.CONSIDERAR_HIST_OUTRAS_FIL(pedido.getFilial().getConfiguracoes().IONV_FIL_CONSIDERAR_HIST_OFERTAS_OUTRAS_FILIAIS.getValue()));
        // The default concession origin is "RE" when ION_OFERTA_CALCULAR_CONCESSAO_PELO_GRUPO is
        // true and "CO" otherwise.
        filterOferta.addFilter(OfertaFilter.ORIGEM_CONCESSAO_PADRAO(pedido.getConfiguracoes().ION_OFERTA_CALCULAR_CONCESSAO_PELO_GRUPO.getValue() ? "RE" : "CO"));
        // The state comes from the order's delivery address when one is set; otherwise the
        // customer's delivery-address UF is used.
        filterOferta.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getEnderecoEntrega() != null ? pedido.getEnderecoEntrega().getEstado() : pedido.getCliente().getUFEnderecoEntrega()));

        // buildGrupos, buildFaixas and buildGruposItem take no arguments, so they can only work
        // from the dao instance itself and from whatever the earlier calls put there. Keep this
        // call order when adding steps.
        dao.buildFiltros(filterOferta);
        dao.buildOfertas(pedido);
        dao.buildGrupos();
        dao.buildRegras(filterOferta, pedido);
        dao.buildFaixas();
        dao.buildGruposItem();
        dao.buildOfertasHist(filterOferta);
        dao.buildOfertasHistExt(filterOferta);
        dao.buildConcessoes(filterOferta);
    }

    /**
     * Returns null both when the order disallows the offer benefit and when no offer matches the
     * id, so the result alone does not tell these cases apart.
     */
    public Oferta getOferta(Pedido pedido, String ofertaId) {
        if (!pedido.isPermiteBeneficioPromocional(Pedido.BeneficioPromocional.OFERTA)) {
            return null;
        }
        FilterSet filter = new FilterSet();
        filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(OfertaFilter.GRUPO_OBRIGA_MIN_MAX(pedido.getConfiguracoes().ION_OFERTA_GRUPO_OBRIGA_MIN_MAX.getValue()));
        filter.addFilter(OfertaFilter.OFERTA_ID(ofertaId)); // Just get the one offer requested.

        // If more than one row matches, only the first in the dao's list order is returned.
        List<Oferta> ofertas = dao.listOfertas(filter);
        if (!ofertas.isEmpty()) {
            return ofertas.get(0);
        }

        return null;
    }

    public List<OfertaFaixa> getFaixas(FilterSet filter) {
        return dao.listFaixas(filter);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

    public List<OfertaGrupo> getGrupos(FilterSet filter) throws Exception {
        return dao.listGrupos(filter);
    }

    /**
     * The count comes straight from loadGruposProdutosIndex, and the holder is passed to the dao
     * for the index items.
     */
    public int contarOfertas(FilterSet filter, Holder<List<DataIndexItem>> indexH) throws Exception {
        return dao.loadGruposProdutosIndex(filter, indexH);
    }

    /**
     * Uses the same customer and min/max filters as getOferta but no offer id. A disallowed
     * benefit gives a new empty list here, not null.
     */
    public List<Oferta> getOfertas(Pedido pedido) {
        if (!pedido.isPermiteBeneficioPromocional(Pedido.BeneficioPromocional.OFERTA)) {
            return new ArrayList<>();
        }
        FilterSet filter = new FilterSet();
        filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(OfertaFilter.GRUPO_OBRIGA_MIN_MAX(pedido.getConfiguracoes().ION_OFERTA_GRUPO_OBRIGA_MIN_MAX.getValue()));

        return dao.listOfertas(filter);
    }

    public List<OfertaGrupoItem> getGrupoItens(FilterSet filter) throws Exception {
        return dao.loadGruposProdutos(filter);
    }

    public List<OfertaRestricao> getRestricoes(FilterSet filter) {
        return dao.listRestricoesComProdutos(filter);
    }

    public List<OfertaGrupoItem> getGrupoItensPorFiltro(FilterSet filter) throws Exception {
        return dao.listGruposProdutosItems(filter);
    }

    /**
     * Each row is a String array from listRegrasResumo; getOfertaDetalhes below does the same with
     * listRestricoesResumo.
     */
    public List<String[]> getOfertaResumo(FilterSet filter) {
        return dao.listRegrasResumo(filter);
    }

    public List<String[]> getOfertaDetalhes(FilterSet filter) {
        return dao.listRestricoesResumo(filter);
    }
}
