/*
 * Runs the one-time setup for HMTManager on its executor thread. It installs a SystemContext as
 * the current system, registers a region service and a phone-number parser built on it, and opens
 * preferences and the database. It then creates the message service, hands it to the manager and
 * initializes the phone-number manager. Storing the context on the manager comes last, which is
 * what makes isInitialized return true.
 */
package com.evrovan.hmt.sdk.manager;

import android.content.Context;

import com.evrovan.hmt.sdk.database.DatabaseHelper;
import com.evrovan.hmt.sdk.phone.PhoneNumberManager;
import com.evrovan.hmt.sdk.util.PrefsStore;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.MessageService;
import com.evrovan.sledog.framework.message.block.FilterMessageService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumberParser;
import com.evrovan.sledog.framework.telephony.region.IRegionService;
import com.evrovan.sledog.framework.telephony.region.RegionService;

class InitTask implements Runnable {

    final HMTManager manager;
    private final Context context;

    InitTask(HMTManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {

        final SystemContext systemContext = new SystemContext(context);

        SledogSystem.setCurrent(systemContext);

        RegionService regionProvider = new RegionService();

        systemContext.register(IRegionService.class, regionProvider);

        // The region service is initialized before the parser that wraps it is built and
        // registered.
        regionProvider.onInitialize();

        systemContext.register(IPhoneNumberParser.class,
                new PhoneNumberParser(regionProvider));

        PrefsStore.getInstance().init(context);
        DatabaseHelper.getInstance().open(context);

        FilterMessageService blockService = new FilterMessageService();
        MessageService messageService = new MessageService(context,
                blockService);

        manager.messageService = messageService;

        PhoneNumberManager.getInstance().initialize(context);

        // Because context is volatile, any thread that reads it as non-null also sees the
        // messageService assigned above.
        manager.context = context;
    }

}
