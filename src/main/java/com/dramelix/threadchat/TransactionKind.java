/*
 * Marks whether a queued MergeSplitTransaction step undoes a merge or a split.
 */
package com.dramelix.threadchat;

enum TransactionKind {
   Merge,
   Split
}
