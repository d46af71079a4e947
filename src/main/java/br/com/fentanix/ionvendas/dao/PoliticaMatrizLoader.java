/*
 * Runs the PoliticaMatriz Load.sql asset with the given filters and returns its result as a
 * double, letting any checked exception reach the caller.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;

public class PoliticaMatrizLoader extends SqlDao {

    public double loadPoliticaMatriz(FilterSet filters) throws Exception {
        return this.statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PoliticaMatriz"}, "Load.sql"),
                              filters).queryDouble();
    }


}
