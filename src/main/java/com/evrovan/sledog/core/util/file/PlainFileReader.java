/*
 * Innermost reader in a chain: it only buffers the given stream and does no decoding.
 */
package com.evrovan.sledog.core.util.file;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class PlainFileReader extends FileReader {
    @Override
    public InputStream readAsInputStream(InputStream inputStream) {
        return new BufferedInputStream(inputStream);
    }
}
