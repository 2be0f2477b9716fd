/*
 * An empty final class: it declares no fields or methods and cannot be subclassed.
 */
package com.dramelix;

public final class ReservedConstants {
}
