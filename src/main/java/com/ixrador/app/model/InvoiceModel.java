/*
 * Invoice data for one order: detail, email, company title and tax number, with the invoice type
 * and status held as int codes.
 */
package com.ixrador.app.model;

import lombok.Data;

/**
 * desc:发票
 */
@Data
public class InvoiceModel {
    private String orderId;
    private String detail;
    private String email;
    private String companyTitle;
    private String companyTaxNum;
    private int invoiceType;
    private int status;
}
