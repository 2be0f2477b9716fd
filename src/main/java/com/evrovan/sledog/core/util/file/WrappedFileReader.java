/*
 * Decorator base for readers. The inner reader opens the stream first, and then a subclass wraps
 * that result, so readers can be stacked (for example a zip reader over a plain reader).
 */
package com.evrovan.sledog.core.util.file;

import java.io.InputStream;

public abstract class WrappedFileReader extends FileReader {
    protected FileReader mInternalReader;

    public WrappedFileReader(FileReader internalReader) {
        mInternalReader = internalReader;
    }

    @Override
    final public InputStream readAsInputStream(InputStream inputStream) {
        InputStream internalInputStream = mInternalReader
                .readAsInputStream(inputStream);
        // A null from the inner reader is returned as is, so wrappedInputStream is not called with
        // it.
        if (null == internalInputStream) {
            return null;
        }
        return wrappedInputStream(internalInputStream);
    }

    protected abstract InputStream wrappedInputStream(
            InputStream internalInputStream);
}
