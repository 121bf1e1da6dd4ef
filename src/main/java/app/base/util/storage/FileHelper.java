package app.base.util.storage;

import android.content.Context;

public class FileHelper {

    /** The app's own files directory, with a trailing separator. */
    public static String getStorageDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
