package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoSecaoDao;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ProdutoSecaoService extends AbstractDisposable {
    private ProdutoSecaoDao dao = new ProdutoSecaoDao();

    public ProdutoSecao findSecao(int codsec) {
        return dao.loadProdutoSecao(codsec);
    }

    public List<ProdutoSecao> listSecoes(Integer codepto, boolean showAll) throws Exception {

        List<ProdutoSecao> secoesList = new ArrayList<>();

        FilterSet filterSet = new FilterSet();
        // A null department becomes -1 in the filter.
        filterSet.addFilter(ProdutoFilter.CODEPTO(codepto != null ? codepto : -1));
        // Whether department/section restrictions apply comes from the order configuration, not
        // from the caller.
        filterSet.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
        secoesList.addAll(dao.listProdutoSecao(filterSet, showAll));
        // The synthetic entry uses codsec 0 and codepto 0.
        ProdutoSecao secao = new ProdutoSecao();
        secao.setCodsec(0);
        secao.setCodepto(0);
        secao.setDescricao("TODOS");

        // Adiciona o item na posição 0 da lista (mantem como primeiro item)
        secoesList.add(0, secao);

        return secoesList;
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
