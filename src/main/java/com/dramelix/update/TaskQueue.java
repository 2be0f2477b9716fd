/*
 * Empty type; DownloadManager keeps one instance in its queue field.
 */
package com.dramelix.update;

class TaskQueue {
}
