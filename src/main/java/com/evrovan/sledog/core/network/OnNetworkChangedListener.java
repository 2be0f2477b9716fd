package com.evrovan.sledog.core.network;

public interface OnNetworkChangedListener {
	void onNetworkChanged(INetworkStatus newStatus);
}
