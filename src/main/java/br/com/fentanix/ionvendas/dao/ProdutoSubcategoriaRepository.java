/*
 * Searches the product subcategories of one category, narrowing by description, section and
 * department only when those are given. Each row is mapped into a ProdutoSubcategoria whose
 * department code may be null.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProdutoSubcategoriaRepository extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ProdutoSubcategorias";
    }

    private ProdutoSubcategoria mapSubcategoria(CursorWrapper cursor) {

        ProdutoSubcategoria subcategoria = new ProdutoSubcategoria();
        subcategoria.setCodsubcategoria(cursor.getIntByName("codsubcategoria"));
        subcategoria.setCodcategoria(cursor.getIntByName("codcategoria"));
        subcategoria.setCodepto(cursor.getIntOrNullByName("codepto"));
        subcategoria.setCodsec(cursor.getIntByName("codsec"));
        subcategoria.setDescricao(cursor.getStringByName("descricao"));

        return subcategoria;
    }

    public List<ProdutoSubcategoria> listSubcategorias(int codCategoria, int codSecao, int codDepto, String description) {

        // Each optional filter appends an AND clause with its bound value, so the base script must
        // end in a condition that accepts more AND terms. For example, description "lat" with
        // codSecao 3 and codDepto 0 adds descricao LIKE "%lat%" and codsec = 3 and skips the
        // department clause. Zero or negative codes mean no filter, while codCategoria is bound in
        // every case.
        String sql = getSqlPath("List.sql");
        QueryBuilder query = newStatement();

        if ( ! TextUtils.isEmpty(description) ) {
            sql += " AND descricao like :descricao ";
            query.bindString(":descricao", "%" + description + "%");
        }
        if ( codSecao > 0 ) {
            sql += " AND codsec = :codsec ";
            query.bindInt(":codsec", codSecao);
        }
        if ( codDepto > 0 ) {
            sql += " AND codepto = :codepto ";
            query.bindInt(":codepto", codDepto);
        }
        sql += " ORDER BY descricao ";
        query.setSql(sql);
        query.bindInt(":codcategoria", codCategoria);

        CursorWrapper cursor = query(query);

        List<ProdutoSubcategoria> list = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            list.add(mapSubcategoria(cursor));
        }

        cursor.close();

        return list;
    }
}
