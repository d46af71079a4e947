/*
 * Business layer for stock collections, built on one ColetaRepository that the constructor
 * creates. Every instance method hands its call to that repository, and the two history queries
 * first reject missing arguments. dispose releases the repository and sets the field to null, so a
 * second dispose does nothing. Any other instance call after dispose throws NullPointerException.
 * The static createColetaFilter needs no repository. It builds a FilterSet from the current date,
 * two GlobalConfig values and the product filter texts saved in preferences.
 */
package br.com.fentanix.ionvendas.bll;

import android.content.Context;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ColetaRepository;
import br.com.fentanix.ionvendas.entity.filter.ColetaEstoqueFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.filter.PedidoProdutoTabelaFilter;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class ColetaEstoqueBll extends AbstractDisposable {

    private ColetaRepository repository;

    public ColetaEstoqueBll() {
        this.repository = new ColetaRepository();
    }

    /**
     * Returns the repository's count of collected items for this customer on the given date.
     */
    public int countColetas(int codcli, Date data) {
        return repository.countCollectedItems(codcli, data);
    }

    public int countColetasGeral() {
        return repository.countTempRestrictions();
    }

    /**
     * Returns whatever identifier getOrCreateColetaId yields for this customer and date. Callers
     * get the same value the repository decides on, with no caching here.
     */
    public String getColetaIdentifier(int codCliente, Date data) {
        return repository.getOrCreateColetaId(codCliente, data);
    }

    @Override
    public void dispose() {
        // The null check lets dispose run more than once safely. Clearing the field makes a later
        // use fail fast instead of reaching a disposed repository.
        if (repository != null) {
            repository.dispose();
            repository = null;
        }
    }

    public List<ClienteColetaEstoqueItem> findItensColeta(int codcli, int codprod, String codembalagem) {
        return repository.listRecentColetas(codcli, codprod, codembalagem);
    }

    public List<ClienteColetaEstoque> findColetasPeriodo(Date dtinicial, Date dtfinal) {
        // Both dates are checked before the repository is touched, so a null start or end never
        // reaches the query. The start date is checked first, so it is the one reported when both
        // are missing.
        if (dtinicial == null) {
            throw new IllegalArgumentException("A data de início é obrigatória.");
        }
        if (dtfinal == null) {
            throw new IllegalArgumentException("A data de fim é obrigatória.");
        }
        return repository.listHistoricoColetas(dtinicial, dtfinal);
    }

    public List<ClienteColetaEstoqueItem> findItensPorColeta(String idColeta) {
        // The null test comes first, so isEmpty is never called on null. A null or "" id is
        // rejected with the same message.
        if (idColeta == null || idColeta.isEmpty()) {
            throw new IllegalArgumentException("O id da coleta não pode ser nulo ou vazio.");
        }
        return repository.listHistoricoItens(idColeta);
    }

    public void saveItemColeta(int empvenda, ClienteColetaEstoqueItem item) {
        repository.saveItem(item);
    }

    /**
     * Static, so callers need no instance. The Context is used only to read the saved product
     * filter preferences.
     */
    public static FilterSet createColetaFilter(Context context) {
        FilterSet result = new FilterSet();

        // The date filter takes the moment of the call. A FilterSet kept across midnight still
        // holds the earlier day until it is rebuilt.
        result.addFilter(ColetaEstoqueFilter.COLETA_DATE(new Date()));
        // The restriction and the days of history are read from the GlobalConfig singleton each
        // time. A changed setting applies to the next filter built, not to one already built.
        result.addFilter(ColetaEstoqueFilter.RESTRICAO_COLETA_ESTOQUE(GlobalConfig.getInstance().
                getValue(GlobalConfig.IONV_RESTRICAO_COLETA_ESTOQUE)));
        result.addFilter(ColetaEstoqueFilter.DIAS_HISTORICO_COLETA_ESTOQUE(GlobalConfig.getInstance().
                getValue(GlobalConfig.IONV_DIAS_HISTORICO_COLETA_ESTOQUE)));
        // Each product filter gets the text stored under its preference key. A key spelled
        // differently from the one used when saving reads another, or an absent, preference.
        result.addFilter(ProdutoFilter.FILTER_CODIGO_PRODUTO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "codigo_produto_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_DESCRICAO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "descricao_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_INFORMACOES_TECNICAS(PedidoProdutoTabelaFilter.
                readFilterPref(context, "informacoes_tecnicas_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_DADOS_ADICIONAIS(PedidoProdutoTabelaFilter.
                readFilterPref(context, "dados_adicionais_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_LINHA_PRODUTO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "linha_produto_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_FORNECEDOR_CODIGO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "fornecedor_codigo_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_FORNECEDOR_RAZAO_SOCIAL(PedidoProdutoTabelaFilter.
                readFilterPref(context, "fornecedor_razao_social_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_FORNECEDOR_FANTASIA(PedidoProdutoTabelaFilter.
                readFilterPref(context, "fornecedor_fantasia_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_DEPARTAMENTO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "departamento_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_SECAO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "secao_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_CATEGORIA(PedidoProdutoTabelaFilter.
                readFilterPref(context, "categoria_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_SUBCATEGORIA(PedidoProdutoTabelaFilter.
                readFilterPref(context, "subcategoria_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_PRINCIPIO_ATIVO(PedidoProdutoTabelaFilter.
                readFilterPref(context, "principio_ativo_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_CODIGO_BARRAS(PedidoProdutoTabelaFilter.
                readFilterPref(context, "codigo_barras_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_EMBALAGEM(PedidoProdutoTabelaFilter.
                readFilterPref(context, "embalagem_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_CODFAB(PedidoProdutoTabelaFilter.
                readFilterPref(context, "codfab_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_CLASSE(PedidoProdutoTabelaFilter.
                readFilterPref(context, "classe_pref_key")));
        result.addFilter(ProdutoFilter.FILTER_MARCA(PedidoProdutoTabelaFilter.
                readFilterPref(context, "marca_pref_key")));

        // A new FilterSet is built on every call, so changing it does not affect other callers.
        return result;
    }
}
