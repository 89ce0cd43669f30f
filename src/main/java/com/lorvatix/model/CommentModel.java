/*
 * One comment with its id, score and text, all held as strings.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class CommentModel {
    private String id;
    private String commentScore;
    private String commentContent;
}
