/*
 * Reads supplier rows and supplier current-account movements from the local database into
 * Fornecedor and HistoricoMovimentacaoCC objects. Each list method loads SQL text from the
 * SQL/Fornecedor assets, edits it by string replacement or by appending clauses, binds parameters
 * from a FilterSet, then walks the cursor and maps each row, with supplier rows going through
 * fillFornecedor. When restriction permissions exist for JoinTable.FORNECEDORES, the two general
 * listings splice an inner join to TEMP_RESTRICTIONS_FORNECEDOR into a marker comment in the SQL,
 * so that table must exist whenever permissions are counted.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.entity.filter.FornecedorParamFilter;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class FornecedorRepository extends SqlDao {

    /**
     * Reads columns by name, so any query mapped here must select CODFORNEC, FORNECEDOR, FANTASIA
     * and CNPJ; SALDO_ATUAL is read only when loadSaldoAtual is true, so only the balance listing
     * needs that column. It fills and returns the instance it was given.
     */
    private Fornecedor fillFornecedor(Fornecedor fornecedor, CursorWrapper cursor, boolean loadSaldoAtual) {
        fornecedor.setCodfornec(cursor.getIntByName("CODFORNEC"));
        fornecedor.setFornecedor(cursor.getStringByName("FORNECEDOR"));
        fornecedor.setFantasia(cursor.getStringByName("FANTASIA"));
        fornecedor.setCnpj(cursor.getStringByName("CNPJ"));

        if(loadSaldoAtual) fornecedor.setSaldoCC(cursor.getDoubleByName("SALDO_ATUAL"));

        return fornecedor;
    }

    /**
     * The FilterSet must supply the :CODFORNEC parameter; the result is true as soon as one vendor
     * link row exists for that supplier.
     */
    public boolean hasVendedorFornecedor(FilterSet filter) {
        QueryBuilder query = getDatabase().createQuery();

        query.setSql("select count(*) from IONV_VENDEDOR_FORNECEDOR where CODFORNEC = :CODFORNEC");

        query.params.addFromFilterSet(filter);

        return query.queryInt() > 0;
    }

    /**
     * The search text is pasted into the SQL as a literal in place of :QUERY rather than bound,
     * while the other parameters come from the FilterSet.
     */
    public List<Fornecedor> listFornecedoresSaldoCC(FilterSet filter, String query) {
        List<Fornecedor> list = new ArrayList<>();

        QueryBuilder q = getDatabase().createQuery();

        q.params.addFromFilterSet(filter);

        //DEFINE SE VAI SER RODADA A PROCEDURE ORIGINAL OU SE VAI SER A NOVA //
        String queryListFornecedoresSaldoCC;
        String queryListFornecedoresSaldoCCVersao2;
        String sql = null;

        // Only the value 1 selects the original asset, which is used as read with no marker
        // replacement; any other value takes the Versao2 path.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) == 1) {
            queryListFornecedoresSaldoCC = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListFornecedoresSaldoCC.sql");
            sql = queryListFornecedoresSaldoCC;
        }else{
        //VERSAO2 //
            queryListFornecedoresSaldoCCVersao2 = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListFornecedoresSaldoCCVersao2.sql");

            //SABER SE HÁ RESTRICOES //
            boolean existsRestricoes = DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()) >=1;

            // With at least one permission the marker becomes an inner join that keeps only
            // permitted suppliers; with none the marker is removed and every supplier the asset
            // selects is listed.
            if(existsRestricoes){
                sql = queryListFornecedoresSaldoCCVersao2.replace("/**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/",
                        "INNER JOIN TEMP_RESTRICTIONS_FORNECEDOR TF ON (IONV_FORNECEDORES.CODFORNEC = TF.CODFORNEC )");
            }else{
                sql = queryListFornecedoresSaldoCCVersao2.replace("/**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/","");
            }
        }


        // TextUtils.isEmpty is true for both null and "", and both give the empty literal ''; a
        // search such as O'Brien becomes '%O''Brien%', a substring LIKE pattern.
        if (TextUtils.isEmpty(query)) {
            q.setSql(sql.replace(":QUERY", "''"));
        } else {
            // single quotes are doubled so the search text stays inside the SQL literal
            q.setSql(sql.replace(":QUERY","'%" + query.replace("'", "''") + "%'" ));
        }

        // Each row becomes a new Fornecedor with its balance loaded, in the order the asset's SQL
        // returns them.
        CursorWrapper cursor = getDatabase().getWrappedCursor(q);

        while (cursor.moveToFirstOrNext()) {
            Fornecedor obj = new Fornecedor();

            fillFornecedor(obj, cursor, true);

            list.add(obj);
        }

        cursor.close();

        return list;
    }

    /**
     * ehPedido picks the ListConsultaPedido assets over ListConsulta, and the
     * IONV_MODO_GERACAO_RESTRICAO setting picks the original or Versao2 variant, giving four
     * possible assets. Balances are not loaded here.
     */
    public List<Fornecedor> listFornecedores(FilterSet filter, boolean ehPedido) {
        List<Fornecedor> list = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        query.params.addFromFilterSet(filter);

        StringBuilder q;

        //DEFINE SE VAI SER RODADA A PROCEDURE ORIGINAL OU SE VAI SER A NOVA //
        String queryListConsultaPedido;
        String queryListConsultaPedidoVersao2;

        String queryListConsulta;
        String queryListConsultaVersao2;

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) == 1) {
        //PROCEDURE ORIGINAL //

            if (ehPedido) {
                queryListConsultaPedido = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListConsultaPedido.sql");
                q = new StringBuilder(queryListConsultaPedido);
            } else {
                queryListConsulta = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListConsulta.sql");
                q = new StringBuilder(queryListConsulta);
            }
        }else{
        //PROCEDURE VERSAO 2//

            if (ehPedido) {
                queryListConsultaPedidoVersao2 = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListConsultaPedidoVersao2.sql");
                q = new StringBuilder(queryListConsultaPedidoVersao2);
            } else {
                queryListConsultaVersao2 = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListConsultaVersao2.sql");
                q = new StringBuilder(queryListConsultaVersao2);

            }
        }

        // The ORDER BY is appended to the end of the asset text, so each asset must end where an
        // ORDER BY clause is valid; names are sorted by the column the UI setting says is shown.
        if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES)) {
            q.append(" ORDER BY ionv_fornecedores.fantasia");
        } else {
            q.append(" ORDER BY ionv_fornecedores.fornecedor");
        }

        query.setSql(q.toString());

        //VERIFICAR SE HA RESTRICOES //
        boolean existsRestricoes = DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()) >=1;

        // Unlike listFornecedoresSaldoCC, the restriction marker is handled in both modes here; an
        // asset without the marker is unchanged by either replace.
        if(existsRestricoes) {
            query.setSql(query.getSql()
                    .replace("/**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/",
                            "INNER JOIN TEMP_RESTRICTIONS_FORNECEDOR RF ON (RF.codfornec = ionv_fornecedores.codfornec)"));
        }else{
            query.setSql(query.getSql()
                    .replace("/**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/", ""));
        }



        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            Fornecedor obj = new Fornecedor();

            fillFornecedor(obj, cursor, false);

            list.add(obj);
        }

        cursor.close();

        return list;
    }

    /**
     * Adds AND clauses to ListTransportadoras.sql according to the filter items present. The
     * caller's FilterSet is modified: the TRANSPORTE item and the %-wrapped search items are added
     * to it and stay there after the call.
     */
    public List<Fornecedor> listTransportadoras(FilterSet filter, Pedido pedido) {

        List<Fornecedor> list = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        StringBuilder sql = new StringBuilder(ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListTransportadoras.sql"));

        filter.addFilter(FornecedorParamFilter.TRANSPORTE(true));

        // The value is compared to "N" by equals, so any string equal to "N" skips the redespacho
        // condition.
        if (filter.getFilter("REDESPACHO") != null && filter.getFilter("REDESPACHO").getValue() != null && !"N".equals(filter.getFilter("REDESPACHO").getValue())) {
            sql.append(" and IFNULL(ionv_fornecedores_params.redespacho, 'N') = :redespacho ");
        }

        // The supplier code restricts the list only when there is no order, or the order's
        // configuration does not allow choosing a different carrier; when it does allow that,
        // CODFORNEC is ignored and all matching carriers are listed.
        if (filter.getFilter("CODFORNEC") != null && filter.getFilter("CODFORNEC").getValue() != null && (pedido == null || (pedido != null && !pedido.getConfiguracoes().IONV_PED_PERMITE_INFORMAR_TRANSPORTADORAS_DIFERENTES.getValue()))) {
            sql.append(" AND ionv_fornecedores.codfornec = :codfornec ");
        }

        // SEARCH takes precedence over the CNPJ, FORNECEDOR and FANTASIA items, which are then
        // ignored; a search of "abc" binds "%abc%" to all four parameters, and the OR group
        // matches if any column contains it, names compared without regard to case.
        if (filter.getFilter("SEARCH") != null && filter.getFilter("SEARCH").getValue() != null) {
            filter.addFilter(FornecedorFilter.CNPJ("%" + filter.getFilter("SEARCH").getValue() + "%"));
            filter.addFilter(FornecedorFilter.CODFORNEC_FILTER("%" + filter.getFilter("SEARCH").getValue() + "%"));
            filter.addFilter(FornecedorFilter.FORNECEDOR("%" + filter.getFilter("SEARCH").getValue() + "%"));
            filter.addFilter(FornecedorFilter.FANTASIA("%" + filter.getFilter("SEARCH").getValue() + "%"));

            sql.append(" AND (ionv_fornecedores.cnpj like :cnpj ");
            sql.append(" OR ionv_fornecedores.codfornec like :codfornec_filter ");
            sql.append(" OR UPPER(ionv_fornecedores.fornecedor) like UPPER(:fornecedor) ");
            sql.append(" OR UPPER(ionv_fornecedores.fantasia) like UPPER(:fantasia)) ");

        } else {
            // Without SEARCH, each field present is wrapped in % and matched as a substring, and
            // all given fields must match together.
            if (filter.getFilter("CNPJ") != null && filter.getFilter("CNPJ").getValue() != null) {
                filter.addFilter(FornecedorFilter.CNPJ("%" + filter.getFilter("CNPJ").getValue() + "%"));

                sql.append(" AND ionv_fornecedores.cnpj like :cnpj ");
            }
            if (filter.getFilter("FORNECEDOR") != null && filter.getFilter("FORNECEDOR").getValue() != null) {
                filter.addFilter(FornecedorFilter.FORNECEDOR("%" + filter.getFilter("FORNECEDOR").getValue() + "%"));

                sql.append(" AND UPPER(ionv_fornecedores.fornecedor) like UPPER(:fornecedor) ");
            }

            if (filter.getFilter("FANTASIA") != null && filter.getFilter("FANTASIA").getValue() != null) {
                filter.addFilter(FornecedorFilter.FANTASIA("%" + filter.getFilter("FANTASIA").getValue() + "%"));

                sql.append(" AND UPPER(ionv_fornecedores.fantasia) like UPPER(:fantasia) ");
            }
        }

        // Parameters are bound only after every filter item has been added, so the %-wrapped
        // values and TRANSPORTE are included.
        query.params.addFromFilterSet(filter);

        sql.append(" ORDER BY ionv_fornecedores.codfornec");

        query.setSql(sql.toString());

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            Fornecedor obj = new Fornecedor();

            fillFornecedor(obj, cursor, false);

            list.add(obj);
        }

        cursor.close();

        return list;
    }

    /**
     * ORDEM_DECRESCENTE present with value "Y" lists newest first; absent or any other value lists
     * oldest first. SEQ orders movements that share the same DATA.
     */
    public List<HistoricoMovimentacaoCC> listHistoricoMovimentacaoCC(FilterSet filter){
        QueryBuilder query = getDatabase().createQuery();
        String assetText = ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "ListarHistMovimentacaoCC.sql");

        FilterItem ordenar = filter.getFilter("ORDEM_DECRESCENTE");

        if(ordenar != null && ordenar.getValue().equals("Y")){
            assetText += " ORDER BY IONV_CONTACORRENTE_FOR_MOV.DATA DESC, IONV_CONTACORRENTE_FOR_MOV.SEQ DESC";
        } else {
            assetText += " ORDER BY IONV_CONTACORRENTE_FOR_MOV.DATA ASC, IONV_CONTACORRENTE_FOR_MOV.SEQ ASC";
        }

        query.setSql(assetText);
        query.params.addFromFilterSet(filter);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        List<HistoricoMovimentacaoCC> list = new ArrayList<>();
        HistoricoMovimentacaoCC item;

        while (cursor.moveToFirstOrNext()) {
            item = new HistoricoMovimentacaoCC();
            item.setData(cursor.getDateByName("DATA"));
            item.setHistorico(cursor.getStringByName("HISTORICO"));
            // Product, supplier and order columns are read with the OrNull getters, so movements
            // without them keep null rather than a default number.
            item.setCodProd(cursor.getIntOrNullByName("CODPROD"));
            item.setDescricaoProd(cursor.getStringOrNullByName("DESCRICAOPROD"));
            item.setCodFornecedor(cursor.getIntOrNullByName("CODFORNECEDOR"));
            item.setFornecedor(cursor.getStringOrNullByName("FORNECEDOR"));
            item.setNumPed(cursor.getLongOrNullByName("NUMPED"));
            item.setSequencia(cursor.getIntByName("SEQ"));
            item.setSaldoAnterior(cursor.getDoubleByName("SALDO_ANT"));
            item.setSaldoAtual(cursor.getDoubleByName("SALDO_ATUAL"));

            list.add(item);
        }

        cursor.close();

        return list;
    }

    /**
     * The filter's toString() text is appended straight to the asset SQL, so it must read as valid
     * SQL following that text; no parameters are bound. With several matching rows each overwrites
     * obj and the last is returned; with none the result is null.
     */
    public Fornecedor loadFornecedor(FornecedorFilter filter) throws Exception {
        QueryBuilder query = getDatabase().createQuery();

        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Fornecedor"}, "LoadFornecedor.sql").concat(filter.toString()));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        Fornecedor obj = null;

        while (cursor.moveToFirstOrNext()) {
            obj = new Fornecedor();

            fillFornecedor(obj, cursor, false);
        }

        cursor.close();

        return obj;
    }
}
