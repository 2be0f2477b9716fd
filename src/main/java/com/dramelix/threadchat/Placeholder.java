/*
 * Empty class with no fields, methods or behavior.
 */
package com.dramelix.threadchat;

class Placeholder {
}
