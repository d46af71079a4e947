/*
 * Stores and lists work journeys, each with an entry punch and an optional exit punch, using SQL
 * assets under the JornadasTrabalho root. Writing takes two calls. saveEntrada binds the four
 * integer ids, the journey id and the start time. saveSaida binds only the journey id and finish
 * time, so the exit is tied to its journey through journey_id.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.PontoEletronico;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JornadaTrabalhoRepository extends SqlDao {
    @Override
    public String getSQLRootPath() {
        return "JornadasTrabalho";
    }


    public List<JornadaTrabalho> listJornadas(Date initialDate, Date finalDate) {
        QueryBuilder qb = rawStatement(getSqlPath("ListaConsulta.sql"));

        qb.bindDate(":start", initialDate);
        qb.bindDate(":end", finalDate);

        CursorWrapper cursor = qb.toCursorAdapter();
        List<JornadaTrabalho> list = new ArrayList<>();

        // Every row gets an entry punch dated from start_time. An exit punch is created only when
        // finish_time is not null, so an open journey has no exit punch.
        while(cursor.moveToFirstOrNext()) {
            JornadaTrabalho jornadaTrabalho = new JornadaTrabalho(cursor.getStringByName("journey_id"));
            jornadaTrabalho.setCodVendedor(cursor.getIntByName("codvendedor"));
            jornadaTrabalho.setUserId(cursor.getIntByName("user_id"));
            jornadaTrabalho.setCustomerId(cursor.getIntByName("customer_id"));
            jornadaTrabalho.setCompanyId(cursor.getIntByName("company_id"));

            // 0 marks the entry punch, 1 the exit punch
            jornadaTrabalho.setPontoEntrada(new PontoEletronico(jornadaTrabalho.getId(), 0));
            jornadaTrabalho.getPontoEntrada().setData(cursor.getDateByName("start_time"));

            Date dtFinish = cursor.getDateOrNullByName("finish_time");
            if(dtFinish != null) {
                jornadaTrabalho.setPontoSaida(new PontoEletronico(jornadaTrabalho.getId(), 1));
                jornadaTrabalho.getPontoSaida().setData(dtFinish);
            }

            list.add(jornadaTrabalho);
        }

        cursor.close();

        return list;
    }

    /**
     * Requires an entry punch to be set, since its date is bound as :start_time.
     */
    public void saveEntrada(JornadaTrabalho jornadaTrabalho) {
        QueryBuilder qb = rawStatement(getSqlPath("SalvarEntrada.sql"));

        qb.bindInt(":customer_id", jornadaTrabalho.getCustomerId());
        qb.bindInt(":company_id", jornadaTrabalho.getCompanyId());
        qb.bindInt(":user_id", jornadaTrabalho.getUserId());
        qb.bindInt(":codvendedor", jornadaTrabalho.getCodVendedor());
        qb.bindString(":journey_id", jornadaTrabalho.getId());
        qb.bindDate(":start_time", jornadaTrabalho.getPontoEntrada().getData());

        qb.execute();
    }

    /**
     * Requires an exit punch to be set, since only journey_id and that punch's date are bound.
     */
    public void saveSaida(JornadaTrabalho jornadaTrabalho) {
        QueryBuilder qb = rawStatement(getSqlPath("SalvarSaida.sql"));

        qb.bindString(":journey_id", jornadaTrabalho.getId());
        qb.bindDate(":finish_time", jornadaTrabalho.getPontoSaida().getData());

        qb.execute();
    }
}
