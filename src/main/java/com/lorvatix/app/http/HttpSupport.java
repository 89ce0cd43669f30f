package com.lorvatix.app.http;

import com.ixrador.app.http.Httper;

/**
 * 与 com.ixrador.app.http.Httper 是同一件事：getRequest、submitAnyRequestAsync、cancel 等静态方法都继承自 Httper。
 */
public class HttpSupport extends Httper {
}
