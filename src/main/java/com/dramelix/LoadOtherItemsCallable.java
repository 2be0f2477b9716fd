/*
 * Wraps the app's other-items query in a Callable; call delegates to queryOtherItems so an
 * executor can run it and return the list.
 */
package com.dramelix;

import java.util.List;
import java.util.concurrent.Callable;

class LoadOtherItemsCallable implements Callable
{
    final DrameLixApp app;

    LoadOtherItemsCallable(DrameLixApp chatApp)
    {
        this.app = chatApp;
    }

    public List loadOtherItems()
    {
        return this.app.queryOtherItems();
    }

    @Override
    public Object call()
    {
        return loadOtherItems();
    }
}
