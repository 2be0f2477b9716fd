/*
 * Maps SearchDirection ordinals to case numbers: Backwards to 1, SearchMode to 2, any other
 * constant to 0.
 */
package com.dramelix.threadchat;

class ModeSwitchMap {
   static final int[] modeOrder;

   static {
      int[] order = new int[SearchDirection.values().length];
      modeOrder = order;

      try {
         order[SearchDirection.Backwards.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         modeOrder[SearchDirection.SearchMode.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
