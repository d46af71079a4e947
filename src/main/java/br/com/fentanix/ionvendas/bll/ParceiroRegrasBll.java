/*
 * Lists the partner rules for a sales order's client through a ParceiroDao, which each instance
 * opens in its constructor and closes in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ParceiroDao;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import app.query.FilterSet;

import java.util.List;

public class ParceiroRegrasBll extends AbstractDisposable {

    private ParceiroDao parceiroRegrasDao;

    public ParceiroRegrasBll() {
        parceiroRegrasDao = new ParceiroDao();
    }

    /**
     * Filters only by the order's client code, converted with Integer.valueOf; the order and its
     * client must be non-null.
     */
    public List<ParceiroRegras> findParceiroRegras(Pedido pedido) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ClienteFilter.CODCLI(Integer.valueOf(pedido.getCliente().getCodcli())));

        return parceiroRegrasDao.listParceirosRegras(filterSet);
    }

    @Override
    public void dispose() {
        this.parceiroRegrasDao.dispose();
    }
}
