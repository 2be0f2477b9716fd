/*
 * Carries how a delivered result should be treated: a request type code, a reload flag and a
 * finished flag, each set by a handler just before it calls the listener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class LoadRequest {

    private int requestType;
    private boolean reload;
    private boolean finished;
    
    public int getRequestType() {
        return requestType;
    }
    
    public void setRequestType(int push) {
        requestType = push;
    }
    
    public void setReload(boolean push) {
        reload = push;
    }
    
    public void setFinished(boolean push) {
        finished = push;
    }
    
    public boolean isReload() {
        return reload;
    }
}
