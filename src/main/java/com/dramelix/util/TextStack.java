/*
 * Keeps a stack of strings whose top is the list front. The list and the counter are static, so
 * all instances share them, and peek on an empty stack throws NoSuchElementException.
 */
package com.dramelix.util;

import java.util.LinkedList;

public class TextStack {
    public static LinkedList<String> stack = new LinkedList<String>();
    public static int size = 0;
    
    public String peek() {
        return stack.getFirst();
    }
    public void push(String t) {
        stack.addFirst(t);
        size++;
    }
    public void popFirst() {
        stack.removeFirst();
        size--;
    }
    public void popLast() {
        stack.removeLast();
        size--;
    }
    
}
