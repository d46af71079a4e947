/*
 * Fetches one supervisor matching a FilterSet through a SupervisorDao owned by the instance;
 * dispose releases that DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.SupervisorDao;
import br.com.fentanix.ionvendas.entity.Supervisor;
import app.query.FilterSet;

public class SupervisorBll extends AbstractDisposable {

  private SupervisorDao dao = new SupervisorDao();

  /**
   * Exceptions from the DAO reach the caller unchanged.
   */
  public Supervisor findSupervisor(FilterSet filters) throws Exception {
    return dao.findSupervisor(filters);
  }

  @Override
  public void dispose() {
    this.dao.dispose();
  }
}
