/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.ixrador.app.model;

public class NoticeBean {}
