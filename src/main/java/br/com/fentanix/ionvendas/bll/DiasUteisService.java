/*
 * Answers working-day questions through a DiasUteisAtendimentoDao: it lists branch working days
 * and picks which DAO check applies to a process model.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.DiasUteisAtendimentoDao;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.List;

public class DiasUteisService extends AbstractDisposable {

    private DiasUteisAtendimentoDao diasUteisDao = new DiasUteisAtendimentoDao();

    public DiasUteisService() {
    }

    public List<String> listDiasUteis() {
        List<String> diasUteis;

        try {
            diasUteis = diasUteisDao.listFiliaisDiaUtil();
        } catch (Exception e) {
            // Any DAO failure becomes an IonRuntimeException with a fixed message, so callers have
            // no checked exception to handle.
            throw new IonRuntimeException("Ocorreu um erro ao tentar carregar a tabela de dias úteis. ");
        }

        return diasUteis;
    }

    public boolean isDiaUtilFor(String processModel) {
        // Only "G" and "L" reach the DAO; any other model counts as a working day, and a null
        // model throws NullPointerException.
        switch (processModel) {
            case "G":
                return diasUteisDao.isDiaUtilAtendimento();
            case "L":
                return diasUteisDao.isDiaUtilLocalidade();
        }
        return true;
    }

    @Override
    public void dispose() {
        diasUteisDao.dispose();
    }

}
