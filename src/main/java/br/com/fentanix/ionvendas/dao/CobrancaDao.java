/*
 * Reads payment-type (Cobranca) rows from SQL files resolved through getSqlPath and maps each
 * cursor row to a Cobranca. listCobrancas first calls hasCobrancas to choose between two list
 * queries. It can splice a branch join into the SQL text, binds the FilterSet values, then filters
 * the rows in Java by order type and code. The single-row loaders share fillCobranca for the full
 * mapping, while listCadastroCliente maps only four columns.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CobrancaDao extends SqlDao {
    /**
     * Replaces the marker comment with a join on IONV_COBRANCAS_FILIAL, so only codes linked to
     * the branch bound as :CODFILIAL come back, and the caller's FilterSet must then supply
     * CODFILIAL. With the flag off, or if the text lacks the marker, the SQL is returned as read.
     */
    private String replaceMatchCodfilial(String query, boolean adicionarCodfilial){
        String sql;
        if(adicionarCodfilial){
            sql = StringUtils.replace(
                    query,
                    "/**{ION#MATCH_REPLACE_CODFILIAL}**/",
                    " INNER JOIN IONV_COBRANCAS_FILIAL ON IONV_COBRANCAS_FILIAL.CODCOB = IONV_COBRANCAS.CODCOB AND IONV_COBRANCAS_FILIAL.CODFILIAL = :CODFILIAL "
            );
        }else{
            sql = query;
        }
        return sql;
    }

    /**
     * Copies one cursor row into the given object and returns that same object. NIVELVENDA,
     * VLMINPEDIDO and PRAZOMAXIMOVENDA keep SQL nulls as null, while the flag columns become plain
     * booleans.
     */
    private Cobranca fillCobranca(Cobranca cobranca, CursorWrapper cursor) {
        cobranca.setDescricao(cursor.getStringByName("DESCRICAO"));
        cobranca.setCodcob(cursor.getStringByName("CODCOB"));
        cobranca.setNivelvenda(cursor.getIntOrNullByName("NIVELVENDA"));
        cobranca.setCartao(cursor.getBooleanByName("CARTAO"));
        cobranca.setCarteiraDigital(cursor.getBooleanByName("CARTEIRA_DIGITAL"));
        cobranca.setExternalProvider(cursor.getBooleanByName("PROVEDOR_PAGTO_EXTERNO"));
        cobranca.setBoleto(cursor.getBooleanByName("BOLETO"));
        cobranca.setVlminpedido(cursor.getDoubleOrNullByName("VLMINPEDIDO"));
        cobranca.setCodfilial(cursor.getStringByName("CODFILIAL"));
        // Count-style column: any value above zero, such as 2, marks the code as having
        // payment-plan restrictions.
        cobranca.setPossuiRestricaoPlanoPagto(cursor.getIntByName("POSSUIRESTRICAOPLPAG") > 0);
        // Only the exact text Y sets the flag; N, a lowercase y or any other value leaves it
        // false.
        cobranca.setRequerAutorizacao(cursor.getStringByName("REQUER_AUTORIZACAO").equals("Y"));
        cobranca.setPrazomaximovenda(cursor.getIntOrNullByName("PRAZOMAXIMOVENDA"));
        cobranca.setValidarPrazoMedio(cursor.getBooleanByName("VALIDAR_PRAZO_MEDIO"));
        cobranca.setTipoCartao(cursor.getStringByName("CARTAO_TIPO"));
        cobranca.setValidarLimiteCredito(cursor.getBooleanByName("VALIDAR_LIMITE_CREDITO"));
        return cobranca;
    }

    /**
     * Runs the CountCobrancas query with the filter values bound and reports whether it counted at
     * least one row.
     */
    public boolean hasCobrancas(FilterSet filterSet){
        QueryBuilder query = rawStatement(getSqlPath("CountCobrancas"));
        query.params.addFromFilterSet(filterSet);
        return query.queryInt() > 0;
    }

    public List<Cobranca> listCobrancas(FilterSet filterSet, int tipoPed, boolean devolucaoTrocaNF, boolean porFilialNegocios) throws Exception {
        List<Cobranca> cobrancas = new ArrayList<>();
        QueryBuilder query = newStatement();
        String cmd;
        // A positive count from hasCobrancas selects the list of specific codes; a zero count uses
        // the broader filtered list instead.
        if(hasCobrancas(filterSet)){
            cmd = getSqlPath("ListCobrancaEspecificas");
        }else{
            cmd = getSqlPath("ListCobrancaComFiltro");
        }
        cmd = replaceMatchCodfilial(cmd, porFilialNegocios);
        query.setSql(cmd);
        query.params.addFromFilterSet(filterSet);
        int bonificacao, devolucao, permissao;
        // Order types 5, 11 and 15 get permissao 1; any other type, for example 1, gets 0.
        permissao = tipoPed == 5 || tipoPed == 11 || tipoPed == 15 ? 1 : 0;
        CursorWrapper cursor = query(query);
        while (cursor.moveToNext()){
            String codcob = cursor.getStringByName("CODCOB");
            // Example: with tipoPed 11 and devolucaoTrocaNF false, BNFR gives bonificacao 1 and is
            // kept. A code such as D is dropped, because permissao is 1, bonificacao is 0 and the
            // devolução branch is off.
            bonificacao = codcob.equals("BNF")||codcob.equals("BNFR")||codcob.equals("BNTR")||codcob.equals("BNFT")||codcob.equals("BNRP") ? 1 : 0;
            devolucao = codcob.equals("D")||codcob.equals("DH") ? 1 : 0;
            // Bonus codes only for order types 5, 11 and 15; other codes only for the remaining types
            // outside a devolução; D/DH codes whenever devolucaoTrocaNF is set
            if ((permissao == 0 && bonificacao == 0 && !devolucaoTrocaNF)||(bonificacao == 1 && permissao == 1)||(devolucaoTrocaNF && devolucao == 1)) {
                Cobranca cobranca = new Cobranca();
                fillCobranca(cobranca, cursor);
                cobrancas.add(cobranca);
            }
        }
        cursor.close();
        return cobrancas;
    }

    /**
     * Lists codes for customer registration, filling only code, description, branch and sales
     * level; the other fields of each Cobranca stay at their defaults.
     */
    public List<Cobranca> listCadastroCliente(){
        List<Cobranca> cobrancas = new ArrayList<>();
        CursorWrapper cursor = rawQuery(getSqlPath("ListCadastroCliente"));
        while (cursor.moveToNext()){
            Cobranca cobranca = new Cobranca();
            cobranca.setCodcob(cursor.getStringByName("CODCOB"));
            cobranca.setDescricao(cursor.getStringByName("DESCRICAO"));
            cobranca.setCodfilial(cursor.getStringByName("CODFILIAL"));
            cobranca.setNivelvenda(cursor.getIntOrNullByName("NIVELVENDA"));
            cobrancas.add(cobranca);
        }
        cursor.close();
        return cobrancas;
    }

    /**
     * Binds the customer code and returns the single string value that the ListCobrancaUltPedido
     * query yields.
     */
    public String loadUltPedidoCobranca(int codcli){
        QueryBuilder query = rawStatement(getSqlPath("ListCobrancaUltPedido"));
        query.bindInt(":codcli", codcli);
        return query.queryString();
    }

    /**
     * Maps only the first row of the LoadCobranca result and returns null when the query yields no
     * row.
     */
    public Cobranca loadCobranca(FilterSet filterSet) throws Exception {
        QueryBuilder query = rawStatement(getSqlPath("LoadCobranca"));
        query.params.addFromFilterSet(filterSet);
        Cobranca cobranca = null;
        CursorWrapper cursor = query(query);
        if(cursor.moveToNext()){
            cobranca = new Cobranca();
            fillCobranca(cobranca, cursor);
        }
        cursor.close();
        return cobranca;
    }

    public Cobranca loadCobrancaCliente(FilterSet filterSet) {
        QueryBuilder query = rawStatement(getSqlPath("LoadCobrancaCliente"));
        query.params.addFromFilterSet(filterSet);
        Cobranca cobranca = null;
        CursorWrapper cursor = query(query);
        if(cursor.moveToNext()){
            cobranca = new Cobranca();
            fillCobranca(cobranca, cursor);
        }
        cursor.close();
        return cobranca;
    }

    @Override
    public String getSQLRootPath() {
        return "Cobranca";
    }
}
