/*
 * Record with Lombok accessors and two boolean checks.
 */
package com.ixrador.app.model.ebao;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Setter
@Getter
public class EbaoModel {
    private String id;
    private String end;
    private String uid;
    private int count;//次数 如果0 直接返回购买
    private long endDate;

    /**
     * True if count <= 0 or end equals "true"; end is dereferenced only when count is positive.
     */
    public boolean shouldBuy() {
        return (count <= 0 || end.equals("true"));
    }

    public boolean canNotOperate() {
        return false;
    }
}
