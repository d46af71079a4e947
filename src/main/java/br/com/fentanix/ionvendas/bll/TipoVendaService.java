/*
 * Builds the TipoVenda sale types allowed for a customer and fills them in from the DAO.
 * buildTipoVenda maps a condVenda code to a new TipoVenda. listTiposVenda picks codes from
 * home-center mode, the simple-remittance flag, permissions, the license and the customer's
 * commercial params, then has the DAO load a description and commercial parameters onto each one.
 * loadTiposVenda wraps that in error handling and rejects an empty result, and findTipoVenda
 * searches the same list for one code.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.dao.TipoVendaDao;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.LicenseCheck;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TipoVendaService extends AbstractDisposable {

    private TipoVendaDao tipoVendaDao = new TipoVendaDao();

    public TipoVendaService() {
    }

    /**
     * Only codes 1, 2, 3, 4, 5, 7, 9, 10, 11, 13, 14, 15, 20 and 30 are known; any other, such as
     * 6 or 8, yields null. Each call returns a new object, so callers may change it.
     */
    public TipoVenda buildTipoVenda(int condVenda) {

        switch (condVenda) {
            case 1:
                return new TipoVenda(1, "VENDA NORMAL", false, false);
            case 2:
                return new TipoVenda(2, "VENDA NORMAL 2", false, false);
            case 3:
                return new TipoVenda(3, "VENDA NORMAL 3", false, false);
            case 4:
                return new TipoVenda(4, "SIMPLES REMESSA", false, false);
            case 5:
                return new TipoVenda(5, "BONIFICAÇÃO", true, false);
            case 7:
                return new TipoVenda(7, "VENDA ENTREGA FUTURA", false, false);
            case 9:
                return new TipoVenda(9, "VENDA NORMAL", false, false);
            case 10:
                return new TipoVenda(10, "TRANSFERÊNCIA", false, false);
            case 11:
                return new TipoVenda(11, "VENDA COM TROCA", true, true);
            case 13:
                return new TipoVenda(13, "PRONTRA ENTREGA - ABASTECIMENTO", false, false);
            case 14:
                return new TipoVenda(14, "PRONTA ENTREGA", false, false);
            case 15:
                return new TipoVenda(15, "PRONTA ENTREGA - BONIFICAÇÃO", true, false);
            case 20:
                return new TipoVenda(20, "VENDA CONSIGNAÇÃO", false, true);
            case 30:
                return new TipoVenda(30, "VENDA NORMAL", false, false);
            default:
                return null;
        }
    }

    public List<TipoVenda> listTiposVenda(boolean isSimplesRemessa, ClienteParamComl paramComl) {
        List<TipoVenda> list = new ArrayList<>();

        // The three branches exclude each other. With home-center enabled only code 7 can appear,
        // gated by permission alone and ignoring paramComl; otherwise a simple remittance can
        // offer only code 4.
        if (HomeCenterUtils.isHomeCenterEnabled()) {
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_7))
                list.add(buildTipoVenda(7));
        } else if (isSimplesRemessa) {
            // paramComl is dereferenced here and in the else branch, so it must be non-null
            // whenever home-center is off.
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_4) && paramComl.getCondvenda4())
                list.add(buildTipoVenda(4));
        } else {
            // Each code is added when PermissionsManager allows it and the matching customer flag
            // holds. The order of the checks fixes the list order: 1, 2, 3, then 13 to 15, then 5,
            // 7, 9, 10, 11, 20, 30.
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_1) && paramComl.getCondvenda1())
                list.add(buildTipoVenda(1));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_2) && paramComl.getCondvenda2())
                list.add(buildTipoVenda(2));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_3) && paramComl.getCondvenda3())
                list.add(buildTipoVenda(3));

            // Codes 13, 14 and 15 also need a mobile license.
            if (LicenseCheck.hasMobileLicense() && PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_13) && paramComl.getCondvenda13())
                list.add(buildTipoVenda(13));

            // For 14 and 15, the customer value is only tested for non-null, not for its content.
            if (LicenseCheck.hasMobileLicense() && PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_14) && paramComl.getCondvenda14() != null)
                list.add(buildTipoVenda(14));

            if (LicenseCheck.hasMobileLicense() && PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_15) && paramComl.getCondvenda15() != null)
                list.add(buildTipoVenda(15));


            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_5) && paramComl.getCondvenda5())
                list.add(buildTipoVenda(5));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_7) && paramComl.getCondvenda7())
                list.add(buildTipoVenda(7));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_9) && paramComl.getCondvenda9())
                list.add(buildTipoVenda(9));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_10) && paramComl.getCondvenda10())
                list.add(buildTipoVenda(10));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_11) && paramComl.getCondvenda11())
                list.add(buildTipoVenda(11));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_20) && paramComl.getCondvenda20())
                list.add(buildTipoVenda(20));
            if (PermissionsManager.getInstance().isAllowed(PermissionsManager.SALE_TYPE_30) && paramComl.getCondvenda30())
                list.add(buildTipoVenda(30));
        }

        // Enrichment runs after selection, so the DAO touches only the types that passed the
        // checks; an empty list skips it.
        for (TipoVenda tipoVenda : list) {
            tipoVendaDao.loadDescricao(tipoVenda);
            tipoVendaDao.loadParametrosComl(tipoVenda);
        }

        return list;
    }

    public List<TipoVenda> loadTiposVenda(boolean isSimplesRemessa, ClienteParamComl paramComl) {
        List<TipoVenda> list;
        try {
            list = listTiposVenda(isSimplesRemessa, paramComl);
        } catch (Exception e) {
            // Any failure, including NullPointerException from a null paramComl, becomes an
            // IonRuntimeException carrying the message and the stack trace text.
            throw new IonRuntimeException("Problem while load tipos venda:\r\n"+e.getMessage()+Arrays.toString(e.getStackTrace()));
        }

        // An empty selection is raised as an error rather than returned.
        if (list.isEmpty()) {
            throw new IonRuntimeException("Nenhum Tipo de Venda localizado.");
        }

        return list;
    }

    /**
     * Rebuilds and re-enriches the full list on each call and returns the first type whose code
     * matches, or null when codvenda isn't offered. Unlike loadTiposVenda, it doesn't wrap
     * exceptions.
     */
    public TipoVenda findTipoVenda(boolean isSimplesRemessa, int codvenda, ClienteParamComl paramsComl) {
        List<TipoVenda> list = listTiposVenda(isSimplesRemessa, paramsComl);

        for (TipoVenda tipoVenda : list) {
            if (tipoVenda.getCondVenda() == codvenda)
                return tipoVenda;
        }

        return null;
    }

    @Override
    public void dispose() {
        tipoVendaDao.dispose();
    }

}
