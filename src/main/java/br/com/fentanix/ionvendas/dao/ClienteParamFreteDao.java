/*
 * Loads one customer's freight settings with the LoadClienteParamFrete SQL under the
 * ClienteParamFrete root, binding the caller's filter values, and maps the first returned row
 * through fillFrete.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteParamFrete;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class ClienteParamFreteDao extends SqlDao {

    //region Utilities
    private ClienteParamFrete fillFrete(ClienteParamFrete frete, CursorWrapper cursorWrapper) {
        frete.setCodcli(cursorWrapper.getIntByName("CODCLI"));
        frete.setFreteDespacho(cursorWrapper.getStringByName("FRETE_DESPACHO"));
        // These optional columns use the OrNull getters, so a missing supplier code or value stays
        // null instead of becoming zero.
        frete.setCodfornecFrete(cursorWrapper.getIntOrNullByName("CODFORNEC_FRETE"));
        frete.setVlfrete(cursorWrapper.getDoubleOrNullByName("VLFRETE"));
        frete.setVlMaxPedCobFrete(cursorWrapper.getDoubleOrNullByName("VL_MAX_PED_COB_FRETE"));
        return frete;
    }
    //endregion

    //region Public Methods
    public ClienteParamFrete loadClienteParamFrete(FilterSet filter) throws Exception {
        ClienteParamFrete frete = null;
        QueryBuilder query = this.rawStatement(getSqlPath("LoadClienteParamFrete"));
        query.params.addFromFilterSet(filter);
        CursorWrapper cursorWrapper = getDatabase().getWrappedCursor(query);
        // Only the first row is mapped; when nothing matches, the method returns null.
        if (cursorWrapper.moveToFirstOrNext()) {
            frete = new ClienteParamFrete();
            fillFrete(frete, cursorWrapper);
        }
        cursorWrapper.close();
        return frete;
    }
    //endregion

    //region SqlDao Implementation
    @Override
    public String getSQLRootPath() {
        return "ClienteParamFrete";
    }
    //endregion
}
