/*
 * Plain holder of two public String fields, with no accessors generated.
 */
package com.lorvatix.model;

public class NeedTypeBean {
    public  String  types;
    public  String  name;
}
