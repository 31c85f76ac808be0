package com.garlalix.Model;

import android.content.Context;

import java.io.File;

/**
 * Where the receipt PDFs are written: the app's files directory, which res/xml/file_paths.xml
 * shares through the FileProvider. The path ends with a separator, ready for a file name.
 */
public class Common {

    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
