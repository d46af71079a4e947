package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoDepartamentoDao;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import app.query.FilterSet;

import java.util.List;

public class ProdutoDepartamentoBll extends AbstractDisposable {

    private ProdutoDepartamentoDao dao;

    public ProdutoDepartamentoBll() {
        dao = new ProdutoDepartamentoDao();
    }

    public ProdutoDepartamento getDepartamento(int code) {
        return dao.loadDepartamento(code);
    }

    public List<ProdutoDepartamento> listDepartamentos(boolean onlyPositivado) throws Exception {
        FilterSet filters = new FilterSet();
        // The department/section restriction filter takes its value from the order configuration
        // held by ConfigurationManager.
        filters.addFilter(ProdutoFilter.FILTER_RESTRICAO_DEP_SEC(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));

        List<ProdutoDepartamento> list = dao.listDepartamentos(filters, onlyPositivado);
        ProdutoDepartamento details = new ProdutoDepartamento();
        details.setCodepto(0);
        details.setDescricao("TODOS");

        list.add(0, details);

        return list;
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
