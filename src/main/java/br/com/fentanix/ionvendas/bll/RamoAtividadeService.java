/*
 * Lists and loads RamoAtividade records, both driven by a caller-built FilterSet, by delegating to
 * one RamoAtividadeDao created with the service; dispose releases that DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.RamoAtividadeDao;
import br.com.fentanix.ionvendas.entity.RamoAtividade;
import app.query.FilterSet;

import java.util.List;

public class RamoAtividadeService extends AbstractDisposable {

    private RamoAtividadeDao repository = new RamoAtividadeDao();

    public List<RamoAtividade> findAll(final FilterSet filter) throws Exception {
        return repository.listRamoAtividade(filter);
    }

    public RamoAtividade findOne(final FilterSet filter) throws Exception {
        return repository.loadRamoAtividade(filter);
    }

    @Override
    public void dispose() {
        repository.dispose();
    }
}
