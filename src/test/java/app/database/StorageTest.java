/*
 * Checks the app's local storage. CheckValidReceive.initDatabase copies the bundled database to
 * the path reported by AssetDatabaseHelper, and SettingsStore keeps its key/value settings in that
 * copy behind a static cache. Clearing that cache shows that reads fall back to the database. A
 * separate test shows that an existing file is not overwritten, and badge counts are shown to live
 * in the "Badge.Main" preferences.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.badge.BadgeManager;

import com.welrivo.network.CheckValidReceive;

import ir.dalnofen.bike.RunningApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's local stores as a caller uses them: the asset database with its settings, and badges. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RunningApp.context();

    @Test
    public void assetDatabaseIsCopiedAndSettingsAreKeptInIt() {
        CheckValidReceive.initDatabase(context);
        AssetDatabaseHelper helper = AssetDatabaseHelper.getInstance(context);
        // Directory and file name are joined without a separator, so the directory string must end
        // with one, as the second test's trailing "/" also shows.
        File copy = new File(helper.getDbDirectory() + helper.getDbFileName());
        assertTrue(copy.exists());

        SettingsStore settings = SettingsStore.getInstance(context);
        settings.putString("lastCity", "تهران");
        settings.putInt("rideCount", 3);
        // Overwriting a key replaces its row; the count check below expects two rows, one per key.
        settings.putString("lastCity", "شیراز");
        // As in a later run of the app, whose cache starts empty.
        SettingsStore.cache.clear();

        // With the cache empty, these values can only come from the database copy.
        assertEquals("شیراز", settings.getString("lastCity"));
        assertEquals(3, settings.getInt("rideCount"));
        // Missing keys read as null for strings and -1 for ints.
        assertNull(settings.getString("o'clock"));
        assertEquals(-1, settings.getInt("missing"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rows = db.rawQuery("SELECT id, value FROM settings ORDER BY id", null)) {
            assertEquals(2, rows.getCount());
        } finally {
            db.close();
        }
    }

    @Test
    public void aDatabaseAlreadyAtTheGivenPathIsKept() throws Exception {
        File dir = new File(context.getFilesDir(), "olddb/");
        dir.mkdirs();
        File kept = new File(dir, context.getString(app.resources.StringRes.db_name));
        // A three-byte file stands in for an earlier database; its length after ensureDatabase
        // shows whether it was replaced.
        java.nio.file.Files.write(kept.toPath(), new byte[]{1, 2, 3});

        new AssetDatabaseHelper(context, dir.getPath() + "/", kept.getName()).ensureDatabase(context);
        // The static path is emptied again so that this directory does not leak into other tests.
        AssetDatabaseHelper.dbPath = "";

        assertEquals(3, kept.length());
    }

    @Test
    public void badgeCountsAreKeptInTheBadgePreferences() {
        BadgeManager.getInstance(context).prefs.edit().putInt("inbox", 3).commit();

        // Getting the instance through the application context gives back the same stored count,
        // and the count is readable straight from "Badge.Main".
        assertEquals(3, BadgeManager.getInstance(context.getApplicationContext()).prefs.getInt("inbox", 0));
        assertEquals(3, context.getSharedPreferences("Badge.Main", Context.MODE_PRIVATE).getInt("inbox", 0));
    }
}
