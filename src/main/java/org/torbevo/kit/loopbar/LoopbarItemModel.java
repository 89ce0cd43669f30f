/*
 * Immutable holder for one banner's image address and redirect address, both set once in the
 * constructor.
 */
package org.torbevo.kit.loopbar;

/**
 * 轮播图的一项：图片地址和点击后跳转的地址
 */
public class LoopbarItemModel {

    private final String bannerImageUrl;
    private final String bannerRedirectUrl;

    public LoopbarItemModel(String bannerImageUrl, String bannerRedirectUrl) {
        this.bannerImageUrl = bannerImageUrl;
        this.bannerRedirectUrl = bannerRedirectUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerRedirectUrl() {
        return bannerRedirectUrl;
    }
}
