/*
 * Loads sellers and their current-account movement history through VendedorRepository.
 * findVendedor and findVendedorPedido load one seller, then can attach its current account and
 * supervisor using helper services that carregarDetalhes creates and disposes itself. When an
 * order is given, a missing current account is an error if the order's configuration requires one.
 * listVendedores sorts by name, and listMovimentacoesCC turns its arguments into a FilterSet.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.VendedorRepository;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.filter.SupervisorFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VendedorBll extends AbstractDisposable {

    private VendedorRepository dao;

    public VendedorBll() {
        dao = new VendedorRepository();
    }

    /**
     * detailsParams is a bit mask: 6 loads both the current account and the supervisor, 2 or 4
     * loads only one, and 0 or 1 loads neither. The supervisor filter is added to the caller's
     * FilterSet, so that set is changed after the call and carries the extra filter into any later
     * use.
     */
    private void carregarDetalhes(Vendedor vendedor, FilterSet filters, int detailsParams) {
        ContaCorrenteService contasCorrente;
        SupervisorBll supervisorBll;
        List<AbstractDisposable> list = new ArrayList<>();

        try {
            // bit 2: carrega a conta corrente
            if ((detailsParams & 2) == 2) {
                contasCorrente = new ContaCorrenteService();
                list.add(contasCorrente);

                vendedor.setContaCorrente(contasCorrente.findContaCorrente(filters));
            }

            // bit 4: carrega o supervisor
            if ((detailsParams & 4) == 4) {
                supervisorBll = new SupervisorBll();
                list.add(supervisorBll);

                filters.addFilter(SupervisorFilter.CODSUPERVISOR(vendedor.getCodsupervisor()));
                vendedor.setSupervisor(supervisorBll.findSupervisor(filters));
            }
        } catch (Exception error) {
            // Any failure is rethrown as an IonRuntimeException whose message prefixes the
            // original one.
            throw new IonRuntimeException("Error: load vendedor:\r\n" + error.getMessage(), error.getCause());
        } finally {
            // The list holds only the helpers actually created, and each is disposed even when a
            // load throws.
            for (AbstractDisposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    public List<Vendedor> listVendedores(VendedorFilter filter) throws Exception {
        // A null filter is replaced by an empty one, and any ordering the caller set is
        // overwritten with the name ordering.
        if (filter == null) {
            filter = new VendedorFilter();
        }
        filter.setOrderBy(VendedorFilter.NOME(null));

        return dao.listVendedores(filter);
    }

    public List<HistoricoMovimentacaoCC> listMovimentacoesCC(int codvendedor, Date dataInicio, Date dataFim, boolean somenteMovimentacoes, boolean ordemDecrescente) {

        List<HistoricoMovimentacaoCC> list;
        FilterSet filters = new FilterSet();
        filters.addFilter(VendedorFilter.CODVENDEDOR(codvendedor));
        filters.addFilter(VendedorFilter.DTINICIO(dataInicio));
        filters.addFilter(VendedorFilter.DTFIM(dataFim));
        filters.addFilter(VendedorFilter.SOMENTE_MOVIMENTACOES(somenteMovimentacoes));
        filters.addFilter(VendedorFilter.ORDEM_DECRESCENTE(ordemDecrescente));

        list = dao.listHistoricoMovimentacaoCC(filters);

        return list;
    }

    public Vendedor findVendedor(FilterSet filters, int detailsParams) throws Exception {
        // Passing null for the order skips the configuration-dependent account check.
        return findVendedorPedido(null, filters, detailsParams);
    }

    public Vendedor findVendedorPedido(Pedido pedido, FilterSet filters, int detailsParams) throws Exception {

        Vendedor vendedor;
        // The seller is loaded without the filters, which feed only the detail loads.
        vendedor = dao.loadVendedor();
        if (vendedor == null) {
            throw new IonRuntimeException("Vendedor não encontrado. Parametros: " + ((filters == null) ? "null" : filters.toString()));
        }

        carregarDetalhes(vendedor, filters, detailsParams);

        // The check runs after the details are loaded, so the account must come either from bit 2
        // or from the repository's load.
        if (pedido != null && pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() && vendedor.getContaCorrente() == null)
            throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.msg_erro_load_conta_corrente));

        return vendedor;
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
