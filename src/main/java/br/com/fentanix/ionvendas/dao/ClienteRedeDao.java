/*
 * Loads client networks from the ListRede.sql asset, whose {params} marker is replaced with an
 * extra filter before the query runs. One method filters by an optional description pattern and
 * returns a list; the other filters by code and returns at most one network.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteRede;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ClienteRedeDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClienteRede";
    }

    public List<ClienteRede> listByDescription (String description) throws Exception {

        List<ClienteRede> redes = new ArrayList<>();
        String resultSQL = ResourcesUtil.readAssetText(new String[] {"SQL", "Rede"}, "ListRede.sql");
        // With a null or empty description, the marker becomes empty and every network is
        // returned.
        String params = TextUtils.isEmpty(description) ? "" :
                " AND DESCRICAO LIKE :DESCRICAO";

        resultSQL = resultSQL.replace("{params}", params);

        QueryBuilder builder = rawStatement(resultSQL);
        // The bind is guarded by the same test that added the LIKE clause, so the parameter exists
        // only when the SQL uses it. A description "abc" is bound as "%abc%", matching it anywhere
        // in DESCRICAO.
        if (!TextUtils.isEmpty(description)) {
            builder.bindString(":DESCRICAO", "%" + description + "%");
        }

        CursorWrapper cursor = query(builder);

        while (cursor.moveToFirstOrNext()) {
            ClienteRede rede = new ClienteRede();
            rede.setCodrede(cursor.getIntByName("CODREDE"));
            rede.setDescricao(cursor.getStringByName("DESCRICAO"));

            redes.add(rede);
        }

        cursor.close();
        return redes;

    }

    public ClienteRede findByCode (FilterSet params) throws Exception {

        QueryBuilder builder = getDatabase().createQuery();
        String resultSQL = ResourcesUtil.readAssetText(new String[] {"SQL", "Rede"}, "ListRede.sql");
        // The FilterSet must provide CODREDE, because this clause always references it.
        String paramsSQL = " AND CODREDE = :CODREDE";
        resultSQL = resultSQL.replace("{params}", paramsSQL);

        builder.setSql(resultSQL);
        builder.params.addFromFilterSet(params);

        CursorWrapper cursor = getDatabase().getWrappedCursor(builder);
        ClienteRede rede = null;

        // Returns null when no network matches. With several matches, the last row read is
        // returned.
        while (cursor.moveToFirstOrNext()) {
            rede = new ClienteRede ();
            rede.setCodrede(cursor.getIntByName("CODREDE"));
            rede.setDescricao(cursor.getStringByName("DESCRICAO"));
        }

        cursor.close();
        return rede;

    }

}
