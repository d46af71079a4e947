/*
 * Looks up the installment rows of an order's COMUM payment plan through PlPagParcelaDao,
 * filtering by the plan's code.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PlPagParcelaDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.List;

public class PlPagParcelaService extends AbstractDisposable {
    private PlPagParcelaDao plPagDao = new PlPagParcelaDao();

    public List<PlPagParcela> findParcelas(Pedido pedido) throws Exception {
        final FilterSet filter = new FilterSet();
        // Only the COMUM plan is consulted, even for orders in payment-plan mode; its code is the
        // single filter sent to the DAO.
        final Plpag plpag = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM);
        filter.addFilter(PlpagFilter.CODPLPAG(plpag.getCodplpag()));

        return plPagDao.listParcelas(filter);
    }

    @Override
    public void dispose() {
        // Releases the DAO created with this service.
        plPagDao.dispose();
    }
}
