package com.evrovan.sledog.core.util.file;

/**
 * Splits UTF-8 text into lines ("\r\n" or "\n") and each line into tab-separated fields. Lines
 * with fewer fields than asked for are skipped; the listener gets exactly that many fields.
 */
public class LinesParser {
	private static final String FIELD_SEPARATOR = "\t";

	private final int mFieldCount;

	public LinesParser(int fieldCount) {
		mFieldCount = fieldCount;
	}

	/**
	 * A null stream (missing file) parses nothing.
	 */
	public void parseUTF8Stream(java.io.InputStream inputStream, FileReader reader,
			OnNewLineListener listener) {
		if (inputStream == null) {
			return;
		}
		parseText(reader.readUTF8String(inputStream), listener);
	}

	/**
	 * A missing file parses nothing.
	 */
	public void parseUTF8File(String path, FileReader reader, OnNewLineListener listener) {
		parseText(reader.readUTF8String(path), listener);
	}

	private void parseText(String text, OnNewLineListener listener) {
		if (text == null) {
			return;
		}
		String[] lines = text.split("\r?\n");
		for (String line : lines) {
			if (line.length() == 0) {
				continue;
			}
			String[] parts = line.split(FIELD_SEPARATOR, -1);
			if (parts.length < mFieldCount) {
				continue;
			}
			String[] fields = new String[mFieldCount];
			System.arraycopy(parts, 0, fields, 0, mFieldCount);
			listener.onNewLine(fields);
		}
	}

	public interface OnNewLineListener {
		void onNewLine(String[] parts);
	}
}
