/*
 * Loads product departments, choosing the SQL by the IONV_MODO_GERACAO_RESTRICAO setting. Mode 1
 * uses the plain files, and any other value uses the Versao2 files. In those, a placeholder
 * comment is replaced by an inner join on TEMP_RESTRICTIONS_DEPTO when DatabaseUtils counts at
 * least one DEPTO permission, and removed otherwise. fillDepartamento maps both the single-row and
 * the list results. Both public methods repeat this selection, so a change to the restriction
 * logic has to be made in both.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ProdutoDepartamentoDao extends SqlDao {


    /**
     * Copies CODEPTO and DESCRICAO from the current row into the given object and returns that
     * same instance.
     */
    private ProdutoDepartamento fillDepartamento(ProdutoDepartamento departamento, CursorWrapper cursor){

        departamento.setCodepto(cursor.getIntByName("CODEPTO"));
        departamento.setDescricao(cursor.getStringByName("DESCRICAO"));
        return departamento;
    }


    public ProdutoDepartamento loadDepartamento(int codepto){

        QueryBuilder qry = getDatabase().createQuery();
        // In mode 1, Load.sql is used unchanged and no restriction join is applied.
        if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue() == 1)
            qry.setSql(ResourcesUtil.readAssetText(new String[]{ "SQL", ProdutoDepartamento.class.getSimpleName() }, "Load.sql"));
        else {

            qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoDepartamento.class.getSimpleName()}, "LoadVersao2.sql"));

            // restrict to allowed departments when department restrictions exist
            if(DatabaseUtils.countPermissions(JoinTable.DEPTO, getDatabase()) >= 1) {

                // The join drops any department missing from TEMP_RESTRICTIONS_DEPTO, so a codepto
                // absent from that table loads as null. Removing the placeholder instead leaves
                // the query unrestricted.
                qry.setSql(qry.getSql().replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/",
                        "INNER JOIN TEMP_RESTRICTIONS_DEPTO TD ON (TD.CODEPTO = IONV_PRODUTOS_DEPARTAMENTO.codepto)"));

            }else
                qry.setSql(qry.getSql().replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/", ""));
        }

        // The same :CODEPTO parameter is bound whichever SQL file was chosen, so each variant must
        // declare it.
        qry.bindIntLegacy(":CODEPTO", codepto);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        ProdutoDepartamento departamento = null;

        // Only the first row is used. The result is null when the department does not exist or is
        // filtered out by the join.
        if(cursor.moveToFirstOrNext()){
            departamento = new ProdutoDepartamento();
            fillDepartamento(departamento, cursor);
        }

        cursor.close();
        return departamento;
    }


    /**
     * Lists the departments matching params. isConsultaPedido picks the ConsultaPedido variant
     * over the plain ListConsulta one in either mode, giving four possible SQL files.
     */
    public List<ProdutoDepartamento> listDepartamentos(FilterSet params, boolean isConsultaPedido) throws Exception{

        String sql = "";
        List<ProdutoDepartamento> depto = new ArrayList<>();

        QueryBuilder qry = getDatabase().createQuery();
        // Filter parameters are added before the SQL text is set, the reverse of the order in
        // loadDepartamento.
        qry.params.addFromFilterSet(params);

        if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO).intValue() == 1)
            sql = (isConsultaPedido ?
                    ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoDepartamento.class.getSimpleName()}, "ListConsultaPedido.sql") :
                    ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoDepartamento.class.getSimpleName()}, "ListConsulta.sql"));
        else {

            sql = (isConsultaPedido ?
                    ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoDepartamento.class.getSimpleName()}, "ListConsultaPedidoVersao2.sql") :
                    ResourcesUtil.readAssetText(new String[]{"SQL", ProdutoDepartamento.class.getSimpleName()}, "ListConsultaVersao2.sql"));


            // Makes the same join-or-remove choice as loadDepartamento. A count of zero removes
            // the placeholder, so every department the file returns is listed.
            if(DatabaseUtils.countPermissions(JoinTable.DEPTO, getDatabase()) >= 1)
                sql = sql.replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/",
                        "INNER JOIN TEMP_RESTRICTIONS_DEPTO TD ON (TD.CODEPTO = IONV_PRODUTOS_DEPARTAMENTO.codepto)");

            else
                sql = sql.replace("/**{ION#MATCH_REPLACE_INNER_DEPTO}**/", "");
        }

        qry.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);

        // Creates one ProdutoDepartamento per row in query order, and an empty result gives an
        // empty list.
        while(cursor.moveToFirstOrNext()){

            ProdutoDepartamento departamento = new ProdutoDepartamento();
            fillDepartamento(departamento, cursor);
            depto.add(departamento);
        }

        cursor.close();

        return depto;
    }
}
