// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.realidentity.ALRealIdentityResult).
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
