/*
 * Names SMS provider columns; toString gives the column name used in values and selections.
 */
package com.dramelix.util;

enum SmsColumn
{
  row_id("_id"), 
  thread_id("thread_id"), 
  address("address"), 
  body("body"), 
  date("date"), 
  read("read");
  
  private final String text;

  private SmsColumn(String text)
  {
    this.text = text;
  }

  @Override
  public String toString()
  {
    return this.text;
  }
}
