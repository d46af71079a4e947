/*
 * Lists service hours for one branch and weekday. The SQL from getSqlPath is bound by name through
 * rawStatement, and each row's up-to-two time windows are converted with BusinessHours.parseTime
 * into a HorarioAtendimento.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.HorarioAtendimento;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;

public class HorarioAtendimentoDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "HorariosAtendimento";
    }

    public ArrayList<HorarioAtendimento> listHorarios(String codfilial, int diasemana) {
        final String sql = getSqlPath("ListHorarios");
        final QueryBuilder params = rawStatement(sql);
        // Both parameter names carry a leading colon, matching the placeholders in the
        // ListHorarios SQL.
        params.bindString(":codfilial", codfilial);
        params.bindInt(":dia_semana", diasemana);
        // toCursorAdapter runs the bound statement and returns the cursor that the loop below
        // walks and then closes.
        final CursorWrapper cursor = params.toCursorAdapter();

        final ArrayList<HorarioAtendimento> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            HorarioAtendimento item = new HorarioAtendimento();
            item.setCodFilial(cursor.getStringByName("codfilial"));
            item.setDiaSemana(cursor.getIntByName("dia_semana"));

            // Each start and end time is read as a nullable string, so a day with only one window
            // may have null values in the it02 and ft02 columns.
            item.setHoraInicio1(BusinessHours.parseTime(cursor.getStringOrNullByName("it01")));
            item.setHoraTermino1(BusinessHours.parseTime(cursor.getStringOrNullByName("ft01")));
            item.setHoraInicio2(BusinessHours.parseTime(cursor.getStringOrNullByName("it02")));
            item.setHoraTermino2(BusinessHours.parseTime(cursor.getStringOrNullByName("ft02")));

            result.add(item);
        }
        cursor.close();

        return result;
    }
}
