/*
 * Lists scheduled-delivery counts for one route, date and shift. The List.sql statement under the
 * PedidoAgendamentoEntregas root receives three named parameters, and each row becomes a
 * PedidoAgendamentoEntrega.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;

public class PedidoAgendamentoEntregaDao extends SqlDao {

	/**
	 * Reads the route code and both delivery counts as ints, alongside shift, name and date, using
	 * the lower-case column names written here.
	 */
	private PedidoAgendamentoEntrega mapPedidoAgendamentoEntrega(PedidoAgendamentoEntrega entity, CursorWrapper cur) {
		entity.setCodRota(cur.getIntByName("codrota"));
		entity.setQtEntregasAgendadas(cur.getIntByName("qt_entregas_agendadas"));
		entity.setQtEntregas(cur.getIntByName("qt_entregas"));
		entity.setTurno(cur.getStringByName("turno"));
		entity.setNome(cur.getStringByName("nome"));
		entity.setData(cur.getDateByName("data"));
		return entity;
	}

	public ArrayList<PedidoAgendamentoEntrega> listPedidoAgendamentoEntregas(int codrota, Date data, String turno) {
		QueryBuilder bld = rawStatement(getSqlPath("List.sql"));

		// The three values are bound by name with a leading colon, so the script must refer to
		// :turno, :data and :codrota.
		bld.bindString(":turno", turno);
		bld.bindDate(":data", data);
		bld.bindInt(":codrota", codrota);
		CursorWrapper cur = bld.toCursorAdapter();

		// Returns an ArrayList that is empty when no row matches.
		ArrayList<PedidoAgendamentoEntrega> result = new ArrayList<>();
		while (cur.moveToFirstOrNext()) {
			PedidoAgendamentoEntrega entity = new PedidoAgendamentoEntrega();
			mapPedidoAgendamentoEntrega(entity, cur);
			result.add(entity);
		}
		cur.close();
		return result;
	}


	@Override
	public String getSQLRootPath() {
		return "PedidoAgendamentoEntregas";
	}
}
