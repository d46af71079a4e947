/*
 * Stores and queries order-request headers (SolicitacaoPedidoHeader) through one PedidoIaHeaderDao
 * owned by the service. Incoming request models are inserted or replaced one by one, then
 * deleteHeaders runs with the same timestamp; searches and child lookups build a FilterSet for the
 * DAO. enableAutoSend, disableAutoSend and resetSend map straight to the DAO's begin, commit and
 * rollback, so a begin call is expected before commit or rollback.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoIaHeaderDao;
import br.com.fentanix.ionvendas.entity.filter.PedidoIaFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class PedidoIaService extends AbstractDisposable {

    private PedidoIaHeaderDao repository;

    public PedidoIaService() {
        this.repository = new PedidoIaHeaderDao();
    }

    public void addRequest(final SolicitacaoPedidoModel request, final Date now) {
        repository.insertOrReplaceHeader(request, now);
    }

    /**
     * Every request is written with the same now, and deleteHeaders runs only after all inserts,
     * with that same now; an empty list still triggers the delete.
     */
    public void addRequests(final List<SolicitacaoPedidoModel> requests, final Date now) {
        final int maxSize = requests.size();

        for (int i = 0; i < maxSize; i++) {
            addRequest(requests.get(i), now);
        }

        // purges old data from local storage
        repository.deleteHeaders(now);
    }

    public void purgeBefore(final Date now) {
        repository.deleteHeaders(now);
    }

    /**
     * All four criteria go into one filter; how null dates or lists are treated is up to the DAO.
     */
    public List<SolicitacaoPedidoHeader> search(final Date startDate,
                                                final Date endDate,
                                                final List<SolicitacaoPedidoHeader.TipoArquivoIA> formats,
                                                final List<SolicitacaoPedidoHeader.StatusIA> status) {

        final FilterSet filter = new FilterSet();

        filter.addFilter(PedidoIaFilter.DT_INICIO(startDate));
        filter.addFilter(PedidoIaFilter.DT_FIM(endDate));
        filter.addFilter(PedidoIaFilter.TIPOS(formats));
        filter.addFilter(PedidoIaFilter.STATUS(status));

        return repository.listHeaders(filter);
    }

    @Override
    public void dispose() {
        repository.dispose();
    }

    public List<SolicitacaoPedidoHeader> findByPrincipalId(final String principalId) {

        final FilterSet filter = new FilterSet();

        filter.addFilter(PedidoIaFilter.PRINCIPAL_ID(principalId));

        return repository.listChildHeaders(filter);
    }

    /**
     * Looks up linked order ids by the header's getSolicitacaoId and getRequesicaoId values.
     */
    public List<String> getRequestIds(final SolicitacaoPedidoHeader x) {
        return repository.listLinkedPedidoIds(x.getSolicitacaoId(), x.getRequesicaoId());
    }

    public void enableAutoSend() {
        repository.begin();
    }

    public void disableAutoSend() {
        repository.commit();
    }
    public void resetSend() {
        repository.rollback();
    }
}
