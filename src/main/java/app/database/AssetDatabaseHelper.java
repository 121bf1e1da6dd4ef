/*
 * Provides a prebuilt SQLite database shipped in the app's assets, copying it into a versioned
 * databases directory when no file is found there. The directory and file name live in static
 * fields shared by every instance, so the constructor, getDbDirectory and getDbFileName all read
 * and overwrite the same location. getInstance hands out one lazily created helper, and
 * BaseDatabase opens the file at getDbDirectory() plus getDbFileName(). ensureDatabase or
 * checkAndCopy has to run before that open, because BaseDatabase opens with CREATE_IF_NECESSARY
 * and would otherwise create an empty file.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.resources.StringRes;

import app.ui.util.ViewHelper;

import base.util.Outline;

import app.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every constructor call replaces the location for all instances. An empty value is
     * filled in lazily by getDbDirectory.
     */
    public static String dbPath = "";
    /**
     * Static like dbPath; an empty value is filled from the db_name resource by getDbFileName.
     */
    public static String dbName = "";
    /**
     * Closed by close() when set; nothing in this class assigns it.
     */
    public SQLiteDatabase db;
    public Context context;
    public static volatile AssetDatabaseHelper instance;

    public AssetDatabaseHelper(Context context, String path, String name) {
        super(context, name, null, 1);

        dbPath = path;
        dbName = name;
        this.context = context;
    }

    public static String getDatabaseDir(Context context) {

        // Builds dataDir + "/databases" and then appends the version and "/", so with version "2"
        // the result ends in "/databases2/". A non-empty db_version_name string resource takes
        // precedence over the app's versionName.
        String path = Outline.newBuilder(context.getApplicationInfo().dataDir).append("/databases").toString();

        String dbVersion = context.getString(StringRes.db_version_name);
        if (dbVersion == null || dbVersion.length() <= 0) {
            dbVersion = ViewHelper.getVersionName(context);
        }
        path = Outline.concat(path, dbVersion, "/");
        return path;
    }

    /**
     * Does nothing when dbName is empty. Switches dbPath to the versioned directory only when no
     * file exists at the current path. Copies the asset only when no file is at dbPath then.
     * Any exception falls back to checkAndCopy, and a failure there throws Error.
     */
    public void ensureDatabase(Context context) {

        if (dbName != null && dbName.length()>0) {
            try {

                // Computed before the existence checks, so a missing resource or another failure
                // here goes straight to the checkAndCopy fallback.
                String myDbPath = getDatabaseDir(context);
                // While dbPath is still empty, this checks a path made of the file name alone.
                if (!new File(dbPath + dbName).exists()) {

                    dbPath = myDbPath;
                }

                File file = new File(dbPath + dbName);
                if (!file.exists()) {

                    // The new helper's constructor writes the same dbPath and dbName back into the
                    // static fields, so the copy lands at the path just tested.
                    AssetDatabaseHelper helper = new AssetDatabaseHelper(context, dbPath, dbName);
                    helper.copyFromAssets();
                }
            } catch (Exception e) {
                AssetDatabaseHelper helper = new AssetDatabaseHelper(context, dbPath, dbName);
                try {
                    helper.checkAndCopy();
                } catch (IOException e1) {
                    throw new Error("Unable to create database");
                }
            }
        }
    }

    public void checkAndCopy() throws IOException {
        SQLiteDatabase checkDB = null;
        try {
            // Opening read-write succeeds only if a valid database file already exists there. A
            // SQLiteException leaves checkDB null, which marks the database as missing.
            checkDB = SQLiteDatabase.openDatabase(this.getDbDirectory() + this.getDbFileName(), null, SQLiteDatabase.OPEN_READWRITE);
            checkDB.close();
        } catch (SQLiteException e) {

        }
        if (checkDB != null)checkDB.close();
        boolean dbExist = checkDB != null ? true : false;
        if(dbExist==false) {
            // getReadableDatabase makes SQLiteOpenHelper create its own database under the name
            // passed to the constructor, before copyFromAssets writes the asset to
            // getDbDirectory() plus getDbFileName().
            this.getReadableDatabase();
            try {
                this.copyFromAssets();
            } catch (IOException e) {
                // A copy failure becomes an Error, so callers can't catch it as an IOException.
                throw new Error("Error copying database");
            }
        }
    }

    public static AssetDatabaseHelper getInstance(Context context) {
        if(instance==null){
        	// The empty path makes getDbDirectory derive the versioned directory on first use.
        	// This first call needs a non-null context, because the name resource is read from it.
        	instance = new AssetDatabaseHelper(context,"",context.getResources().getString(StringRes.db_name));
        }

        if (context != null) {

            // Later calls swap in the newest non-null context, which getDbDirectory, getDbFileName
            // and copyFromAssets then use.
            instance.context = context;
        }

        return instance;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public final void copyFromAssets() throws IOException {

        String dbName = getDbFileName();
        // The asset is looked up under the same name as the database file. Both streams close
        // through try-with-resources even when a read or write fails.
        try (InputStream dbInputStream = context.getAssets().open(dbName)) {

            // Creates the target directory first, since FileOutputStream does not create missing
            // parent directories.
            FileUtils.ensureDirectory(getDbDirectory());

            String outFileName = getDbDirectory() + getDbFileName();

            try (OutputStream dbOutputStream = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[512];
                int length;

                // read returns -1 at end of stream. With 512-byte chunks, a 2048-byte asset takes
                // four writes.
                while ((length = dbInputStream.read(buffer)) > 0) {
                    dbOutputStream.write(buffer, 0, length);
                }
                dbOutputStream.flush();
            }
        }
        try {
            // Blocks the calling thread for one second after every copy. An interrupt is only
            // printed, and the method still returns normally.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getDbFileName(){

        if(dbName==null||dbName.length()==0){
            dbName = context.getResources().getString(StringRes.db_name);
        }

        return dbName;
    }
    @Override
    public synchronized void close() {
        // Closes the separately held db before the helper's own database.
        if(db!=null)db.close();

        super.close();
    }

    public String getDbDirectory(){

        if(dbPath==null || dbPath.length()==0) {
            dbPath = getDatabaseDir(context);
        }

        return dbPath;
    }
}
