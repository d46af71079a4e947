/*
 * Loads and saves the geographic coordinates of a client address. loadClienteGeoRef reads the
 * first row of a query filtered by the filter set. saveClienteGeoRef binds the entity's fields as
 * named parameters and executes a save script read directly from the SQL/ClienteGeoref asset
 * folder, the same folder name that getSQLRootPath returns.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.util.DateFormats;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class ClienteGeoRefDao extends SqlDao {
	/**
	 * Returns null when no row matches. Latitude, longitude and collection date are read with
	 * nullable getters, so a row that has no coordinates still produces an entity.
	 */
	public ClienteGeoRef loadClienteGeoRef(FilterSet filterSet) {
		ClienteGeoRef entity = null;

		CursorWrapper cur = queryWithParams(getSqlPath("LoadClienteGeoref"), filterSet);
		if (cur.moveToFirstOrNext()) {
			entity = new ClienteGeoRef();
			entity.setCodcli(cur.getIntByName("CODCLI"));
			entity.setTipoendereco(cur.getStringByName("TIPOENDERECO"));
			entity.setCodendereco(cur.getLongByName("CODENDERECO"));
			entity.setLatitude(cur.getDoubleOrNullByName("LATITUDE"));
			entity.setLongitude(cur.getDoubleOrNullByName("LONGITUDE"));
			entity.setDatacoleta(cur.getDateOrNullByName("DATACOLETA"));
		}
		cur.close();

		return entity;
	}

	public void saveClienteGeoRef(ClienteGeoRef entity) {
		QueryBuilder qb = getDatabase().createQuery();
		// The script is loaded from the assets by folder and file name rather than through
		// getSqlPath, so the file name must match exactly.
		qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteGeoref"}, "SaveClienteGeoref.sql"));
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CODCLI", entity.getCodcli()));
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CODENDERECO", entity.getCodendereco()));
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "LATITUDE", entity.getLatitude()));
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "LONGITUDE", entity.getLongitude()));
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "TIPOENDERECO", entity.getTipoendereco()));
		// The collection date is sent as text formatted by DateFormats.dateTimeFormat under
		// DATACOLETA, not bound as a date column type.
		qb.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "DATACOLETA", DateFormats.dateTimeFormat.format(entity.getDatacoleta())));
		qb.execute();
	}

	@Override
	public String getSQLRootPath() {
		return "ClienteGeoref";
	}
}
