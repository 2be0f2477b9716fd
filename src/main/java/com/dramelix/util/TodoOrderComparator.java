package com.dramelix.util;

import com.dramelix.todo.TodoItem;

public class TodoOrderComparator implements java.util.Comparator {

    @Override
    public int compare(Object item1, Object item2) {
        return compareOrder((TodoItem)item1,(TodoItem)item2);
    }

    public int compareOrder(TodoItem t1, TodoItem t2){
        long date1;
        long date2;

        // The operands are swapped, so orders 3 and 7 give 1, which places 7 ahead.
        date1 = t2.order;
        date2 = t1.order;

        if (date1 > date2) {
            return 1;
        } else if (date1 < date2) {
            return -1;
        } else {
            return 0;
        }
    }


}
