/*
 * Declares two constants, Backwards and SearchMode, with ordinals 0 and 1.
 */
package com.dramelix.threadchat;

enum ChatSearchMode {

	Backwards,

	SearchMode,
}
