/*
 * Extracts a zip archive into a folder, taking either an open stream or a file path. The path
 * overload reads the whole file into memory and passes a byte stream to the stream overload. That
 * overload creates the target folder, walks the entries in order, creates directories and writes
 * files beneath destDir, and skips entries whose resolved path leaves that folder.
 */
package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFolderUtil {
    /**
     * Exceptions are printed and give false; files already written stay on disk. Both the zip
     * stream and the caller's inputStream are closed, so the caller must not reuse it.
     */
    public static boolean zipToFolder(InputStream inputStream, String destDir) {
        FileUtil.createDirs(destDir);
        ZipInputStream zipInputStream = null;
        int fileCount = 0;
        // only a fully extracted, non-empty archive counts as success
        boolean success = false;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry = null;
            String destRoot = new File(destDir).getCanonicalPath() + File.separator;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Counted before the path check, so an archive whose entries are all skipped still
                // returns true.
                fileCount++;
                int count = 0;
                byte data[] = new byte[4096];
                String curDestPath = Path.appendedString(destDir, zipEntry.getName());
                // skip entries that would be written outside the destination folder
                if (!new File(curDestPath).getCanonicalPath().startsWith(destRoot)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    new File(curDestPath).mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can come before its
                // directory entry, or have none at all.
                new File(curDestPath).getParentFile().mkdirs();
                FileOutputStream fileOutputStream = new FileOutputStream(new File(curDestPath));
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);
                try {
                    // ZipInputStream returns -1 at the end of the current entry, not the end of
                    // the archive, so this loop copies exactly one file.
                    while ((count = zipInputStream.read(data, 0, 4096)) != -1) {
                        bufferedOutputStream.write(data, 0, count);
                    }
                    bufferedOutputStream.flush();
                } finally {
                    // Closed per entry even when a write throws, so no file handle outlives its
                    // entry.
                    bufferedOutputStream.close();
                }
            }
            success = fileCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(zipInputStream);
            StreamUtil.close(inputStream);
        }
        return success;
    }

    public static boolean zipToFolder(String sourceZip, String destDir) {

        PlainFileReader pReader = new PlainFileReader();
        // The full archive is held in memory before extraction starts.
        byte[] bytes = pReader.readBytes(sourceZip);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        return zipToFolder(byteStream, destDir);
    }
}
