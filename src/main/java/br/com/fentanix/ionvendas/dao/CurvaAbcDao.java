/*
 * Builds ABC-curve sales rankings for products, clients and groupings (CurvaABCSecao,
 * CurvaABCDepartamento, CurvaABCFornecedor, CurvaABCMarca, CurvaABCPraca), each row carrying a
 * current and a previous invoiced-sales value. Every method loads a template from the "Consultas"
 * root, swaps text markers for filter SQL, binds the period and the search term, and maps each row
 * into an entity. The section, department and supplier lists read IONV_MODO_GERACAO_RESTRICAO from
 * GlobalConfig to pick a template. When DatabaseUtils.countPermissions reports rows, they also
 * splice in a join to a TEMP_RESTRICTIONS table. Product and client ranks come from the query's
 * rnk column, while the other lists number their rows from 1 in cursor order.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCCliente;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCDepartamento;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCFornecedor;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCMarca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCPraca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCProduto;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCSecao;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class CurvaAbcDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "Consultas";
    }

    public List<CurvaABCProduto> listCurvaAbcProdutos(String codPeriod, String term, Fornecedor fornecedor, ProdutoDepartamento departamento, ProdutoSecao secao, ProdutoMarca marca) {
        List<CurvaABCProduto> items = new ArrayList<>();

        QueryBuilder qb = newStatement();
        String sqlStatement = getSqlPath("CurvaABCProdutos");
        StringBuilder joins = new StringBuilder();
        StringBuilder params = new StringBuilder();

        // A filter counts only when its object is non-null and its code is non-zero. Each filter
        // adds a condition on both IP1 and IP2, so a product must satisfy it under both aliases.
        if ((fornecedor != null) && (fornecedor.getCodfornec() != 0)) {
            params.append(" AND IP1.codfornec = :codfornec AND IP2.codfornec = :codfornec");

            qb.bindInt(":codfornec", fornecedor.getCodfornec());
        }

        if ((departamento != null) && (departamento.getCodepto() != 0)) {
            params.append(" AND IP1.codepto = :codepto AND IP2.codepto = :codepto");

            qb.bindInt(":codepto", departamento.getCodepto());
        }

        if ((secao != null) && (secao.getCodsec() != 0)) {
            params.append(" AND IP1.codsec = :codsec AND IP2.codsec = :codsec");

            qb.bindInt(":codsec", secao.getCodsec());
        }

        // codmarca is read from IPD, so this filter also joins IONV_PRODUTOS_DADOSADIC on IAP1's
        // product.
        if ((marca != null) && (marca.getCodmarca() != 0)) {
            joins.append(" LEFT OUTER JOIN IONV_PRODUTOS_DADOSADIC IPD ON IPD.CODPROD = IAP1.CODPROD ");
            params.append(" AND IPD.codmarca = :codmarca ");

            qb.bindInt(":codmarca", marca.getCodmarca());
        }

        // The filter conditions above reference IP2, so its join is added whenever params is
        // non-empty, and the term must then match under both aliases. For example, with supplier
        // 15 and term "ARROZ", a row passes when both descriptions contain ARROZ, or when both
        // IAP1 and IAP2 codprod values start with it. With no filters, only IP1 and IAP1 are
        // searched.
        if (params.length() > 0) {
            joins.append(" LEFT OUTER JOIN IONV_PRODUTOS IP2 ON IP2.codprod = IAP2.codprod ");
            params.append(" AND ((IP1.descricao like '%' || :term || '%' AND IP2.descricao like '%' || :term || '%') OR (IAP1.codprod like :term || '%' AND IAP2.codprod like :term || '%'))");
        } else {
            params.append(" AND (IP1.descricao like '%' || :term || '%' OR IAP1.codprod like :term || '%')");
        }

        // Both markers are replaced only after every filter has been appended; an empty builder
        // just removes its marker.
        sqlStatement = sqlStatement.replace("{joins}", joins.toString());
        sqlStatement = sqlStatement.replace("{params}", params.toString());

        qb.setSql(sqlStatement);
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);

        while (cursor.moveToFirstOrNext()) {
            CurvaABCProduto item = new CurvaABCProduto();

            item.setCodProd(cursor.getIntByName("codprod"));
            item.setDescricao(cursor.getStringByName("descricao"));
            item.setPercentualRepresentatividade(cursor.getDoubleByName("perc_repr"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            // var_faturamento, rnk_ant and var_rnk may be null and use the OrNull getters, unlike
            // rnk and the sales values.
            item.setVariacaoFaturamento(cursor.getDoubleOrNullByName("var_faturamento"));
            item.setRank(cursor.getIntByName("rnk"));
            item.setRankAnterior(cursor.getIntOrNullByName("rnk_ant"));
            item.setVariacaoRank(cursor.getIntOrNullByName("var_rnk"));

            items.add(item);
        }
        cursor.close();

        return items;
    }

    public List<CurvaABCSecao> listCurvaAbcSecoes(FilterSet sets, String codPeriod, String term) {
        List<CurvaABCSecao> items = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        // The caller's FilterSet conditions become query parameters before the template is chosen.
        qb.params.addFromFilterSet(sets);
        final int IONV_MODO_GERACAO_RESTRICAO = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();
        // Mode 1 uses the CurvaABCSecoes template. Any other value uses CurvaABCSecoesVersao2,
        // whose restriction marker must then be resolved either way.
        if (IONV_MODO_GERACAO_RESTRICAO == 1) {
            qb.setSql(getSqlPath("CurvaABCSecoes").replace("{params}", " AND (IPS.descricao like '%' || :term || '%' OR IPS.codsec like :term || '%') "));
        } else {
            qb.setSql(getSqlPath("CurvaABCSecoesVersao2").replace("{params}", " AND (IPS.descricao like '%' || :term || '%' OR IPS.codsec like :term || '%') "));
            // With at least one section permission row, the marker becomes an INNER JOIN to
            // TEMP_RESTRICTIONS_SECAO, which keeps only products whose section is listed there.
            // With none, the marker is erased and no section restriction applies.
            if (DatabaseUtils.countPermissions(JoinTable.SECAO, getDatabase())>=1) {
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_LEFT_INNER_SECAO}**/", "INNER JOIN TEMP_RESTRICTIONS_SECAO TS ON (TS.CODSEC = IONV_PRODUTOS.CODSEC)"));
            }else{
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_LEFT_INNER_SECAO}**/", ""));
            }
        }
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        // Rank is the 1-based read position, so the third row gets rank 3 and the template's
        // ordering decides the ranking.
        int i = 1;

        while (cursor.moveToFirstOrNext()) {
            CurvaABCSecao item = new CurvaABCSecao();

            item.setCodSec(cursor.getIntByName("codsec"));
            item.setDescricao(cursor.getStringByName("descricao"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            item.setRank(i);
            items.add(item);

            i++;
        }
        cursor.close();

        return items;
    }

    public List<ConsultaItem> listConsultaItens() {
        // Always returns a new empty list without running any query.
        return new ArrayList<>();
    }

    public List<CurvaABCCliente> listCurvaAbcClientes(String codPeriod, String term) {
        List<CurvaABCCliente> items = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        // The term can appear anywhere in razaosocial or fantasia, or as a prefix of codcli; term
        // "12" matches codes 12 and 1203 and any name containing 12.
        qb.setSql(getSqlPath("CurvaABCClientes").replace("{params}", " AND (IC.razaosocial like '%' || :term || '%' OR IC.fantasia like '%' || :term || '%' OR IAC1.codcli like :term || '%') "));
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);

        while (cursor.moveToFirstOrNext()) {
            CurvaABCCliente item = new CurvaABCCliente();

            item.setCodCliente(cursor.getIntByName("codcli"));
            item.setRazaoSocial(cursor.getStringByName("razaosocial"));
            item.setFantasia(cursor.getStringByName("fantasia"));
            item.setPercentualRepresentatividade(cursor.getDoubleByName("perc_repr"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            item.setVariacaoFaturamento(cursor.getDoubleOrNullByName("var_faturamento"));
            // As with products, client rank and its earlier value come from the query rather than
            // from read order.
            item.setRank(cursor.getIntByName("rnk"));
            item.setRankAnterior(cursor.getIntOrNullByName("rnk_ant"));
            item.setVariacaoRank(cursor.getIntOrNullByName("var_rnk"));

            items.add(item);
        }
        cursor.close();

        return items;
    }

    public List<CurvaABCDepartamento> listCurvaAbcDepartamentos(FilterSet sets, String codPeriod, String term) {
        List<CurvaABCDepartamento> items = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        qb.params.addFromFilterSet(sets);
        final int IONV_MODO_GERACAO_RESTRICAO = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();
        // Departments use the same mode switch as sections: CurvaABCDepartamentos for mode 1,
        // otherwise the Versao2 template.
        if (IONV_MODO_GERACAO_RESTRICAO == 1) {
            qb.setSql(getSqlPath("CurvaABCDepartamentos").replace("{params}", " AND (IPD.descricao like '%' || :term || '%' OR IPD.codepto like :term || '%') "));
        } else {
            qb.setSql(getSqlPath("CurvaABCDepartamentosVersao2").replace("{params}", " AND (IPD.descricao like '%' || :term || '%' OR IPD.codepto like :term || '%') "));
                // With department permission rows, the marker becomes an INNER JOIN on
                // TEMP_RESTRICTIONS_DEPTO by CODEPTO; otherwise it is erased.
                if(DatabaseUtils.countPermissions(JoinTable.DEPTO, getDatabase())>=1) {
                    qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/", "INNER JOIN TEMP_RESTRICTIONS_DEPTO TS ON (TS.CODEPTO = IONV_PRODUTOS.CODEPTO)"));
                }else{
                    qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/", ""));
                }
        }
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        int i = 1;

        while (cursor.moveToFirstOrNext()) {
            CurvaABCDepartamento item = new CurvaABCDepartamento();

            item.setCodepto(cursor.getIntByName("codepto"));
            item.setDescricao(cursor.getStringByName("descricao"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            // Sequential rank in cursor order, starting at 1.
            item.setRank(i);

            items.add(item);
            i++;
        }
        cursor.close();

        return items;
    }

    public List<CurvaABCFornecedor> listCurvaAbcFornecedores(FilterSet sets, String codPeriod, String term) {
        List<CurvaABCFornecedor> items = new ArrayList<>();
        // When this flag is set, the AgrupaFornecPrincipal templates are used and the term is
        // tested against COALESCE(IF3.x, IF1.x). That is, IF3's supplier name, fantasia or code is
        // used when present, and IF1's otherwise.
        final boolean IONV_CONSULTA_CURVA_ABC_AGRUPAR_CODFORNECPRINC = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CONSULTA_CURVA_ABC_AGRUPAR_CODFORNECPRINC).booleanValue();
        QueryBuilder qb = getDatabase().createQuery();
        qb.params.addFromFilterSet(sets);
        final int IONV_MODO_GERACAO_RESTRICAO = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue();
        if (IONV_MODO_GERACAO_RESTRICAO == 1) {

            if (IONV_CONSULTA_CURVA_ABC_AGRUPAR_CODFORNECPRINC) {
                qb.setSql(getSqlPath("CurvaABCAgrupaFornecPrincipal").replace("/**{params}**/", " AND (COALESCE(IF3.fornecedor, IF1.fornecedor) like '%' || :term || '%' OR COALESCE(IF3.fantasia, IF1.fantasia) like '%' || :term || '%' OR COALESCE(IF3.codfornec, IF1.codfornec) like :term || '%') "));
            } else {
                qb.setSql(getSqlPath("CurvaABCFornecedores").replace("/**{params}**/", " AND (IF1.fornecedor like '%' || :term || '%' OR IF1.fantasia like '%' || :term || '%' OR IF1.codfornec like :term || '%') "));
            }

        } else if (IONV_MODO_GERACAO_RESTRICAO == 2) {

            // Mode 2 picks the second-version templates and then resolves the supplier restriction
            // markers below.
            if (IONV_CONSULTA_CURVA_ABC_AGRUPAR_CODFORNECPRINC) {
                qb.setSql(getSqlPath("CurvaABCAgrupaFornecPrincipal2").replace("/**{params}**/", " AND (COALESCE(IF3.fornecedor, IF1.fornecedor) like '%' || :term || '%' OR COALESCE(IF3.fantasia, IF1.fantasia) like '%' || :term || '%' OR COALESCE(IF3.codfornec, IF1.codfornec) like :term || '%') "));
            } else {
                qb.setSql(getSqlPath("CurvaABCFornecedoresVersao2").replace("/**{params}**/", " AND (IF1.fornecedor like '%' || :term || '%' OR IF1.fantasia like '%' || :term || '%' OR IF1.codfornec like :term || '%') "));
            }
            // With supplier permission rows, IF1 is inner joined to TEMP_RESTRICTIONS_FORNECEDOR,
            // keeping only listed suppliers. IF2 is only left joined as TF2, so rows without a
            // match in that table stay in the result.
            if (DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()) >= 1) {
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/", "INNER JOIN TEMP_RESTRICTIONS_FORNECEDOR TF ON (IF1.CODFORNEC = TF.CODFORNEC)"));
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", "LEFT JOIN TEMP_RESTRICTIONS_FORNECEDOR TF2 ON (IF2.CODFORNEC = TF2.CODFORNEC )"));
            }else{
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_LEFT_INNER_FORNECEDORES}**/", ""));
                qb.setSql(qb.getSql().replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ""));
            }

        }

        // The period and term are bound whatever mode was taken.
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        int i = 1;

        while (cursor.moveToFirstOrNext()) {
            CurvaABCFornecedor item = new CurvaABCFornecedor();

            item.setCodFornec(cursor.getIntByName("codfornec"));
            item.setFornecedor(cursor.getStringByName("fornecedor"));
            item.setFantasia(cursor.getStringByName("fantasia"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            // Sequential rank in cursor order, starting at 1.
            item.setRank(i);

            items.add(item);
            i++;
        }
        cursor.close();

        return items;
    }

    public List<CurvaABCMarca> listCurvaAbcMarcas(FilterSet sets, String codPeriod, String term) {
        List<CurvaABCMarca> items = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        // sets may be null here; then only the period and term parameters are set.
        if (sets != null)
            qb.params.addFromFilterSet(sets);
        // The term can appear anywhere in IPM1.marca or as a prefix of IPM1.codmarca.
        qb.setSql(getSqlPath("CurvaABCMarcas").replace("{params}", " AND (IPM1.marca like '%' || :term || '%' OR IPM1.codmarca like :term || '%') "));
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        int i = 1;

        while (cursor.moveToFirstOrNext()) {
            CurvaABCMarca item = new CurvaABCMarca();

            item.setCodMarca(cursor.getIntByName("codmarca"));
            item.setMarca(cursor.getStringByName("marca"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            item.setRank(i);

            items.add(item);
            i++;
        }
        cursor.close();

        return items;
    }

    public List<CurvaABCPraca> listCurvaAbcPracas(FilterSet sets, String codPeriod, String term) {
        List<CurvaABCPraca> items = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        if (sets != null)
            qb.params.addFromFilterSet(sets);
        // The term can appear anywhere in IP1.praca or as a prefix of IP1.codpraca.
        qb.setSql(getSqlPath("CurvaABCPracas").replace("{params}", " AND (IP1.praca like '%' || :term || '%' OR IP1.codpraca like :term || '%') "));
        qb.bindString("periodo_id", codPeriod);
        qb.bindString(":term", term);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        int i = 1;

        while (cursor.moveToFirstOrNext()) {
            CurvaABCPraca item = new CurvaABCPraca();

            item.setCodPraca(cursor.getIntByName("codpraca"));
            item.setPraca(cursor.getStringByName("praca"));
            item.setValorVendaFaturada(cursor.getDoubleByName("vl_venda_faturada"));
            item.setValorVendaFaturadaAnterior(cursor.getDoubleByName("vl_venda_faturada_ant"));
            // Sequential rank in cursor order, starting at 1.
            item.setRank(i);

            items.add(item);
            i++;
        }
        cursor.close();

        return items;
    }

}
