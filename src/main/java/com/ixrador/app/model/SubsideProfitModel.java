/*
 * Subsidy profit record holding a long number and a long end time, with Lombok accessors.
 */
package com.ixrador.app.model;

import lombok.Data;

/**
 *  补贴收益
 */
@Data
public class SubsideProfitModel {
    private long number;
    private long endTime;
}
