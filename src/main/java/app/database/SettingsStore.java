/*
 * Stores key-value settings in the settings table, using id as the key and value as text, with a
 * static in-memory cache in front. Reads check the cache first, fall back to a query through
 * BaseDatabase, and cache what they find. Writes look up the old value to choose between insert
 * and update, then put the new text in the cache too. Each database access opens and closes the
 * connection around its statement.
 */
package app.database;

import lib.support.core.util.common.DisplayUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import base.util.Outline;

import java.util.Hashtable;

public class SettingsStore extends BaseDatabase {

    /**
     * Static and shared by all instances, and never cleared here, so once a key is cached, values
     * written to the table by other code are not seen.
     */
    public static final Hashtable<String,String> cache = new Hashtable<String,String>();

    public static SettingsStore instance;

    /**
     * Lazy singleton without locking. Later calls replace the stored context with any non-null
     * one.
     */
    public static SettingsStore getInstance(Context context) {
        if(instance==null){
            instance = new SettingsStore(context);
        }

        if (context != null) {

            instance.context = context;
        }
        return instance;
    }

    public SettingsStore(Context context) {
        super(context);

        tableName = "settings";
        idColumn = "id";
    }


    public String getString(String key) {

        // zuerst aus cache holen
        if (cache.get(key) != null) {
            return cache.get(key);
        }

        String value;
        // Doubling single quotes escapes the key for the SQL literal, so key a'b becomes the
        // condition id='a''b'.
        Cursor cursor = query("value", Outline.concat("id='", key.replace("'", "''"), "'"), "");
        // Only the first row counts, since the loop returns on its first pass.
        while (cursor.moveToNext()) {

            // aus der db holen
            value = cursor.getString(0);

            // im Cache speichern
            cache.put(key, value);

            cursor.close();
            database.close();

            return value;
        }
        cursor.close();
        database.close();
        // With no row, the method returns null and caches nothing, so the next call queries again.
        return null;
    }

    public int getInt(String key) {

        // zuerst aus cache holen
        if (cache.get(key) != null) {
            return DisplayUtils.toInt(cache.get(key));
        }

        // aus der db holen
        Cursor cursor = query("value", Outline.concat("id='", key.replace("'", "''"), "'"), "");
        while (cursor.moveToNext()) {

            String value = cursor.getString(0);

            // im Cache speichern
            cache.put(key, value);

            cursor.close();
            database.close();

            return DisplayUtils.toInt(value);
        }
        cursor.close();
        database.close();
        // A missing key gives -1, which callers can't tell apart from a stored -1.
        return -1;
    }


    public void putString(String name, String value) {

        // Also fills the cache when the row exists and closes the database, which is why it is
        // reopened below.
        String older = getString(name);

        // setzen & cachen
        ContentValues vals = new ContentValues();
        openDatabase();

        if (older == null) {
            vals.put("id", name);
            // String.valueOf turns a null value into the text "null", and that text is what gets
            // stored and cached.
            vals.put("value", String.valueOf(value));
            database.insert(tableName, "id,value", vals);
        } else {
            vals.put("value", String.valueOf(value));
            // Updates by idColumn with a bound argument, so the name needs no escaping here.
            database.update(tableName, vals, idColumn + "=?", new String[]{name});
        }

        database.close();

        cache.put(name, String.valueOf(value));
    }


    public void putInt(String name, int value) {

        String older = getString(name);

        // setzen & cachen
        ContentValues vals = new ContentValues();
        openDatabase();

        // Unlike putString, this method updates the cache before the write.
        cache.put(name, String.valueOf(value));

        if (older == null) {
            vals.put("id", name);
            vals.put("value", String.valueOf(value));
            database.insert(tableName, "id,value", vals);
        } else {
            vals.put("value", String.valueOf(value));
            database.update(tableName, vals, idColumn + "=?", new String[]{name});
        }

        database.close();
    }
}
