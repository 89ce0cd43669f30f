/*
 * Version record with Lombok accessors; versionCode is an int, but isForce is a String, not a
 * boolean.
 */
package com.ixrador.app.model.common;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class VersionModel {
    private String versionName;
    private int versionCode;
    private String url;
    private String changeLog;
    private String isForce;
    private String platform;
}
