/*
 * Loads PlPagParcela rows matching a FilterSet from the ListParcelas SQL. The cursor is closed in
 * a finally block so it is released even when mapping throws.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.PlPagParcela;

import app.database.CursorWrapper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PlPagParcelaDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "PlpagParcelas";
    }

    public List<PlPagParcela> listParcelas(FilterSet filters) throws Exception{
        List<PlPagParcela> list = new ArrayList<>();

        String sqlCommand = this.getSqlPath("ListParcelas");

        CursorWrapper cursor = this.queryWithParams(sqlCommand, filters);
        try {
        while (cursor.moveToFirstOrNext()) {
            PlPagParcela  item = new  PlPagParcela();
            item.setCodParcelamento(cursor.getIntByName("CODPARCELAMENTO"));
            item.setParcelas(cursor.getIntByName("PARCELAS"));
            // The VALORINICIAL column is mapped into valorMinimo.
            item.setValorMinimo(cursor.getDoubleByName("VALORINICIAL"));
            list.add(item);
        }
        } finally {
            cursor.close();
        }

        return list;
    }
}
