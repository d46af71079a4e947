/*
 * Validates a client's location record before saving it through ClienteGeoRefDao, or loads one by
 * filters. Each check throws a RuntimeException carrying a localized message, so nothing reaches
 * the DAO unless every check passes.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteGeoRefDao;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import app.query.FilterSet;

import java.util.Date;

public class ClienteGeoRefBll extends AbstractDisposable {

    private ClienteGeoRefDao dao;

    public ClienteGeoRefBll() {
        dao = new ClienteGeoRefDao();
    }

    public void salvarLocalizacao(ClienteGeoRef clienteGeoRef) {
        if (clienteGeoRef == null)
            throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao));

        // Code 0 passes; only negative client codes are rejected.
        if (clienteGeoRef.getCodcli() < 0)
            throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao_codcli));

        // Whether the coordinates are valid is decided by the entity itself.
        if (!clienteGeoRef.hasValidCoordinates())
            throw new RuntimeException(IonApplication.getInstance().getString(R.string.erro_atualizar_localizacao_latlong));

        // A missing collection date defaults to now; an existing date is kept.
        if (clienteGeoRef.getDatacoleta() == null)
            clienteGeoRef.setDatacoleta(new Date());

        dao.saveClienteGeoRef(clienteGeoRef);
    }

    public ClienteGeoRef findLocalizacao(FilterSet filters) throws Exception {
        return dao.loadClienteGeoRef(filters);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
