/*
 * Queries customer titles through one repository. sumClienteTitulos and searchClienteTitulos build
 * their own FilterSet, add the logged-in seller's code from SessionManager, and pass MASK through
 * as given. findClienteTitulos instead takes the caller's FilterSet unchanged. SessionManager must
 * hold a seller before the two building methods are called.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.dao.ClienteTituloRepository;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.filter.ClienteTituloFilter;
import app.query.FilterSet;

import java.util.Date;
import java.util.List;

public class ClienteTituloBll extends AbstractDisposable {

    private ClienteTituloRepository clienteTituloDao = new ClienteTituloRepository();

    public double sumClienteTitulos(long MASK) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ClienteTituloFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        filterSet.addFilter(ClienteTituloFilter.MASK(MASK));
        return clienteTituloDao.totalConsultaClienteTitulos(filterSet);
    }

    public List<ClienteTitulo> findClienteTitulos(FilterSet filterSet)
            throws Exception {
        return clienteTituloDao.listClienteTitulos(filterSet);
    }

    public List<ClienteTitulo> searchClienteTitulos(boolean vendedor,
                                                    String cliente,
                                                    boolean data,
                                                    int tipodata,
                                                    Date dataInicial,
                                                    Date dataFinal, long MASK)
            throws Exception {
        FilterSet filterSet = new FilterSet();

        String filterCliente = null;
        Integer filterNumero = null;

        // A numeric entry is used as a number and the text filter stays null; anything else
        // becomes a wildcard pattern. For example, "1234" gives number 1234 and text null, while
        // "ana" gives null and "%ana%". "99999999999" overflows int and is matched as text.
        // Integer.parseInt also throws on null and empty input, which yields "%null%" or "%%".
        try {
            filterNumero = Integer.parseInt(cliente);
        } catch (NumberFormatException e) {
            filterCliente = "%" + cliente + "%";
        }

        filterSet.addFilter(ClienteTituloFilter.FILTER_NUMBER(filterNumero));
        // FILTER_CLIENTE is false for null or empty input, so the patterns built in those cases
        // are sent alongside a disabled flag.
        filterSet .addFilter(ClienteTituloFilter.FILTER_CLIENTE(!TextUtils.isEmpty(cliente)));
        filterSet .addFilter(ClienteTituloFilter.FILTER_VALUE(filterCliente));
        filterSet .addFilter(ClienteTituloFilter.FILTER_VENDEDOR(vendedor));
        filterSet .addFilter(ClienteTituloFilter.CODVENDEDOR(
                SessionManager.getInstance().getVendedor().getCodvendedor()));
        filterSet .addFilter(ClienteTituloFilter.FILTER_DATA(data));
        filterSet .addFilter(ClienteTituloFilter.TIPO_DATA(tipodata));
        filterSet .addFilter(ClienteTituloFilter.DATA_INICIO(dataInicial));
        filterSet .addFilter(ClienteTituloFilter.DATA_FIM(dataFinal));
        filterSet .addFilter(ClienteTituloFilter.MASK(MASK));
        return clienteTituloDao.listConsultaClienteTitulos(filterSet);
    }

    @Override
    public void dispose() {
        clienteTituloDao.dispose();
    }
}
