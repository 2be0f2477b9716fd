package com.evrovan.sledog.core.network;

import com.evrovan.sledog.core.util.coding.AbstractCoding;

import java.io.IOException;
import java.net.URI;

/**
 * HTTP GET for the SDK's update and report requests.
 */
public interface HttpService {
	String fetchStringByGet(URI uri) throws IOException;

	byte[] fetchBytesByGet(URI uri) throws IOException;

	/**
	 * The response body decoded with coding; timeOut in milliseconds.
	 */
	byte[] fetchBytesByGet(URI uri, int timeOut, AbstractCoding coding) throws IOException;
}
