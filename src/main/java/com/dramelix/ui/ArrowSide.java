/*
 * Three-way arrow side choice: right, left or none.
 */
package com.dramelix.ui;

public enum ArrowSide {
	RIGHT, LEFT, NONE
}
