package com.dramelix.threadchat;

import java.util.ArrayList;

/**
 * One page that ThreadMessageLoader loaded, sent to ChatListViewHandler as message 100. A first
 * page replaces the list (fullReload); a later one is added in its direction.
 */
class LoadResult {
	final boolean fullReload;
	final SearchDirection direction;
	/** The head nodes of the page, kept by the list for the next page's load. */
	final ArrayList extraList;
	final ArrayList items;
	/** True when the store had no older messages. */
	final boolean allLoaded;
	/** The time the next (older) page starts from. */
	final long cursorTime;
	/** Index of the highlighted message in items, or -1 to scroll to the end. */
	int targetIndex = -1;

	LoadResult(boolean fullReload, SearchDirection direction, ArrayList extraList, ArrayList items,
			boolean allLoaded, long cursorTime) {
		this.fullReload = fullReload;
		this.direction = direction;
		this.extraList = extraList;
		this.items = items;
		this.allLoaded = allLoaded;
		this.cursorTime = cursorTime;
	}
}
