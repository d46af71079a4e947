/*
 * Wraps an Android Cursor, passing most calls through unchanged. It adds name-based typed getters,
 * null-aware getters, date parsing with a possibly shared SimpleDateFormat, and booleans read from
 * "Y"/"S" text. Column names resolve through a lazily built map of lower-cased, trimmed names, so
 * name lookups ignore case and surrounding spaces. Each wrapper registers a random UUID with the
 * ConnectionTracker singleton when it is built and releases it in close(), so the tracker's total
 * counts wrappers not yet closed.
 */
package app.database;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.util.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class CursorWrapper implements Cursor {
    /**
     * Set to null by close(); isClosed() treats null as closed.
     */
    private Cursor cursor;
    /**
     * Null until the first name lookup. Once built, it maps lower-cased, trimmed column names to
     * their indexes.
     */
    private HashMap<String, Integer> columnIndexCache;
    /**
     * Defaults to the shared DateFormats instance. Parsing therefore locks on the formatter,
     * because SimpleDateFormat is not thread-safe and one instance may serve many wrappers.
     */
    private SimpleDateFormat dateFormat = DateFormats.dateTimeFormat;
    private String trackingId;

    /**
     * Becomes true after the first moveToFirstOrNext call.
     */
    private boolean started = false;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;

        // A fresh random id per wrapper keeps its tracker entry distinct, so the release in
        // close() removes only this wrapper's entry.
        trackingId = UUID.randomUUID().toString();
        ConnectionTracker.getInstance().acquire(trackingId);
    }

    /**
     * Rechecks under the wrapper's lock, so a thread that waited on it returns without rebuilding.
     * If two columns share a normalized name, the later column's index wins because put
     * overwrites.
     */
    private void buildColumnIndex() {
        synchronized (this) {
            if (columnIndexCache != null)
                return;

            columnIndexCache = new HashMap<String, Integer>();

            for (int x = 0; x < cursor.getColumnCount(); x++)
                columnIndexCache.put(cursor.getColumnName(x).toLowerCase().trim(), x);
        }
    }

    /**
     * Release happens after the wrapped cursor is nulled, so any later call other than isClosed()
     * on this wrapper throws NullPointerException. A second close() also fails.
     */
    @Override
    public void close() {
        cursor.close();
        cursor = null;

        ConnectionTracker.getInstance().release(trackingId);
    }

    @Override
    public void copyStringToBuffer(int arg0, CharArrayBuffer arg1) {
        cursor.copyStringToBuffer(arg0, arg1);
    }

    @Override
    public void deactivate() {
        // noinspection deprecation
        cursor.deactivate();
    }

    @Override
    public byte[] getBlob(int arg0) {
        return cursor.getBlob(arg0);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        // For example, a column selected as "Name " is stored under "name", so
        // getColumnIndex("NAME") returns its index. An unknown name gives -1, as
        // Cursor.getColumnIndex does.
        if (columnIndexCache == null)
            buildColumnIndex();

        Integer val = columnIndexCache.get(columnName.toLowerCase().trim());

        if (val == null)
            return -1;

        return val;
    }

    /**
     * Every ByName getter goes through here, so a missing column throws IllegalArgumentException
     * instead of reading index -1.
     */
    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int index = getColumnIndex(columnName);

        if (index == -1)
            throw new IllegalArgumentException("Column " + columnName.trim().toLowerCase() + " wasn´t found on the columns collection");

        return index;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Returns the same normalized form the index map uses, while getColumnNames returns the
        // names unchanged.
        return cursor.getColumnName(columnIndex).toLowerCase().trim();
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(int arg0) {
        return cursor.getDouble(arg0);
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public float getFloat(int arg0) {
        return cursor.getFloat(arg0);
    }

    @Override
    public int getInt(int arg0) {
        return cursor.getInt(arg0);
    }

    @Override
    public long getLong(int arg0) {
        return cursor.getLong(arg0);
    }

    @Override
    public Uri getNotificationUri() {
        return null;
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public short getShort(int arg0) {
        return cursor.getShort(arg0);
    }

    @Override
    public String getString(int arg0) {
        // SQL NULL comes back as "" here. Use getStringOrNullAt to tell NULL apart from an empty
        // string.
        String val = cursor.getString(arg0);

        if (val == null)
            val = "";

        return val;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public int getType(int columnIndex) {
        return cursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        // Checks for null first, because close() clears the wrapped cursor.
        return cursor == null || cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset) {
        return cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        return cursor.requery();
    }

    @Override
    public Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        cursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }

    /**
     * Parses the column text with the current formatter while holding its lock. Any exception from
     * reading or parsing is rethrown as an unchecked RuntimeException.
     */
    public Date getDateAt(int columnIndex) {
        try {
            SimpleDateFormat format = getDateFormat();
            synchronized (format) {
                return format.parse(cursor.getString(columnIndex));
            }
        } catch (Exception ex) {
            throw new RuntimeException();
        }
    }

    public Date getDateByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getDateAt(index);
    }

    /**
     * Checks for NULL first, so NULL gives null and any other text goes through getBooleanAt.
     */
    public Boolean getBooleanOrNull(int columnIndex) {
        return cursor.isNull(columnIndex) ? null : getBooleanAt(columnIndex);
    }

    /**
     * True only for exactly "Y" or "S", case-sensitive. For example, "y", "N" and "1" all give
     * false, and NULL also gives false.
     */
    public Boolean getBooleanAt(int index) {
        String val = cursor.getString(index);
        return val == null ? false : (val.equals("Y") || val.equals("S"));
    }

    public Boolean getBooleanByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getBooleanAt(index);
    }

    public Boolean getBooleanOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getBooleanOrNull(index);
    }

    /**
     * Unlike getDateAt, a NULL column returns null. Only a ParseException is converted: its trace
     * is printed and an unchecked exception is thrown.
     */
    public Date getDateOrNullAt(int columnIndex) {
        try {
            if (cursor.isNull(columnIndex))
                return null;
            else {
                SimpleDateFormat format = getDateFormat();
                synchronized (format) {
                    return format.parse(cursor.getString(columnIndex));
                }
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            throw new RuntimeException();
        }
    }

    public Date getDateOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getDateOrNullAt(index);
    }

    /**
     * Falls back to the shared DateFormats formatter whenever the field is null.
     */
    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null)
            dateFormat = DateFormats.dateTimeFormat;

        return dateFormat;
    }

    public Double getDoubleOrNullAt(int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
    }

    /**
     * The numeric ByName getters read the wrapped cursor directly, so NULL is not told apart from
     * a stored value. The OrNull variants check isNull first and return null.
     */
    public double getDoubleByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return cursor.getDouble(index);
    }

    public Double getDoubleOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getDoubleOrNullAt(index);
    }

    public float getFloatByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return cursor.getFloat(index);
    }

    /**
     * The first call moves to the first row and later calls step forward, so a while
     * (moveToFirstOrNext()) loop visits each row once from the start. For example, with two rows
     * the calls return true, true, false; with no rows the first call returns false.
     */
    public boolean moveToFirstOrNext() {
        if (started == false) {
            started = true;
            return moveToFirst();
        } else {
            return moveToNext();
        }
    }

    public Integer getIntOrNullAt(int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
    }

    public int getIntByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return cursor.getInt(index);
    }

    public Integer getIntOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getIntOrNullAt(index);
    }

    public long getLongByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return cursor.getLong(index);
    }

    public Long getLongOrNullAt(int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    public Long getLongOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getLongOrNullAt(index);
    }

    public short getShortByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return cursor.getShort(index);
    }

    /**
     * Goes through this class's getString, so NULL becomes "" here but null in
     * getStringOrNullByName.
     */
    public String getStringByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getString(index);
    }

    public String getStringOrNullAt(int columnIndex) {
        return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    public String getStringOrNullByName(String columnName) {
        int index = getColumnIndexOrThrow(columnName);
        return getStringOrNullAt(index);
    }

    /**
     * Rejects null. The formatter set here is also the object locked while parsing.
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        if (dateFormat == null)
            throw new NullPointerException("Date formatter cannot be null");

        this.dateFormat = dateFormat;
    }
}
