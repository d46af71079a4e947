/*
 * Lists processing modes from the "List" SQL, creating one ModoProcessamento per row from the
 * CODIGO and DESCRICAO columns in query order. No filters are bound, and an empty result gives an
 * empty list.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;

import app.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class ModoProcessamentoDao extends SqlDao {


    public List<ModoProcessamento> listModosProcessamento() throws Exception{

        List<ModoProcessamento> modoProcessamentoList = new ArrayList<>();
        CursorWrapper cursor = rawQuery(getSqlPath("List"));

        while(cursor.moveToFirstOrNext())
            modoProcessamentoList.add(new ModoProcessamento(cursor.getStringByName("CODIGO"), cursor.getStringByName("DESCRICAO")));

        cursor.close();
        return modoProcessamentoList;
    }

    @Override
    public String getSQLRootPath() {
        return "ModosProcessamento";
    }
}
