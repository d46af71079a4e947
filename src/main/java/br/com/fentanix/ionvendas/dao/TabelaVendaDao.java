/*
 * Lists price tables (TabelaVenda), either for an order or for a lookup, and picks the SQL file
 * from a numeric price-table mode. Marker comments in the SQL text are replaced with joins or
 * conditions before the FilterSet values are bound. For orders the mode comes from the order's
 * configuration, and mode 6 can also add a branch restriction when the branch link table holds
 * rows. The lookup variant takes the mode as a parameter and adds branch or segment conditions
 * only when the matching filter is present.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TabelaVendaDao extends SqlDao {

    /**
     * Counts the rows in IONV_TABVENDA_FILIAL on every call and is true as soon as one exists.
     */
    private boolean existeTabelaVendaFilial(){
        return rawStatement(
                "SELECT COUNT(1) AS TOTAL FROM IONV_TABVENDA_FILIAL"
        ).queryInt() > 0;
    }

    private String applyRestricaoFilial(Pedido pedido, String statement){
        // The mode is checked first, so the count query runs only for mode 6. Example: mode 6 with
        // an empty link table leaves the SQL unchanged, so no branch filter applies. With rows
        // present, the join needs :CODFILIAL in the filter set.
        return pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6 && existeTabelaVendaFilial() ?
                StringUtils.replace(
                        statement,
                        "/**{ION#MATCH_REPLACE_RESTRICAO_FILIAL}**/",
                        " INNER JOIN IONV_TABVENDA_FILIAL C ON A.CODTABVENDA = C.CODTABVENDA AND C.CODFILIAL = :CODFILIAL "
                )
                : statement;
    }

    public List<TabelaVenda> listTabelasVenda(Pedido pedido, FilterSet filterSet) throws Exception {
        List<TabelaVenda> tabelasVenda = new ArrayList<>();
        int isCondVendaTabVenda = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();
        String cmd;
        // Modes 5 and 6 share one query, and only mode 6 may later get the branch join. Any mode
        // other than 4 to 7 falls through to the segment-per-seller flag.
        if(isCondVendaTabVenda == 4) {
            cmd =  getSqlPath("ListTabelaVendaPorCondVenda");
        }else if(isCondVendaTabVenda == 5 || isCondVendaTabVenda == 6){
            cmd = getSqlPath("ListTabelaVendaPorRegimeTributario");
        }else if(isCondVendaTabVenda == 7){
            cmd = getSqlPath("ListTabelaVendaPorSegmento");
        }else{
            if(pedido.getConfiguracoes().IONV_PED_CONSIDERAR_TABELA_VENDA_SEGMENTO.getValue()){
                cmd = getSqlPath("ListTabelaVendaPorSegmentoVendedor");
            }else{
                cmd = getSqlPath("ListTabelaVenda");
            }
        }
        QueryBuilder query = rawStatement(
                applyRestricaoFilial(pedido, cmd)
        );
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = query(query);
        while (cursor.moveToNext()){
            TabelaVenda tabelaVenda = new TabelaVenda();
            tabelaVenda.setCodTabVenda(cursor.getIntByName("CODTABVENDA"));
            tabelaVenda.setDescricao(cursor.getStringByName("DESCRICAO"));
            tabelaVenda.setCodFilialNF(cursor.getStringOrNullByName("CODFILIALNF"));
            tabelaVenda.setCodFilialEstoque(cursor.getStringOrNullByName("CODFILIALESTOQUE"));
            tabelaVenda.setPercdesc(cursor.getDoubleOrNullByName("PERCDESC"));
            tabelasVenda.add(tabelaVenda);
        }
        cursor.close();
        return tabelasVenda;
    }

    public List<TabelaVenda> listTabelasVendaConsulta(FilterSet filterSet, int isCondVendaTabVenda) throws Exception {
        List<TabelaVenda> tabelasVenda = new ArrayList<>();
        String sql;
        if(isCondVendaTabVenda == 7){
            sql = getSqlPath("ListTabelaVendaConsulta.sql");
            // The branch join replaces the marker only when a CODFILIAL filter exists, since the
            // join binds :CODFILIAL.
            if(filterSet.getFilter("CODFILIAL") != null){
                sql = StringUtils.replace(
                        sql,
                        "/**{ION#MATCH_REPLACE_JOIN_FILIAL_SEG_TAB}**/",
                        "INNER JOIN (SELECT DISTINCT CODTABVENDA, CODFILIAL FROM IONV_FILIAL_SEG_TAB) C ON C.CODTABVENDA = A.CODTABVENDA AND C.CODFILIAL = :CODFILIAL"
                );
            }
        }else if(isCondVendaTabVenda == 5){
            // Mode 5 reads the same file as mode 7 but without the join, so the marker stays in
            // the SQL as a block comment.
            sql = getSqlPath("ListTabelaVendaConsulta.sql");
        }else{
            sql = getSqlPath("ListTabelaVendaVendedorConsulta.sql");
            // Every other mode uses the seller query, which is narrowed by segment only when a
            // CODSEGMENTO filter is set.
            if(filterSet.getFilter("CODSEGMENTO") != null){
                sql = StringUtils.replace(
                        sql,
                        "/**{ION#MATCH_REPLACE_CODSEGMENTO}**/",
                        " and a.codsegmento = :CODSEGMENTO "
                );
            }
        }
        QueryBuilder query = rawStatement(sql);
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = query(query);
        // Only code and description are mapped here, unlike listTabelasVenda, which also reads the
        // branches and the discount.
        while (cursor.moveToNext()){
            TabelaVenda tabelaVenda = new TabelaVenda();
            tabelaVenda.setCodTabVenda(cursor.getIntByName("CODTABVENDA"));
            tabelaVenda.setDescricao(cursor.getStringByName("DESCRICAO"));
            tabelasVenda.add(tabelaVenda);
        }
        cursor.close();
        return tabelasVenda;
    }

    @Override
    public String getSQLRootPath() {
        return "TabelaVenda";
    }
}
