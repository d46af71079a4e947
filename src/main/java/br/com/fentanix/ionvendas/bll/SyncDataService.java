/*
 * Counts and lists sync records through SyncDataRepository, mostly restricted to a date range.
 * Each period method builds a fresh FilterSet with start and end dates, adds an order status value
 * or retry flag where needed, then calls one repository query. The two parameterless counts pass
 * no filter at all. dispose releases the shared repository.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.SyncDataRepository;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.SyncData;
import br.com.fentanix.ionvendas.entity.filter.SyncDataFilter;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class SyncDataService extends AbstractDisposable {

    /**
     * Package-private and created with the service; every method uses this one instance.
     */
    SyncDataRepository syncDataDao = new SyncDataRepository();

    public int countPendentes() {
        return syncDataDao.countEnvioCliente();
    }

    public int countEnviados() {
        return syncDataDao.countEnvioPedido();
    }

    public int countByPeriodo(Date dataInicio, Date dataFim) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(dataInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(dataFim));

        return syncDataDao.countMensagensRecebidas(filter);
    }

    /**
     * status must not be null, because its getValue result is what the filter stores. This method
     * and countByPeriodoStatusEnviado build identical filters and differ only in the repository
     * query they call.
     */
    public int countByPeriodoStatus(Date periodoInicio, Date periodoFim, Pedido.StatusPedido status) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(periodoInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(periodoFim));
        filter.addFilter(SyncDataFilter.STATUS(status.getValue()));

        return syncDataDao.countPedidoComAutorizacaoDesc(filter);
    }

    @Override
    public void dispose() {
        syncDataDao.dispose();
    }

    public int countByPeriodoStatusEnviado(Date periodoInicio, Date periodoFim, Pedido.StatusPedido status) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(periodoInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(periodoFim));
        filter.addFilter(SyncDataFilter.STATUS(status.getValue()));

        return syncDataDao.countPedidoPorStatus(filter);
    }

    public List<SyncData> findByPeriodo(Date dataInicio, Date dataFim) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(dataInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(dataFim));

        return syncDataDao.listSyncDataCliente(filter);
    }

    public List<SyncData> findEnviadosByPeriodo(Date dataInicio, Date dataFim) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(dataInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(dataFim));

        return syncDataDao.listSyncDataMensagem(filter);
    }

    /**
     * includeZero is forwarded as the flag of the retry-count filter; the repository decides how
     * it changes the selection.
     */
    public List<SyncData> findRetryByPeriodo(Date dataInicio, Date dataFim, boolean includeZero) {
        FilterSet filter = new FilterSet();
        filter.addFilter(SyncDataFilter.DT_INICIO(dataInicio));
        filter.addFilter(SyncDataFilter.DT_FIM(dataFim));
        filter.addFilter(SyncDataFilter.FILTER_RETRY_COUNT_MORE_THAN_ZERO(includeZero));

        return syncDataDao.listSyncDataPedido(filter);
    }
}
