// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.auth.Oauth2AccessToken).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken(String token, String expiresInSeconds) {
        this.token = token == null ? "" : token;
        try {
            this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
        } catch (Exception e) {
            this.expiresTime = 0;
        }
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public long getExpiresTime() { return expiresTime; }

    public boolean isSessionValid() {
        return token.length() > 0 && expiresTime > System.currentTimeMillis();
    }
}
