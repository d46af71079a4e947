/*
 * Lists the VendedorCliente rows matching the caller's filters, reading ListVendedoresCliente.sql
 * from the SQL/VendedorCliente asset folder. One VendedorCliente is created per row.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.VendedorCliente;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class VendedorClienteDao extends SqlDao {

    public List<VendedorCliente> listVendedoresCliente(FilterSet params) throws Exception{

        List<VendedorCliente> vendedorClienteList = new ArrayList<>();
        QueryBuilder qry = getDatabase().createQuery();
        // The filters are added after the SQL text and before the cursor opens, so they are bound
        // to this file's parameters.
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", VendedorCliente.class.getSimpleName() }, "ListVendedoresCliente.sql"));
        qry.params.addFromFilterSet(params);
        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);

        while (cursor.moveToFirstOrNext()){

            VendedorCliente vendedorCliente = new VendedorCliente();

            vendedorCliente.setCodvendedor(cursor.getIntByName("CODVENDEDOR"));
            vendedorCliente.setCodcli(cursor.getIntByName("CODCLI"));
            // NOMEVENDEDOR is read with the OrNull getter so a missing name stays null, while both
            // codes are read as ints.
            vendedorCliente.setNomeVendedor(cursor.getStringOrNullByName("NOMEVENDEDOR"));

            vendedorClienteList.add(vendedorCliente);
        }

        // Closed once every row is copied, so the returned list is empty rather than null when
        // nothing matches.
        cursor.close();
        return vendedorClienteList;
    }

}
