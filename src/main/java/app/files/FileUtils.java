package app.files;

import java.io.File;

public class FileUtils {

    /** Creates the directory and its missing parents. */
    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }
}
