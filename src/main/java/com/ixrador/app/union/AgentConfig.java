/*
 * Holds agent defaults: a union price of 99, a rate of 3, and three time items.
 */
package com.ixrador.app.union;

import java.util.List;

import org.torbevo.core.Lang;

public class AgentConfig {
    public double unionPrice = 99;
    public double unionRate = 3;

    /**
     * Each entry carries its amount twice, as a display string with separators and as a number,
     * e.g. "50,000" and 50000.
     */
    public List<TimeItem> items  = Lang.newArrayList(
            new TimeItem(1, "20,000", 20000),
            new TimeItem(3, "50,000", 50000),
            new TimeItem(5, "75,000", 75000)
    );

}
