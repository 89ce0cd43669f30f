// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.realidentity.ALRealIdentityCallback).
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String code);
}
