// Stand-in for AndPermission (com.yanzhenjie.permission.RequestExecutor), not served.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    /** Goes on with the request. */
    void execute();

    /** Gives up: the denied permissions are reported. */
    void cancel();
}
