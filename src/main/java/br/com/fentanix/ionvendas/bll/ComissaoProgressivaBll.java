/*
 * Finds progressive commission records that match a FilterSet through a ComissaoProgressivaLoader
 * held by the instance; dispose releases that loader.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ComissaoProgressivaLoader;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import app.query.FilterSet;

import java.util.List;

public class ComissaoProgressivaBll extends AbstractDisposable {

  private ComissaoProgressivaLoader dao = new ComissaoProgressivaLoader();

  /**
   * There is no null check here; the result is whatever the loader returns.
   */
  public List<ComissaoProgressiva> findComissoesProgressivas(FilterSet filters) {
    return dao.findComissaoProgressivas(filters);
  }

  @Override
  public void dispose() {
    this.dao.dispose();
  }
}
