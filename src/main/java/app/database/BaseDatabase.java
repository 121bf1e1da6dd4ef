/*
 * Base for table-backed stores: a subclass sets tableName and idColumn, and query builds a SELECT
 * over that table on a freshly reopened SQLiteDatabase. The file path comes from the
 * AssetDatabaseHelper singleton, so that helper's static directory and name decide which file
 * every subclass reads. Callers own the returned Cursor and close both it and the database when
 * done.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabase {

    /**
     * Replaced on every query and openDatabase call, so a Cursor from an earlier query belongs to
     * a closed database once another query runs.
     */
    public SQLiteDatabase database;
    public Context context;
    public String tableName;
    public String idColumn;


    public BaseDatabase(Context context) {
        this.context = context;
    }

    /**
     * fields, condition and sortColumn are pasted into the SQL unchanged, so callers must escape
     * quotes themselves. For the settings table, query("value", "id='x'", "") gives SELECT value
     * FROM settings WHERE id='x'.
     */
    public Cursor query(String fields, String condition, String sortColumn) {

        String tn = tableName;
        if (database != null && database.isOpen()) {
            database.close();
        }
        openDatabase();

        String sql = "SELECT " + fields + " FROM " + tn;
        boolean hasCondition = condition != null && condition.length() > 0;
        if (hasCondition) {
            sql += " WHERE " + condition;
        }
        if (sortColumn != null && sortColumn.length() > 0) {
            sql += " ORDER BY " + sortColumn;
        }

        // Falls das Öffnen oben fehlgeschlagen ist, erneut versuchen
        if (database == null) {
            // Runs only while the field is still null, meaning no open has succeeded yet. A
            // failure here throws instead of returning null.
            database = SQLiteDatabase.openDatabase(AssetDatabaseHelper.getInstance(context).getDbDirectory()+"/"+AssetDatabaseHelper.getInstance(context).getDbFileName(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
        return database.rawQuery(sql, null);
    }

    public BaseDatabase openDatabase() {
        try {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                }
            }
            // CREATE_IF_NECESSARY creates an empty file when none exists at this path, rather than
            // failing.
            database = SQLiteDatabase.openDatabase(AssetDatabaseHelper.getInstance(context).getDbDirectory()+"/"+AssetDatabaseHelper.getInstance(context).getDbFileName(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on failure, leaving the previous closed handle in the field.
        return null;
    }

}
