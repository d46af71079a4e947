/*
 * Finds the incentive policies that apply to an order, and the validation rules of one policy.
 * findByPedido is findByPedidoFilter with no search text. findByPedidoFilter combines an optional
 * search, the flag for including fulfilled policies and the order's context into one FilterSet.
 * The context is branch, region, customer data, distribution code, common payment plan, sales
 * table, segment and order id, plus the logged-in seller and supervisor from SessionManager.
 * findValidacoes filters validations by the policy code alone. All queries go through one
 * PoliticaIncentivoDao created in the constructor.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.dao.PoliticaIncentivoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;
import br.com.fentanix.ionvendas.entity.filter.PoliticaIncentivoFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;
import app.query.IntegerFilter;

import java.util.List;

public class PoliticaIncentivoBll extends AbstractDisposable {
    private PoliticaIncentivoDao repository;

    public PoliticaIncentivoBll() {
        this.repository = new PoliticaIncentivoDao();
    }

    public List<PoliticaIncentivo> findByPedido(final Pedido pedido,
                                                final boolean incluirAtendidas) {
        return findByPedidoFilter(pedido, null, incluirAtendidas);
    }

    public List<PoliticaIncentivo> findByPedidoFilter(final Pedido pedido,
                                                      final String queryString,
                                                      final boolean incluirAtendidas) {
        FilterSet filter = new FilterSet();
        Integer numberValue = null;
        String stringValue = null;
        // A numeric query searches by number, anything else by text pattern
        try {
            numberValue = Integer.parseInt(queryString);
        } catch (NumberFormatException ex) {
            stringValue = '%' + queryString + '%';
        }

        // The flag tells the query whether any search text was typed at all.
        filter.addFilter(PoliticaIncentivoFilter.FILTER_POLITICA(
                !TextUtils.isEmpty(queryString)));
        filter.addFilter(PoliticaIncentivoFilter.FILTER_NUMBER(numberValue));
        filter.addFilter(PoliticaIncentivoFilter.FILTER_VALUE(stringValue));
        filter.addFilter(PoliticaIncentivoFilter.FILTER_ATENDIDA(incluirAtendidas));

        filter.addFilter(PoliticaIncentivoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(PoliticaIncentivoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filter.addFilter(PoliticaIncentivoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        // Seller and supervisor come from the session, not the order, so the same order can match
        // different policies for another logged-in seller.
        filter.addFilter(PoliticaIncentivoFilter.CODSUPERVISOR(
                SessionManager.getInstance().getVendedor().getCodsupervisor()));
        filter.addFilter(PoliticaIncentivoFilter.CODVENDEDOR(
                SessionManager.getInstance().getVendedor().getCodvendedor()));
        filter.addFilter(PoliticaIncentivoFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(PoliticaIncentivoFilter.CODDISTRIB(pedido.getCodigoDistribuicao()));
        // Only the COMUM payment plan of the order is used to match policies.
        filter.addFilter(PoliticaIncentivoFilter.CODPLPAG(PaymentPlanHelper
                .getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()));
        filter.addFilter(PoliticaIncentivoFilter.CODREDE(pedido.getCliente().getCodrede()));
        // Sales table and segment may be absent, and then a null value is passed. Branch, region,
        // customer and payment plan are dereferenced without checks and must be set.
        filter.addFilter(PoliticaIncentivoFilter.CODTABVENDA(pedido.getTabelaVenda() != null ? pedido.getTabelaVenda().getCodTabVenda() : null));
        filter.addFilter(PoliticaIncentivoFilter.CODSEGMENTO(pedido.getSegmento() != null ? pedido.getSegmento().getCodSegmento() : null));
        filter.addFilter(PoliticaIncentivoFilter.PEDIDO_ID(pedido.getPedidoID()));

        return repository.listPoliticasIncentivo(filter);
    }

    public List<PoliticaIncentivoValidacao> findValidacoes(final PoliticaIncentivo incentivo) {
        FilterSet filter = new FilterSet();
        // Built by hand, with an empty first argument and CODINCENTIVO as the column, since the
        // filter class here offers no factory for it.
        IntegerFilter codIncentivo = new IntegerFilter("", "CODINCENTIVO", "CODINCENTIVO");
        codIncentivo.withValue(incentivo.getCodigo());
        filter.addFilter(codIncentivo);

        return repository.listPoliticaIncentivoValidacoes(filter);
    }

    @Override
    public void dispose() {
        this.repository.dispose();
    }
}
