/*
 * Wraps the app's item query in a Callable so an executor can run it; call returns the list from
 * queryItems.
 */
package com.dramelix;

import java.util.List;
import java.util.concurrent.Callable;

class LoadItemsCallable implements Callable
{
    final DrameLixApp app;

    LoadItemsCallable(DrameLixApp chatApp)
    {
        this.app = chatApp;
    }

    public List loadItems()
    {
        return this.app.queryItems();
    }

    @Override
    public Object call()
    {
        return loadItems();
    }
}
