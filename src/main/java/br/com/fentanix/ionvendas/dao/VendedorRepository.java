/*
 * Reads salesperson data from scripts under the SQL/Vendedor assets: a filtered list of codes and
 * names, the current-account movement history in a chosen date order, and a full record from
 * loadVendedor. Each method builds its query, walks the cursor row by row into entity objects and
 * closes the cursor before returning. The two list methods return empty lists when nothing
 * matches, while loadVendedor returns null.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class VendedorRepository extends SqlDao {

    public VendedorRepository() {
    }

    /**
     * The filter's toString output is appended to the base script as raw SQL with no bound
     * parameters, so it must continue the script validly. Each row yields only code and name.
     */
    public List<Vendedor> listVendedores(VendedorFilter filter) throws Exception {
        List<Vendedor> list = new ArrayList<>();

        QueryBuilder statement = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Vendedor"}, "ListVendedores.sql");
        sql = sql.concat(filter.toString());
        statement.setSql(sql);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);
        while (cur.moveToFirstOrNext()) {
            Vendedor vendedor = new Vendedor();
            vendedor.setCodvendedor(cur.getIntByName("CODVENDEDOR"));
            vendedor.setNome(cur.getStringByName("NOME"));
            list.add(vendedor);
        }
        cur.close();

        return list;
    }

    /**
     * Lists account movements, each with its balance before and after the movement and, when
     * present, the product and order number.
     */
    public List<HistoricoMovimentacaoCC> listHistoricoMovimentacaoCC(FilterSet filter) {
        QueryBuilder statement = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Vendedor"}, "ListarHistMovimentacaoCC.sql");

        // Only an ORDEM_DECRESCENTE value of "Y" sorts newest first; an absent item or any other
        // value, such as "N", sorts oldest first. SEQ breaks ties between movements on the same
        // DATA.
        FilterItem item = filter.getFilter("ORDEM_DECRESCENTE");
        if (null != item && item.getValue().equals("Y"))
            sql = sql.concat(" ORDER BY IONV_CONTACORRENTE_MOV.DATA DESC, IONV_CONTACORRENTE_MOV.SEQ DESC");
        else
            sql = sql.concat(" ORDER BY IONV_CONTACORRENTE_MOV.DATA ASC, IONV_CONTACORRENTE_MOV.SEQ ASC");

        statement.setSql(sql);
        // The ORDER BY is appended before the SQL is set, and the same FilterSet then supplies the
        // script's bound parameters.
        statement.params.addFromFilterSet(filter);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);

        List<HistoricoMovimentacaoCC> list = new ArrayList<>();
        while (cur.moveToFirstOrNext()) {
            HistoricoMovimentacaoCC historicoCC = new HistoricoMovimentacaoCC();
            historicoCC.setData(cur.getDateByName("DATA"));
            historicoCC.setHistorico(cur.getStringByName("HISTORICO"));
            // Product code, product description and order number use null-aware getters, so they
            // stay null when those columns are empty.
            historicoCC.setCodProd(cur.getIntOrNullByName("CODPROD"));
            historicoCC.setDescricaoProd(cur.getStringOrNullByName("DESCRICAOPROD"));
            historicoCC.setNumPed(cur.getLongOrNullByName("NUMPED"));
            historicoCC.setSequencia(cur.getIntByName("SEQ"));
            historicoCC.setSaldoAnterior(cur.getDoubleByName("SALDO_ANT"));
            historicoCC.setSaldoAtual(cur.getDoubleByName("SALDO_ATUAL"));
            list.add(historicoCC);
        }
        cur.close();

        return list;
    }

    /**
     * Load vendedor from database.
     */
    public Vendedor loadVendedor() throws Exception {
        // The script takes no parameters, and with no row the method returns null.
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Vendedor"}, "LoadVendedor.sql"));
        CursorWrapper cur = getDatabase().getWrappedCursor(query);

        Vendedor v = null;
        // Each row builds a fresh Vendedor that replaces the previous one, so with several rows
        // the last is returned.
        while (cur.moveToFirstOrNext()) {
            v = new Vendedor();

            v.setCodvendedor(cur.getIntByName("CODVENDEDOR"));
            v.setNome(cur.getStringByName("NOME"));
            v.setCodDistribuicao(cur.getStringByName("CODDISTRIB"));
            // Percentages, limits, supervisor, team and next order numbers use null-aware getters
            // and may stay null, while text and flag columns use plain getters.
            v.setPerMaxVenda(cur.getDoubleOrNullByName("PERMAXVENDA"));
            v.setTipoVendedor(cur.getStringByName("TIPOVEND"));
            v.setPercComVendaAVista(cur.getDoubleOrNullByName("PERCCOMVV"));
            v.setPercComVendaAPrazo(cur.getDoubleOrNullByName("PERCCOMVP"));
            v.setCodsupervisor(cur.getIntOrNullByName("CODSUPERVISOR"));
            v.setBloqueio(cur.getBooleanByName("BLOQUEIO"));
            v.setVlvendaminped(cur.getDoubleOrNullByName("VLVENDAMINPED"));
            v.setAreaatuacao(cur.getStringByName("AREAATUACAO"));
            v.setUsadebcredrca(cur.getBooleanByName("USADEBCREDRCA"));
            v.setTelefone1(cur.getStringByName("TELEFONE1"));
            v.setTelefone2(cur.getStringByName("TELEFONE2"));
            v.setEmail(cur.getStringByName("EMAIL"));
            v.setProxnumped(cur.getLongOrNullByName("PROXNUMPED"));
            v.setProxnumpedforca(cur.getLongOrNullByName("PROXNUMPEDFORCA"));
            v.setProxnumpedweb(cur.getLongOrNullByName("PROXNUMPEDWEB"));
            v.setValidadescacrespfixo(cur.getBooleanByName("VALIDADESCACRESPFIXO"));
            v.setPercAcresForcaVendas(cur.getDoubleOrNullByName("PERCACRESFV"));
            v.setNumserieequipamento(cur.getStringByName("NUMSERIEEQUIPAMENTO"));
            v.setCodFilial(cur.getStringByName("CODFILIAL"));
            v.setPercDescMax(cur.getDoubleOrNullByName("PERCDESCMAX"));
            v.setVlMaxTroca(cur.getDoubleOrNullByName("VLMAXTROCA"));
            v.setCodEquipe(cur.getIntOrNullByName("CODEQUIPE"));
            v.setPercLucratividadeMinimaPedido(cur.getDoubleOrNullByName("PERC_LUCRATIVIDADE_MIN_PEDIDO"));
            v.setPercLucratividadeMinimaProduto(cur.getDoubleOrNullByName("PERC_LUCRATIVIDADE_MIN_PRODUTO"));
        }
        cur.close();

        return v;
    }
}
