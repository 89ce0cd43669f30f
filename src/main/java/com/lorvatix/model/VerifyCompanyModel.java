/*
 * Carries a company verification record as strings; Lombok's @Data generates accessors.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 认证公司情况
 */
@Data
public class VerifyCompanyModel {
    private String isBoss;// 是否是老板
    private String companyPhoto;// 公司照片
    private String rejectReason;// 驳回原因
    private String status;
}
