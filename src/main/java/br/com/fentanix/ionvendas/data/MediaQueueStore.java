/*
 * Keeps a queue table of media resources, each with a status, and looks up image IDs in the gift,
 * offer and product image tables of a company's database. The constructor opens a connection to
 * the file named by the company entry, and every query then reaches that same helper through
 * getDatabase until dispose releases it. enqueueResource adds an entry with status 'PD',
 * listMediaQueue reads entries by status, and updateMediaQueue sets an entry's status by its
 * sequence number. The three image-ID lists differ only in their table and share queryImageIds.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.media.MediaResource;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaQueueStore implements Disposable {
	private DatabaseHelper database;

	public MediaQueueStore(IonToken token, IonCompanyEntry companyEntry) {
		String databasePath = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), companyEntry.getDatabaseEntry().getDatabaseName()).toString();
		this.database = new DatabaseHelper(databasePath);
		this.database.getConnection();
	}

	private DatabaseHelper getDatabase() {
		return this.database;
	}

	/**
	 * Runs the given SQL with a status parameter and collects the img_id column of every row in
	 * cursor order. It returns an empty list when nothing matches.
	 */
	private ArrayList<String> queryImageIds(String sql, String status) {
		ArrayList<String> list = new ArrayList<String>();

		QueryBuilder query = this.getDatabase().createQuery();
		query.setSql(sql);
		query.bindString("status", status);

		CursorWrapper results = this.getDatabase().getWrappedCursor(query);
		while (results.moveToFirstOrNext()) {
			list.add(results.getStringByName("img_id"));
		}
		results.close();

		return list;
	}

	public void enqueueResource(String source, String resourceId) {
		QueryBuilder sql = this.getDatabase().createQuery();
		// INSERT OR REPLACE replaces a row that clashes with an existing unique key instead of
		// rejecting the insert, so re-enqueuing resets that entry to operation 0 and status 'PD'.
		sql.setSql("INSERT OR REPLACE INTO IONV_RESOURCES_QUEUE (source, resource_Id, operation, status) VALUES(:source, :img_id, 0, 'PD')");
		sql.bindString(":source", source);
		sql.bindString(":img_id", resourceId);
		sql.execute();
	}

	public boolean hasImage(String imgId) {
		boolean result = false;

		QueryBuilder query = this.getDatabase().createQuery();
		// COUNT(1) returns a single row holding the number of matches, so any count above zero
		// means the image exists; a null from queryInt is treated as no image.
		query.setSql("SELECT COUNT(1) FROM IONV_PRODUTOS_IMGS WHERE img_id = :img_id");
		query.bindString("img_id", imgId);
		Integer count = query.queryInt();
		if (count != null) {
			result = (count.intValue() > 0);
		}

		return result;
	}

	/**
	 * Builds one MediaResource per row, filtered by status; the column names read here must be the
	 * ones ListMediaQueue.sql selects.
	 */
	public Collection<? extends MediaResource> listMediaQueue(String status) {
		ArrayList<MediaResource> list = new ArrayList<MediaResource>();

		QueryBuilder query = this.getDatabase().createQuery();
		query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "MediaResources"}, "ListMediaQueue.sql"));
		query.bindString("status", status);

		CursorWrapper results = this.getDatabase().getWrappedCursor(query);
		while (results.moveToFirstOrNext()) {
			list.add(new MediaResource(results.getIntByName("seq"), results.getStringByName("source"), results.getStringByName("resource_id"), results.getStringByName("resource_name"), results.getIntByName("operation"), results.getStringByName("status")));
		}
		results.close();

		return list;
	}

	@Override
	public void dispose() {
		// Must be the last call on the store, since every method goes through this helper.
		this.database.dispose();
	}

	public List<String> listGiftImageIds(String status) {
		return this.queryImageIds("SELECT img_id FROM IONV_BRINDES_IMGS WHERE STATUS = :status", status);
	}

	public List<String> listOfferImageIds(String status) {
		return this.queryImageIds("SELECT img_id FROM IONV_OFERTAS_IMGS WHERE STATUS = :status", status);
	}

	public List<String> listProductImageIds(String status) {
		return this.queryImageIds("SELECT img_id FROM IONV_PRODUTOS_IMGS WHERE STATUS = :status", status);
	}

	/**
	 * Sets the status of the queue entry identified by seq; the bound names must match the
	 * placeholders in UpdateMediaQueue.sql.
	 */
	public void updateMediaQueue(int seq, String status) {
		QueryBuilder query = this.getDatabase().createQuery();
		query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "MediaResources"}, "UpdateMediaQueue.sql"));
		query.bindString("status", status);
		query.bindInt("seq", seq);
		query.execute();
	}
}
