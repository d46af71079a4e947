/*
 * Lists PedidoGrupoAgendamentoEntrega rows for one codPraca, date and turno. It binds those three
 * values into List.sql, found under this DAO's SQL root, and maps each result row through
 * fillEntrega into a new object.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.PedidoGrupoAgendamentoEntrega;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;

public class PedidoGrupoAgendamentoEntregaDao extends SqlDao {
    @Override
    public String getSQLRootPath() {
        return "PedidoGrupoAgendamentoEntregas";
    }

    /**
     * Copies six named columns from the cursor's current row onto the given instance and returns
     * that same instance. listEntregas ignores the return value.
     */
    private PedidoGrupoAgendamentoEntrega fillEntrega(PedidoGrupoAgendamentoEntrega input, CursorWrapper c) {
        input.setCodGrupoEntrega(c.getIntByName("codgrupoentrega"));
        input.setQtEntregasAgendadas(c.getIntByName("qt_entregas_agendadas"));
        input.setQtEntregas(c.getIntByName("qt_entregas"));
        input.setTurno(c.getStringByName("turno"));
        input.setNome(c.getStringByName("nome"));
        input.setData(c.getDateByName("data"));
        return input;
    }

    public ArrayList<PedidoGrupoAgendamentoEntrega> listEntregas(int codPraca, Date data, String turno) {
        QueryBuilder statement = rawStatement(getSqlPath("List.sql"));
        statement.bindString(":turno", turno);
        statement.bindDate(":data", data);
        statement.bindInt(":codPraca", codPraca);

        CursorWrapper c = statement.toCursorAdapter();
        ArrayList<PedidoGrupoAgendamentoEntrega> ret = new ArrayList<>();
        // Each call moves to the next row, so the loop visits every row once. An empty result
        // gives an empty list, not null.
        while (c.moveToFirstOrNext()) {
            PedidoGrupoAgendamentoEntrega t = new PedidoGrupoAgendamentoEntrega();
            fillEntrega(t, c);
            ret.add(t);
        }

        c.close();
        return ret;
    }
}
