/*
 * Result callbacks for ShareManager's task, each given the message payload and a LoadRequest.
 */
package com.evrovan.wallpaper.datumgr;

import com.evrovan.wallpaper.mainUiMechanism.LoadRequest;

public interface ShareResultListener {

    public void onSuccess(Object data, LoadRequest request);

    public void onFailure(Object data, LoadRequest request);

}
