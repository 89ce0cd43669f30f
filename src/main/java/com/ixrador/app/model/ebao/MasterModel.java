/*
 * Record of a nickname, avatar URL and two int counts, with Lombok-generated accessors, equality
 * and toString.
 */
package com.ixrador.app.model.ebao;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Setter
@Getter
public class MasterModel {
    private String nickname;
    private String avatarUrl;
    private int backCount;
    private int overCount;
}
