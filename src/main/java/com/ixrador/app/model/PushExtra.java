/*
 * Extra data sent with a push, in public fields: an int type and two order ids.
 */
package com.ixrador.app.model;

public class PushExtra {
    public int type;
    public String orderId;
    public String orderBackId;
}
