// Stand-in for the maker's support library com.github.xoid.support (ToastSupport).
package com.github.xoid.support;

public interface ToastSupport {
    void toastLong(String msg);
}
