/*
 * Lists and loads product categories from SQL templates under the ProdutoCategorias root.
 * listCategorias extends List.sql with optional conditions and an ORDER BY, while findCategoria
 * reads a single category by code.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProdutoCategoriaDao extends SqlDao {
    @Override
    public String getSQLRootPath() {
        return "ProdutoCategorias";
    }

    private ProdutoCategoria mapCategoria(CursorWrapper cursor) {
        ProdutoCategoria result = new ProdutoCategoria();
        result.setCodcategoria(cursor.getIntByName("codcategoria"));
        result.setDescricao(cursor.getStringByName("descricao"));
        return result;
    }

    public List<ProdutoCategoria> listCategorias(int codsec, int codepto, String term) {
        // List.sql must end where " AND ..." can follow, since each filter is appended as raw text
        // and ORDER BY comes last.
        QueryBuilder qb = this.rawStatement(getSqlPath("List.sql"));

        String newQuery = qb.getSql();

        if (!TextUtils.isEmpty(term))
            newQuery += " AND descricao like '%' || :term || '%'";

        // Codes of zero or below mean no filter. Positive codes are written into the SQL as
        // literals, so codsec 4 adds " AND codsec = 4", whereas the term is bound.
        if (codsec > 0)
            newQuery += " AND codsec = " + codsec;

        if (codepto > 0)
            newQuery += " AND codepto = " + codepto;

        qb.setSql(newQuery);

        qb.setSql(qb.getSql() + " ORDER BY descricao");

        // Bound only when the term clause was added above, so the bind always matches the
        // placeholder.
        if (!TextUtils.isEmpty(term))
            qb.bindString(":term", term);

        final CursorWrapper cursor = this.query(qb);

        List<ProdutoCategoria> result = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            result.add(mapCategoria(cursor));
        }

        cursor.close();

        return result;
    }

    public ProdutoCategoria findCategoria(int codcategoria) {
        ProdutoCategoria result = null;

        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoCategorias"}, "Load.sql"));
        // This lookup binds through bindIntLegacy and reads the upper-case column names directly
        // instead of using mapCategoria. It returns null when no row matches.
        qb.bindIntLegacy(":CODCATEGORIA", codcategoria);
        final CursorWrapper cursor = this.getDatabase().getWrappedCursor(qb);

        if (cursor.moveToFirstOrNext()) {
            result = new ProdutoCategoria();
            result.setCodcategoria(cursor.getIntByName("CODCATEGORIA"));
            result.setDescricao(cursor.getStringByName("DESCRICAO"));
        }
        cursor.close();

        return result;
    }
}
