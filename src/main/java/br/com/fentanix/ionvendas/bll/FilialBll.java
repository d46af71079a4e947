/*
 * Loads branch lists for sales orders and decides which branches an order may use for selling and
 * for invoicing (NF). The listing methods fetch branches from the DAO, then attach pickup branches
 * and commission data to each branch as chosen by a bit flag. loadFiliaisDisponiveis ties these
 * together: it checks whether the client uses a specific branch, filters branches for
 * natural-person clients, and fills the order's available and NF branch lists. Each instance owns
 * one DAO, created in the constructor and released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FilialDao;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialRetiraFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagClienteFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilialBll extends AbstractDisposable {

    /**
     * Shared by every query here; created once per instance and released in dispose.
     */
    private FilialDao filialDao;

    public FilialBll() {
        this.filialDao = new FilialDao();
    }

    /**
     * True unless the branch's configuration blocks sales to natural persons; the configuration is
     * loaded on each call for the given code.
     */
    public boolean isVendaPessoaFisicaPermitida(String codfilial) {
        return !ConfigurationManager.getInstance().loadConfigurationFilial(codfilial).IONV_FIL_BLOQ_VENDA_PESSOA_FISICA.getValue();
    }

    /**
     * Lista as filiais sem restringir as filiais NF por vendedor.
     *
     * @param subDataFlag flag de bit indicando quais subdados serao carregados
     */
    public List<Filial> listFiliais(Pedido pedido, FilterSet filterSet, boolean loadFilialVendedor, int subDataFlag) throws Exception {
        // The final false means NF branches are never restricted per seller here, unlike
        // listFiliaisNf.
        List<Filial> filiais = filialDao.listFiliais(pedido, filterSet, loadFilialVendedor, false);
        loadFiliaisExtras(filiais, filterSet, subDataFlag);
        return filiais;
    }

    /**
     * @param subDataFlag flag de bit:
     *                    <pre>
     *                    2 - Filiais Retira
     *                    4 - Comissao Ordem Apr
     *                    </pre>
     */
    public void loadFiliaisExtras(List<Filial> filiais, FilterSet filterSet, int subDataFlag) {
        // Only bits 2 and 4 are tested: 0x06 loads both extras, 0x01 loads neither, and -0x01
        // loads both because all its bits are set. Helpers are collected here so the finally block
        // disposes them even when a query fails.
        List<AbstractDisposable> disposables = new ArrayList<>();

        try {
            // Each extra costs one query per branch, so the work grows with the size of the branch
            // list.
            if ((subDataFlag & 2) == 2) {
                FilialRetiraService filialRetiraBll = new FilialRetiraService();
                disposables.add(filialRetiraBll);
                for (Filial f : filiais) {
                    // Each branch gets its own FilterSet holding only its branch code.
                    FilterSet filialFilterSet = new FilterSet();
                    filialFilterSet.addFilter(FilialRetiraFilter.CODFILIAL(f.getCodFilial()));
                    f.setFiliaisRetira(filialRetiraBll.loadFiliaisRetira(filialFilterSet));
                }
            }

            if ((subDataFlag & 4) == 4) {
                ComissaoOrdemAprBll comissaoOrdemAprBll = new ComissaoOrdemAprBll();
                disposables.add(comissaoOrdemAprBll);
                for (Filial f : filiais) {
                    FilterSet filialFilterSet = new FilterSet();
                    filialFilterSet.addFilter(FilialRetiraFilter.CODFILIAL(f.getCodFilial()));
                    f.setComissaoOrdemApr(comissaoOrdemAprBll.findComissoesOrdemApr(filialFilterSet));
                }
            }
        } catch (Exception e) {
            // Any exception from the helpers is rethrown unchecked, with its message and stack
            // trace flattened into the text.
            throw new IonRuntimeException("Error: load filial:\r\n" + e.getMessage() + Arrays.toString(e.getStackTrace()));
        } finally {

            // Runs after success or failure, so every helper that was constructed and added gets
            // its DAO released.
            for (AbstractDisposable disposable : disposables)
                disposable.dispose();
        }
    }

    public List<Filial> findFiliais(FilterSet filterSet) throws Exception {

        // The activities query is tried first; only when it returns nothing does the plain listing
        // run, with no order, no seller-specific branch and no NF restriction.
        List<Filial> filiais = filialDao.listFiliaisAtividades(filterSet);

        if (filiais.isEmpty()) {
            filiais = filialDao.listFiliais(null, filterSet, false, false);
        }

        return filiais;
    }

    @Override
    public void dispose() {
        this.filialDao.dispose();
    }

    /**
     * Lista as filiais, restringindo as filiais NF por vendedor quando indicado.
     *
     * @param pedido                 Pedido ativo ou null
     * @param filterSet              Filtros aplicados na consulta
     * @param usarFilialEspecifica   Indica se deve considerar a filial especifica
     * @param subDataFlag            Flag de bit indicando quais subdados serao carregados
     * @param restringirFiliaisNF    Indica se restringe a listagem das filiais por vendedor
     */
    public List<Filial> listFiliaisNf(Pedido pedido, FilterSet filterSet, boolean usarFilialEspecifica, int subDataFlag, boolean restringirFiliaisNF) throws Exception {
        // Same as listFiliais, except that the caller decides whether NF branches are restricted
        // per seller.
        List<Filial> filiais = filialDao.listFiliais(pedido, filterSet, usarFilialEspecifica, restringirFiliaisNF);
        loadFiliaisExtras(filiais, filterSet, subDataFlag);
        return filiais;
    }

    /**
     * Fills the order's available-branch and NF-branch lists. Requires an order with a client and
     * configuration, and throws IonRuntimeException when no branch is available or, in the
     * specific-branch case, when no NF branch is found.
     */
    public void loadFiliaisDisponiveis(Pedido pedido) {

        FilterSet filterSet = new FilterSet();
        // The client code is converted with Integer.valueOf, and this same filter set serves every
        // later listing in this method.
        filterSet.addFilter(PlpagClienteFilter.CODCLI(Integer.valueOf(pedido.getCliente().getCodcli())));

        boolean usarFilialEspecifica;

        try {

            // The result is stored in the order's configuration before any listing, so later reads
            // of IONV_PED_USA_FILIAL_ESPECIFICA see it.
            usarFilialEspecifica = hasFilialEspecifica(filterSet);
            pedido.getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA.setValue(usarFilialEspecifica);
            // 0x06 loads both the retira branches (bit 2) and the commission data (bit 4).
            List<Filial> filiais = listFiliais(pedido, filterSet, usarFilialEspecifica && pedido.getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA_CABECALHO.getValue(), 0x06);

            // For natural-person clients ("F"), only branches whose configuration allows such
            // sales are appended to the order's existing list; any other client type replaces that
            // list with every listed branch.
            if (pedido.getCliente().getTipoFJ().equals("F")) {
                for (Filial f : filiais) {
                    if (isVendaPessoaFisicaPermitida(f.getCodFilial())) {
                        pedido.getFiliaisDisponiveis().add(f);
                    }
                }
            } else {
                pedido.setFiliaisDisponiveis(filiais);
            }

        } catch (Exception pEx) {
            throw new IonRuntimeException("Problem while loading filiais:\r\n" + pEx.getMessage() + Arrays.toString(pEx.getStackTrace()));
        }

        // Kept outside the try, so this message is not rewrapped by the catch above.
        if (pedido.getFiliaisDisponiveis().isEmpty()) {
            throw new IonRuntimeException("Erro: Nenhuma Filial encontrada.");
        }

        List<Filial> filiaisNf = new ArrayList<>();

        // The "none" placeholder goes in at index 0, so it is offered ahead of real NF branches
        // when the pricing mode is not 5 and an empty NF branch is allowed.
        if (pedido != null && pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 5 && pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_VAZIA.getValue()) {
            filiaisNf.add(0, new Filial(null, IonApplication.getInstance().getString(R.string.NENHUMA)));
        }

        // NF branches come from one of three sources: a seller-restricted listing when a specific
        // branch is used but not in the header, every branch when the pricing mode is 6, and
        // otherwise a copy of the available branches.
        if (usarFilialEspecifica && !pedido.getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA_CABECALHO.getValue()) {
            try {
                // Flag 0x01 matches neither bit 2 nor bit 4, so NF branches come without pickup or
                // commission extras.
                filiaisNf.addAll(listFiliaisNf(pedido, filterSet, true, 0x01, pedido.getConfiguracoes().IONV_PED_RESTRINGIR_FILIAIS_NF_VENDEDOR.getValue()));
            } catch (Exception pEx) {
                throw new IonRuntimeException("Problem while loading filiais:\r\n" + pEx.getMessage() + Arrays.toString(pEx.getStackTrace()));
            }
            // The placeholder counts toward the size, so this throws only when no placeholder was
            // added and the listing returned nothing.
            if (filiaisNf.isEmpty()) {
                throw new IonRuntimeException("Erro: Nenhuma Filial NF encontrada.");
            }
        } else if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) {
            try {
                // No order is passed and no seller restriction applies, so this lists branches
                // independently of the current order.
                filiaisNf.addAll(listFiliaisNf(null, filterSet, false, 0x01, false));
            } catch (Exception pEx) {
                throw new IonRuntimeException("Problem while loading filiais:\r\n" + pEx.getMessage() + Arrays.toString(pEx.getStackTrace()));
            }
        } else {
            filiaisNf.addAll(pedido.getFiliaisDisponiveis());
        }

        pedido.setFiliaisNfDisponiveis(filiaisNf);
    }

    public Filial findFilial(String codFilial) throws Exception {
        FilterSet filterSet = new FilterSet();
        // The empty filter set lists every branch and -0x01 loads all extras; a linear scan
        // matches on branch code and falls through to null when nothing matches.
        for (Filial f : this.listFiliais(null, filterSet, false, -0x01)) {
            if (f != null && f.getCodFilial().equals(codFilial)) {
                return f;
            }
        }
        return null;
    }

    public String findFilialDescricao(String codFilial) {

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(FilialFilter.CODFILIAL(codFilial));

        // Returns whatever the DAO's getEstadoFilial yields for a filter on this one branch code.
        return filialDao.getEstadoFilial(filterSet);
    }

    public boolean hasFilialEspecifica(FilterSet filterSet) {
        // loadFiliaisDisponiveis passes a client-code filter here.
        return filialDao.usaFilialEspecifica(filterSet);
    }
}
