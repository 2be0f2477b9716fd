package com.evrovan.sledog.core.network;

import java.io.IOException;
import java.net.URI;

/**
 * HTTP GET for the SDK's update and report requests.
 */
public interface HttpService {
	String fetchStringByGet(URI uri) throws IOException;

	byte[] fetchBytesByGet(URI uri) throws IOException;
}
