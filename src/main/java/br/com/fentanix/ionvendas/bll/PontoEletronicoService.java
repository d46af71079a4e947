/*
 * Builds clock-in and clock-out punches and stores work-day records through
 * JornadaTrabalhoRepository. Punches are created in memory with the current time and location, and
 * nothing is saved until a JornadaTrabalho holding them is passed to insertJornada. insertJornada
 * needs only the entry punch, while a later updateJornada needs both entry and exit. dispose
 * releases and clears the repository, after which the insert and update checks reject further
 * calls.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.JornadaTrabalhoRepository;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.PontoEletronico;
import br.com.fentanix.ionvendas.validation.Preconditions;

import java.util.Date;
import java.util.List;

public class PontoEletronicoService extends AbstractDisposable {
    /**
     * Set to null by dispose; insertJornada and updateJornada test for that.
     */
    private JornadaTrabalhoRepository pontoDao;

    public PontoEletronicoService() {
        this.pontoDao = new JornadaTrabalhoRepository();
    }

    /**
     * The punch is stamped with new Date(), so the time recorded is the moment of creation, not of
     * saving.
     */
    public PontoEletronico criaPontoEntrada(final String userId, final LocationData location) {
        Preconditions.requireNotNull(userId, "The idJornada can not be null");
        Preconditions.requireNotNull(location, "The location object can not be null");

        // 0 marca o ponto de entrada.
        final PontoEletronico ponto = new PontoEletronico(userId, 0);
        ponto.setData(new Date());
        ponto.setLocationData(location);

        return ponto;
    }

    public PontoEletronico criaPontoSaida(final String userId, final LocationData location) {
        Preconditions.requireNotNull(userId, "The idJornada can not be null");
        Preconditions.requireNotNull(location, "The location object can not be null");

        // 1 marca o ponto de saida.
        final PontoEletronico ponto = new PontoEletronico(userId, 1);
        ponto.setData(new Date());
        ponto.setLocationData(location);

        return ponto;
    }

    /**
     * Both dates are forwarded to the repository as given.
     */
    public List<JornadaTrabalho> findJornadas(final Date dataInicio, final Date dataFim) {
        return pontoDao.listJornadas(dataInicio, dataFim);
    }

    public void insertJornada(final JornadaTrabalho novaJornada) {
        Preconditions.requireNotNull(novaJornada, "JornadaTrabalho cannot be null");
        Preconditions.requireNotNull(novaJornada.getPontoEntrada(), "JornadaTrabalho.PontoEntrada cannot be null");
        Preconditions.requireNotNull(pontoDao, "This instance is already disposed");

        pontoDao.saveEntrada(novaJornada);
    }

    /**
     * Thanks to the null check, a second dispose call does nothing.
     */
    @Override
    public void dispose() {
        if (this.pontoDao != null) {
            this.pontoDao.dispose();
            this.pontoDao = null;
        }
    }

    /**
     * Saving the exit needs both punches present, and saveSaida receives the whole work day.
     */
    public void updateJornada(JornadaTrabalho jornada) {
        Preconditions.requireNotNull(jornada, "JornadaTrabalho cannot be null");
        Preconditions.requireNotNull(jornada.getPontoEntrada(), "JornadaTrabalho.PontoEntrada cannot be null");
        Preconditions.requireNotNull(jornada.getPontoSaida(), "JornadaTrabalho.PontoSaida cannot be null");
        Preconditions.requireNotNull(pontoDao, "This instance is already disposed");

        pontoDao.saveSaida(jornada);
    }
}
