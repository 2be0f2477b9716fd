package com.evrovan.sledog.core.util.crypto;

import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.WrappedFileReader;

import java.io.InputStream;

/**
 * The crypto layer of the data files. No cipher is defined for it in this tree, so the layer
 * reads the bytes as they are: the shipped files are gzip of plain text.
 */
public class CryptoFileReader extends WrappedFileReader {

	public CryptoFileReader(FileReader internalReader) {
		super(internalReader);
	}

	@Override
	protected InputStream wrappedInputStream(InputStream internalInputStream) {
		return internalInputStream;
	}
}
