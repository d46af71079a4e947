/*
 * Exposes scheduling operations that either write optimisation flags and a timestamp into
 * AppPreferences through the application's base context, or delegate to OptimizeDao routines. The
 * DAO is created with each instance and released by dispose, so no DAO-backed method should be
 * called after dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.OptimizeDao;
import br.com.fentanix.ionvendas.preferences.AppPreferences;

public class AgendamentoBll extends AbstractDisposable {

    OptimizeDao dao;

    public AgendamentoBll() {
        dao = new OptimizeDao();
    }

    public void agendarSincronizacao() {
        AppPreferences.setLastOptimizeDatabaseProcess(IonApplication.getInstance().getBaseContext(), false);
    }

    public void agendarAlarmeDiario() {
        // Stores the current local time as epoch milliseconds, converted through Joda's default
        // time zone.
        AppPreferences.setLastOptimizeDatabase(IonApplication.getInstance().getBaseContext(), org.joda.time.LocalDateTime.now().toDateTime().getMillis());
    }

    public void cancelarSincronizacao() {
        AppPreferences.setLastOptimizeDatabaseProcess(IonApplication.getInstance().getBaseContext(), true);
    }

    public int getStatusAgendamento() {
        return dao.optimizeTotalize();
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

    public void iniciarAgendamento() {
        dao.optimizeAppoint();
    }

    public void pararAgendamento() {
        dao.optimizeClient();
    }

    public void reiniciarAgendamento() {
        dao.optimizeCritica();
    }

    public void limparAgendamento() {
        // Runs the two DAO steps in this order, orders first and then their items.
        dao.optimizeOrder();
        dao.optimizeOrderItems();
    }

}
