/*
 * Collects the arguments for a ThreadMessageLoader: required ones through the constructor,
 * optional ones through setters that return the builder so calls can chain. build hands the
 * builder itself to the loader, whose constructor copies the fields once, so setter calls after
 * build do not reach that loader. Unless changed, mode is Backwards, limitToFirstPage is on and
 * targetMsgId is 0.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

class ThreadLoaderBuilder {
   final Context context;
   final Handler handler;
   final boolean isFirstPage;
   final ChatThread threadData;
   final int threadId;
   final int contactId;
   final String searchKey;
   final String recogType;
   final long startTime;
   final ArrayList cachedList;
   /**
    * Outside SearchMode this caps a fetch at 15 messages; off, the fetch is unbounded.
    */
   boolean limitToFirstPage = true;
   SearchDirection mode = SearchDirection.Backwards;
   /**
    * On a first page the loader treats a positive targetMsgId as the message to show and forces
    * SearchMode.
    */
   int targetMsgId = 0;
   boolean includeDrafts = true;
   boolean includeCallLogs = false;


   ThreadLoaderBuilder(Context context, Handler handler, ChatThread threadData, int threadId, int contactId, String recogType, String searchKey, boolean isFirstPage, long startTime, ArrayList cachedList) {
      this.context = context;
      this.handler = handler;
      this.threadData = threadData;
      this.threadId = threadId;
      this.contactId = contactId;
      this.searchKey = searchKey;
      this.recogType = recogType;
      this.isFirstPage = isFirstPage;
      this.startTime = startTime;
      this.cachedList = cachedList;
   }

   ThreadMessageLoader build() {
      return new ThreadMessageLoader(this);
   }

   ThreadLoaderBuilder setTargetMsgId(int targetMsgId) {
      this.targetMsgId = targetMsgId;
      return this;
   }

   ThreadLoaderBuilder setMode(SearchDirection mode) {
      this.mode = mode;
      return this;
   }

   ThreadLoaderBuilder setLimitToFirstPage(boolean limitToFirstPage) {
      this.limitToFirstPage = limitToFirstPage;
      return this;
   }

   ThreadLoaderBuilder setIncludeDrafts(boolean includeDrafts) {
      this.includeDrafts = includeDrafts;
      return this;
   }

   ThreadLoaderBuilder setIncludeCallLogs(boolean includeCallLogs) {
      this.includeCallLogs = includeCallLogs;
      return this;
   }
}
