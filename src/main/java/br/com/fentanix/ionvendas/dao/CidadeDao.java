/*
 * Reads city records from the local database through SQL templates found under the "Cidade" root,
 * mapping CODCIDADE, the nullable CODIBGE, UF and NOME into Cidade objects. listCidades can narrow
 * the list by a name fragment, listCidadesClientes runs a fixed template, and findCidade returns a
 * single match for a FilterSet the caller builds.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Cidade;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class CidadeDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "Cidade";
    }

    public List<Cidade> listCidades(String term) throws Exception {
        List<Cidade> cidades = new ArrayList<>();

        QueryBuilder qb = getDatabase().createQuery();
        // The template's {params} marker becomes either nothing or an extra name condition; with
        // term "Porto", any city whose name contains Porto matches. The bind below runs only in
        // that case, so :term is bound only when the SQL contains it.
        qb.setSql(getSqlPath("ListCidade").replace("{params}", (TextUtils.isEmpty(term) ? "" : " AND nome LIKE '%' || :term || '%'")));
        if (!TextUtils.isEmpty(term))
            qb.bindString(":term", term);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);

        while (cursor.moveToFirstOrNext()) {
            Cidade cidade = new Cidade();

            cidade.setCodcidade(cursor.getIntByName("CODCIDADE"));
            // CODIBGE may be null, so it is read with the null-aware getter while the other
            // columns use plain getters.
            cidade.setCodIBGE(cursor.getIntOrNullByName("CODIBGE"));
            cidade.setUF(cursor.getStringByName("UF"));
            cidade.setNome(cursor.getStringByName("NOME"));

            cidades.add(cidade);
        }

        cursor.close();

        return cidades;
    }

    public List<Cidade> listCidadesClientes() throws Exception {
        List<Cidade> cidades = new ArrayList<>();

        CursorWrapper cursor = rawQuery(getSqlPath("ListCidadesClientes"));

        while (cursor.moveToFirstOrNext()) {
            Cidade cidade = new Cidade();

            cidade.setCodcidade(cursor.getIntByName("CODCIDADE"));
            cidade.setCodIBGE(cursor.getIntOrNullByName("CODIBGE"));
            cidade.setUF(cursor.getStringByName("UF"));
            cidade.setNome(cursor.getStringByName("NOME"));

            cidades.add(cidade);
        }

        cursor.close();

        return cidades;
    }

    public Cidade findCidade(FilterSet params) {
        Cidade result = null;

        // Only the first row is mapped, and the method returns null when there are no rows. The
        // finally block closes the cursor even when a getter throws.
        CursorWrapper cursor = queryWithParams(getSqlPath("LoadCidade.sql"), params);
        try {
            if (cursor.moveToFirstOrNext()) {
                result = new Cidade();
                result.setCodcidade(cursor.getIntByName("CODCIDADE"));
                result.setCodIBGE(cursor.getIntOrNullByName("CODIBGE"));
                result.setUF(cursor.getStringByName("UF"));
                result.setNome(cursor.getStringByName("NOME"));
            }
        } finally {
            cursor.close();
        }

        return result;
    }

}
