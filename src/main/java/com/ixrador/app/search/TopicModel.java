/*
 * Lombok data holder for a topic's numeric id and its content text.
 */
package com.ixrador.app.search;

import lombok.Data;

@Data
public class TopicModel {

    private long id;
    private String content;
}
