/*
 * Lists every neighbourhood row from a stored SQL query as Bairro objects, closing the cursor in a
 * finally block.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Bairro;

import app.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class BairroDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "Bairro";
    }

    public List<Bairro> listBairros() throws Exception {

        List<Bairro> bairros = new ArrayList<>();
        CursorWrapper cursor = rawQuery(getSqlPath("ListBairro"));

        try {
            while (cursor.moveToFirstOrNext()) {
                Bairro b = new Bairro();
                b.setCodbairro(cursor.getLongByName("CODBAIRRO"));
                // CODCIDADE and POPULACAO may be null in the table, so their nullable getters are
                // used. CODBAIRRO and NOME are read directly.
                b.setCodcidade(cursor.getIntOrNullByName("CODCIDADE"));
                b.setNome(cursor.getStringByName("NOME"));
                b.setPopulacao(cursor.getIntOrNullByName("POPULACAO"));

                bairros.add(b);
            }
        } finally {
            cursor.close();
        }
        return bairros;

    }

}
