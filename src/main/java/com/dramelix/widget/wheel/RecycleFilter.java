package com.dramelix.widget.wheel;

/**
 * The range of item positions a wheel shows now: count positions from first on.
 */
public class RecycleFilter {
	private final int first;
	private final int count;

	public RecycleFilter(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getCount() {
		return count;
	}

	/** True when the position is inside the range, so its view stays in the layout. */
	public boolean shouldKeep(int index) {
		return index >= first && index < first + count;
	}
}
