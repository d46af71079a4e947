/*
 * Lists seller-client links matching a caller-built FilterSet through a DAO that the instance
 * creates on construction and releases in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.VendedorClienteDao;
import br.com.fentanix.ionvendas.entity.VendedorCliente;
import app.query.FilterSet;

import java.util.List;

public class VendedorClienteBll extends AbstractDisposable {

    private VendedorClienteDao vendedorClienteDao;

    public VendedorClienteBll() {
        vendedorClienteDao = new VendedorClienteDao();
    }

    /**
     * The filters pass through unchanged, and checked exceptions from the DAO propagate.
     */
    public List<VendedorCliente> findVendedoresCliente(FilterSet filterSet) throws Exception {
        return vendedorClienteDao.listVendedoresCliente(filterSet);
    }

    @Override
    public void dispose() {
        this.vendedorClienteDao.dispose();
    }
}
