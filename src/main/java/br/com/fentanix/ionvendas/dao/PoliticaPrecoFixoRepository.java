/*
 * Queries fixed-price policies from SQL assets under the PoliticaPrecoFixo root and fills each row
 * into a PoliticaPrecoFixo through one shared mapper. One query swaps a marker for a comparison
 * operator. Another patches in supplier-restriction fragments chosen from configuration and a
 * permission count, and the third runs its asset unchanged. Each one binds its named parameters
 * from the FilterSet and closes its cursor before returning.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.PoliticaPrecoFixo;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticaPrecoFixoRepository extends SqlDao  {

    /**
     * ION_ID, CODCLI and CODFORNEC are read with the nullable getters, so missing values stay
     * null. All other columns use the plain getters.
     */
    private PoliticaPrecoFixo fillPoliticaPrecoFixo(PoliticaPrecoFixo preco, CursorWrapper cursor) {
        preco.setCodigo(cursor.getIntByName("CODPRECOFIXO"));
        preco.setIonId(cursor.getLongOrNullByName("ION_ID"));
        preco.setCodcli(cursor.getIntOrNullByName("CODCLI"));
        preco.setPrecoFixo(cursor.getDoubleByName("PRECOFIXO"));
        preco.setDtInicio(cursor.getDateByName("DTINICIO"));
        preco.setDtTermino(cursor.getDateByName("DTTERMINO"));
        preco.setAplicaDescSimplesNacional(cursor.getBooleanByName("APLICADESCONTOSIMPLES"));
        preco.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
        preco.setCodProd(cursor.getIntByName("codigoproduto"));
        preco.setDescricaoProduto(cursor.getStringByName("descricao"));
        preco.setConsiderarprecosemimpostos(cursor.getBooleanByName("CONSIDERARPRECOSEMIMPOSTOS"));
        preco.setPrioritaria(cursor.getBooleanByName("PRIORITARIA"));
        preco.setCodFornec(cursor.getIntOrNullByName("CODFORNEC"));
        return preco;
    }

    public List<PoliticaPrecoFixo> listPoliticasPrecoFixo(FilterSet filterSet, boolean ascending) throws Exception  {
        QueryBuilder qb = getDatabase().createQuery();

        String sql = getSqlPath("ListPoliticaPrecoFixo");
        // The same SQL serves both directions: ascending puts >= in place of the marker, otherwise
        // <= is used.
        if (ascending) sql = sql.replace("/**{ION#MATCH_REPLACE}**/", ">=");
        else sql =  sql.replace("/**{ION#MATCH_REPLACE}**/", "<=");


        qb.setSql(sql);
        qb.params.addFromFilterSet(filterSet);
        List<PoliticaPrecoFixo> ret = new ArrayList<>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        while(cursor.moveToFirstOrNext()) {
            PoliticaPrecoFixo preco = new PoliticaPrecoFixo();
            fillPoliticaPrecoFixo(preco, cursor);
            ret.add(preco);
        }
        cursor.close();
        return ret;
    }

    public List<PoliticaPrecoFixo> listPoliticasRestricaoFornecedor(FilterSet filterSet)  throws Exception {
        String sql = getSqlPath("ListPoliticaPrecoFixoConsulta");
        String[] sqlFolder = {"SQL", "PoliticasComerciaisRestricaoFornecedor"};

        // Three supplier setups are handled. With restriction on and mode 1, the user-permission
        // join and the mode 1 clause are inserted. With restriction on and any other mode, the
        // mode 2 clause is used. The temporary-restriction join and a non-null CODFORNEC test are
        // added only when at least one supplier permission exists; with zero permissions, both of
        // those markers become empty.
        if(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()) {
            if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) == 1) {
                sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(sqlFolder, "FornecedorUserPermissions.sql"))
                        .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/",
                                ResourcesUtil.readAssetText(sqlFolder,
                                        "PoliticaPrecoFixoRestricaoFornecedorModo1.sql"));
            } else {
                if(DatabaseUtils.countPermissions(JoinTable.FORNECEDORES, getDatabase()) >= 1) {
                    sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(sqlFolder, "FornecedorTempRestrictions.sql"))
                            .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", ResourcesUtil.readAssetText(sqlFolder, "PoliticaPrecoFixoRestricaoFornecedorModo2.sql"))
                            .replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/", "AND TEMP_RESTRICTIONS_FORNECEDOR.CODFORNEC IS NOT NULL");
                } else {
                    sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", "")
                            .replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", ResourcesUtil.readAssetText(sqlFolder, "PoliticaPrecoFixoRestricaoFornecedorModo2.sql"))
                            .replace("/**{ION#MATCH_REPLACE_TEMP_RESTRICTIONS_FORNECEDOR}**/", "");
                }
            }
        } else {
            // With restriction off, a row is kept when the policy has no supplier, when a matching
            // ivup_fornec row exists, or when has_entity_permission is 'N'. A codfornec of null, 0
            // or empty string switches off the supplier filter.
            sql = sql.replace("/**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/", ResourcesUtil.readAssetText(sqlFolder, "FornecedorUserPermissions.sql"));
            sql = sql.replace("/**{ION#MATCH_REPLACE_RESTRICAO_FORNEC}**/", "AND (IONV_FORNECEDORES.codfornec IS NULL OR ivup_fornec.codfornec IS NOT NULL OR perms_fornec.has_entity_permission = 'N')\n" + "  AND (IONV_FORNECEDORES.codfornec = :codfornec OR :codfornec IS NULL OR :codfornec = 0 OR :codfornec = '')");
        }

        // The builder receives the fully patched text, so all marker replacements must happen
        // before setSql.
        QueryBuilder qb = getDatabase().createQuery();

        qb.setSql(sql);
        qb.params.addFromFilterSet(filterSet);

        List<PoliticaPrecoFixo> ret = new ArrayList<>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        while(cursor.moveToFirstOrNext()) {
            PoliticaPrecoFixo preco = new PoliticaPrecoFixo();
            fillPoliticaPrecoFixo(preco, cursor);
            ret.add(preco);
        }
        cursor.close();
        return ret;
    }

    /**
     * The asset text is used unchanged, so results vary only with the parameters bound from the
     * FilterSet.
     */
    public List<PoliticaPrecoFixo> listPoliticasProduto(FilterSet filterSet)   throws Exception {
        QueryBuilder qb = getDatabase().createQuery();

        String sql = getSqlPath("ListPoliticaPrecoFixoConsultaProduto");
        qb.setSql(sql);
        qb.params.addFromFilterSet(filterSet);

        List<PoliticaPrecoFixo> ret = new ArrayList<>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        while(cursor.moveToFirstOrNext()) {
            PoliticaPrecoFixo preco = new PoliticaPrecoFixo();
            fillPoliticaPrecoFixo(preco, cursor);
            ret.add(preco);
        }
        cursor.close();
        return ret;
    }

    @Override
    public String getSQLRootPath() {
        return "PoliticaPrecoFixo";
    }

}
