/*
 * Small file helpers: the public pictures folder as a path ending in a slash, the current time in
 * ms as text, and a copy from one path to another that logs an I/O failure instead of throwing it.
 */
package com.cocos2d.diguo.template;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SHUtil {
    public static final String ALBUM_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath() + "/";

    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void copyFile(String from, String to) {
        // Makes the target's folders first, since the output stream can't create them.
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end, which stops the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("SHUtil", "copyFile " + from + " to " + to, e);
        }
    }
}
