/*
 * Provides spam checks, message classification and phone-number region lookup through services
 * that an InitTask sets up on a background thread. A caller gets the singleton, calls init once
 * with a Context, and uses the query methods only after the task has stored that context. Before
 * then, each query method fails its isInitialized check and throws. The message service and the
 * context are the state the task writes into this object, and the query methods read it.
 */
package com.evrovan.hmt.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.phone.PhoneNumberManager;
import com.evrovan.hmt.sdk.result.ResultStatus;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.IMessageService;
import com.evrovan.sledog.framework.message.block.ClassifyService;
import com.evrovan.sledog.framework.message.block.SMSBLOCKINFO;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

public class HMTManager {
    private static HMTManager instance;

    /**
     * A single worker runs initialization off the caller's thread, and because init shuts it down
     * right after submitting, it only ever runs one task.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    IMessageService messageService;

    private HMTManager() {

    }

    public static HMTManager getInstance() {
        synchronized (HMTManager.class) {
            if (instance == null) {
                instance = new HMTManager();
            }
        }
        return instance;
    }

    @SneakyThrows
    private ResultStatus querySpam(String number, String message, int msgType) {
        if (!isInitialized()) {
            throw new Exception("no initialize");
        }

        PhoneNumber phonenum = PhoneNumberManager.getInstance().parsePhoneNumber(number);

        return messageService.isSpamMessage(phonenum, message, msgType);
    }
    
    @SneakyThrows
    public int classify(String number, String message, int flag) {
        if (!isInitialized()) {
            throw new Exception("no initialize");
        }

        return ClassifyService.getINST().doClassfiy(number, message, flag);
    }

    public ResultStatus classifyMessage(String number, String message) {
        return querySpam(number, message, SMSBLOCKINFO.MSG_TYPE_SMS);
    }

    @SneakyThrows
    public String getRegionName2(String phone) {
        if (!isInitialized()) {
            throw new Exception("no initialize");
        }

        // Null or empty input is returned unchanged, without consulting the parser.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        } else {
            IPhoneNumberParser parser = (IPhoneNumberParser) SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
            PhoneNumber pn = parser.parse(phone);
            return pn.getRegionName();
        }
    }

    public void init(final Context context) {
        try {
            executor.execute(new InitTask(this, context));

            // Shutdown still lets the queued task finish, but a second init call is rejected by
            // the executor and its exception is only printed.
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        // InitTask writes the context as its last step, so a non-null value means every earlier
        // step of initialization has finished.
        return this.context != null;
    }

    // set by InitTask once initialization has finished
    volatile Context context;

}
