/*
 * Lists grouped delivery schedules for a place code, a date and a shift through a DAO that dispose
 * releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoGrupoAgendamentoEntregaDao;
import br.com.fentanix.ionvendas.entity.PedidoGrupoAgendamentoEntrega;

import java.util.ArrayList;
import java.util.Date;

public class PedidoGrupoAgendamentoEntregaService extends AbstractDisposable {
    private PedidoGrupoAgendamentoEntregaDao dao = new PedidoGrupoAgendamentoEntregaDao();

    /**
     * The arguments go straight to the DAO; no filtering or defaulting happens here.
     */
    public ArrayList<PedidoGrupoAgendamentoEntrega> listGruposAgendamento(int codPraca, Date data, String turno) {
        return dao.listEntregas(codPraca, data, turno);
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
