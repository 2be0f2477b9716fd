/*
 * Applies a phone type picked from the menu to a label view, finding its index by matching the
 * item text against the displayed names.
 */
package com.dramelix.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dramelix.R;

final class NumberTypeSelectListener implements View.OnClickListener {
	final String[] ntNames;
	final FragmentManager fm;
	final String source;
	final TextView label;
	final int[] numTypeIds;
	final TitledPopupMenu menu;
	NumberTypeSelectListener(String[] ntNames, FragmentManager fm,String source, TextView label, int[] numTypeIds, TitledPopupMenu menu) {
		this.ntNames = ntNames;
		this.fm = fm;
		this.source = source;
		this.label = label;
		this.numTypeIds = numTypeIds;
		this.menu = menu;
	}
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag(R.id.titled_popup_menu_item_tag);
		int index = 0;
		for(;index<ntNames.length;index++) {
			if(tag.equals(ntNames[index])) {
				break;
			}
		}
		// the last entry is the custom type, which asks for its own label
		if(index==ntNames.length-1) {
			// The custom type opens a retained dialog fragment for its label instead of changing
			// the view here.
			FragmentTransaction ft = fm.beginTransaction();
			CustomTagDialog fragment = CustomTagDialog.newInstance();
			fragment.setRetainInstance(true);
			fragment.show(ft, "Dlg_Tag_CustomNumType");
		} else {
			// Only the ContactEditActivity caller gets a NumberTypeTag with the type id, so index
			// 0 gives Phone.TYPE_MOBILE; other callers get the label text as the tag.
			if(source.equals("ContactEditActivity")) {
				label.setTag(new NumberTypeTag(numTypeIds[index],null));
			} else {
				label.setTag(tag);
			}
			label.setText(tag);
		}
		menu.dismiss();
	}
}
