/*
 * Works out whether a device can hold two SIM cards, reads the state of both card slots, and sends
 * single or multipart SMS through a chosen slot. It does this by probing, through reflection, a
 * series of telephony and SMS manager classes and methods that exist only on some builds. The
 * static initializer fixes the slot ids and the index mode once at class load, and toSimSlotIndex,
 * getSimSlotIndex, mapSlotIndex and slotToSimId translate between slot ids and card numbers using
 * those values. State reads go through getSimStates, which tries six probes in a fixed order and
 * keeps the first non-null pair. Sending goes through sendTextMessage2 or
 * sendMultipartTextMessage2, which pick a chain of send paths by API level and fall back to the
 * SmsManager the caller passes in. The SMS provider's column names are looked up once and cached
 * in static fields.
 */
package com.dramelix.dualsim;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.dramelix.bean.MsgNode;
import com.dramelix.os.SmsConstants;
import com.dramelix.util.FileLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * sim卡双卡双待相关的实用方法
 */
public final class DualSimUtil {

    /**
     * Slot ids that toSimSlotIndex compares against and that getSimStatesInService passes to
     * isInService. They default to 0 and 1 and are replaced at class load by the PHONE_SLOT1 and
     * PHONE_SLOT2 values when TelephonyManager declares those fields.
     */
    public static int simSlot1Id = 0;
    public static int simSlot2Id = 1;
    /**
     * Index mode 1 means card numbers map to 0-based slots (card 1 to 0), and mode 2 means they
     * stay 1-based; getSimSlotIndex and mapSlotIndex read it. The static block is the only place
     * that changes it, always to 2.
     */
    private static int slotIndexMode = 1;
    /**
     * Same kind of switch, used by slotToSimId. Being private and assigned nowhere else, it stays
     * 1, so slotToSimId subtracts one whenever it takes this branch.
     */
    private static int slotOffsetMode = 1;

    /**
     * getSimSlotFromExtras checks these keys in this order. The first key the Bundle contains
     * decides the slot, even when a later key is also present.
     */
    private static final String[] slotExtraKeys = { "simSlot", "slot",
            "sub_id", "phone_id", "simId", "phone_slot", "slot_id",
            "subscription" };

    /**
     * Cache for getImsiColumnName. The flag is set after the first lookup, so a null result is
     * also kept and the provider is not queried again.
     */
    private static String imsiColumnName = null;
    private static boolean imsiColumnChecked = false;

    /**
     * Cache for getSimColumnName, with the same one-attempt rule as the IMSI pair above.
     */
    private static String simColumnName = null;
    private static boolean simColumnChecked = false;

    /**
     * Lower-cased once at class load with the default locale and matched later by substring, so
     * any manufacturer string containing the fragment matches.
     */
    private final static String manufacturerLower = Build.MANUFACTURER
            .toLowerCase(Locale.getDefault());

    static {
        // Runs once at class load. A device that declares one of the dual-phone flag methods
        // switches to 1-based indexing and, if the slot fields can be read, takes its slot ids
        // from them.
        if (isDualSimDevice()) {
            slotIndexMode = 2;
            int[] slots = getSimIdsFromReflection();
            if (slots != null) { // 有些双卡手机反射不到卡槽ID，会返回 null
                simSlot1Id = slots[0];
                simSlot2Id = slots[1];
            }
        }
        // The manufacturer and brand checks force mode 2 even on devices that failed the method
        // check above, and they run after it, so mode 2 wins either way.
        if (manufacturerLower.contains("xiaomi") || isNubiaDevice()) {
            slotIndexMode = 2;
        }
    }

    /**
     * 判断是否支持双卡双待
     */
    public static boolean isMultiSimEnabled(Context context) {

        // Four probes are tried in order. A probe that returns a Boolean ends the search with that
        // value, even a false one, so later probes run only when the earlier ones could not be
        // called. Nothing is cached: every public method that calls this repeats all the
        // reflection.
        Object telMgr = context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getMethod finds only public methods, including inherited ones, on the runtime class
            // of the telephony service object.
            Method m = telMgr.getClass().getMethod("isMultiSimEnabled");
            Object result = m.invoke(telMgr);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        // Second probe: the static getDefault of MSimTelephonyManager supplies an instance, and
        // its isMultiSimEnabled result is taken when it is a Boolean.
        try {
            Class<?> mSimTelMgrClass = Class
                    .forName("android.telephony.MSimTelephonyManager");
            Method getDefaultMethod = mSimTelMgrClass
                    .getMethod("getDefault");
            Object telephonyMgr = getDefaultMethod.invoke(null);
            if (telephonyMgr != null) {
                Method isMultiSimEnabled = mSimTelMgrClass
                        .getMethod("isMultiSimEnabled");
                Object result = isMultiSimEnabled.invoke(telephonyMgr);
                if (result instanceof Boolean) {
                    return (Boolean) result;
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }

        // From here the answer rests on the presence of methods, not on a returned flag. The mere
        // existence of getSimStateGemini(int) counts as dual SIM, and its absence is only logged.
        boolean result = false;
        try {
            Method getSimStateGemini = TelephonyManager.class.getMethod(
                    "getSimStateGemini", int.class);
            if (getSimStateGemini != null) {
                result = true;
            }
        } catch (NoSuchMethodException e) {
            FileLogger
                    .error("DualSimUtil",
                            " java.lang.NoSuchMethodException: getSimStateGemini ");
        }

        // Falls back to the static flag methods. Unlike the lookup above, these must actually
        // return true.
        if (!result) {
            result = isBothSimsInServiceDevice();
        }

        if (result) {
            return true;
        } else {
            // Last probe: it answers true only because MultiSimTelephonyManager has a public
            // getDefault(int). getMethod throws rather than returning null, so reaching the return
            // means the method was found.
            try {
                Class<?> multiSimClass = Class
                        .forName("android.telephony.MultiSimTelephonyManager");
                Method getDefaultMethod = multiSimClass.getMethod("getDefault",
                        new Class[] { Integer.TYPE });
                return getDefaultMethod != null;
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            }
            return false;
        }
    }

    /**
     * Tests whether TelephonyManager itself declares a no-argument method of this name, of any
     * visibility. getDeclaredMethod does not look at superclasses.
     */
    private static boolean hasTelephonyMethod(String methodName) {
        boolean result = false;
        try {
            Method method = TelephonyManager.class
                    .getDeclaredMethod(methodName);
            if (method != null) {
                result = true;
            }
        } catch (NoSuchMethodException e) {

        }
        return result;
    }

    /**
     * 静态调用TelephonyManager中无参的boolean方法，调用失败时返回false
     */
    private static boolean invokeTelephonyBoolean(String methodName) {
        boolean result = false;
        try {
            // The null receiver means only a static method can succeed. A non-public one fails
            // with IllegalAccessException, because setAccessible is not called, and that yields
            // false.
            Object value = TelephonyManager.class.getDeclaredMethod(methodName)
                    .invoke(null);
            result = value instanceof Boolean ? ((Boolean) value).booleanValue()
                    : false;
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    private static boolean isBothSimsInServiceDevice() {
        // Checks the three dual-phone flags in order and stops at the first one that returns true.
        // Despite the method name, it tests the device's capability rather than whether the cards
        // are in service.
        boolean result = invokeTelephonyBoolean("dualPhoneEnable");
        if (!result) {
            result = invokeTelephonyBoolean("dualGSMPhoneEnable");
        }
        if (!result) {
            result = invokeTelephonyBoolean("isDualGCPhone");
        }

        return result;
    }

    /**
     * 判断双卡是否同时处于开机中的状态
     */
    public static boolean isBothSimsInService(Context context) {
        // True only when getSimStates yields exactly two entries and both equal SIM_STATE_READY.
        // An unsupported device, a failed probe or any other state gives false.
        if (isMultiSimEnabled(context)) {
            int[] sims = getSimStates(context);
            if (sims != null && sims.length == 2
                    && sims[0] == TelephonyManager.SIM_STATE_READY
                    && sims[1] == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取卡槽的索引（与卡槽绑定ID不同）
     * 
     * @param simId 卡槽Id
     * @return 卡1返回1，卡2返回2，其他返回0
     */
    public static int toSimSlotIndex(int simId) {
        // Maps a platform slot id to card number 1 or 2. With the defaults 0 and 1, id 0 gives 1,
        // id 1 gives 2 and id 5 gives 0. If both ids were equal, the first branch would always
        // win.
        if (simId == simSlot1Id) {
            return 1;
        } else if (simId == simSlot2Id) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 从Bundle中的卡槽字段解析出卡的信息
     * 
     * @return first为getSimSlotIndex的结果，second为卡槽索引；不支持双卡或没有卡槽字段时返回null
     */
    public static Pair getSimSlotFromExtras(Context context, Bundle bundle) {
        // Returns null both when the device is not reported as dual SIM and when no known key is
        // present, so callers cannot tell these two cases apart.
        if (isMultiSimEnabled(context)) {
            Set<String> keys = bundle.keySet();
            for (String key : slotExtraKeys) {
                if (keys.contains(key)) {
                    // Traced with the default ids and the key "slot" holding 1: toSimSlotIndex
                    // gives 2, getSimSlotIndex(2) gives 1 in mode 1 or 2 in mode 2, so the pair is
                    // (1, 2) or (2, 2). Bundle.getInt returns 0 when the stored value is not an
                    // int, which reads as card 1 with the default ids.
                    int slotIndex = toSimSlotIndex(bundle.getInt(key));
                    int simIndex = getSimSlotIndex(slotIndex);
                    return new Pair<>(simIndex, slotIndex);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 双卡双待手机，用有关TelephonyManager的特征method来判断
     */
    private static boolean isDualSimDevice() {
        // Same three names as isBothSimsInServiceDevice, but only their declaration is checked,
        // and nothing is invoked.
        boolean result = hasTelephonyMethod("dualPhoneEnable");
        if (!result) {
            result = hasTelephonyMethod("dualGSMPhoneEnable");
        }
        if (!result) {
            result = hasTelephonyMethod("isDualGCPhone");
        }

        return result;
    }

    /**
     * 双卡双待手机，反射TelephonyManager中的两个卡槽ID，如PHONE_SLOT1
     * 
     * @return 反射失败时返回null
     */
    private static int[] getSimIdsFromReflection() {
        // The -100 placeholders are never returned: any failure reaches the final return null.
        int sim1 = -100;
        int sim2 = -100;
        try {
            Field logicSlot1 = TelephonyManager.class
                    .getDeclaredField("PHONE_SLOT1");
            logicSlot1.setAccessible(true);
            Field logicSlot2 = TelephonyManager.class
                    .getDeclaredField("PHONE_SLOT2");
            logicSlot2.setAccessible(true);

            // getInt with a null object reads static fields only. setAccessible above lets private
            // fields be read.
            sim1 = logicSlot1.getInt(null);
            sim2 = logicSlot2.getInt(null);
            return new int[] { sim1, sim2 };
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        return null;
    }

    /**
     * 通过MultiSimTelephonyManager获取两张卡的状态
     */
    private static int[] getSimStatesMultiSim() {
        // Gets one manager per slot from the static getDefault(int) and asks each for its state
        // with the no-argument getSimState. The second slot is queried only when the first answer
        // is an Integer.
        try {
            Class<?> mSimTelephonyManagerClass = Class
                    .forName("android.telephony.MultiSimTelephonyManager");
            Method getDefaultMethod = mSimTelephonyManagerClass.getMethod(
                    "getDefault", int.class);
            Method getSimStateMethod = mSimTelephonyManagerClass
                    .getMethod("getSimState");
            Object smartTelManager = getDefaultMethod.invoke(null, 0);
            Object result1 = getSimStateMethod.invoke(smartTelManager);
            Object result2;

            if (result1 instanceof Integer) {
                smartTelManager = getDefaultMethod.invoke(null, 1);
                result2 = getSimStateMethod.invoke(smartTelManager);
            } else {
                return null;
            }
            if (result2 instanceof Integer) {
                return new int[] { (Integer) result1, (Integer) result2 };
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return null;
    }

    /**
     * 双卡双待手机，根据卡的序号，来确定卡槽的ID
     * 
     * @param slotId 1为卡1，2为卡2
     * @return 卡槽ID，无法确定时返回-1
     */
    public static int slotToSimId(int slotId) {
        // Input outside 0..2 becomes 0, and 0 leads to -1. Example: on a device without the
        // dual-phone methods, card 2 gives 2 - 1 = 1.
        slotId = (slotId < 0 || slotId > 2) ? 0 : slotId;
        if (slotId > 0) {

            // On a device that declares the dual-phone methods but whose PHONE_SLOT fields cannot
            // be read, there is no offset fallback and the result is -1.
            if (isDualSimDevice()) {
                int[] simIds = getSimIdsFromReflection();
                if (simIds != null && simIds.length == 2) {
                    if (slotId == 1) {
                        return simIds[0];
                    } else if (slotId == 2) {
                        return simIds[1];
                    }
                }
            } else {
                switch (slotOffsetMode) {
                case 1:
                    return slotId - 1;
                case 2:
                    return slotId;
                }
            }
        }
        return -1;
    }

    /**
     * 判断哪个卡槽的卡处于就绪状态
     * 
     * @return 1卡1，2卡2，0都不是
     */
    public static int getSingleSimSlot(Context context) {
        // Card 1 is preferred: with both cards ready the result is 1. The answer is a card number,
        // not a platform slot id.
        if (isMultiSimEnabled(context)) {
            int[] slots = getSimStates(context);
            if (slots != null) {
                if (slots[0] == TelephonyManager.SIM_STATE_READY) {
                    return 1;
                } else if (slots[1] == TelephonyManager.SIM_STATE_READY) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * 双卡的类型
     * 
     * @return 0不支持双卡或获取失败，1两卡都就绪，2仅卡1就绪，3仅卡2就绪，4都未就绪
     */
    public static int getSimCardType(Context context) {
        int type = 0;
        if (isMultiSimEnabled(context)) {
            int[] sims = getSimStates(context);
            if (sims != null && sims.length == 2) {
                // Example: states {SIM_STATE_READY, SIM_STATE_ABSENT} give 2, {ABSENT, READY} give
                // 3, and two non-ready states give 4. The value stays 0 when dual SIM is off or no
                // probe succeeds.
                type = sims[0] == TelephonyManager.SIM_STATE_READY
                        && sims[1] == TelephonyManager.SIM_STATE_READY ? 1
                        : sims[0] == TelephonyManager.SIM_STATE_READY ? 2
                                : sims[1] == TelephonyManager.SIM_STATE_READY ? 3
                                        : 4;
            }
        }
        return type;
    }

    /**
     * The do-while(false) acts as a block that break can leave. Order matters because the first
     * probe returning any pair wins, even when a later probe would answer differently.
     */
    private static int[] getSimStates(Context context) {
        int[] sims = null;
        do {
            sims = getSimStatesPhone(context);
            if (sims != null) {
                break;
            }
            sims = getSimStatesMultiSim();
            if (sims != null) {
                break;
            }
            sims = getSimStatesMSim(context);
            if (sims != null) {
                break;
            }
            sims = getSimStatesGemini(context);
            if (sims != null) {
                break;
            }
            sims = getSimStatesTelephonyDefault(context);
            if (sims != null) {
                break;
            }
            sims = getSimStatesInService(context);
            if (sims != null) {
                break;
            }
        } while (false);
        return sims;
    }

    private static int[] getSimStatesPhone(Context context) {
        // "phone" is the value of Context.TELEPHONY_SERVICE. Where TelephonyManager has a public
        // getSimState(int), as the public API does from level 26, this probe answers and the
        // others are not tried.
        Object mgr = context.getSystemService("phone");
        try {
            Method m = mgr.getClass().getMethod("getSimState", int.class);
            Object state0 = m.invoke(mgr, 0);
            if (state0 instanceof Integer) {
                Object state1 = m.invoke(mgr, 1);
                if (state1 instanceof Integer)
                    return new int[] { (Integer) state0, (Integer) state1 };
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return null;
    }

    /**
     * Uses the singleton from MSimTelephonyManager's static no-argument getDefault.
     * getDeclaredMethod here allows a non-public getDefault to be found, though calling it still
     * needs access.
     */
    private static int[] getSimStatesMSim(Context context) {
        try {
            Class<?> mSimTelephonyManagerClass = Class
                    .forName("android.telephony.MSimTelephonyManager");
            Method getDefaultMethod = mSimTelephonyManagerClass
                    .getDeclaredMethod("getDefault");
            Object msimTelephonyManager = null;
            msimTelephonyManager = getDefaultMethod.invoke(null);
            if (msimTelephonyManager != null) {
                Method getSimStateMethod = mSimTelephonyManagerClass
                        .getMethod("getSimState", int.class);
                Object result1 = getSimStateMethod.invoke(msimTelephonyManager,
                        0);
                Object result2 = getSimStateMethod.invoke(msimTelephonyManager,
                        1);
                if (result1 instanceof Integer && result2 instanceof Integer) {
                    return new int[] { (Integer) result1, (Integer) result2 };
                }
            }
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    /**
     * Calls a static getDefault(int) on TelephonyManager for slots 0 and 1, then the ordinary
     * getSimState on each returned manager. Both results must be TelephonyManager instances.
     */
    private static int[] getSimStatesTelephonyDefault(Context context) {
        try {
            Method getDefault = TelephonyManager.class.getDeclaredMethod(
                    "getDefault", int.class);
            if (getDefault != null) {
                Object tm0 = getDefault.invoke(null, 0);
                Object tm1 = getDefault.invoke(null, 1);

                if (tm0 instanceof TelephonyManager
                        && tm1 instanceof TelephonyManager) {
                    return new int[] { ((TelephonyManager) tm0).getSimState(),
                            ((TelephonyManager) tm1).getSimState() };
                }
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private static int[] getSimStatesGemini(Context context) {
        // Unlike getSimStatesMultiSim, this calls getSimStateGemini on the system TelephonyManager
        // instance, passing slots 0 and 1 as arguments.
        TelephonyManager telPhonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int[] result = null;
        try {
            Method getSimStateGemini = TelephonyManager.class
                    .getDeclaredMethod("getSimStateGemini", int.class);
            Object state0 = getSimStateGemini.invoke(telPhonyManager, 0);
            Object state1 = getSimStateGemini.invoke(telPhonyManager, 1);
            if (state0 instanceof Integer && state1 instanceof Integer) {
                result = new int[] { ((Integer) state0).intValue(),
                        ((Integer) state1).intValue() };
            }
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
        return result;
    }

    private static int[] getSimStatesInService(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int[] sims = null;
        try {
            Method isInService = TelephonyManager.class.getDeclaredMethod(
                    "isInService", int.class);
            Object inService0 = isInService.invoke(telMgr, simSlot1Id);
            Object inService1 = isInService.invoke(telMgr, simSlot2Id);
            if (inService0 instanceof Boolean && inService1 instanceof Boolean) {
                // A slot that reports in service counts as ready for every caller that compares
                // against SIM_STATE_READY. A slot not in service gets 0, which never matches READY.
                // Unlike the other probes, this one queries by simSlot1Id and simSlot2Id rather
                // than by 0 and 1.
                sims = new int[] {
                        ((Boolean) inService0).booleanValue() ? TelephonyManager.SIM_STATE_READY : 0,
                        ((Boolean) inService1).booleanValue() ? TelephonyManager.SIM_STATE_READY : 0 };
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return sims;
    }

	/**
	 * sendSimSlot is passed unchanged to every send path, and each path gives it its own meaning.
	 * A path reports success when the platform call was made without an exception, not when the
	 * message was delivered; delivery is reported only through the PendingIntents.
	 */
	public static void sendTextMessage2(String address, String serviceCenter,
			String body, PendingIntent sentIntent,
			PendingIntent deliveryIntent, SmsManager smsmanager,
			int sendSimSlot) {
		FileLogger.debug("DualSimUtil", "sendTextMessage, sentSimId: "
				+ sendSimSlot);
		boolean sended = false;
		// API level 21 and below use the reflection chain. Newer levels go only through
		// LollipopDualModeSupport.getSmsManager.
		if (android.os.Build.VERSION.SDK_INT <= 21) {
			sended = sendTextDispatch(address, serviceCenter, body, sentIntent,
					deliveryIntent, smsmanager, sendSimSlot);
		} else {
			sended = sendTextViaLollipop(address, serviceCenter, body,
					sentIntent, deliveryIntent, sendSimSlot);
		}

		// When no slot-specific path reported success, the message goes out through the caller's
		// SmsManager, which does not select a slot here.
		if (!sended) {
			FileLogger
					.debug("DualSimUtil", "SmsManager sendTextMessage begin");
			smsmanager.sendTextMessage(address, serviceCenter, body,
					sentIntent, deliveryIntent);
			FileLogger.debug("DualSimUtil", "SmsManager sendTextMessage end");
		}
		FileLogger.debug("DualSimUtil", "DualSimUtil:sendTextMessage, invokeResult:" + sended);
	}

    private static boolean sendTextDispatch(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent, SmsManager smsManager,
			int sendSimSlot) {

		// Paths are tried in a fixed order, and each is reached only when all earlier ones
		// returned false. The smsManager parameter is not used by any of them.
		boolean sended = sendTextViaSmsManagerSlot(destinationAddress,
				scAddress, text, sentIntent, deliveryIntent, sendSimSlot);

		if (!sended) {
			sended = sendTextViaMultiSim(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent, sendSimSlot);
		}
		if (!sended) {
			sended = sendTextViaMSim(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent, sendSimSlot);
		}
		if (!sended) {
			sended = sendTextViaGemini(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent, sendSimSlot);
		}
		if (!sended) {
			sended = sendTextViaExt(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent, sendSimSlot);
		}

		if (!sended && isNubiaDevice()) {
			// nubia系列改用LollipopDualModeSupport发送
			FileLogger.debug("DualSimUtil", "Nubia");
			sended = LollipopDualModeSupport.sendTextMessage(destinationAddress, scAddress,
					text, sentIntent, deliveryIntent, sendSimSlot);
			FileLogger.debug("DualSimUtil", "LollipopDualModeSupport.sendTextMessage, invokeResult:" + sended);
		}

		// Reached on any device when every earlier path returned false, including the brand branch
		// above, with the same arguments.
		if (!sended) {
			sended = LollipopDualModeSupport.sendTextMessage(destinationAddress, scAddress,
					text, sentIntent, deliveryIntent, sendSimSlot);
		}

		return sended;
	}

    private static boolean sendTextViaSmsManagerSlot(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int sendSimSlot) {
        FileLogger.debug("DualSimUtil",
                "DualSimUtil::doSendTextMessage1");
        Method getDefaultMethod = null;

        boolean sended = false;

        try {
            // A getDefault(int) declared on SmsManager itself. If it is absent, the lookup leaves
            // the method null and this path reports false without attempting a send.
            getDefaultMethod = SmsManager.class.getDeclaredMethod("getDefault",
                    new Class[] { int.class });

        } catch (NoSuchMethodException e1) {
            getDefaultMethod = null;
        }

        if (getDefaultMethod != null) {
            try {
                Object smsManagerSlot = getDefaultMethod.invoke(null,
                        new Object[] { sendSimSlot });

                // sendTextMessage sits inside the try, so an IllegalArgumentException it throws
                // (SmsManager does so for an empty address or text) is caught, leaves sended
                // false, and lets the dispatcher try the next path.
                if (smsManagerSlot instanceof SmsManager) {
					((SmsManager) smsManagerSlot).sendTextMessage(
							destinationAddress, scAddress, text, sentIntent,
							deliveryIntent);
					sended = true;
                }
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }

		FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessage1, invoked: " + sended);
        return sended;
    }

    private static boolean sendTextViaMultiSim(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int sendSimSlot) {
        FileLogger.debug("DualSimUtil",
                "DualSimUtil::doSendTextMessageMultiSim");

        boolean sended = false;
        try {
            Class<?> mSimManagerClass = Class
                    .forName("android.telephony.MultiSimSmsManager");
            Method getDefaultMethod = mSimManagerClass.getDeclaredMethod(
                    "getDefault", new Class[] { int.class });
			// The per-slot manager is used only if it is an SmsManager. Any other return type
			// makes this path report false.
			Object smsManagerSlot = getDefaultMethod.invoke(null, sendSimSlot);

			if (smsManagerSlot instanceof SmsManager) {
				((SmsManager) smsManagerSlot).sendTextMessage(destinationAddress,
						scAddress, text, sentIntent, deliveryIntent);
				sended = true;
			}
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
		FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessageMultiSim, invoked: " + sended);
        return sended;
    }

    private static boolean sendTextViaExt(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent,
            int simId) {
        FileLogger.debug("DualSimUtil",
                "DualSimUtil::doSendTextMessageExt");

        boolean sended = false;

        try {
            // The slot goes last, after an empty Bundle, and the call is made on
            // SmsManager.getDefault(). Any exception from the lookup or the call leaves the result
            // false.
            Method sendTextMessageExtMethod = SmsManager.class
                    .getDeclaredMethod(
                            "sendTextMessageExt",
                            new Class[] { String.class, String.class,
                                    String.class, PendingIntent.class,
                                    PendingIntent.class, Bundle.class,
                                    int.class });

            if (sendTextMessageExtMethod != null) {
				sendTextMessageExtMethod.invoke(SmsManager.getDefault(),
						destinationAddress, scAddress, text, sentIntent,
						deliveryIntent, new Bundle(), simId);
				sended = true;
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessageExt, invoked: " + sended);
        return sended;
    }

    private static boolean sendMultipartViaExt(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, int simId) {
        boolean sended = false;

        try {
            // The parameter types come from the runtime classes of the three lists. The lookup
            // therefore matches only when the platform method declares exactly those classes; a
            // list of another class makes getDeclaredMethod throw NoSuchMethodException and this
            // path report false.
            Method sendMultipartExtMethod = SmsManager.class
                    .getDeclaredMethod(
                            "sendMultipartTextMessageExt",
                            new Class[] { String.class, String.class,
                                    parts.getClass(), sentIntents.getClass(),
                                    deliveryIntents.getClass(), Bundle.class,
                                    int.class });

            if (sendMultipartExtMethod != null) {
				sendMultipartExtMethod.invoke(SmsManager.getDefault(),
						destinationAddress, scAddress, parts, sentIntents,
						deliveryIntents, new Bundle(), simId);
                sended = true;
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        return sended;
    }

    /**
     * 将卡的序号（1或2）按当前机型的卡槽编号方式换算，无效时返回0
     */
    public static int getSimSlotIndex(int simIdx) {
        // Examples: in mode 1, card 1 gives 0 and card 2 gives 1; in mode 2 they give 1 and 2. In
        // mode 1, card 1 and an invalid input such as 3 both come out as 0.
        if (simIdx < 0 || simIdx > 2) {
            simIdx = 0;
        }
        if (simIdx > 0) {
            switch (slotIndexMode) {
            case 1:
                return simIdx - 1;
            case 2:
                return simIdx;
            default:
                break;
            }
        }
        return 0;
    }

    /**
     * 按厂商和卡槽编号方式换算索引，负数返回0
     */
    public static int mapSlotIndex(int index) {
        if (index >= 0) {
            // For the manufacturer matched here, index % 2 + 1 turns 0 into 1, 1 into 2 and 2 into
            // 1, whatever the mode.
            if (manufacturerLower.contains("oppo")) {
                index = index % 2 + 1;
            } else if (slotIndexMode != 2) {
                index++;
            }
        } else {
            index = 0;
        }
        return index;
    }

    private static boolean sendTextViaGemini(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int simId) {
        FileLogger.debug("DualSimUtil",
                "DualSimUtil::doSendTextMessageGemini");

        boolean sended = false;
        try {
            Class<?> GeminiSMSManagerClass = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            // The slot argument sits between the text and the intents, and the method is static,
            // so invoke uses a null receiver.
            Method sendTextMethod = GeminiSMSManagerClass
                    .getDeclaredMethod(
                            "sendTextMessageGemini",
                            new Class[] { String.class, String.class,
                                    String.class, int.class,
                                    PendingIntent.class, PendingIntent.class });
            if (sendTextMethod != null) {
                sendTextMethod.invoke(null, new Object[] { destinationAddress,
                        scAddress, text, simId, sentIntent, deliveryIntent });
                sended = true;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
		FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessageGemini, invoked: " + sended);
        return sended;
    }

	private static boolean sendTextViaMSim(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int simId) {
		FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessageMSim");

		boolean sended = false;
		try {
			Class<?> mSimManagerClass = Class
					.forName("android.telephony.MSimSmsManager");

			// Only the no-argument getDefault is looked up. Its instance then receives
			// sendTextMessage with the slot as the last argument.
			Method getDefaultMethod = mSimManagerClass.getDeclaredMethod(
					"getDefault", new Class[] {});
			Object smsManager = getDefaultMethod.invoke(null);

			Method sendTextMessageMethod = mSimManagerClass.getDeclaredMethod(
					"sendTextMessage",
					new Class[] { String.class, String.class, String.class,
							PendingIntent.class, PendingIntent.class,
							int.class });
			// Success is recorded whenever this call returns normally, whatever the platform does
			// with the message.
			sendTextMessageMethod.invoke(smsManager, destinationAddress,
					scAddress, text, sentIntent, deliveryIntent,
					simId);
			sended = true;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		FileLogger.debug("DualSimUtil",
				"DualSimUtil::doSendTextMessageMSim, invoked: " + sended);
		return sended;
	}

    private static boolean sendTextViaLollipop(String destinationAddress,
            String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int simId) {

        boolean sended = false;
        // The only test is whether getSmsManager returns a manager. Any exception from
        // sendTextMessage is not caught here and leaves sendTextMessage2 before its fallback send.
        SmsManager smsManager = LollipopDualModeSupport
                .getSmsManager(simId);
        if (smsManager != null) {
            sended = true;
            smsManager.sendTextMessage(destinationAddress, scAddress, text,
                    sentIntent, deliveryIntent);
        }
        return sended;
    }

    /**
     * Same flow as sendTextMessage2 for a message already split into parts, but without logging:
     * the API level picks the chain, and the caller's SmsManager sends if no path succeeded.
     */
    public static void sendMultipartTextMessage2(String address,
            String serviceCenter, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, SmsManager smsmanager, int sendSimSlot) {

        boolean sended = false;

        if (android.os.Build.VERSION.SDK_INT <= 21) {
            sended = sendMultipartDispatch(address, serviceCenter, parts,
                    sentIntents, deliveryIntents, smsmanager, sendSimSlot);
        } else {
            sended = sendMultipartViaLollipop(address, serviceCenter, parts,
                    sentIntents, deliveryIntents, sendSimSlot);
        }

        if (!sended) {
            smsmanager.sendMultipartTextMessage(address, serviceCenter, parts,
                    sentIntents, deliveryIntents);
        }
    }

    private static boolean sendMultipartViaDefaultManager(
            String destinationAddress, String scAddress, ArrayList parts,
            ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
        boolean sended = false;
        Method getDefaultMethod = null;

        try {
            getDefaultMethod = SmsManager.class.getDeclaredMethod("getDefault",
                    new Class[] { int.class });
        } catch (NoSuchMethodException e1) {
            FileLogger.debug("DualSimUtil", "NoSuchMethodException");
            getDefaultMethod = null;
        }

        if (getDefaultMethod != null) {
            try {
                Object smsManagerSlot = getDefaultMethod.invoke(null,
                        new Object[] { simId });

                // As in the single-text path, an exception from sendMultipartTextMessage inside
                // the try leaves sended false, so the dispatcher goes on to the next path.
                if (smsManagerSlot instanceof SmsManager) {
					((SmsManager) smsManagerSlot).sendMultipartTextMessage(
							destinationAddress, scAddress, parts, sentIntents,
							deliveryIntents);
                    sended = true;
                }
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return sended;
    }

    /**
     * Mirrors sendTextViaMultiSim: a per-slot manager from MultiSimSmsManager.getDefault(int),
     * used only when it is an SmsManager.
     */
    private static boolean sendMultipartViaMultiSim(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, int simId) {
        boolean sended = false;

        try {
            Class<?> mSimManagerClass = Class
                    .forName("android.telephony.MultiSimSmsManager");
            Method getDefaultMethod = mSimManagerClass.getDeclaredMethod(
                    "getDefault", new Class[] { int.class });

            Object smsManagerSlot = getDefaultMethod.invoke(null, simId);
			if (smsManagerSlot instanceof SmsManager) {
				((SmsManager) smsManagerSlot).sendMultipartTextMessage(
						destinationAddress, scAddress, parts, sentIntents,
						deliveryIntents);
				sended = true;
			}
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        return sended;
    }

    /**
     * 使用MSimSmsManager来发送双卡短信
     */
    private static boolean sendMultipartViaMSim(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, int simId) {
        boolean sended = false;
        try {
            Class<?> mSimManagerClass = Class
                    .forName("android.telephony.MSimSmsManager");

            Method getDefaultMethod = mSimManagerClass.getDeclaredMethod(
                    "getDefault", new Class[] {});
            Object smsManager = getDefaultMethod.invoke(null);

            // These empty lists only supply ArrayList.class for the method lookup and are never
            // sent; the caller's lists are passed instead.
            ArrayList<String> ArrayTextList = new ArrayList<String>(1);
            ArrayList<PendingIntent> ArraySentdIntent = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> ArrayDelivIntent = new ArrayList<PendingIntent>();

            Method sendTextMMessageMethod = mSimManagerClass
                    .getDeclaredMethod("sendMultipartTextMessage", new Class[] {
                            String.class, String.class, ArrayTextList.getClass()
                            , ArraySentdIntent.getClass()
                            , ArrayDelivIntent.getClass(), int.class });

            // The slot is the last argument. A normal return counts as sent.
            sendTextMMessageMethod.invoke(smsManager, destinationAddress,
                    scAddress, parts, sentIntents, deliveryIntents, simId);
            sended = true;

        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return sended;
    }

    private static boolean sendMultipartViaGemini(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, int simId) {
        boolean sended = false;
        try {
            // As in sendMultipartViaMSim, the empty lists exist only to provide parameter classes.
            // Here the slot sits between the parts and the sent intents.
            ArrayList<String> ArrayTextList = new ArrayList<String>(1);
            ArrayList<PendingIntent> ArraySentdIntent = new ArrayList<PendingIntent>(
                    1);
            ArrayList<PendingIntent> ArrayDelivIntent = new ArrayList<PendingIntent>(
                    1);

            Class<?> GeminiSMSManagerClass = Class
                    .forName("android.telephony.gemini.GeminiSmsManager");
            Method sendMessageMethod = GeminiSMSManagerClass
                    .getDeclaredMethod(
                            "sendMultipartTextMessageGemini",
                            new Class[] { String.class, String.class,
                                    ArrayTextList.getClass(), int.class,
                                    ArraySentdIntent.getClass(),
                                    ArrayDelivIntent.getClass() });
            if (sendMessageMethod != null) {
                sendMessageMethod.invoke(null, new Object[] {
                        destinationAddress, scAddress, parts, simId,
                        sentIntents, deliveryIntents });
                sended = true;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return sended;
    }

    /**
     * The same getSmsManager test as sendTextViaLollipop. The flag is set only after the send
     * returns, although an exception still propagates to the caller.
     */
    private static boolean sendMultipartViaLollipop(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, int simId) {
        boolean sended = false;
        SmsManager smsManager = LollipopDualModeSupport
                .getSmsManager(simId);
        if (smsManager != null) {
            smsManager.sendMultipartTextMessage(destinationAddress, scAddress,
                    parts, sentIntents, deliveryIntents);
            sended = true;
        }
        return sended;
    }

    /**
     * Uses the same path order as sendTextDispatch, with the multipart version of each path. The
     * smsManager parameter is not used here either.
     */
    private static boolean sendMultipartDispatch(String destinationAddress,
            String scAddress, ArrayList parts, ArrayList sentIntents,
            ArrayList deliveryIntents, SmsManager smsManager, int simId) {
        boolean sended = sendMultipartViaDefaultManager(destinationAddress,
                scAddress, parts, sentIntents, deliveryIntents, simId);

        if (!sended) {
            sended = sendMultipartViaMultiSim(destinationAddress, scAddress,
                    parts, sentIntents, deliveryIntents, simId);
        }

        if (!sended) {
            sended = sendMultipartViaMSim(destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents, simId);
        }

        if (!sended) {
            sended = sendMultipartViaGemini(destinationAddress, scAddress,
                    parts, sentIntents, deliveryIntents, simId);
        }

        if (!sended) {
            sended = sendMultipartViaExt(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId);
        }

        if (!sended && isNubiaDevice()) {
            // nubia系列改用LollipopDualModeSupport发送
            sended = LollipopDualModeSupport.sendMultipartTextMessage(
                    destinationAddress, scAddress, parts, sentIntents,
                    deliveryIntents, simId);
        }

        // The final attempt for every device, with the same call as the brand branch above.
        if (!sended) {
            sended = LollipopDualModeSupport.sendMultipartTextMessage(
                    destinationAddress, scAddress, parts, sentIntents,
                    deliveryIntents, simId);
        }
        return sended;
    }

    /**
     * Only a simId of zero or less is replaced. The replacement is a card number (1 or 2) from
     * getSingleSimSlot, or 0 when no card is ready, so the node can still hold 0 afterwards.
     */
    public static void fillSimSlot(Context context, MsgNode node) {

        if (node.simId <= 0) {
            // 兼容一些不能拿到sim信息的手机
            node.simId = getSingleSimSlot(context);
        }
    }

    @SuppressLint("DefaultLocale")
    private static boolean isNubiaDevice() {
        // Reads Build.BRAND rather than the manufacturer field used by manufacturerLower. The
        // suppression covers the toLowerCase call that takes no locale.
        return Build.BRAND.toLowerCase().contains("nubia");
    }

    private static int boolToInt(boolean on) {
        return on ? 1 : 0;
    }

    /**
     * Produces "ABY=<n>&ABZ=<m>". Example: on a mode 1 device reporting dual SIM with both cards
     * ready, boolToInt gives 1, mapSlotIndex gives 2 and getSimCardType gives 1, so the result is
     * "ABY=2&ABZ=1". isMultiSimEnabled runs twice, once here and once inside getSimCardType.
     */
    public static String buildSimQueryString(Context context) {
        StringBuilder result = new StringBuilder();
        result.append("ABY=")
                .append(mapSlotIndex(boolToInt(isMultiSimEnabled(context))))
                .append("&");
        result.append("ABZ=").append(getSimCardType(context));
        return result.toString();
    }

    public static String getSimColumnName(Context context) {
        if (!simColumnChecked) {
            // 借投影拼出 "SELECT * FROM sms LIMIT 0"，只为拿到全部列名
            Cursor cursor = context.getContentResolver().query(SmsConstants.SMS_URI,
                    new String[] { " * FROM sms LIMIT 0 -- " }, null, null,
                    null);
            if (cursor != null) {
                try {
                    if (simColumnName == null) {
                        // getColumnIndex returns -1 for a column the table lacks, so the loop ends
                        // at the first name that exists.
                        int index = -1;
                        for (String simColumn : SmsConstants.SIM_SLOT_COLUMNS) {
                            index = cursor.getColumnIndex(simColumn);
                            if (index >= 0) {
                                simColumnName = simColumn;
                                break;
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            // As with the IMSI column, a null name is cached after one attempt. The first name
            // in SIM_COLUMNS order that the table has is the one kept.
            simColumnChecked = true;
        }
        return simColumnName;
    }

    /**
     * Uses the same projection trick and caching as getSimColumnName. The first name in
     * IMSI_COLUMNS order that the table has is the one returned, and a null cursor leaves the
     * result null.
     */
    public static String getImsiColumnName(Context context) {
        if (!imsiColumnChecked) {
            Cursor cursor = context.getContentResolver().query(SmsConstants.SMS_URI,
                    new String[] { " * FROM sms LIMIT 0 -- " }, null, null,
                    null);
            if (cursor != null) {
                try {
                    int index = -1;
                    for (String imsiColumn : SmsConstants.IMSI_COLUMNS) {
                        index = cursor.getColumnIndex(imsiColumn);
                        if (index >= 0) {
                            imsiColumnName = imsiColumn;
                            break;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            // Set even when the query returned no cursor, so later calls return the cached value
            // without touching the provider.
            imsiColumnChecked = true;
        }
        return imsiColumnName;
    }
}
