/*
 * Pairs a field name with the file sent under it. Both are fixed at construction and read back
 * through the getters.
 */
package com.welrivo.network;

import java.io.File;

/**
 * One file field of an AsyncHTTPRequest.
 */
public class WebRequestFileParam {
    public final String name;
    public final File file;

    public WebRequestFileParam(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
