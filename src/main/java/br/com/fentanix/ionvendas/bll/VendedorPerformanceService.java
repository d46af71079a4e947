/*
 * Builds seller performance data for the dashboards. The data is sales points per day, plus two
 * chart models: a sales summary and a positivation chart. Both chart builders share one pattern.
 * Period, profitability calculation type and selected branches go into one FilterSet, which is
 * used first for the seller's aggregate record and then for the per-seller list. Client and
 * active-product counts are filled in by short-lived ClienteBLL and ProdutoBll instances. Color
 * scales come from PedidoBLL only when the profitability indicator is enabled.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.dao.VendedorPerformanceDao;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorPerformance;
import br.com.fentanix.ionvendas.entity.VendedorPositivacaoDataChart;
import br.com.fentanix.ionvendas.entity.VendedorResumoVendasDataChart;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorPerformanceFilter;
import br.com.fentanix.ionvendas.util.order.ChartPoint;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.Interval;

/**
 * Esta classe prove métodos para manipulação de dados de {@link VendedorPerformance}
 */
public class VendedorPerformanceService extends AbstractDisposable {
    /**
     * Package-private DAO shared by every method; dispose releases it without nulling the field.
     */
    VendedorPerformanceDao dao = new VendedorPerformanceDao();

    /**
     * The start and end dates go into the filter under the names "dataInicio" and "dataFim".
     */
    public List<ChartPoint> listPerformanceVendedores(Date dataInicio, Date dataFim) {

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataInicio", dataInicio));
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataFim", dataFim));
        return dao.listSalesByDay(filterSet);
    }


    /**
     * Busca os dados de performance do vendedor retornando o objeto encapsulado em {@link VendedorResumoVendasDataChart}
     *
     * @param periodoAtual Este parâmetro representa o período da performance
     * @param titulo       Título desejado para a performance. Ex: Pedidos do dia hoje
     * @return Objeto encapsulado na classe {@link VendedorResumoVendasDataChart}
     */
    public VendedorResumoVendasDataChart buildResumoVendasChart(Interval periodoAtual, String titulo, List<Filial> filiaisSelecionadas) {

        // The profitability calculation type is read from global configuration on every call and
        // sent to the DAO as a filter.
        String tipoCalculoApresentacaoPercentualLucratividadeEscolhido = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_TIPO_CALCULO_APRESENTACAO_PERC_LUCRATIVIDADE);

        // Tipo de cálculo de lucratividade definido nas configurações globais.
        String tipoCalculo = tipoCalculoApresentacaoPercentualLucratividadeEscolhido;

        final FilterSet filterSet = new FilterSet();
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataInicio", periodoAtual.getStart()
                .toDate()));
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataFim", periodoAtual.getEnd()
                .toDate()));
        filterSet.addFilter(VendedorPerformanceFilter.TIPOCALCULOLUCRATIVIDADE(tipoCalculo));
        filterSet.addFilter(FilialFilter.CODFILIAIS(filiaisSelecionadas));
        // The loaded record is dereferenced right away, so the DAO must return a non-null
        // VendedorPerformance.
        VendedorPerformance vendedorPerformance = dao.loadPerformance(filterSet);


        // Valores adicionais calculados após o vim do servidor
        ClienteBLL clienteBll = new ClienteBLL();
        vendedorPerformance.setQtdeClientesAtivos(clienteBll.contarPendentes());
        vendedorPerformance.setQtdeClientesCarteira(clienteBll.contarCarteira());
        clienteBll.dispose();

        ProdutoBll produtoBll = new ProdutoBll();
        // A UI setting decides whether only the seller's own products are counted as active.
        vendedorPerformance.setQtdeProdutosAtivos(produtoBll.countProdutosAtivos(UiConfig.getInstance()
                .getValue(UiConfig.IONV_ATIVIDADES_CONSIDERAR_APENAS_PRODUTOS_VENDEDOR)));
        produtoBll.dispose();

        List percentuais;

        // Color scales are looked up for the session seller's type, so a seller must be present in
        // the session. When the indicator is off, an empty list is passed instead.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_INDICADOR_LUCRATIVIDADE)) {
            PedidoBLL pedidoBll = new PedidoBLL();
            percentuais = pedidoBll.findEscalasCorPorTipo(SessionManager.getInstance()
                    .getVendedor()
                    .getTipoVendedor(), null);
            pedidoBll.dispose();
        } else {
            percentuais = new ArrayList<>();
        }

        // The same FilterSet as the aggregate load is reused, so the list covers the same period,
        // branches and calculation type.
        List<VendedorPerformance> vendedoresList = dao.listPerformance(filterSet);

        return new VendedorResumoVendasDataChart(titulo, periodoAtual, vendedorPerformance, vendedoresList, percentuais);
    }

    /**
     * Busca os dados de performance do vendedor retornando o objeto encapsulado em {@link VendedorPositivacaoDataChart}
     *
     * @param periodoAtual , Intervalo - Data Inicio e Data Fim
     * @return Objeto encapsulado na classe {@link VendedorPositivacaoDataChart}
     */
    public VendedorPositivacaoDataChart buildPositivacaoChart(Interval periodoAtual, String titulo, List<Filial> filiaisSelecionadas) {

        // Mirrors buildResumoVendasChart, except that it loads positivation data with
        // loadPositivacao and listPositivacao.
        String tipoCalculoApresentacaoPercentualLucratividadeEscolhido = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_TIPO_CALCULO_APRESENTACAO_PERC_LUCRATIVIDADE);

        // Tipo de cálculo de lucratividade definido nas configurações globais.
        String tipoCalculo = tipoCalculoApresentacaoPercentualLucratividadeEscolhido;

        final FilterSet filterSet = new FilterSet();
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataInicio", periodoAtual.getStart()
                .toDate()));
        filterSet.addFilter(VendedorPerformanceFilter.DATA("dataFim", periodoAtual.getEnd()
                .toDate()));
        filterSet.addFilter(VendedorPerformanceFilter.TIPOCALCULOLUCRATIVIDADE(tipoCalculo));
        filterSet.addFilter(FilialFilter.CODFILIAIS(filiaisSelecionadas));

        // As with the sales summary, the returned record must be non-null, because its setters are
        // called next.
        VendedorPerformance vendedorPerformance = dao.loadPositivacao(filterSet);

        // Valores adicionais calculados após o vim do servidor
        ClienteBLL clienteBLL = new ClienteBLL();
        vendedorPerformance.setQtdeClientesAtivos(clienteBLL.contarPendentes());
        vendedorPerformance.setQtdeClientesCarteira(clienteBLL.contarCarteira());
        clienteBLL.dispose();

        ProdutoBll produtoBll = new ProdutoBll();
        vendedorPerformance.setQtdeProdutosAtivos(produtoBll.countProdutosAtivos(UiConfig.getInstance()
                .getValue(UiConfig.IONV_ATIVIDADES_CONSIDERAR_APENAS_PRODUTOS_VENDEDOR)));
        produtoBll.dispose();
        List percentuais;

        // Same rule as the sales summary: scales only when the indicator is enabled, otherwise an
        // empty list.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_INDICADOR_LUCRATIVIDADE)) {
            PedidoBLL pedidoBll = new PedidoBLL();
            percentuais = pedidoBll.findEscalasCorPorTipo(SessionManager.getInstance()
                    .getVendedor()
                    .getTipoVendedor(), null);
            pedidoBll.dispose();
        } else {
            percentuais = new ArrayList<>();
        }
        List<VendedorPerformance> vendedoresList = dao.listPositivacao(filterSet);

        return new VendedorPositivacaoDataChart(titulo, periodoAtual, vendedorPerformance, vendedoresList,
                percentuais);
    }

    /**
     * The field is not nulled, so each later call to dispose calls the DAO's dispose again.
     */
    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
        }
    }
}
