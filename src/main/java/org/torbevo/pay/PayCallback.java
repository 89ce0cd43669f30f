/*
 * Callback for a payment outcome: success, user cancel, or failure with a message.
 */
package org.torbevo.pay;

/**
 * 支付结果回调。
 */
public interface PayCallback {
    void onOk();

    void onCancel();

    void onError(String msg);
}
