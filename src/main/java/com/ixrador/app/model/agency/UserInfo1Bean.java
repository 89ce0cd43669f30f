/*
 * Carries one int flag, isAgency, and Lombok generates its setter and equality methods.
 */
package com.ixrador.app.model.agency;

import lombok.Data;

@Data
public class UserInfo1Bean {

    private int isAgency;

    public int getIsAgency() {
        return isAgency;
    }

}
