/*
 * Lists delivery schedules for a route, a date and a shift through a DAO that dispose releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoAgendamentoEntregaDao;
import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;

import java.util.ArrayList;
import java.util.Date;

public class PedidoAgendamentoEntregaService extends AbstractDisposable {
    private PedidoAgendamentoEntregaDao dao = new PedidoAgendamentoEntregaDao();

    /**
     * The arguments go straight to the DAO; no filtering or defaulting happens here.
     */
    public ArrayList<PedidoAgendamentoEntrega> listAgendamentos(int codrota, Date data, String turno) {
        return dao.listPedidoAgendamentoEntregas(codrota, data, turno);
    }

    /**
     * Nulls the field after disposing, so a repeated dispose is a no-op and later calls cannot
     * reach the DAO.
     */
    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
            dao = null;
        }
    }
}
