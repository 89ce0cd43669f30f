/*
 * Lists the two modes a login page can run in, password or code.
 */
package com.ixrador.app.support;

public enum LoginPageMode {
    PASSWORD, CODE
}
