/*
 * Saves an input stream to a file in a folder, creating the folder first; saveStream checks its
 * arguments, then writeStream copies through a static 8192-byte buffer shared by every call.
 */
package com.dramelix.update;

import com.dramelix.util.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamSaver {

    private static boolean sInitialized = false;

    protected static byte[] buffer = new byte[8192];

    private static void writeStream(InputStream is, String filePath)
            throws IOException {
        FileOutputStream output = new FileOutputStream(filePath);
        BufferedOutputStream writer = new BufferedOutputStream(output, 8192);
        try {

        for (;;) {
            int bytesRead = is.read(buffer, 0, 8192);
            // A read of 0 also ends the copy, not only -1.
            if (bytesRead <= 0) {
                break;
            }
            writer.write(buffer, 0, bytesRead);
        }
        writer.flush();
        } finally {
        IoUtil.close(writer);
        IoUtil.close(output);
        }
    }

    /**
     * True only when the copy finished; null or empty arguments give false at once, and any
     * exception is printed and gives false. The path is plain concatenation, so folder needs a
     * trailing separator: "/a/b/" and "c.zip" give "/a/b/c.zip". The input stream is left open.
     */
    public static boolean saveStream(InputStream is, String folder, String fileName) {
        boolean result = false;

        if (is == null || folder == null || folder.equals("")
                || fileName == null || fileName.equals("")) {
            return result;
        }

        try {
            ensureDirectory(folder);
            String filePath = folder + fileName;
            writeStream(is, filePath);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * True only when nothing existed at the path; an existing regular file is deleted and replaced
     * by a directory yet returns false. saveStream ignores the result.
     */
    private static boolean ensureDirectory(String folder) {
        boolean result = false;

        File file = new File(folder);

        if (file.exists()) {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
            result = false;
        } else {
            if (!file.exists()) {
                file.mkdirs();
            }
            result = true;
        }
        return result;
    }
}
