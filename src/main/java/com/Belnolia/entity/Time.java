/*
 * Mutable date-time holder; year and month are short, other fields int.
 */
package com.Belnolia.entity;

public class Time {
    public int day;
    public int hour;
    public int minsecond;
    public int minute;
    public short month;
    public int second;
    public short year;
}
