/*
 * Declares a single no-argument callback that implementers run through execute.
 */
package com.evrovan.wallpaper;

public interface Action
{
    public void execute();
}
