package com.evrovan.sledog.core.network;

/**
 * The network state handed to periodical network tasks.
 */
public interface INetworkStatus {
}
