// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.biometrics.theme.ALBiometricsConfig).
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * Only stores what the Builder sets; nothing in this class reads those values back.
 */
public class ALBiometricsConfig {
    private final boolean needSound;
    private final TransitionMode transitionMode;

    private ALBiometricsConfig(Builder b) {
        this.needSound = b.needSound;
        this.transitionMode = b.transitionMode;
    }


    public static class Builder {
        private boolean needSound = true;
        public TransitionMode transitionMode = TransitionMode.BOTTOM;

        public Builder setNeedSound(boolean needSound) {
            this.needSound = needSound;
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig(this);
        }
    }
}
