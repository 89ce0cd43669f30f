/*
 * Names a collage template by id and name; Lombok builds both constructors and the accessors.
 */
package com.lorvatix.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 拼图模板
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CombineModel {
    private String id;
    private String name;

    /**
     * Replaces Lombok's toString with just the name, so a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
