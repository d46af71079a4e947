/*
 * Reads and writes Critica records using SQL files from the asset folder SQL/Critica. The List,
 * Load, LoadLast and LoadParentDataExt queries each open a wrapped cursor, map the rows, and close
 * the cursor. saveCritica binds every column of a Critica and executes Salvar.sql. fillCritica is
 * the shared mapping for full rows, so a new column has to be added there and in saveCritica. The
 * result and parent type are stored as string ids and turned back into enums on read.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class CriticaDao extends SqlDao
{

    /**
     * Copies every column of the current cursor row into the given Critica and returns that same
     * instance, so callers may ignore the return value, as loadCritica does. The CRITICA_RESULT
     * and PARENT_TYPE strings are converted through each enum's getResultForId.
     */
    private Critica fillCritica (Critica critica, CursorWrapper cursor){

        critica.setCriticaID(cursor.getStringByName("CRITICA_ID"));
        critica.setCriticaDate(cursor.getDateByName("CRITICA_DATE"));
        critica.setCriticaResult(Critica.CriticaResult.getResultForId(cursor.getStringByName("CRITICA_RESULT")));
        critica.setCriticaData(cursor.getStringByName("CRITICA_DATA"));
        critica.setParentID(cursor.getStringByName("PARENT_ID"));
        critica.setParentType(Critica.CriticaTipo.getResultForId(cursor.getStringByName("PARENT_TYPE")));
        critica.setParentData(cursor.getStringByName("PARENT_DATA"));
        critica.setParentDataExtended1(cursor.getStringByName("PARENT_DATA_EXT1"));
        critica.setParentDataExtended2(cursor.getStringByName("PARENT_DATA_EXT2"));
        critica.setCriticaMetaInf(cursor.getStringByName("CRITICA_METAINF"));

        return critica;
    }

    public List<Critica> listCriticas(FilterSet params){

        // The file is looked up by the path segments SQL and the simple class name plus the file
        // name, so renaming Critica changes the folder.
        String sql = ResourcesUtil.readAssetText(new String[]{ "SQL", Critica.class.getSimpleName() }, "List.sql");
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(sql);
        qry.params.addFromFilterSet(params);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        List<Critica> lst = new ArrayList<Critica>();

        // A new Critica is created for each row, in query order. An empty result yields an empty
        // list rather than null.
        while(cursor.moveToFirstOrNext()){

            Critica critica = new Critica();
            critica = fillCritica(critica, cursor);
            lst.add(critica);
        }

        cursor.close();
        return lst;
    }

    public Critica loadCritica(String criticaID){

        String sql = ResourcesUtil.readAssetText(new String[]{ "SQL", Critica.class.getSimpleName() }, "Load.sql");
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(sql);
        // The id is bound as a named STRING column parameter called CRITICA_ID.
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CRITICA_ID", criticaID));
        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        Critica critica = null;

        // Only the first row is mapped, and null is returned when no Critica has that id.
        if (cursor.moveToFirstOrNext()){

            critica = new Critica();
            fillCritica(critica, cursor);
        }

        cursor.close();

        return critica;
    }

    /**
     * Returns three nullable strings in a fixed order: extended data 1, extended data 2, then the
     * meta info. They come from the first row matching the parent id and type, and the result is
     * null when nothing matches.
     */
    public String[] loadParentDataExt(Critica.CriticaTipo tipo, String parentID){

        String sql = ResourcesUtil.readAssetText(new String[]{ "SQL", Critica.class.getSimpleName() }, "LoadParentDataExt.sql");
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(sql);
        qry.bindString(":parent_id", parentID);
        // The type is bound as its string value, the same form that saveCritica writes to
        // PARENT_TYPE.
        qry.bindString(":parent_type", tipo.getValue());

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);

        String[] retorno = null;

        if (cursor.moveToFirstOrNext()) {

            retorno = new String[]{
                    cursor.getStringOrNullByName("PARENT_DATA_EXT1"),
                    cursor.getStringOrNullByName("PARENT_DATA_EXT2"),
                    cursor.getStringOrNullByName("CRITICA_METAINF")
            };
        }

        cursor.close();

        return retorno;
    }

    public Critica loadLastCritica(FilterSet params){

        String sql = ResourcesUtil.readAssetText(new String[]{ "SQL", Critica.class.getSimpleName() }, "LoadLast.sql");
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(sql);
        qry.params.addFromFilterSet(params);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        Critica critica = null;

        // keeps the last row returned
        while(cursor.moveToFirstOrNext()){

            // Each row gets a fresh object and replaces the previous one, so the result is null
            // only when the query returns no rows.
            critica = new Critica();
            critica = fillCritica(critica, cursor);
        }

        cursor.close();
        return critica;
    }

    /**
     * Writes every field of critica through Salvar.sql as named column parameters, with the date
     * bound as DATETIME. getCriticaResult() and getParentType() must be non-null, because
     * getValue() is called on both.
     */
    public void saveCritica(Critica critica){

        String sql = ResourcesUtil.readAssetText(new String[]{ "SQL", Critica.class.getSimpleName() }, "Salvar.sql");
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(sql);
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CRITICA_ID", critica.getCriticaID()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.DATETIME, "CRITICA_DATE", critica.getCriticaDate()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CRITICA_RESULT", critica.getCriticaResult().getValue()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CRITICA_DATA", critica.getCriticaData()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PARENT_ID", critica.getParentID()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PARENT_TYPE", critica.getParentType().getValue()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PARENT_DATA", critica.getParentData()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PARENT_DATA_EXT1", critica.getParentDataExtended1()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PARENT_DATA_EXT2", critica.getParentDataExtended2()));
        qry.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CRITICA_METAINF", critica.getCriticaMetaInf()));
        // Runs the statement without reading any result back.
        qry.execute();
    }

}
