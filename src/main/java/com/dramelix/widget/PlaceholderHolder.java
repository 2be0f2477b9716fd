/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dramelix.widget;

class PlaceholderHolder{
}
