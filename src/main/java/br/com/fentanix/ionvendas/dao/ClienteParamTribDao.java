/*
 * Loads one customer's tax settings row with the LoadClienteParamTrib SQL asset and copies its
 * columns into a ClienteParamTrib through fillClienteParamTrib. The query parameters come straight
 * from the caller's FilterSet, and only the first returned row is mapped.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteParamTrib;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class ClienteParamTribDao extends SqlDao {
    //region Utilities
    private ClienteParamTrib fillClienteParamTrib(ClienteParamTrib clienteParamTrib, CursorWrapper cursor) {
        clienteParamTrib.setBloqueioSefaz(cursor.getBooleanByName("BLOQUEIO_SEFAZ"));
        clienteParamTrib.setRepasse(cursor.getBooleanByName("REPASSE"));
        clienteParamTrib.setCodcli(cursor.getIntByName("CODCLI"));
        clienteParamTrib.setCodFilialNF(cursor.getStringByName("CODFILIALNF"));
        clienteParamTrib.setUtilizaIeSimplificada(cursor.getBooleanByName("UTILIZAIESIMPLIFICADA"));
        clienteParamTrib.setContribuinte(cursor.getBooleanByName("CONTRIBUINTE"));
        clienteParamTrib.setCalculast(cursor.getBooleanByName("CALCULAST"));
        // Optional numbers, dates and codes use the OrNull getters, so missing values stay null.
        // PERCARGATRIBMEDIA and MARGEMMVA instead use the plain double getter.
        clienteParamTrib.setPercdescisentoicms(cursor.getDoubleOrNullByName("PERCDESCISENTOICMS"));
        clienteParamTrib.setTipodescisencao(cursor.getStringByName("TIPODESCISENCAO"));
        clienteParamTrib.setOrgaoPubFederal(cursor.getBooleanByName("ORGAO_PUB_FEDERAL"));
        clienteParamTrib.setOrgaoPubEstadual(cursor.getBooleanByName("ORGAO_PUB_ESTADUAL"));
        clienteParamTrib.setIvaFonte(cursor.getDoubleOrNullByName("IVA_FONTE"));
        clienteParamTrib.setUsaIvaFonteDiferenciado(cursor.getStringByName("USA_IVA_FONTE_DIFERENCIADO"));
        clienteParamTrib.setTipoEmpresa(cursor.getStringByName("TIPO_EMPRESA"));
        clienteParamTrib.setClienteFonteSt(cursor.getBooleanByName("CLIENTE_FONTE_ST"));
        clienteParamTrib.setSimplesNacional(cursor.getBooleanByName("SIMPLES_NACIONAL"));
        clienteParamTrib.setIsentoDifAliquotas(cursor.getBooleanByName("ISENTO_DIF_ALIQUOTAS"));
        clienteParamTrib.setIsentoIpi(cursor.getBooleanByName("ISENTO_IPI"));
        clienteParamTrib.setIsentoIcms(cursor.getBooleanByName("ISENTO_ICMS"));
        clienteParamTrib.setTipoDocumento(cursor.getStringOrNullByName("TIPO_DOCUMENTO"));
        clienteParamTrib.setSuframa(cursor.getStringByName("SUFRAMA"));
        clienteParamTrib.setIsentoSuframa(cursor.getStringByName("ISENTO_SUFRAMA"));
        clienteParamTrib.setDtVencimentoSuframa(cursor.getDateOrNullByName("DT_VENCIMENTO_SUFRAMA"));
        clienteParamTrib.setUsaDescontoIcms(cursor.getBooleanByName("USA_DESCONTO_ICMS"));
        clienteParamTrib.setUtilizaCalculoStMT(cursor.getBooleanByName("UTILIZACALCULOSTMT"));
        clienteParamTrib.setPercargatribmedia(cursor.getDoubleByName("PERCARGATRIBMEDIA"));
        clienteParamTrib.setMargemmva(cursor.getDoubleByName("MARGEMMVA"));
        clienteParamTrib.setParticipaFCP(cursor.getBooleanByName("PARTICIPAFCP"));
        // Column names do not always match setter names: TIPOCUSTOTRANSF feeds
        // setTipoCustoTransferencia and PERACRESTRANSF feeds setPerAcresTransf.
        clienteParamTrib.setTipoCustoTransferencia(cursor.getStringOrNullByName("TIPOCUSTOTRANSF"));
        clienteParamTrib.setPerAcresTransf(cursor.getDoubleOrNullByName("PERACRESTRANSF"));
        clienteParamTrib.setCodGrupoIcms(cursor.getIntOrNullByName("CODGRUPOICMS"));
        clienteParamTrib.setFarmaciaPopular(cursor.getBooleanByName("FARMACIA_POPULAR"));
        clienteParamTrib.setCozinhaIndustrial(cursor.getBooleanByName("COZINHAINDUSTRIAL"));
        return clienteParamTrib;
    }
    //endregion

    //region Public Methods
    public ClienteParamTrib loadClienteParamTrib(FilterSet filterSet) throws Exception {
        QueryBuilder queryLoad = this.getDatabase().createQuery();
        queryLoad.setSql(
                ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteParamTrib"}, "LoadClienteParamTrib.sql"));
        // Every entry in the filter set becomes a query parameter, so the filter has to supply the
        // parameter names the SQL uses.
        queryLoad.params.addFromFilterSet(filterSet);
        CursorWrapper c = this.getDatabase().getWrappedCursor(queryLoad);
        ClienteParamTrib clienteParamTrib = null;
        // Returns null when no row matches; when several rows match, all but the first are
        // ignored.
        if (c.moveToFirstOrNext()) {
            clienteParamTrib = new ClienteParamTrib();
            fillClienteParamTrib(clienteParamTrib, c);
        }
        c.close();
        return clienteParamTrib;
    }
    //endregion

}
