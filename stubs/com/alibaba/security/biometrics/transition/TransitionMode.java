// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.biometrics.transition.TransitionMode).
package com.alibaba.security.biometrics.transition;

public enum TransitionMode {
    NULL, BOTTOM, RIGHT
}
