package com.dramelix.util;

import java.util.LinkedList;

/**
 * A stack with the top item at the head of the list. pollLast removes the oldest item, and size is
 * kept in step by hand.
 */
public class StringStack {
	public LinkedList items = new LinkedList();
	public int size = 0;
	
	public String peek() {
		// On an empty stack, getFirst throws NoSuchElementException.
		return (String) items.getFirst();
	}
	
	public void push(String item) {
		items.addFirst(item);
		size++;
	}
	
	/**
	 * If the list is empty, removeFirst throws before size is lowered, so size stays correct.
	 */
	public void pop() {
		items.removeFirst();
		size--;
	}
	
	public void pollLast() {
		items.removeLast();
		size--;
	}
}
