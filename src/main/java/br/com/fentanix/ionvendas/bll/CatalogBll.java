/*
 * Looks up catalogs by passing each query unchanged to a CatalogLoader owned by the instance, and
 * releases that loader in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CatalogLoader;
import br.com.fentanix.ionvendas.entity.Catalog;

import java.util.List;

public class CatalogBll extends AbstractDisposable {
  private CatalogLoader dao = new CatalogLoader();

  /**
   * Code, description and the valid-only flag go straight to the loader; this class adds no checks
   * or defaults.
   */
  @NonNull
  public List<Catalog> findCatalogs(@Nullable final String codigo, @Nullable final String descricao, final boolean onlyValids) {
    return dao.searchCatalogs(codigo, descricao, onlyValids);
  }

  @Nullable
  public Catalog findCatalog(@NonNull final String codigo) {
    return dao.findCatalog(codigo);
  }

  @Override
  public void dispose() {
    this.dao.dispose();
  }
}
