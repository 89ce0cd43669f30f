/*
 * Lombok data holder tying a user id to three review-document fields; the id is a boxed Integer
 * and createdate is kept as a string.
 */
package com.ixrador.app.model;

import lombok.Data;

@Data
public class GalleryModel {
    private Integer id;
    private String userId;
    //教练证审核
    private String idCardOne;
    //个人证件照审核
    private String idCardTwo;
    //其他证明
    private String other;
    private String createdate;
}
