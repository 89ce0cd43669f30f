// Stand-in for the maker's support library com.github.xoid.support (LogSupport).
package com.github.xoid.support;

public interface LogSupport {
    void log(String msg);
}
