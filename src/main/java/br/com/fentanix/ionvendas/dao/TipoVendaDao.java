/*
 * Fills an existing TipoVenda in place with its description or its commercial parameters, each
 * looked up by the sale condition code through bindIntLegacy. Only the first returned row is used,
 * and when no row matches, the object is left unchanged.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class TipoVendaDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "TipoVenda";
    }
    public void loadDescricao(TipoVenda tipoVenda) {
        QueryBuilder params = rawStatement(getSqlPath("LoadTipoVendaDescription"));
        params.bindIntLegacy("TIPOVENDA", tipoVenda.getCondVenda());
        final CursorWrapper cursor = query(params);
        // Uses if, not while, so any rows after the first are ignored.
        if (cursor.moveToFirstOrNext()) {
            tipoVenda.setDescricao(cursor.getStringByName("DESCRIPTION"));
        }
        cursor.close();
    }

    public void loadParametrosComl(TipoVenda tipoVenda) {
        QueryBuilder params = rawStatement(getSqlPath("LoadTipoVendaParamsComl"));
        params.bindIntLegacy("TIPOVENDA", tipoVenda.getCondVenda());
        final CursorWrapper cursor = query(params);
        if (cursor.moveToFirstOrNext()) {
            // Only the exact text "Y" sets the authorization flag to true; any other value sets it
            // to false.
            tipoVenda.setRequerAutorizacao(cursor.getStringByName("REQUER_AUTORIZACAO").equals("Y"));
            tipoVenda.setModoValidacaoEstoque(cursor.getIntByName("MODO_VALIDACAO_ESTOQUE"));
            // Operation, purpose, nature and cost-center codes may be null and are stored as null.
            tipoVenda.setCodigoOperacao(cursor.getIntOrNullByName("CODOPERACAO"));
            tipoVenda.setFinalidadeOperacao(cursor.getIntOrNullByName("FINALIDADE_OPERACAO"));
            tipoVenda.setCodigoNatureza(cursor.getIntOrNullByName("CODIGO_NATUREZA"));
            tipoVenda.setCodigoCentroCusto(cursor.getIntOrNullByName("CODCENCUS"));
        }
        cursor.close();
    }

}
