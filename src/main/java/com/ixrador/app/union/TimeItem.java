/*
 * One term option for a price list: a year count, a display price string and a numeric price, with
 * defaults of 1 year at 20000.
 */
package com.ixrador.app.union;

public class TimeItem {
    public int year = 1;
    public String price2 = "20,000";
    public double price = 20000;

    public TimeItem() {
    }

    public TimeItem(int year, String price2, double price) {
        this.year = year;
        this.price2 = price2;
        this.price = price;
    }
}
