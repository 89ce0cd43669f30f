/*
 * Serializable, so it can travel in Intents and Bundles; it holds only the openid.
 */
package org.torbevo.social.model;

import java.io.Serializable;

/**
 * 三方登录得到的账号：openid 在该平台内唯一。
 */
public class SocialAccountInfo implements Serializable {
    public String openid;
}
