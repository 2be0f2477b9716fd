/*
 * Reader that unzips whatever stream its inner reader yields. It decodes through a ZipCoding
 * instance that each reader owns.
 */
package com.evrovan.sledog.core.util.file;

import com.evrovan.sledog.core.util.coding.ZipCoding;

import java.io.InputStream;

public class ZipFileReader extends WrappedFileReader {
    private ZipCoding mZipCoding = new ZipCoding();

    public ZipFileReader(FileReader internalReader) {
        super(internalReader);
    }

    @Override
    protected InputStream wrappedInputStream(InputStream internalInputStream) {
        return null == internalInputStream ? null : mZipCoding.getUnzippedInputStream(internalInputStream);
    }

}
