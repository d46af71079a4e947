/*
 * Reads and writes the database's system information. listTables runs a query whose rows are SQL
 * fragments, joins them, and places them into a final query that returns each table's name and
 * total. persistSystemInfo runs a preparation script and then inserts one key/value row for each
 * entry of a SystemInfo map.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.ionvendas.entity.system.TableInfo;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Map;

public class SystemInfoRepository extends SqlDao {
    public SystemInfoRepository(String filepath){
        super(filepath);
    }

    /**
     * Each row's "query" text is joined with newlines, and everything from the last "union" onward
     * is dropped. For two fragments ending in "union", only the second one's union is removed.
     * With no rows, lastIndexOf gives -1 and substring throws.
     */
    public ArrayList<TableInfo> listTables(){

        StringBuilder builder = new StringBuilder();

        CursorWrapper crsPreQuery = rawStatement(getSqlPath("ListTablesQueries.sql","SystemInfo")).toCursorAdapter();
        while(crsPreQuery.moveToFirstOrNext()){
            builder.append(crsPreQuery.getStringByName("query"));
            builder.append("\n");
        }
        crsPreQuery.close();
        String strPreQuery = builder.toString();
        // Drop the trailing "union" before embedding the generated queries
        strPreQuery = strPreQuery.substring(0,strPreQuery.lastIndexOf("union"));
        String finalQuery = getSqlPath("ListTableQueriesFinal.sql","SystemInfo");
        // The joined fragments replace the placeholder comment in the final query text.
        finalQuery = finalQuery.replace("/*{{RESULTADO AQUI}}*/",strPreQuery);
        CursorWrapper crsFinal = rawStatement(finalQuery).toCursorAdapter();

        ArrayList<TableInfo> tables = new ArrayList<>();
        while(crsFinal.moveToFirstOrNext()){
            tables.add(new TableInfo(
                    crsFinal.getStringByName("nome"),
                    crsFinal.getIntByName("total")
            ));
        }

        crsFinal.close();

        return tables;
    }

    /**
     * The preparation script runs before the inserts, and each entry from toHashmap becomes its
     * own INSERT.
     */
    public void persistSystemInfo(SystemInfo info){
        rawStatement(getSqlPath("PersistSystemInfo.sql","SystemInfo")).executeScript();
        for(Map.Entry<String,String> value :  info.toHashmap().entrySet()){
            QueryBuilder builder = rawStatement("INSERT INTO ION$SYSTEM_INFO (key, value) VALUES (:key, :value)");
            builder.bindString(":key",value.getKey());
            builder.bindString(":value",value.getValue());
            builder.execute();
        }
    }

    public void executeStatement(String sql){
        rawStatement(sql).executeScript();
    }


    @Override
    public String getSQLRootPath() {
        return "System";
    }
}
