/*
 * Base class holding the event listener and the scroll-back checker that subclasses such as
 * ThumbnailRowAdapter read on clicks; both stay null until their setters run.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public abstract class ListenerHolder
{
    protected ErjiEventListener listener = null;
    protected ScrollBackCheck adapterListener = null;

    /**
     * 设置事件监听器
     */
    public void setListener(ErjiEventListener listener){
        this.listener = listener;
    }

    /**
     * 设置滚动回调检查器
     */
    public void setAdapterListener(ScrollBackCheck adapterListener)
    {
        this.adapterListener = adapterListener;
    }

}
