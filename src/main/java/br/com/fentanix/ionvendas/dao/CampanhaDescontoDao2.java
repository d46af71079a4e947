/*
 * Reads discount-campaign, flex-campaign and conditional-campaign data through SQL texts loaded
 * with getSqlPath, some with a second "CampanhaFlex" argument, and maps each result row onto an
 * entity. Most list methods load the SQL, bind a FilterSet or explicit values, walk the cursor
 * once and close it. Some results are built from nested queries: each campaign row triggers a
 * group query, and each flex-status row triggers two band queries before applyFaixasSaldo marks
 * the active band. Two progress queries and the sales-history total edit the SQL text itself,
 * replacing a marker comment with an operator or column before binding.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.CampanhaCondicionalHeader;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalItem;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlex;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlexItem;
import br.com.fentanix.ionvendas.entity.ProgressoCampanhaFlex;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.entity.ProgressoGrupoFlex;
import br.com.fentanix.ionvendas.entity.ProgressoPoliticaFlex;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CampanhaDescontoDao2 extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "CampanhaDesconto";
    }

    /**
     * The count comes from the ExclusaoCampanhasDesconto query with the given filters bound. Any
     * count above zero gives true, and zero gives false.
     */
    public boolean existsExclusaoCampanhasDesconto(FilterSet filters) {
        Integer result = statement(getSqlPath("ExclusaoCampanhasDesconto"), filters).queryInt();
        return (result > 0);
    }

    public boolean existsCampanhaFlex() {
        String sql = getSqlPath("CountCampanhaFlex", "CampanhaFlex");
        // No FilterSet is passed, so the count query runs with no bound filter values.
        Integer result = statement(sql, null).queryInt();
        return (result > 0);
    }

    /**
     * Returns the quantity bands of one flex group. The same SQL yields either regular or
     * accelerator bands, depending on the flag.
     */
    public List<PedidoSaldoFlexItem> listFaixasCampanhaFlexCC(int codGrupoFlex, boolean isAceleradora) {
        final String sql = getSqlPath("ListFaixasCampanhaFlexCC.sql");
        final QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addColumn(":CODGRUPOFLEX", ColumnValue.ColumnType.NUMBER, codGrupoFlex);
        // The flag is bound as the text "Y" or "N", not as a boolean. listStatusCampanhaFlex calls
        // this once with each value for the same group.
        params.params.addColumn(":ACELERADORA", ColumnValue.ColumnType.STRING, isAceleradora ? "Y" : "N");

        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<PedidoSaldoFlexItem> result = new ArrayList<>();
        // moveToFirstOrNext goes to the first row on the first call and advances on later calls,
        // so each row is read once. An empty result gives an empty list.
        while (cursor.moveToFirstOrNext()) {
            PedidoSaldoFlexItem item = new PedidoSaldoFlexItem();
            item.setCodCampanhaFlex(cursor.getIntByName("CODCAMPANHAFLEX"));
            // Band limits are read as doubles here. listProgressoFaixasFlex reads the same column
            // names as ints.
            item.setQuantidadeMinima(cursor.getDoubleByName("QUANTIDADE_INI"));
            item.setQuantidadeMaxima(cursor.getDoubleByName("QUANTIDADE_FIM"));
            item.setPercDesc(cursor.getDoubleByName("PERCDESC"));
            result.add(item);
        }
        cursor.close();

        return result;
    }

    public List<ProgressoFaixaFlex> listProgressoFaixasFlex(FilterSet filters){
        final String sql = getSqlPath("ListProgressoFaixasFlexPedido.sql", "CampanhaFlex");
        final QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<ProgressoFaixaFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ProgressoFaixaFlex progresso = new ProgressoFaixaFlex();
            progresso.setCodCampanhaFlex(cursor.getIntByName("CODCAMPANHAFLEX"));
            progresso.setDescricao(cursor.getStringByName("DESCRICAO"));
            progresso.setQuantidadeMinima(cursor.getIntByName("QUANTIDADE_INI"));
            progresso.setQuantidadeMaxima(cursor.getIntByName("QUANTIDADE_FIM"));
            progresso.setQuantidadePositivada(cursor.getIntByName("TOTAL"));
            // METODOLOGIA may be null in the row, and then the value is kept as null.
            progresso.setMetodologia(cursor.getIntOrNullByName("METODOLOGIA"));
            result.add(progresso);
        }
        cursor.close();

        return result;
    }

    public List<ProgressoCampanhaFlex> listProgressoCampanhasFlex(FilterSet filters){
        final String sql = getSqlPath("ListProgressoCampanhasPedido.sql", "CampanhaFlex");
        final QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<ProgressoCampanhaFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ProgressoCampanhaFlex progresso = new ProgressoCampanhaFlex();
            progresso.setCodCampanha(cursor.getIntByName("CODCAMPANHA"));
            progresso.setDescricao(cursor.getStringByName("DESCRICAO"));
            progresso.setQuantidadeGrupoMax(cursor.getIntByName("QT_GRUPO"));
            progresso.setQuantidadeGrupoAtivados(cursor.getIntByName("QT_ATIVADOS"));
            // Runs one extra query per campaign row with the same filters plus that campaign's
            // code, so N campaigns cost N+1 queries. The outer cursor stays open while each group
            // list is read.
            progresso.setListGrupos(listProgressoGruposCampanhas(filters, progresso.getCodCampanha()));
            result.add(progresso);
        }
        cursor.close();

        return result;
    }

    public List<ProgressoGrupoFlex> listProgressoGruposCampanhas(FilterSet filters, int codCampanha){
        final String sql = getSqlPath("ListProgressoGruposCampanhas.sql", "CampanhaFlex");
        final QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        // The campaign code is bound in addition to the shared filters, so the group SQL must
        // reference CODCAMPANHA.
        params.bindInt("CODCAMPANHA", codCampanha);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<ProgressoGrupoFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ProgressoGrupoFlex progresso = new ProgressoGrupoFlex();
            progresso.setCodGrupo(cursor.getIntByName("CODGRUPOATIVACAO"));
            progresso.setDescricao(cursor.getStringByName("DESCRICAO"));
            progresso.setQuantidadeMinima(cursor.getIntByName("QTMINIMA"));
            progresso.setQuantidadeHistorico(cursor.getIntByName("QT_HIST"));
            progresso.setQuantidadePedido(cursor.getIntByName("QT_PED"));
            progresso.setQuantidadeTotal(cursor.getIntByName("QT_TOTAL"));
            result.add(progresso);
        }
        cursor.close();

        return result;
    }

    public List<ProgressoPoliticaFlex> listProgressoPoliticasFlex(FilterSet filters, int codCampanhaFlex, boolean exibitoio){
        final QueryBuilder params = getDatabase().createQuery();
        String sql = getSqlPath("ListProgressoPoliticasFlex.sql", "CampanhaFlex");
        // The marker is an SQL comment in the loaded text. String.replace swaps every occurrence:
        // true puts ">=" in its place and false puts "<=". The compared operands are defined only
        // in the SQL file.
        if (exibitoio)
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
        else
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", "<=");

        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        params.bindInt("CODCAMPANHAFLEX", codCampanhaFlex);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<ProgressoPoliticaFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ProgressoPoliticaFlex progresso = new ProgressoPoliticaFlex();
            // Only CODDESCONTO, CODCAMPANHAFLEX and PERCDESC are read as non-null. Every product,
            // hierarchy and value-limit column may be null, which leaves that level unset.
            progresso.setDescricaoProduto(cursor.getStringOrNullByName("DESCRICAOPROD"));
            progresso.setCodPolitica(cursor.getIntByName("CODDESCONTO"));
            progresso.setCodCampanhaDescontoFlex(cursor.getIntByName("CODCAMPANHAFLEX"));
            progresso.setPercDesc(cursor.getDoubleByName("PERCDESC"));
            progresso.setVlrMinimo(cursor.getDoubleOrNullByName("VLRMINIMO"));
            progresso.setVlrMaximo(cursor.getDoubleOrNullByName("VLRMAXIMO"));
            progresso.setCodProd(cursor.getIntOrNullByName("CODPROD"));
            progresso.setCodCategoria(cursor.getIntOrNullByName("CODCATEGORIA"));
            progresso.setCodDepartamento(cursor.getIntOrNullByName("CODEPTO"));
            progresso.setCodSecao(cursor.getIntOrNullByName("CODSEC"));
            progresso.setCodFornecedor(cursor.getIntOrNullByName("CODFORNEC"));
            progresso.setCodMarca(cursor.getIntOrNullByName("CODMARCA"));
            progresso.setCodLinhaProduto(cursor.getIntOrNullByName("CODLINHAPROD"));
            progresso.setCodGrupoRest(cursor.getIntOrNullByName("CODGRUPOREST"));
            result.add(progresso);
        }
        cursor.close();

        return result;
    }

    /**
     * Uses the same operator substitution and campaign binding as listProgressoPoliticasFlex. Each
     * row also carries the promotion code, a subcategory level and a description for every
     * hierarchy level.
     */
    public List<ProgressoPoliticaFlex> listProgressoPromocoesFlex(FilterSet filters, int codCampanhaFlex, boolean exibitoio){
        final QueryBuilder params = getDatabase().createQuery();
        String sql = getSqlPath("ListProgressoPromocoesFlex.sql", "CampanhaFlex");
        if (exibitoio)
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
        else
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", "<=");

        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        params.bindInt("CODCAMPANHAFLEX", codCampanhaFlex);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<ProgressoPoliticaFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ProgressoPoliticaFlex progresso = new ProgressoPoliticaFlex();
            progresso.setCodPromo(cursor.getIntOrNullByName("CODPROMO"));
            progresso.setDescricao(cursor.getStringOrNullByName("DESCRICAO"));
            progresso.setCodPolitica(cursor.getIntByName("CODDESCONTO"));
            progresso.setCodCampanhaDescontoFlex(cursor.getIntByName("CODCAMPANHAFLEX"));
            progresso.setPercDesc(cursor.getDoubleByName("PERCDESC"));
            progresso.setVlrMinimo(cursor.getDoubleOrNullByName("VLRMINIMO"));
            progresso.setVlrMaximo(cursor.getDoubleOrNullByName("VLRMAXIMO"));
            progresso.setCodProd(cursor.getIntOrNullByName("CODPROD"));
            progresso.setCodDepartamento(cursor.getIntOrNullByName("CODEPTO"));
            progresso.setCodSecao(cursor.getIntOrNullByName("CODSEC"));
            progresso.setCodCategoria(cursor.getIntOrNullByName("CODCATEGORIA"));
            progresso.setCodSubCategoria(cursor.getIntOrNullByName("CODSUBCATEGORIA"));
            progresso.setCodFornecedor(cursor.getIntOrNullByName("CODFORNEC"));
            progresso.setCodMarca(cursor.getIntOrNullByName("CODMARCA"));
            progresso.setCodLinhaProduto(cursor.getIntOrNullByName("CODLINHAPROD"));
            // The restriction-group code is read from the CODGRUPOREST column.
            progresso.setCodGrupoRest(cursor.getIntOrNullByName("CODGRUPOREST"));
            progresso.setDescricaoProd(cursor.getStringOrNullByName("DESCRICAOPROD"));
            progresso.setDescricaoDepartamento(cursor.getStringOrNullByName("DESCRICAOEPTO"));
            progresso.setDescricaoSecao(cursor.getStringOrNullByName("DESCRICAOSEC"));
            progresso.setDescricaoCategoria(cursor.getStringOrNullByName("DESCRICAOCATEGORIA"));
            progresso.setDescricaoSubCategoria(cursor.getStringOrNullByName("DESCRICAOSUBCATEGORIA"));
            progresso.setDescricaoFornecedor(cursor.getStringOrNullByName("DESCRICAOFORNEC"));
            progresso.setDescricaoMarca(cursor.getStringOrNullByName("DESCRICAOMARCA"));
            progresso.setDescricaoLinhaProduto(cursor.getStringOrNullByName("DESCRICAOLINHAPROD"));
            // The restriction-group description comes from the DESCRICAOGRUPO column, not from a
            // DESCRICAOGRUPOREST column.
            progresso.setDescricaoGrupoRest(cursor.getStringOrNullByName("DESCRICAOGRUPO"));
            result.add(progresso);
        }
        cursor.close();

        return result;
    }

    public ArrayList<PedidoSaldoFlex> listStatusCampanhaFlex(FilterSet filters) {
        final String sql = getSqlPath("ListStatusCampanhaFlexCC");
        QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final ArrayList<PedidoSaldoFlex> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            PedidoSaldoFlex item = new PedidoSaldoFlex();
            // Must run first, because the band queries need codGrupoFlex and applyFaixasSaldo
            // needs quantidadeAtingida and precoTabela.
            fillSaldoFlex(item, cursor);

            item.setFaixasCC(listFaixasCampanhaFlexCC(item.getCodGrupoFlex(), false));
            // Accelerator bands are stored on the item but are not passed to applyFaixasSaldo.
            // Only the regular bands set in the previous line decide the generated balance.
            item.setFaixasAceleradoras(listFaixasCampanhaFlexCC(item.getCodGrupoFlex(), true));
            // Must follow setFaixasCC, since it walks the list returned by getFaixasCC.
            applyFaixasSaldo(item);

            result.add(item);
        }
        cursor.close();

        return result;
    }

    public List<CampanhaCondicionalHeader> listStatusCampanhaCondicional() {
        final String sql = getSqlPath("ListaStatusCampanhaCondicional");
        QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<CampanhaCondicionalHeader> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            CampanhaCondicionalHeader item = new CampanhaCondicionalHeader();
            fillCampanhaHeader(item, cursor);

            result.add(item);
        }
        cursor.close();

        return result;
    }

    public List<CampanhaCondicionalItem> listCondicoesCampanha(FilterSet filters) {
        final String sql = getSqlPath("ListaCondicoesCampanha.sql");
        QueryBuilder params = getDatabase().createQuery();
        params.setSql(sql);
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final List<CampanhaCondicionalItem> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            CampanhaCondicionalItem item = new CampanhaCondicionalItem();
            item.setCodigo(cursor.getIntByName("CODCAMPANHA"));
            item.setDescricao(cursor.getStringByName("DESCRICAO"));
            item.setInseridos(cursor.getIntByName("INSERIDOS"));
            item.setTotal(cursor.getIntByName("TOTAL"));

            result.add(item);
        }
        cursor.close();

        return result;
    }

    /**
     * Every regular band is first marked inactive, then re-activated if isFaixaValida accepts the
     * reached quantity. Each valid band overwrites saldoGerado, so when several match, the last
     * one in list order wins. When none match, saldoGerado is left as it was. Example: precoTabela
     * 200 and a matching band with percDesc 0.05 give saldoGerado 10.
     */
    public void applyFaixasSaldo(PedidoSaldoFlex saldo){
        for (PedidoSaldoFlexItem item : saldo.getFaixasCC()) {
            item.setAtiva(false);
            if (item.isFaixaValida(saldo.getQuantidadeAtingida())) {
                item.setAtiva(true);
                saldo.setSaldoGerado(saldo.getPrecoTabela()*item.getPercDesc());
            }
        }
    }

    public void buildTempTableCampanhasFlex(FilterSet filters) {
        // The script runs inside an explicit transaction, which is committed once executeScript
        // returns.
        getDatabase().beginTransaction();
        QueryBuilder params = getDatabase().createQuery();
        params.params.addFromFilterSet(filters);
        params.setSql(getSqlPath("BuildTempTableCampanhasFlex", "CampanhaFlex"));
        params.executeScript();
        getDatabase().commitTransaction();
    }

    public HashMap<Integer, Double> mapTotalVendaHistorico(FilterSet filters, Pedido pedido){
        final String sql = getSqlPath("ListTotalVendaHistorico.sql");
        final QueryBuilder params = getDatabase().createQuery();
        String sqlModificado;
        // A setting value of 0 totals history with the B.PVENDA column, and any other value uses
        // B.PTABELA. StringUtils.replace changes every occurrence of the marker.
        if (pedido.getConfiguracoes().IONV_PED_MODO_TOTALIZAR_ITENS_HISTORICO_CAMPANHA.getValue() == 0)
            sqlModificado = StringUtils.replace(sql,"/**{ION#MATCH_REPLACE_VLVENDA}**/", "B.PVENDA");
        else
            sqlModificado = StringUtils.replace(sql,"/**{ION#MATCH_REPLACE_VLVENDA}**/", "B.PTABELA");
        params.setSql(sqlModificado);
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        final HashMap<Integer, Double> result = new HashMap<>();
        while (cursor.moveToFirstOrNext()) {
            // Keyed by flex campaign code. If two rows share a code, the later row's total
            // replaces the earlier one.
            result.put(cursor.getIntByName("CODCAMPANHAFLEX"), cursor.getDoubleByName("PVENDATOTAL"));
        }
        cursor.close();

        return result;
    }

    public CampanhaCondicionalHeader loadStatusCampanhaCondicional(FilterSet filters) {
        QueryBuilder params = getDatabase().createQuery();
        params.setSql(getSqlPath("ConsultaStatusCampanhaCondicional.sql"));
        params.params.addFromFilterSet(filters);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(params);
        CampanhaCondicionalHeader result = null;
        // Every row builds a new header, so only the last row is returned. When the query yields
        // no rows, the result is null.
        while (cursor.moveToFirstOrNext()) {
            result = new CampanhaCondicionalHeader();
            fillCampanhaHeader(result, cursor);
        }
        cursor.close();

        return result;
    }

    /**
     * Shared by listStatusCampanhaCondicional and loadStatusCampanhaCondicional, so both read the
     * same four columns.
     */
    private CampanhaCondicionalHeader fillCampanhaHeader(CampanhaCondicionalHeader item, CursorWrapper cursor) {
        item.setCodigo(cursor.getIntByName("CODCAMPANHA"));
        item.setDescricao(cursor.getStringByName("DESCRICAO"));
        item.setQuantidadeInserida(cursor.getIntByName("QUANTIDADE_INSERIDA"));
        item.setQuantidadeObrigatoria(cursor.getIntByName("QUANTIDADE_OBRIGATORIA"));
        return item;
    }

    private PedidoSaldoFlex fillSaldoFlex(PedidoSaldoFlex item, CursorWrapper cursor) {
        item.setCodGrupoFlex(cursor.getIntByName("CODGRUPOFLEX"));
        item.setDescricao(cursor.getStringByName("DESCRICAO"));
        item.setQuantidadeAtingida(cursor.getDoubleByName("QUANTIDADE_ATINGIDA"));
        item.setPrecoVenda(cursor.getDoubleByName("PVENDA_PRODUTOS"));
        item.setPrecoTabela(cursor.getDoubleByName("PTABELA_PRODUTOS"));
        return item;
    }
}
