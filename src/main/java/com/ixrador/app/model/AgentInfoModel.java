/*
 * Holds an agent's status flags as strings plus an int type; Lombok @Data generates the accessors.
 */
package com.ixrador.app.model;

import lombok.Data;

@Data
public class AgentInfoModel {
    //  是否是代理商
    private String ifBuy;
    //  是否过期
    private String exp;
    private int type;
}
