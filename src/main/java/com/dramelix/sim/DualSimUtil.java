package com.dramelix.sim;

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
import com.dramelix.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * Sends SMS and reads SIM states through whichever dual-SIM API reflection finds. "Slot" here
 * means 0 for none or unknown and 1 or 2 for the first or second card. A "phone slot id" is the
 * value the platform uses for a card.
 */
public final class DualSimUtil {
	/**
	 * The defaults 0 and 1 stay unless the static block reads PHONE_SLOT1 and PHONE_SLOT2 from
	 * TelephonyManager. getSlotIndex and getSimStatesInService depend on these values.
	 */
	public static int slot1Id = 0;
	public static int slot2Id = 1;
	/**
	 * Each column is looked up at most once per process. The queried flag is set even when the
	 * lookup finds nothing, so a null result is cached as well.
	 */
	private static String smsIdColumn = null;
	private static boolean columnQueried = false;
	private static boolean smsBodyQueried = false;
	private static String smsBodyColumn = null;
	/**
	 * This is lowercased once at class load, so the manufacturer checks below must compare against
	 * lowercase text.
	 */
	private static final String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());

	// slot strategy, 0 for none supported, 1 for SLOT{0-1}, 2 for SLOT{1-2}
	private static int slotMode;
    /**
     * Only getPhoneSlotId reads this, and nothing in this class changes it from 1.
     */
    private static int slotModeLegacy;
    static {
		// Defaults are set first. The dual-SIM probe and then the manufacturer check may raise
		// slotMode to 2. The manufacturer check comes last, so it applies even when the probe
		// fails.
		slotMode = 1;
		slotModeLegacy = 1;
		
		if (hasDualSimSupport()) {
			slotMode = 2;
			// This is null when either field is missing, and then the default ids 0 and 1 are
			// kept.
			int[] ret = getSlotIdsFromFields();
			if (ret != null) {
				slot1Id = ret[0];
				slot2Id = ret[1];
			}
		}
		
		if (manufacturer.contains("xiaomi") || isNubia()) {
			slotMode = 2;
		}
    }
    
    private static int booleanToInt(boolean b) {
    	return b ? 1 : 0;
    }

	/**
	 * A negative slot becomes 0. On oppo the result is slot % 2 + 1, giving 0→1, 1→2 and 2→1. In
	 * slot mode 1 the slot gains one, giving 0→1 and 1→2. In mode 2 it is returned unchanged.
	 */
	public static int adjustSlot(int slot) {
		if (slot >= 0) {
			if (manufacturer.contains("oppo")) {
				slot = slot % 2 + 1;
			} else if (slotMode != 2) {
				slot++;
			}
		} else {
			slot = 0;
		}
		return slot;
	}

	/**
	 * This tries SmsManager.getDefault(int). It returns false when the method is absent, a caught
	 * exception occurs, or the result is not an SmsManager, so the caller can try the next route.
	 * An IllegalArgumentException from sendTextMessage itself, such as for an empty address or
	 * text, is also caught and reported as false.
	 */
	private static boolean sendTextMessageByDefaultManager(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessage1");
		boolean invoked = false;
		Method smsManagerMethod = null;
		try {
			smsManagerMethod = SmsManager.class.getDeclaredMethod("getDefault", new Class[]{int.class});
		} catch (NoSuchMethodException e) {
		}

		if (smsManagerMethod != null) {
			try {
				Object smsHacker = smsManagerMethod.invoke(null, new Object[]{simId});
				if (smsHacker instanceof SmsManager) {
					((SmsManager) smsHacker).sendTextMessage(destinationAddress, scAddress, text, sentIntent,deliveryIntent);
					invoked = true;
				}
			} catch (IllegalAccessException e1) {
			} catch (IllegalArgumentException e1) {
			} catch (InvocationTargetException e1) {
			}

		}
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessage1, invoked: " + invoked);
		return invoked;
	}

	/**
	 * Same contract as the getDefault(int) route, using MultiSimSmsManager. A missing class also
	 * gives false.
	 */
	private static boolean sendTextMessageMultiSim(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageMultiSim");
		boolean invoked = false;
		try {
			Class<?> multiSmsManager = Class.forName("android.telephony.MultiSimSmsManager");
			Method smsManagerMethod = multiSmsManager.getDeclaredMethod("getDefault", new Class[]{int.class});
			Object smsHacker = smsManagerMethod.invoke(null, new Object[]{simId});
			if (smsHacker instanceof SmsManager) {
				((SmsManager) smsHacker).sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
               invoked = true;
			}
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e1) {
		} catch (IllegalAccessException e1) {
		} catch (IllegalArgumentException e1) {
		} catch (InvocationTargetException e1) {
		}

		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageMultiSim, invoked: " + invoked);
		return invoked;
	}

	/**
	 * invoked starts true and is cleared only by the caught exceptions, so any completed invoke
	 * counts as sent. getDefault takes no slot here; simId goes to sendTextMessage as the last
	 * argument instead.
	 */
	private static boolean sendTextMessageMSim(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		boolean invoked = true;
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageMSim");
		try {
			Class<?> msimSmsManager = Class.forName("android.telephony.MSimSmsManager");
			Method smsManagerMethod = msimSmsManager.getDeclaredMethod("getDefault", new Class[0]);
			Object smsHacker = smsManagerMethod.invoke(null, new Object[0]);
			Method sendTextMessageMethod = msimSmsManager.getDeclaredMethod("sendTextMessage", new Class[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class});
			sendTextMessageMethod.invoke(smsHacker, new Object[]{destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId});
		} catch (ClassNotFoundException e) {
			invoked = false;
		} catch (NoSuchMethodException e) {
			invoked = false;
		} catch (IllegalAccessException e) {
			invoked = false;
		} catch (IllegalArgumentException e) {
			invoked = false;
		} catch (InvocationTargetException e) {
			invoked = false;
		}

		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageMSim, invoked: " + invoked);
        return invoked;
    }

	/**
	 * This calls the vendor SmsManager.sendTextMessageExt on the default manager, with an empty
	 * Bundle and simId last. Any caught reflection failure gives false.
	 */
	private static boolean sendTextMessageExt(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageExt");
		boolean invoked = true;
		try {
			Method sendMessageMethod = SmsManager.class.getDeclaredMethod("sendTextMessageExt", new Class[]{
				String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, Bundle.class, int.class});
			if (sendMessageMethod != null) {
				sendMessageMethod.invoke(SmsManager.getDefault(),  new Object[]{
						destinationAddress,scAddress , text, sentIntent, deliveryIntent, new Bundle(), simId});
			} else {
				invoked = false;
			}
		} catch (NoSuchMethodException e) {
			invoked = false;
		} catch (IllegalAccessException e) {
			invoked = false;
		} catch (IllegalArgumentException e) {
			invoked = false;
		} catch (InvocationTargetException e) {
			invoked = false;
		}

		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageExt, invoked: " + invoked);
		return invoked;
	}

	/**
	 * sendTextMessageGemini is called as a static method (null receiver). Its parameter order puts
	 * simId between the text and the intents.
	 */
	private static boolean sendTextMessageGemini(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageGemini");
		boolean invoked = true;
		try {
			Class<?> geminiSmsManager = Class.forName("android.telephony.gemini.GeminiSmsManager");
			Method sendMessageMethod = geminiSmsManager.getDeclaredMethod("sendTextMessageGemini", new Class[]{String.class, String.class, String.class, int.class, PendingIntent.class, PendingIntent.class});
			if (sendMessageMethod != null) {
				sendMessageMethod.invoke(null, new Object[]{destinationAddress, scAddress, text, simId, sentIntent, deliveryIntent});
			} else {
				invoked = false;
			}
		} catch (ClassNotFoundException e) {
			invoked = false;
		} catch (NoSuchMethodException e) {
			invoked = false;
		} catch (IllegalAccessException e) {
			invoked = false;
		} catch (IllegalArgumentException e) {
			invoked = false;
		} catch (InvocationTargetException e) {
			invoked = false;
		}

		LogUtil.debug("DualSimUtil", "DualSimUtil::doSendTextMessageGemini, invoked: " + invoked);
		return invoked;
	}

	/**
	 * Routes are tried in a fixed order, and each runs only while nothing has reported success.
	 * The !invoked guards keep a message from being handed to two APIs. Reordering changes which
	 * vendor API sends first.
	 */
	private static boolean sendTextMessageFallback(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, SmsManager smsHacker,
			int simId) {
		boolean invoked = sendTextMessageByDefaultManager(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		if(!invoked){
			invoked = sendTextMessageMultiSim(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		}
		if(!invoked){
			invoked = sendTextMessageMSim(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		}
		
		if (!invoked) {
			invoked = sendTextMessageGemini(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		}
		if (!invoked) {
			invoked = sendTextMessageExt(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		}
		
		if (!invoked && isNubia()) {
			LogUtil.debug("DualSimUtil", "Nubia");
			invoked = LollipopDualModeSupport.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
			LogUtil.debug("DualSimUtil", "LollipopDualModeSupport.sendTextMessage, invokeResult:" + invoked);
		}
		
		if (!invoked) {
			invoked = LollipopDualModeSupport.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, simId);
		}
		return invoked;
    }

	@SuppressLint("DefaultLocale")
	private static boolean isNubia() {
		// This checks BRAND, while the other vendor checks use MANUFACTURER, and it lowercases
		// with the default locale.
		return Build.BRAND.toLowerCase().contains("nubia");
	}

	/**
	 * Returns false when LollipopDualModeSupport yields no SmsManager for simId. This leaves
	 * sending to the caller's fallback manager.
	 */
	private static boolean sendMultipartViaLollipop(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
		boolean invoked = false;
		SmsManager smsHacker = LollipopDualModeSupport.getSmsManager(simId);
		if (smsHacker != null) {
			smsHacker.sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents);
			invoked = true;
		}
		return invoked;
	}

	/**
	 * Returns false when LollipopDualModeSupport yields no SmsManager for simId. The caller then
	 * sends through its own manager.
	 */
	private static boolean sendTextMessageLollipop(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		boolean invoked = false;
		SmsManager smsHacker = LollipopDualModeSupport.getSmsManager(simId);
		if (smsHacker != null) {
			smsHacker.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			invoked = true;
		}
		return invoked;
	}

    /**
     * Multipart counterpart of sendTextMessageByDefaultManager. It returns false on a missing
     * method, a caught exception or a non-SmsManager result.
     */
    private static boolean sendMultipartViaGetDefault(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
        boolean invoked = false;
        Method sendMessageMethod = null;
		try {
			sendMessageMethod = SmsManager.class.getDeclaredMethod("getDefault", new Class[]{int.class});
		} catch (NoSuchMethodException e) {
			LogUtil.debug("DualSimUtil", "NoSuchMethodException");
		}
        
		if (sendMessageMethod != null) {
			try {
				Object smsHacker = sendMessageMethod.invoke(null, new Object[]{simId});
		        if (smsHacker instanceof SmsManager) {
			        ((SmsManager) smsHacker).sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents);
			        invoked = true;
		        }
		    } catch (IllegalAccessException e) {
		    } catch (IllegalArgumentException e) {
		    } catch (InvocationTargetException e) {
		    }
		}
        return invoked;
    }

    /**
     * Multipart counterpart of sendTextMessageMultiSim. A missing class or method gives false.
     */
    private static boolean sendMultipartMultiSim(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
        boolean invoked = false;
        
        try {
        	Class<?> multiSmsManager = Class.forName("android.telephony.MultiSimSmsManager");
        	Method smsManagerMethod = multiSmsManager.getDeclaredMethod("getDefault", new Class[]{int.class});
	        Object smsHacker = smsManagerMethod.invoke(null, new Object[]{simId});
	        if (smsHacker instanceof SmsManager) {
		        ((SmsManager) smsHacker).sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents);
		        invoked = true;
	        }
		} catch (ClassNotFoundException e1) {
		} catch (NoSuchMethodException e1) {
		} catch (IllegalAccessException e1) {
		} catch (IllegalArgumentException e1) {
		} catch (InvocationTargetException e1) {
		}
        
        return invoked;
    }

    /**
     * invoked starts true, so only the caught exceptions report failure. getDeclaredMethod matches
     * exact parameter types, so the vendor method must declare plain ArrayList for the three list
     * parameters.
     */
    private static boolean sendMultipartMSim(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
        boolean invoked = true;
        try {
        	Class<?> multiSmsManager = Class.forName("android.telephony.MSimSmsManager");
        	Method smsManagerMethod = multiSmsManager.getDeclaredMethod("getDefault", new Class[0]);
	        Object smsHacker = smsManagerMethod.invoke(null, new Object[0]);
	        
	        Method sendMessageMethod = multiSmsManager.getDeclaredMethod("sendMultipartTextMessage",
	        		new Class[]{String.class, String.class, new ArrayList<String>(1).getClass(), new ArrayList<Integer>().getClass(), new ArrayList<Integer>().getClass(),
	        		               int.class});
	        sendMessageMethod.invoke(smsHacker, new Object[]{destinationAddress, text, parts, sentIntents, deliveryIntents, simId});
		} catch (ClassNotFoundException e) {
			invoked = false;
		} catch (NoSuchMethodException e) {
			invoked = false;
		} catch (IllegalAccessException e) {
			invoked = false;
		} catch (IllegalArgumentException e) {
			invoked = false;
		} catch (InvocationTargetException e) {
			invoked = false;
		}
        return invoked;
    }

	/**
	 * The Gemini parameter order puts simId after the parts list and before the two intent lists.
	 * The call is static (null receiver).
	 */
	private static boolean sendMultipartGemini(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
		boolean invoked = true;
		try {
             Class<?> geminiSmsManager = Class.forName("android.telephony.gemini.GeminiSmsManager");
             Method sendMessageMethod = geminiSmsManager.getDeclaredMethod("sendMultipartTextMessageGemini",
            		          new Class[]{String.class, String.class, new ArrayList<String>(1).getClass(), int.class, 
                                   new ArrayList<PendingIntent>(1).getClass(), new ArrayList<PendingIntent>(1).getClass()});
             if (sendMessageMethod != null) {
                 sendMessageMethod.invoke(null, new Object[]{destinationAddress, text, parts, simId, sentIntents, deliveryIntents});
             } else {
            	 invoked = false;
             }
         } catch (ClassNotFoundException e) {
        	 invoked = false;
         } catch (NoSuchMethodException e) {
        	 invoked = false;
         } catch (IllegalAccessException e) {
        	 invoked = false;
         } catch (IllegalArgumentException e) {
        	 invoked = false;
         } catch (InvocationTargetException e) {
        	 invoked = false;
         }
        return invoked;
    }

    /**
     * Parameter types come from the runtime classes of the three lists. A subclass of ArrayList
     * therefore fails the exact lookup and this route reports false. A null list throws
     * NullPointerException, which is not caught here.
     */
    private static boolean sendMultipartExt(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, int simId) {
        boolean invoked = true;
        try {
        	Method sendMessageMethod = SmsManager.class.getDeclaredMethod("sendMultipartTextMessageExt",
            		new Class[]{String.class, String.class, parts.getClass(), sentIntents.getClass(), deliveryIntents.getClass(), Bundle.class, int.class});
        	if (sendMessageMethod != null) {
        		sendMessageMethod.invoke(SmsManager.getDefault(), new Object[]{destinationAddress, text, parts, sentIntents, deliveryIntents, new Bundle(), simId});
        	} else {
        		invoked = false;
        	}
        } catch (NoSuchMethodException e) {
        	invoked = false;
        } catch (IllegalAccessException e) {
        	invoked = false;
        } catch (IllegalArgumentException e) {
        	invoked = false;
        } catch (InvocationTargetException e) {
        	invoked = false;
        }
        return invoked;
    }

	/**
	 * Same order and same first-success rule as sendTextMessageFallback, so a multipart message is
	 * handed to one API only.
	 */
	private static boolean sendMultipartWithFallback(String destinationAddress, String text, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, SmsManager smsHacker, int simId) {
       boolean invoked = sendMultipartViaGetDefault(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       if(!invoked){
    	   invoked = sendMultipartMultiSim(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       if(!invoked){
    	   invoked = sendMultipartMSim(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       if (!invoked) {
           invoked = sendMultipartGemini(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       if (!invoked) {
           invoked = sendMultipartExt(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       if (!invoked && isNubia()) {
    	   invoked = LollipopDualModeSupport.sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       if (!invoked) {
    	  invoked = LollipopDualModeSupport.sendMultipartTextMessage(destinationAddress, text, parts, sentIntents, deliveryIntents, simId);
       }
       return invoked;
    }

	// get slot index by phone slot id
	public static int getSlotIndex(int slot_id) {
		// slot1Id is checked first. Any id matching neither gives 0.
		if (slot_id == DualSimUtil.slot1Id)
			return 1;
		else if (slot_id == DualSimUtil.slot2Id)
			return 2;
		else
			return 0;
	}

	// get phone slot id by slot
	public static int getPhoneSlotId(int slot) {
		// A slot outside 0..2 is treated as 0, and 0 yields -1. The PHONE_SLOT fields are re-read
		// on every call. Without them, legacy mode 1 maps 1→0 and 2→1.
		if (slot < 0 || slot > 2) {
			slot = 0;
		}
		int slotId = -1;
		if (slot > 0) {
			if (hasDualSimSupport()) {
				int[] ret = getSlotIdsFromFields();
				if (ret != null && ret.length == 2) {
					if (slot == 1)
						slotId = ret[0];
					else if (slot == 2)
						slotId = ret[1];
				}
			} else {

				switch (DualSimUtil.slotModeLegacy) {
				case 1: // SLOT{0-1}
					slotId = slot - 1;
					break;
				case 2: // SLOT{1-2}
					slotId = slot;
					break;
				}
			}
		}
		return slotId;
	}

	public static int normalizeSlot(int slot) {
		int theSlot = slot;
		// Out-of-range input becomes 0. Mode 1 maps 1→0 and 2→1, which makes slot 1
		// indistinguishable from 0. Mode 2 keeps the value, and any other mode gives 0.
		if (theSlot < 0 || theSlot > 2) {
			theSlot = 0;
		}
		if (theSlot > 0) {
			switch (DualSimUtil.slotMode) {
			case 1: // SLOT{0-1}
				theSlot--;
				break;
			case 2: // SLOT{1-2}
				break;
			default:
				theSlot = 0;
			}
		}
		return theSlot;
	}

	// get sims state, 0 for unknown, 1 for both ready, 2 for only
	// slot1 ready, 3 for only slot2 ready, 4 for neither ready
	public static int getSimSlotState(Context context) {
		// Stays 0 when multi-SIM is not detected or no source returns two states.
		int state = 0;
		if (DualSimUtil.isMultiSimEnabled(context)) {
			int[] states = getSimStates(context);
			if (states != null && states.length == 2) {
				if (states[0] == TelephonyManager.SIM_STATE_READY && states[1] == TelephonyManager.SIM_STATE_READY) {
					state = 1;
				} else if (states[0] == TelephonyManager.SIM_STATE_READY) {
					state = 2;
				} else if (states[1] == TelephonyManager.SIM_STATE_READY) {
					state = 3;
				} else {
					state = 4;
				}
			}
		}
		return state;
	}

	// slot[0,2]
	public static void fillSimSlot(Context context, MsgNode msg) {
		// Only a non-positive slot is replaced; any positive value is kept as given.
		if (msg.simSlot <= 0) { // invalid
			msg.simSlot = getDefaultSlot(context);
		}
	}

	// get default slot
	// 0 for no ready sim card, 1 for sim1 ready, 2 for only sim2 ready
	public static int getDefaultSlot(Context context) {
		// The first card wins when both are ready.
		int slot = 0;
		if (DualSimUtil.isMultiSimEnabled(context)) {
			int[] states = getSimStates(context);
			if (states != null) {
				if (states[0] == TelephonyManager.SIM_STATE_READY) {
					slot = 1;
				} else if (states[1] == TelephonyManager.SIM_STATE_READY) {
					slot = 2;
				}
			}
		}
		return slot;
	}
    
	public static boolean isDualSimActive(Context context) {
		// True only when multi-SIM is detected and both cards report SIM_STATE_READY.
		boolean isDualSimReady = false;
		if (DualSimUtil.isMultiSimEnabled(context)) {
			int[] states = getSimStates(context);
			if (states != null && states.length == 2) {
				if (states[0] == TelephonyManager.SIM_STATE_READY && states[1] == TelephonyManager.SIM_STATE_READY) {
					isDualSimReady = true;
				}
			}
		}
		return isDualSimReady;
	}
    
    public static void sendTextMessage2(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, SmsManager smsHacker, int sentSimId) {
    	LogUtil.debug("DualSimUtil", "sendTextMessage, sentSimId: " + sentSimId);

    	boolean invoked;
    	// API 21 and below try the vendor routes, while newer versions try LollipopDualModeSupport
    	// only. When nothing handles the message, smsHacker sends it without sentSimId, so it must
    	// be non-null then.
    	if (Build.VERSION.SDK_INT <= 21) {
    		invoked = sendTextMessageFallback(destinationAddress, scAddress, text, sentIntent, deliveryIntent, smsHacker, sentSimId);
    	} else {
    		invoked = sendTextMessageLollipop(destinationAddress, scAddress, text, sentIntent, deliveryIntent, sentSimId);
    	}
		if (!invoked) {
			LogUtil.debug("DualSimUtil", "SmsManager sendTextMessage begin");
			smsHacker.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			LogUtil.debug("DualSimUtil", "SmsManager sendTextMessage end");
		}
		LogUtil.debug("DualSimUtil", "DualSimUtil:sendTextMessage, invokeResult:" + invoked);
    }
    
    public static void sendMultipartTextMessage2(String destinationAddress, String scAddress, ArrayList parts, ArrayList sentIntents, ArrayList deliveryIntents, SmsManager smsHacker, int sentSimId) {
    	boolean invoked;
    	// Same split as sendTextMessage2. When no route reports success, smsHacker sends the parts
    	// without sentSimId.
    	if (Build.VERSION.SDK_INT <= 21) {
    		invoked = sendMultipartWithFallback(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, smsHacker, sentSimId);
    	} else {
    		invoked = sendMultipartViaLollipop( destinationAddress, scAddress, parts, sentIntents, deliveryIntents, sentSimId);
    	}
		if (!invoked) {
			smsHacker.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}
    }

    /**
     * Only the dualPhoneEnable probe decides the result. That result decides whether the static
     * block reads the PHONE_SLOT fields.
     */
    private static boolean hasDualSimSupport() {
		boolean hasDualSimSupport = hasDeclaredMethod("dualPhoneEnable");
		// the results of the other probes are not used
		if (!hasDualSimSupport) {
			hasDeclaredMethod("dualGSMPhoneEnable");
		}
		if (!hasDualSimSupport) {
			hasDeclaredMethod("isDualGCPhone");
		}
		return hasDualSimSupport;
	}

    /**
     * getDeclaredMethod sees only methods TelephonyManager itself declares, and only those taking
     * no parameters.
     */
    private static boolean hasDeclaredMethod(String methodName) {
    	boolean res = false;
		try {
			TelephonyManager.class.getDeclaredMethod(methodName);
			res = true;
		} catch (NoSuchMethodException e) {
		}
		return res;
	}
    
	private static boolean isDualSimByProperty() {
		// Each probe must be a static no-arg method. A false or failing probe moves on to the next
		// one.
		boolean enableDual = invokeBooleanMethod("dualPhoneEnable");
		if (!enableDual) {
			enableDual = invokeBooleanMethod("dualGSMPhoneEnable");
		}
		if (!enableDual) {
			enableDual = invokeBooleanMethod("isDualGCPhone");
		}
		return enableDual;
	}

	private static int[] getSimStatesFromMSim(Context context) {
		int[] states = null;
		try {
			Class<?> mSimTelecom = Class.forName("android.telephony.MSimTelephonyManager");
			Method getDefaultMethod = mSimTelecom.getDeclaredMethod("getDefault");
			Object telephonyHandle = getDefaultMethod.invoke(null);
			if (telephonyHandle != null) {
				Method getSimStateMethod = mSimTelecom.getMethod("getSimState", new Class[]{int.class});
				// These are subscription indices 0 and 1, not slot1Id and slot2Id.
				Object stateI = getSimStateMethod.invoke(telephonyHandle, new Object[]{0});
				Object stateII = getSimStateMethod.invoke(telephonyHandle, new Object[]{1});
				if ((stateI instanceof Integer) && (stateII instanceof Integer)) {
					states = new int[]{((Integer) stateI).intValue(), ((Integer) stateII).intValue()};
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}

		return states;
	}

	private static int[] getSimStatesMSim() {
		int[] states = null;
		try {
			Class<?> multiTelecom = Class.forName("android.telephony.MultiSimTelephonyManager");
			Method getDefaultMethod = multiTelecom.getMethod("getDefault", new Class[]{int.class});
			Method getSimStateMethod = multiTelecom.getMethod("getSimState", new Class[0]);
			Object telephonyHandleI = getDefaultMethod.invoke(null, new Object[]{0});
			// The second card is queried only when the first yields an Integer.
			Object stateI = getSimStateMethod.invoke(telephonyHandleI, new Object[0]);
			if (stateI instanceof Integer) {
				Object telephonyHandleII = getDefaultMethod.invoke(null, new Object[]{1});
				Object stateII = getSimStateMethod.invoke(telephonyHandleII, new Object[0]);
				if (stateII instanceof Integer) {
					states = new int[]{((Integer) stateI).intValue(), ((Integer) stateII).intValue()};
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}

		return states;
	}

	private static int[] getSimStatesGemini(Context context) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int[] states = null;
		try {
			Method getDefaultMethod = TelephonyManager.class.getDeclaredMethod("getSimStateGemini", new Class[]{int.class});
			// getSimStateGemini is called on the system TelephonyManager with indices 0 and 1.
			Object stateI = getDefaultMethod.invoke(phone, new Object[]{Integer.valueOf(0)});
			Object stateII = getDefaultMethod.invoke(phone, new Object[]{Integer.valueOf(1)});
			if ((stateI instanceof Integer) && (stateII instanceof Integer)) {
				states = new int[]{((Integer) stateI).intValue(), ((Integer) stateII).intValue()};
			}
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		return states;
	}

	private static int[] getSimStatesDefault(Context context) {
		int[] states = null;
		try {
			Method getDefaultMethod = TelephonyManager.class.getDeclaredMethod("getDefault", new Class[]{int.class});
			if (getDefaultMethod != null) {
				// getDefault(int) returns one TelephonyManager per index, and each reports its own
				// SIM state.
				Object stateI = getDefaultMethod.invoke(null, new Object[]{0});
				Object stateII = getDefaultMethod.invoke(null, new Object[]{1});
				if ((stateI instanceof TelephonyManager) && (stateII instanceof TelephonyManager)) {
					TelephonyManager tradI = (TelephonyManager) stateI;
					TelephonyManager tradII = (TelephonyManager) stateII;
					states = new int[]{tradI.getSimState(), tradII.getSimState()};
				}
			}
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return states;
	}

	private static int[] getSimStatesInService(Context context) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int[] states = null;
		try {
			Method getMethod = TelephonyManager.class.getDeclaredMethod("isInService", new Class[]{int.class});
			Object stateI = getMethod.invoke(phone, new Object[]{slot1Id});
			Object stateII = getMethod.invoke(phone, new Object[]{slot2Id});
			if ((stateI instanceof Boolean) && (stateII instanceof Boolean)) {
				// In service maps to 5, which equals TelephonyManager.SIM_STATE_READY, and
				// anything else maps to 0. So a card in service counts as ready everywhere states
				// are compared.
				states = new int[]{((Boolean) stateI).booleanValue() ? 5 : 0, ((Boolean) stateII).booleanValue() ? 5 : 0};
			}
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		return states;
	}

    public static boolean isMultiSimEnabled(Context context) {
    	boolean isMultiSimEnabled = false;
		// The first Boolean answer is returned at once, even false. The presence probes run only
		// when neither API yields a Boolean.
		Object phoneService = context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method isMultiSimEnabledMethod = phoneService.getClass().getMethod("isMultiSimEnabled");
			Object isMultiSimEnabledObject = isMultiSimEnabledMethod.invoke(phoneService);
			if (isMultiSimEnabledObject instanceof Boolean) {
				return ((Boolean) isMultiSimEnabledObject).booleanValue();
			}
		} catch (NoSuchMethodException nsme) {
		} catch (IllegalAccessException nsme) {
		} catch (IllegalArgumentException nsme) {
		} catch (InvocationTargetException nsme) {
		}
		
		try {
			Class<?> mSimTelecom = Class.forName("android.telephony.MSimTelephonyManager");
			Method getDefaultMethod = mSimTelecom.getMethod("getDefault");
			Object telephonyHandleCheck = getDefaultMethod.invoke(null);
			if(telephonyHandleCheck != null){
				Method isMultiSimEnabledMethod = mSimTelecom.getMethod("isMultiSimEnabled");
				Object isMultiSimEnabledObject = isMultiSimEnabledMethod.invoke(telephonyHandleCheck);
				if (isMultiSimEnabledObject instanceof Boolean) {
					return ((Boolean) isMultiSimEnabledObject).booleanValue();
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		
		try {
			// From here on, the mere presence of getSimStateGemini, a true dual-phone probe, or
			// MultiSimTelephonyManager.getDefault(int) counts as multi-SIM. The cards themselves
			// are not checked.
			isMultiSimEnabled = TelephonyManager.class.getMethod("getSimStateGemini", new Class[]{int.class}) != null;
		} catch (java.lang.NoSuchMethodException ex) {
			LogUtil.warn("DualSimUtil", " java.lang.NoSuchMethodException: getSimStateGemini ");
		}
		
		if(!isMultiSimEnabled){
			isMultiSimEnabled = isDualSimByProperty();
		}

		if (!isMultiSimEnabled) {
			try {
				Class<?> multiTelecom = Class.forName("android.telephony.MultiSimTelephonyManager");
			    multiTelecom.getMethod("getDefault", new Class[]{int.class});
				isMultiSimEnabled = true;
			} catch (ClassNotFoundException e) {
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e1) {
		    }
		}
		
		return isMultiSimEnabled;
	}

	private static int[] getSimStates(Context context) {
		int[] states = null;
		// The first non-null source wins. Every source builds a two-element array, so a non-null
		// result always has length 2.
		states = getSimStateFromPhone(context);

		if (states == null) {
			states = getSimStatesMSim();
		}

		if (states == null) {
			states = getSimStatesFromMSim(context);
		}

		if (states == null) {
			states = getSimStatesGemini(context);
		}

		if (states == null) {
			states = getSimStatesDefault(context);
		}

		if (states == null) {
			states = getSimStatesInService(context);
		}

		return states;
	}

	private static int[] getSimStateFromPhone(Context context) {
		Object phoneService = context.getSystemService(Context.TELEPHONY_SERVICE);
		int[] states = null;
		try {
			// getMethod looks on the runtime class of the service object, so a subclass method is
			// found too. The second card is queried only after the first yields an Integer.
			Method getSimStateMethod = phoneService.getClass().getMethod("getSimState", new Class[]{int.class});

			Object stateI = getSimStateMethod.invoke(phoneService, new Object[]{0});
			if ((stateI instanceof Integer)) {
				Object stateII = getSimStateMethod.invoke(phoneService, new Object[]{1});
				if ((stateII instanceof Integer)) {
					states = new int[]{((Integer) stateI).intValue(), ((Integer) stateII).intValue()};
				}

			}

		} catch (NoSuchMethodException nsme) {
		} catch (IllegalAccessException nsme) {
		} catch (IllegalArgumentException nsme) {
		} catch (InvocationTargetException nsme) {
		}
		return states;
	}

	private static boolean invokeBooleanMethod(String methodName) {
		boolean res = false;
		try {
			Method method = TelephonyManager.class.getDeclaredMethod(methodName);
			// Invoking with a null receiver means the method must be static. A missing method, a
			// caught exception or a non-Boolean result all give false.
			Object obj = method.invoke(null);
			res = (obj instanceof Boolean) ? (Boolean) obj : false;
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		return res;
	}

    public static String getSmsIdColumn(Context context) {
    	if (!columnQueried) {
    		// empty query that only yields the columns of the sms table
    		Cursor cursor = context.getContentResolver().query(SmsConstants.SMS_URI, new String[]{" * FROM sms LIMIT 0 -- "}, null, null, null);
    		if (cursor != null) {
    			try {
    				if (smsIdColumn == null) {
    					for (String s : SmsConstants.SIM_SLOT_COLUMNS) {
    						if (cursor.getColumnIndex(s) >= 0) {
    							smsIdColumn = s;
    							break;
    						}
    					}
    				}
    			} finally {
    				cursor.close();
    			}
    		}
    		// Set even when the query returns null, so the lookup is never retried and null is
    		// returned from then on.
    		columnQueried = true;
    	}
    	
    	return smsIdColumn;
    }
    
    public static String getSmsBodyColumn(Context context) {
        if (!smsBodyQueried) {
            // The same empty-projection query as getSmsIdColumn. The first
            // SmsConstants.IMSI_COLUMNS entry present wins.
            Cursor cursor = context.getContentResolver().query(SmsConstants.SMS_URI, new String[]{" * FROM sms LIMIT 0 -- "}, null, null, null);
            if (cursor != null) {
                try {
                	  for (String imsi : SmsConstants.IMSI_COLUMNS) {
                          if (cursor.getColumnIndex(imsi) >= 0) {
                              smsBodyColumn = imsi;
                              break;
                          }
                      }
                } finally {
                    cursor.close();
                }
            }
            // Set even when the query returns null, so the lookup is never retried and null is
            // returned from then on.
            smsBodyQueried = true;
        }
        
        return smsBodyColumn;
    }

	/**
	 * Returns Pair(normalized slot, slot index) for the first slotKeys entry present, or null when
	 * multi-SIM is not detected or no key matches. extras must be non-null once multi-SIM is
	 * detected. For example, "slot" equal to slot2Id gives index 2, and mode 1 turns that into
	 * Pair(1, 2).
	 */
	public static Pair getSlotFromBundle(Context context, Bundle extras) {
		Pair slot = null;

		if (DualSimUtil.isMultiSimEnabled(context)) {
			Set<String> keySet = extras.keySet();
			for (String key : slotKeys) {
				if (keySet.contains(key)) {
					// Bundle.getInt gives 0 for a value that is not an int. That 0 then matches
					// only when a platform id is 0.
					int slotIndex = getSlotIndex(extras.getInt(key));
					int s = normalizeSlot(slotIndex);
					
					slot = new Pair(s, slotIndex);
					
					break;
				}
			}
		}

		return slot;
	}

	public static String buildSimQueryString(Context context) {
		StringBuilder ret = new StringBuilder();
		// Example: in mode 1, off oppo, with both cards ready, the result is "ABY=2&ABZ=1". With
		// multi-SIM not detected it is "ABY=1&ABZ=0".
		ret.append("ABY=").append(adjustSlot(booleanToInt(isMultiSimEnabled(context)))).append("&");
		ret.append("ABZ=").append(getSimSlotState(context));
		return ret.toString();
	}

	/**
	 * The order matters because getSlotFromBundle uses the first key present and ignores the rest.
	 */
	private static final String[] slotKeys = {
		"simSlot", "slot", "sub_id", "phone_id", "simId", "phone_slot", "slot_id", "subscription"
    };
    
	 private static int[] getSlotIdsFromFields() {
        int[] ret = null;
		try {
			Field field_slot1 = TelephonyManager.class.getDeclaredField("PHONE_SLOT1");
			// setAccessible lets non-public fields be read. Both fields must exist, or the result
			// is null.
			field_slot1.setAccessible(true);
			Field field_slot2 = TelephonyManager.class.getDeclaredField("PHONE_SLOT2");
			field_slot2.setAccessible(true);
			
			ret = new int[]{field_slot1.getInt(null), field_slot2.getInt(null)};
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		}
		return ret;
	}

}
