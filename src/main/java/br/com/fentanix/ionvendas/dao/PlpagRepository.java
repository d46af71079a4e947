/*
 * Reads payment plans and their related data from the local database. Each method loads a named
 * SQL text from the SQL/Plpag assets, binds parameters from a FilterSet and maps cursor rows into
 * Plpag, PlPagVencJuros or PlpagRestr objects, integers or single scalar values. Several of these
 * texts hold comment-style markers that the private apply helpers replace with joins and a
 * percjuros column before the text is set on the query, so the branch taken depends on which
 * filters the set holds. Full rows go through mapPlpag, which runs listPlpagJuros as a nested
 * query for variable-instalment plans; shorter lists go through mapPlpagResumo. Each cursor that
 * is opened is closed after its read loop.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.PlPagVencJuros;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.PlpagRestr;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper.PaymentPlanKind;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterItem;
import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlpagRepository extends SqlDao {

    // Aplica os joins condicionais de tabvenda/segmento conforme o filtro de segmento.
    private String applyJurosJoins(String hql, FilterSet filterSet) {
        // Only the presence of CODSEGMENTO picks the branch here; a CODTABVENDA filter on its own
        // adds no join, unlike in applyTabVendaSegmentoJoins.
        FilterItem filterCodSegmento = filterSet.getFilter("CODSEGMENTO");

        if (filterCodSegmento != null) {
            // Both joins are inner, so plans with no link row for the given sale table and segment
            // drop out of the result. The SQL then refers to :CODTABVENDA as well as :CODSEGMENTO,
            // so the caller's parameters need both.
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_TABS}**/",
                    " INNER JOIN IONV_TABVENDA_PLPAG_JUROS ON IONV_TABVENDA_PLPAG_JUROS.CODPLPAG = IONV_PLPAG.CODPLPAG AND IONV_TABVENDA_PLPAG_JUROS.CODTABVENDA = :CODTABVENDA " +
                            " INNER JOIN IONV_SEGMENTO_PLPAG ON IONV_SEGMENTO_PLPAG.CODPLPAG = IONV_PLPAG.CODPLPAG AND IONV_SEGMENTO_PLPAG.CODSEGMENTO = :CODSEGMENTO ");
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_FIELDS}**/",
                    " IFNULL(IONV_TABVENDA_PLPAG_JUROS.PERCDESC, 0) AS percjuros, ");
        } else {
            // Without a segment, percjuros is the plan's own rate only when :APLICAR_JUROS is 'Y';
            // any other value gives 0. IFNULL also turns a null rate into 0.
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_FIELDS}**/",
                    " CASE WHEN :APLICAR_JUROS = 'Y' THEN IFNULL(ionv_plpag.percjuros, 0) ELSE 0 END AS percjuros, ");
        }

        // StringUtils.replace changes every occurrence of a marker and leaves the text as it is
        // when the marker is absent, so SQL without these markers passes through unchanged.
        return hql;
    }

    // Aplica filtros por restrições do cliente.
    private String applyClienteRestricao(String hql) {
        // The inner join on the client link table, together with the second marker's condition,
        // keeps only plans tied to :codcli. The filter set must supply that parameter.
        hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_RESTRICOES_1}**/",
                "INNER JOIN IONV_PLPAG_CLIENTE ON IONV_PLPAG_CLIENTE.CODPLPAG = IONV_PLPAG.CODPLPAG");
        hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_RESTRICOES_2}**/",
                "AND IONV_PLPAG_CLIENTE.CODCLI = :codcli");
        return hql;
    }

    // Aplica os joins condicionais de tabvenda/segmento na query resumida.
    private String applyTabVendaSegmentoJoins(String hql, FilterSet filterSet) {
        // With CODSEGMENTO present, both joins are added. With only CODTABVENDA, just the
        // sale-table join is added. With neither, there is no join and percjuros uses the
        // :APLICAR_JUROS case. For example, a set holding only CODTABVENDA=3 joins
        // IONV_TABVENDA_PLPAG_JUROS for table 3 and reads percjuros from its PERCDESC.
        FilterItem filterSegmento = filterSet.getFilter("CODSEGMENTO");
        FilterItem filterTabVenda = filterSet.getFilter("CODTABVENDA");

        if (filterSegmento != null) {
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_TABS_TABVENDA}**/",
                    " INNER JOIN IONV_TABVENDA_PLPAG_JUROS ON IONV_TABVENDA_PLPAG_JUROS.CODPLPAG = IONV_PLPAG.CODPLPAG AND IONV_TABVENDA_PLPAG_JUROS.CODTABVENDA = :CODTABVENDA ");
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_TABS_SEGMENTO}**/",
                    " INNER JOIN IONV_SEGMENTO_PLPAG ON IONV_SEGMENTO_PLPAG.CODPLPAG = IONV_PLPAG.CODPLPAG AND IONV_SEGMENTO_PLPAG.CODSEGMENTO = :CODSEGMENTO ");
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_FIELDS}**/",
                    " IFNULL(IONV_TABVENDA_PLPAG_JUROS.PERCDESC, 0) AS percjuros, ");
        } else if (filterSegmento == null && filterTabVenda != null) {
            // This branch runs only for a sale-table filter without a segment, so the
            // TABS_SEGMENTO marker is left in the text as it is.
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_TABS_TABVENDA}**/",
                    " INNER JOIN IONV_TABVENDA_PLPAG_JUROS ON IONV_TABVENDA_PLPAG_JUROS.CODPLPAG = IONV_PLPAG.CODPLPAG AND IONV_TABVENDA_PLPAG_JUROS.CODTABVENDA = :CODTABVENDA ");
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_FIELDS}**/",
                    " IFNULL(IONV_TABVENDA_PLPAG_JUROS.PERCDESC, 0) AS percjuros, ");
        } else {
            hql = StringUtils.replace(hql, "/**{ION#MATCH_REPLACE_PLPAG_FIELDS}**/",
                    " CASE WHEN :APLICAR_JUROS = 'Y' THEN IFNULL(ionv_plpag.percjuros, 0) ELSE 0 END AS percjuros, ");
        }

        return hql;
    }

    // Mapeia os dados completos de Plpag.
    private Plpag mapPlpag(Plpag plpag, CursorWrapper cursor) {
        plpag.setCodplpag(cursor.getIntByName("CODPLPAG"));
        plpag.setDescricao(cursor.getStringByName("DESCRICAO"));
        plpag.setPrazomedio(cursor.getShortByName("PRAZOMEDIO"));
        plpag.setDtVencimento1(cursor.getDateOrNullByName("DTVENC1"));
        plpag.setDtVencimento2(cursor.getDateOrNullByName("DTVENC2"));
        plpag.setDtVencimento3(cursor.getDateOrNullByName("DTVENC3"));
        // The twelve PRAZO columns go into array slots 0 to 11 in order, and a null column leaves
        // a null slot. For example, a null PRAZO5 gives a null at index 4.
        plpag.setPrazos(new Integer[]{
                cursor.getIntOrNullByName("PRAZO1"), cursor.getIntOrNullByName("PRAZO2"),
                cursor.getIntOrNullByName("PRAZO3"), cursor.getIntOrNullByName("PRAZO4"),
                cursor.getIntOrNullByName("PRAZO5"), cursor.getIntOrNullByName("PRAZO6"),
                cursor.getIntOrNullByName("PRAZO7"), cursor.getIntOrNullByName("PRAZO8"),
                cursor.getIntOrNullByName("PRAZO9"), cursor.getIntOrNullByName("PRAZO10"),
                cursor.getIntOrNullByName("PRAZO11"), cursor.getIntOrNullByName("PRAZO12")
        });
        plpag.setNumpr(cursor.getIntByName("NUMPR"));
        plpag.setVlminimopedido(cursor.getDoubleOrNullByName("VLMINIMOPEDIDO"));
        plpag.setObs(cursor.getStringByName("OBS"));
        plpag.setTiporestricao(cursor.getStringByName("TIPORESTRICAO"));
        plpag.setCodrestricao(cursor.getIntOrNullByName("CODRESTRICAO"));
        plpag.setTipoVenda(cursor.getStringByName("TIPOVENDA"));
        plpag.setMargemmin(cursor.getDoubleOrNullByName("MARGEMMIN"));
        plpag.setNumitensminimo(cursor.getIntOrNullByName("NUMITENSMINIMO"));
        // Read with the non-null accessor. Where the fields marker is present, each apply
        // substitution builds percjuros through IFNULL or ELSE 0, so the column holds a number.
        plpag.setPercJuros(cursor.getDoubleByName("PERCJUROS"));
        plpag.setTipoprazo(cursor.getStringByName("TIPOPRAZO"));
        plpag.setCodfilial(cursor.getStringByName("CODFILIAL"));
        plpag.setVendabk(cursor.getBooleanByName("VENDABK"));
        plpag.setFormaparcelamento(cursor.getStringByName("FORMAPARCELAMENTO"));
        plpag.setVlminparcela(cursor.getDoubleOrNullByName("VLMINPARCELA"));
        plpag.setDiasminparcela(cursor.getIntOrNullByName("DIASMINPARCELA"));
        plpag.setDiasmaxparcela(cursor.getIntOrNullByName("DIASMAXPARCELA"));
        plpag.setNumparcelas(cursor.getIntOrNullByName("NUMPARCELAS"));
        // Only the exact string 'Y' sets the authorization flag; any other value clears it.
        plpag.setRequerAutorizacao(cursor.getStringByName("REQUER_AUTORIZACAO").equals("Y"));
        plpag.setTipoEntrada(cursor.getIntOrNullByName("TIPOENTRADA"));
        plpag.setPercReducaoDesconto(cursor.getDoubleOrNullByName("PERCREDUCAODESCONTO"));
        plpag.setCodDistribuicao(cursor.getStringOrNullByName("CODDISTRIB"));
        plpag.setAplicaJurosPlpagInferior(cursor.getBooleanByName("APLICAJUROSPLPAGINFERIOR"));

        // Variable-instalment plans ('V') get their rate bands from a second query keyed by this
        // row's CODPLPAG. That query runs while the outer cursor is still open, so each such row
        // costs one extra query.
        if (plpag.getFormaparcelamento().equals("V")) {
            FilterSet filterSetPercJurosVariavel = new FilterSet();
            filterSetPercJurosVariavel.addFilter(PlpagFilter.CODPLPAG(cursor.getIntByName("CODPLPAG")));
            plpag.setPercDescontoPlanoVariavelDisponiveis(listPlpagJuros(filterSetPercJurosVariavel));
        }

        return plpag;
    }

    // Mapeia uma versão resumida de Plpag.
    private Plpag mapPlpagResumo(CursorWrapper cursor) {
        Plpag plpag = new Plpag();
        plpag.setCodplpag(cursor.getIntByName("CODPLPAG"));
        plpag.setDescricao(cursor.getStringByName("DESCRICAO"));
        plpag.setPrazomedio(cursor.getShortByName("PRAZOMEDIO"));
        plpag.setNumpr(cursor.getIntByName("NUMPR"));
        // PERCJUROS is read with the nullable accessor here, whereas mapPlpag uses the non-null
        // one.
        plpag.setPercJuros(cursor.getDoubleOrNullByName("PERCJUROS"));
        return plpag;
    }

    public List<Plpag> listPlanosEspeciais(FilterSet filterSet) throws Exception {
        List<Plpag> listPlpag = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        StringBuilder hql = new StringBuilder(ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListarPlanosPagamentoEspeciais.sql"));

        FilterItem filter = filterSet.getFilter("CODPLPAG");
        // The CODPLPAG filter value must be an Integer for the cast. When the filter is absent or
        // holds null, no code condition is added and every plan the SQL selects is listed.
        Integer codplpag = filter != null ? (Integer) filterSet.getFilter("CODPLPAG").getValue() : null;

        if (codplpag != null) {
            // This is appended straight after the file's text, so the loaded SQL has to end inside
            // its WHERE clause for the AND to attach. ORDER BY must follow it, which is why it is
            // appended next.
            hql.append(" AND  ionv_plpag.codplpag = :codplpag ");
        }

        hql.append(" ORDER BY ionv_plpag.descricao ");

        // Markers are replaced on the complete text after the appends, and the branch depends on
        // CODSEGMENTO in the same filter set whose values are bound next.
        query.setSql(applyJurosJoins(hql.toString(), filterSet));

        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        // moveToFirstOrNext moves to the first row on the first call and to the next row after
        // that, so each row is mapped once into a new Plpag.
        while (cursor.moveToFirstOrNext()) {
            Plpag plpag = new Plpag();
            mapPlpag(plpag, cursor);
            listPlpag.add(plpag);
        }

        cursor.close();

        return listPlpag;
    }

    /**
     * Uses the same SQL file as listPlpagFiltroCliente, but with the client-restriction markers
     * replaced, so only plans linked to :codcli come back.
     */
    public List<Plpag> listPlpagFiltroClienteRestricao(FilterSet filterSet) throws Exception {
        List<Plpag> listResult = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        String hql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlPagFiltroClienteRestricao.sql");
        hql = applyClienteRestricao(hql);

        query.params.addFromFilterSet(filterSet);

        query.setSql(hql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            listResult.add(mapPlpagResumo(cursor));
        }

        cursor.close();
        return listResult;
    }

    public List<Plpag> listPlpagFiltroCliente(FilterSet filterSet) throws Exception {
        List<Plpag> listResult = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        // The restriction markers are not replaced here. They stay in the text in block-comment
        // form, so the query runs without the client join and condition.
        String hql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlPagFiltroClienteRestricao.sql");

        query.params.addFromFilterSet(filterSet);

        query.setSql(hql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            listResult.add(mapPlpagResumo(cursor));
        }

        cursor.close();
        return listResult;
    }

    /**
     * No parameters are bound, so the SQL file must need none.
     */
    public List<Plpag> listPlpagSemRestricao() {
        List<Plpag> listResult = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        final String hql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlpagSemRestricao.sql");

        query.setSql(hql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            listResult.add(mapPlpagResumo(cursor));
        }

        cursor.close();
        return listResult;
    }

    /**
     * Each row gives a plan code, an average-term start and end, and a percdesc value. mapPlpag
     * calls this with only a CODPLPAG filter to get one plan's bands.
     */
    public List<PlPagVencJuros> listPlpagJuros(FilterSet filterSet) {
        List<PlPagVencJuros> listResult = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        final String hql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlPagJuros.sql");

        query.setSql(hql);

        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            PlPagVencJuros plpagjuros = new PlPagVencJuros();
            plpagjuros.setCodPlPag(cursor.getIntByName("codplpag"));
            // Both range ends are read in turn, each into its own field.
            plpagjuros.setPrazoMedioInicial(cursor.getIntByName("prazomedioinicial"));
            plpagjuros.setPrazoMedioFinal(cursor.getIntByName("prazomediofinal"));
            plpagjuros.setPercDesc(cursor.getDoubleByName("percdesc"));
            listResult.add(plpagjuros);
        }

        cursor.close();

        return listResult;
    }

    /**
     * Collects just the codplpag column, one Integer per row, in the order the SQL returns them.
     */
    public List<Integer> listCodPlanosCobranca(FilterSet filterSet) {
        List<Integer> listCodPlPag = new ArrayList<>();
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListarPlanosCobranca.sql");
        query.setSql(sql);
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            listCodPlPag.add(cursor.getIntByName("codplpag"));
        }

        cursor.close();

        return listCodPlPag;
    }

    public List<PlpagRestr> listRestricoesPlano(FilterSet filterSet) {
        List<PlpagRestr> listPlpagRestr = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListRestricoesPlanoPagamento.sql");
        query.setSql(sql);
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            PlpagRestr plpagrestr = new PlpagRestr();
            plpagrestr.setCodrestricao(cursor.getIntByName("codrestricao"));
            plpagrestr.setTiporestricao(cursor.getStringByName("tiporestricao"));
            listPlpagRestr.add(plpagrestr);
        }

        cursor.close();

        return listPlpagRestr;
    }

    /**
     * The column read comes from tipoCampo.getCampo(), which is pasted into the SQL text before
     * :codcli is bound.
     */
    public int getUltimoPedido(int codcli, PaymentPlanKind tipoCampo) {
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlpagUltPedido.sql");

        // O campo consultado vem do tipo informado.
        sql = StringUtils.replace(sql, "/**{ION#MATCH_PLPAG_REPLACE_CAMPO}**/", tipoCampo.getCampo());

        query.setSql(sql);
        query.bindInt(":codcli", codcli);
        // A null result becomes -1; otherwise the integer from the query is returned.
        return query.queryInt() == null ? -1 : query.queryInt();
    }

    /**
     * Returns an empty Plpag rather than null when no row matches, and maps only the first row
     * when several do. loadPlpag below returns null instead.
     */
    public Plpag findPlpag(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlpag.sql");
        sql = applyJurosJoins(sql, filterSet);

        query.setSql(sql);

        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        Plpag plpag = new Plpag();

        if (cursor.moveToFirstOrNext()) {
            mapPlpag(plpag, cursor);
        }

        cursor.close();

        return plpag;
    }

    public Plpag loadPlpag(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "LoadPlpag.sql");
        query.setSql(sql);
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        // Stays null when no row matches; otherwise only the code, description and average term
        // are filled.
        Plpag plpag = null;

        if (cursor.moveToFirstOrNext()) {
            plpag = new Plpag();
            plpag.setCodplpag(cursor.getIntByName("CODPLPAG"));
            plpag.setDescricao(cursor.getStringByName("DESCRICAO"));
            plpag.setPrazomedio(cursor.getShortByName("PRAZOMEDIO"));
        }

        cursor.close();

        return plpag;
    }

    public double getPercJurosVariavel(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ObterPercJurosPlanoPagtoVariavel.sql");

        query.setSql(sql);

        query.params.addFromFilterSet(filterSet);

        // Returns the single value the SQL produces for the bound filter values, with no cursor
        // loop.
        return query.queryDouble();
    }

    public boolean isPlpagValidaCampanha(FilterSet filterSet) {
        final String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "VerificarSePlPagValidaCampanha.sql");
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);

        query.params.addFromFilterSet(filterSet);

        // True only when the query's integer result is exactly 0; any other number gives false.
        return query.queryInt() == 0;
    }

    public List<Plpag> listPlpagSimples(FilterSet filterSet) throws Exception {
        List<Plpag> listPlpag = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        final String hql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlpagSimples.sql");

        query.params.addFromFilterSet(filterSet);

        // The replacement reads the same filter set that supplied the parameters, so which joins
        // appear depends on CODSEGMENTO and CODTABVENDA being present.
        query.setSql(applyTabVendaSegmentoJoins(hql, filterSet));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            listPlpag.add(mapPlpagResumo(cursor));
        }

        cursor.close();

        return listPlpag;
    }

    /**
     * Takes no filters and fills only the code, description and average term of each row.
     */
    public List<Plpag> listPlpagCadastroCliente() {
        List<Plpag> listPlpag = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListCadastroCliente.sql");

        query.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            Plpag plpag = new Plpag();
            plpag.setCodplpag(cursor.getIntByName("CODPLPAG"));
            plpag.setDescricao(cursor.getStringByName("DESCRICAO"));
            plpag.setPrazomedio(cursor.getShortByName("PRAZOMEDIO"));

            listPlpag.add(plpag);
        }

        cursor.close();

        return listPlpag;
    }

    /**
     * Built the same way as listPlanosEspeciais, but from a different SQL file, and ordered by the
     * unqualified descricao column.
     */
    public List<Plpag> listPlpagCompleto(FilterSet filterSet) throws Exception {
        List<Plpag> listPlpag = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        StringBuilder hql = new StringBuilder(ResourcesUtil.readAssetText(new String[]{"SQL", "Plpag"}, "ListPlpagCompleto.sql"));

        FilterItem filter = filterSet.getFilter("CODPLPAG");
        // As in listPlanosEspeciais, the value must be an Integer, and a missing filter means no
        // code condition is added.
        Integer codplpag = filter != null ? (Integer) filterSet.getFilter("CODPLPAG").getValue() : null;

        if (codplpag != null) {
            hql.append(" AND  ionv_plpag.codplpag = :codplpag ");
        }

        hql.append(" ORDER BY descricao ");

        query.params.addFromFilterSet(filterSet);

        query.setSql(applyJurosJoins(hql.toString(), filterSet));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            Plpag plpag = new Plpag();
            mapPlpag(plpag, cursor);
            listPlpag.add(plpag);
        }

        cursor.close();

        return listPlpag;
    }

}
