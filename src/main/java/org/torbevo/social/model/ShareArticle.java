/*
 * Plain Serializable holder for the four strings of a shared article, which toString prints in
 * quotes, showing unset fields as null.
 */
package org.torbevo.social.model;

import java.io.Serializable;

public class ShareArticle implements Serializable{

    public String title;//标题
    public String imageUrl;//图片url
    public String desc;//内容
    public String redirectUrl;//跳转url

    @Override
    public String toString() {
        return "ShareArticle{" +
                "title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                '}';
    }
}
