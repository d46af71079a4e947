/*
 * Loads Praca records using SQL stored in the app's assets and maps each row's code, name, region
 * and route. listPracas appends the filter's text to the SQL and returns every row. loadPraca
 * binds the filter set as query parameters and returns a single record, or null when nothing
 * matches.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PracaDao extends SqlDao {
	
	public List<Praca> listPracas(PracaFilter pracaFilter) throws Exception {
		List<Praca> pracaList = new ArrayList<>();  

		QueryBuilder query = getDatabase().createQuery();
		String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Praca"}, "ListPraca.sql");
		// The filter's toString output is appended verbatim. ListPraca.sql must therefore end
		// where further clauses can follow, and that output must itself be valid SQL.
		sql = sql.concat( pracaFilter.toString() );
		query.setSql(sql);
		
		CursorWrapper cursor = getDatabase().getWrappedCursor(query);
		while (cursor.moveToFirstOrNext()) {
			Praca praca = new Praca();
			praca.setCodpraca(cursor.getIntByName("CODPRACA"));
			praca.setPraca(cursor.getStringByName("PRACA"));
			praca.setNumregiao(cursor.getIntByName("NUMREGIAO"));
			// REGIAO and CODROTA may be absent, so they are read with the null-tolerant getters.
			// CODPRACA and NUMREGIAO are read as plain ints.
			praca.setRegiao(cursor.getStringOrNullByName("REGIAO"));
			praca.setCodRota(cursor.getIntOrNullByName("CODROTA"));
			pracaList.add(praca);
		}

		cursor.close();
		return pracaList;
	}
	
	public Praca loadPraca(FilterSet filters) throws Exception {
		QueryBuilder query = getDatabase().createQuery();
		String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Praca"}, "LoadPraca.sql");
		query.setSql(sql);
		query.params.addFromFilterSet(filters);
		
		Praca praca = null;
		CursorWrapper cursor = getDatabase().getWrappedCursor(query);
		// Each row replaces the previous record, so the last matching row is returned. The result
		// is null when no row matches.
		while (cursor.moveToFirstOrNext()) {
			praca = new Praca();
			praca.setCodpraca(cursor.getIntByName("CODPRACA"));
			praca.setPraca(cursor.getStringByName("PRACA"));
			praca.setNumregiao(cursor.getIntByName("NUMREGIAO"));
			praca.setRegiao(cursor.getStringOrNullByName("REGIAO"));
			praca.setCodRota(cursor.getIntOrNullByName("CODROTA"));
		}

		cursor.close();
		return praca;
	}
	
}
