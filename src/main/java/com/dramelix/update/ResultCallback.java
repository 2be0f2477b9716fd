package com.dramelix.update;

public interface ResultCallback {

    public abstract void onResult(String result);

}
