/*
 * Wraps a list of Tag1Model entries; Lombok supplies accessors, equality and toString.
 */
package com.ixrador.app.model.common;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class Tag1ListModel {
    private List<Tag1Model> list;
}
