/*
 * Loads commercial discount policies by running SQL text from getSqlPath or asset files and
 * turning each cursor row into a PoliticaComercial through mapPoliticaComercial. Before querying,
 * listPoliticasRestricaoFornecedor and listPoliticas replace placeholder comments in the SQL text.
 * In listPoliticasRestricaoFornecedor, configuration flags and the permission count pick the
 * supplier-restriction joins and conditions. In listPoliticas, the arguments and order settings
 * pick a comparison operator and an optional campaign fragment. A policy gets promotional stock
 * only when its row carries both a promotional type and a non-zero reference code.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.entity.EstoquePromocional;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import app.database.CursorWrapper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticaDescontoDao extends SqlDao {

    /**
     * Fills the object it is given and returns that same instance. Columns read with the OrNull
     * getters may leave fields null. The promotional stock columns are read only in the case
     * checked at the end.
     */
    private PoliticaComercial mapPoliticaComercial(PoliticaComercial politicaComercial, CursorWrapper c) {
        politicaComercial.setCodigo(c.getIntByName("CODDESCONTO"));
        politicaComercial.setIonId(c.getLongOrNullByName("ION_ID"));
        politicaComercial.setPrioritariaGeral(c.getBooleanByName("PRIORITARIAGERAL"));
        politicaComercial.setQtIni(c.getDoubleOrNullByName("QTINI"));
        politicaComercial.setQtFim(c.getDoubleOrNullByName("QTFIM"));
        politicaComercial.setVlrMinimo(c.getDoubleOrNullByName("VLRMINIMO"));
        politicaComercial.setVlrMaximo(c.getDoubleOrNullByName("VLRMAXIMO"));
        politicaComercial.setPercDesc(c.getDoubleOrNullByName("PERCDESC"));
        politicaComercial.setPercDescFin(c.getDoubleOrNullByName("PERCDESCFIN"));
        politicaComercial.setPercDescMax(c.getDoubleOrNullByName("PERCDESCMAX"));
        politicaComercial.setPercComInt(c.getDoubleOrNullByName("PERCCOMINT"));
        politicaComercial.setPercComRep(c.getDoubleOrNullByName("PERCCOMREP"));
        politicaComercial.setPercComExt(c.getDoubleOrNullByName("PERCCOMEXT"));
        politicaComercial.setAlteraPrecoTabela(c.getBooleanByName("ALTERAPTABELA"));
        politicaComercial.setPrioritaria(c.getBooleanByName("PRIORITARIA"));
        politicaComercial.setQuestionaUsoPrioritaria(c.getBooleanByName("QUESTIONAUSOPRIORITARIA"));
        politicaComercial.setDtInicio(c.getDateOrNullByName("DTINICIO"));
        politicaComercial.setDtTermino(c.getDateOrNullByName("DTFIM"));
        politicaComercial.setBaseDebCredRca(c.getBooleanByName("BASEDEBCREDRCA"));
        politicaComercial.setAplicaDesconto(c.getBooleanByName("APLICADESCONTO"));
        politicaComercial.setCreditaSobrePolitica(c.getBooleanByName("CREDITASOBREPOLITICA"));
        politicaComercial.setTipo(c.getStringByName("TIPO"));
        politicaComercial.setApenasPlPagMax(c.getBooleanByName("APENASPLPAGMAX"));
        politicaComercial.setCodPlPag(c.getIntOrNullByName("CODPLPAG"));
        politicaComercial.setCodcli(c.getIntOrNullByName("CODCLI"));
        politicaComercial.setNumDiasPlPag(c.getIntOrNullByName("NUMDIASPLPAG"));
        politicaComercial.setCodEscalonamento(c.getIntOrNullByName("CODESCALONAMENTO"));
        politicaComercial.setCodProd(c.getIntOrNullByName("codigoproduto"));
        politicaComercial.setDescricaoProduto(c.getStringOrNullByName("descricao"));
        politicaComercial.setCodCampanhaDescontoFlex(c.getIntOrNullByName("CODCAMPANHAFLEX"));
        politicaComercial.setValidaMultiplo(c.getBooleanByName("VALIDAR_MULTIPLO"));
        politicaComercial.setAplicaJurosPlpag(c.getBooleanOrNullByName("APLICA_JUROS_PLPAG"));
        politicaComercial.setPercDescBaseRCA(c.getDoubleOrNullByName("PERCDESCBASERCA"));
        politicaComercial.setMetodologia(c.getStringOrNullByName("METODOLOGIA"));
        politicaComercial.setCodgrupoflex(c.getIntOrNullByName("CODGRUPOFLEX"));
        politicaComercial.setTipoEstoquePromocional(c.getStringOrNullByName("ESTOQUE_PROMOCIONAL"));
        politicaComercial.setUnidade(c.getStringOrNullByName("UNIDADE"));
        politicaComercial.setFornecedor(c.getStringOrNullByName("FORNECEDOR"));
        politicaComercial.setMultiplo(c.getDoubleOrNullByName("MULTIPLO"));
        politicaComercial.setCodFornec(c.getIntOrNullByName("CODFORNEC"));
        // getTipoEstoquePromocional comes from a nullable column; null, like "N", attaches no
        // promotional stock, and any other value tries to.
        if (politicaComercial.getTipoEstoquePromocional() != null && !politicaComercial.getTipoEstoquePromocional().equals("N")) {
            politicaComercial.setEstoquePromocional(createEstoquePromocional(c));
        }
        return politicaComercial;
    }

    /**
     * Returns null when the reference code column is null or zero. A policy whose type is neither
     * null nor "N" can therefore still end up without promotional stock. The code is read as a
     * double for the check and as an int for the value, so 15.0 passes and is stored as 15.
     */
    public EstoquePromocional createEstoquePromocional(CursorWrapper cursor) {
        EstoquePromocional estoquePromocional = null;
        if (!NumberUtils2.isNullOrZero(cursor.getDoubleOrNullByName("CODREFERENCIA_ESTOQUE_PROMOCIONAL"))) {
            estoquePromocional = new EstoquePromocional();
            estoquePromocional.setCodReferencia(cursor.getIntByName("CODREFERENCIA_ESTOQUE_PROMOCIONAL"));
            estoquePromocional.setTipoReferencia(cursor.getStringByName("TIPO_REFERENCIA"));
            estoquePromocional.setQtEstMinimo(cursor.getDoubleByName("QT_MINIMO"));
            estoquePromocional.setQtRestante(cursor.getDoubleByName("QT_RESTANTE"));
        }
        return estoquePromocional;
    }

    /**
     * Fills the supplier join and the restriction placeholders of ListPoliticaDescontoConsulta
     * before running it. What goes in depends on the restriction flag, the generation mode and
     * whether any supplier permissions exist. Every row is mapped the same way.
     */
    public List<PoliticaComercial> listPoliticasRestricaoFornecedor(FilterSet filter) throws Exception {
        List<PoliticaComercial> list = new ArrayList<>();
        ConfigurationManager conf = ConfigurationManager.getInstance();

        String sql = getSqlPath("ListPoliticaDescontoConsulta");
        // Used only when the supplier restriction setting is off. If :codfornec is null, 0 or
        // empty, the second condition holds for every row. If it is, say, 12, the condition keeps
        // policies whose own supplier or product supplier is 12, plus policies with neither a
        // supplier nor a product.
        String restricoesFornecedor = "AND (IONV_FORNECEDORES.CODFORNEC IS NULL OR ivup_fornec.codfornec IS NOT NULL OR perms_fornec.has_entity_permission = 'N')\n"
                + "  AND ((:codfornec IS NOT NULL AND " +
                "(ionv_politicas_desconto.codfornec = :codfornec OR IONV_PRODUTOS.CODFORNEC = :codfornec))\n" +
                "           OR (ionv_politicas_desconto.codfornec IS NULL AND ionv_politicas_desconto.codprod IS NULL) OR :codfornec IS NULL " +
                "OR :codfornec = 0 OR :codfornec = '')";

        // Monta o filtro de fornecedores conforme a restrição configurada e o modo de geração
        if (conf.getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()) {

            // Mode 1 joins the user-permission fragment and uses the Modo1 condition. Any other
            // mode value falls to the permission-count branch below.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) == 1) {
                sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "FornecedorUserPermissions.sql"));
                sql = sql.replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "PoliticaDescontoRestricaoFornecedorModo1.sql"));
            } else {
                // With at least one supplier permission, rows must match the temporary
                // restrictions join. With none, both the join and the extra condition placeholders
                // become empty, and only the Modo2 condition stays.
                if (DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()) >= 1) {
                    String tempRestriction = "AND TEMP_RESTRICTIONS_FORNECEDOR.CODFORNEC IS NOT NULL";
                    sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "FornecedorTempRestrictions.sql"));
                    sql = sql.replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "PoliticaDescontoRestricaoFornecedorModo2.sql"));
                    sql = sql.replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/", tempRestriction);
                } else {
                    sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", "");
                    sql = sql.replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "PoliticaDescontoRestricaoFornecedorModo2.sql"));
                    sql = sql.replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/", "");
                }
            }
        } else {
            // Same permission join as mode 1, but the restriction is the inline condition built
            // above rather than an asset file.
            sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticasComerciaisRestricaoFornecedor"}, "FornecedorUserPermissions.sql"));
            sql = sql.replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", restricoesFornecedor);
        }

        CursorWrapper c = this.query(statement(sql, filter));

        // The cursor is closed after the loop, also when an exception occurs while mapping.
        try {
            while (c.moveToFirstOrNext()) {
                PoliticaComercial politicaComercial = new PoliticaComercial();
                mapPoliticaComercial(politicaComercial, c);
                list.add(politicaComercial);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Runs the product query as it is, with no placeholder replacement, and maps each row like the
     * other list methods.
     */
    public List<PoliticaComercial> listPoliticasProduto(FilterSet filter) throws Exception {
        List<PoliticaComercial> list = new ArrayList<>();
        CursorWrapper c = this.query(statement(getSqlPath("ListPoliticaDescontoConsultaProduto"), filter));

        while (c.moveToFirstOrNext()) {
            PoliticaComercial politicaComercial = new PoliticaComercial();
            mapPoliticaComercial(politicaComercial, c);
            list.add(politicaComercial);
        }
        c.close();
        return list;
    }

    public List<PoliticaComercial> listPoliticas(FilterSet filter, boolean ativo, Pedido pedido, PoliticaComercial.TipoPolitica tipoPolitica) throws Exception {
        List<PoliticaComercial> list = new ArrayList<>();
        String sql = getSqlPath("ListPoliticaDesconto");
        String sqlPath;

        // When ativo is true the placeholder becomes ">=", otherwise "<=". What it compares is set
        // in the SQL file.
        if (ativo) {
            sqlPath = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
        } else {
            sqlPath = sql.replace("/**{ION#MATCH_REPLACE}**/", "<=");
        }

        // Works on sqlPath, which already holds the operator, and writes the result back into sql.
        // That is the text queried below. When the campaign flag is on, the CampanhaFlex SQL is
        // inserted; otherwise the placeholder is removed.
        if (!!pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()) {
            sql = sqlPath.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", getSqlPath("CampanhaFlex"));
        } else {
            sql = sqlPath.replace("/**{ION#MATCH_REPLACE_CAMPANHAS}**/", "");
        }

        CursorWrapper c = this.query(statement(sql, filter));

        while (c.moveToFirstOrNext()) {
            PoliticaComercial politicaComercial = new PoliticaComercial();
            mapPoliticaComercial(politicaComercial, c);
            list.add(politicaComercial);
        }
        c.close();
        return list;
    }

    @Override
    public String getSQLRootPath() {
        return "PoliticaDesconto";
    }
}
