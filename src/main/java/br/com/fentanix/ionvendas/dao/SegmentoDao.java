/*
 * Loads customer segments with one of several stored queries, chosen by the caller's flags or by
 * the lookup screen variant. All paths go through the private list method, which binds the
 * FilterSet and maps rows with mapSegmento.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Segmento;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class SegmentoDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "Segmento";
    }

    /**
     * Fills the given object from one row and returns the same instance. It is public, so other
     * code can reuse it on its own cursors.
     */
    public Segmento mapSegmento (Segmento s, CursorWrapper cursor)  {

        s.setCodSegmento(cursor.getIntByName("CODSEGMENTO"));
        s.setDescricao(cursor.getStringByName("DESCRICAO"));
        s.setPercdesc(cursor.getDoubleByName("PERCDESC"));
        return s;

    }

    public List<Segmento> listSegmentos (FilterSet params, boolean filter, boolean filial) throws Exception {

        QueryBuilder builder;

        // filial takes precedence over filter. For example, filial=true with filter=false still
        // picks ListSegmentoClienteFilial, and only when both are false is the unfiltered query
        // used.
        if (filial) {
            builder = rawStatement(getSqlPath("ListSegmentoClienteFilial"));
        } else if (filter) {
            builder = rawStatement(getSqlPath("ListSegmento"));
        } else {
            builder = rawStatement(getSqlPath("ListSegmentoSemFiltro"));
        }

        return list(builder, params);

    }

    public List<Segmento> listConsulta (FilterSet params) throws Exception {

        return list(rawStatement(getSqlPath("ListSegmentoConsulta")), params);

    }

    /**
     * Binds the params to the chosen query and maps every row with mapSegmento.
     */
    private List<Segmento> list (QueryBuilder builder, FilterSet params) throws Exception {

        List<Segmento> segmentos = new ArrayList<>();
        builder.params.addFromFilterSet(params);
        CursorWrapper cursor = query(builder);

        // The cursor is closed in finally even when mapping throws. An empty result gives an empty
        // list.
        try {
            while (cursor.moveToFirstOrNext()) {
                Segmento segmento = new Segmento();
                mapSegmento(segmento, cursor);

                segmentos.add(segmento);
            }
        } finally {
            cursor.close();
        }
        return segmentos;

    }

}
