package com.dramelix.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The main list state that MainActivityLoader builds off the UI thread and
 * MainActivityAdapter.applyState shows.
 */
class AdapterState {
	/** conversation nodes of the main list, folded by name and sorted */
	ArrayList nodes = new ArrayList();
	/** todo items, pending first */
	ArrayList todoItems = new ArrayList();
	/** nodes of the folded stranger/service group */
	ArrayList spamNodes = new ArrayList();
	/** pinned threads (rows of the msglist table) */
	ArrayList threadList = new ArrayList();
	/** names of the nodes in the main list */
	Set nameSet = new HashSet();
	/** distinct contact names among the pinned threads */
	int msgThreadCount;
}
