package com.dramelix.threadchat;

import com.dramelix.kernel.PublicPeopleRecgonize.AppData;

/**
 * Receives the service-number menu data that NameLookupTask finds for the thread's name; null when
 * the name has no menu.
 */
interface ChatActionListener {
	void onAppDataLoaded(AppData appData);
}
