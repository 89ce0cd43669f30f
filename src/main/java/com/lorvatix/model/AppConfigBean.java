/*
 * Holds only Item, which gives each entry a name, a status and a selection flag.
 */
package com.lorvatix.model;

/**
 * 标签选择用的配置项
 */
public class AppConfigBean {

    public static class Item {
        public String name;
        public int status;
        public boolean select;
    }
}
