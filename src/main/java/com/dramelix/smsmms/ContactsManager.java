/*
 * Holds one shared contact registry, created when the class loads, and answers lookups by contact
 * id or by phone number from two maps. Both lookups return null while their map is null.
 */
package com.dramelix.smsmms;

import com.dramelix.util.FileLogger;

import java.util.HashMap;
import java.util.Vector;

public class ContactsManager {

	private static ContactsManager				instance = new ContactsManager();
	private Boolean								loaded = false;
	private Vector								contactsList = null;
	private HashMap								contactsById = null;
	private HashMap								contactsByNumber = null;
    public Vector								contactsA = null;
    public Vector								contactsB = null;
    public int[]								letterCounts = new int[27];
    public String[]								letterIndex = new String[27];
    private int									cursor = 0;

    private ContactsManager() {
        FileLogger.info("ContactsMgr", "()");
    }
    // 获取单例对象
    public static ContactsManager getInstance() {
        return instance;
    }

    public ContactInfo getContactById(int id) {
    	if(contactsById != null) {
    		// The int id is autoboxed to Integer, so it only matches keys stored as Integer.
    		return (ContactInfo)contactsById.get(id);
    	}
    	return null;
    }
    
    public ContactInfo getContactByNumber(String number) {
		ContactInfo ct = null;

    	if(number != null && contactsByNumber != null) {
    		ct = (ContactInfo)contactsByNumber.get(number);
		    // On a miss, a number longer than three characters that starts with "+86" is tried
		    // once more without that prefix; e.g. "+86123" misses, then "123" is looked up, and
		    // that second result is returned even if it is null.
		    if(ct == null) {
		    	if(number.length() > 3) {
		    		String temp = number.substring(0, 3);
		    		if(temp.equals("+86")) {
		    			number = number.substring(3);
		    			ct = (ContactInfo)contactsByNumber.get(number);
		    		}
		    	}
		    }
    	}
		
		return ct;
    }
}
