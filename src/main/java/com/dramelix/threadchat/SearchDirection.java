/*
 * Enum of two constants, Backwards and SearchMode, with no fields or methods.
 */
package com.dramelix.threadchat;

enum SearchDirection {
	Backwards,
	SearchMode,
	;
}
