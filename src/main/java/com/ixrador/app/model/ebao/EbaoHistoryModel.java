/*
 * Single-field record carrying only an id, with Lombok accessors, equality and toString.
 */
package com.ixrador.app.model.ebao;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Setter
@Getter
public class EbaoHistoryModel {
    private String id;
}
