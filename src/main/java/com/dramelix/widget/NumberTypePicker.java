/*
 * Opens a titled menu of phone number type labels for a TextView and hands the choice to
 * NumberTypeSelectListener, which writes the pick back to that view.
 */
package com.dramelix.widget;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.dramelix.util.ContactUtils;

public class NumberTypePicker {

	public static void showNumberTypePicker(TextView label, FragmentManager fm, String source) {
		// The custom type must stay last, because the listener treats the last index as the custom
		// entry.
		final int[] numTypeIds = new int[] {
				Phone.TYPE_MOBILE,
				Phone.TYPE_WORK_MOBILE,
				Phone.TYPE_HOME,
				Phone.TYPE_WORK,
				Phone.TYPE_CUSTOM
		};
		
		final String[] ntNames = new String[numTypeIds.length];
		for(int i=0;i<numTypeIds.length;i++) {
			ntNames[i] = ContactUtils.getPhoneTypeLabel(numTypeIds[i]);
		}
		
		TitledPopupMenu menu = new TitledPopupMenu(label);
		menu.show("选择号码类型", ntNames, new NumberTypeSelectListener(ntNames,fm,source,label,numTypeIds,menu));
	}

}
