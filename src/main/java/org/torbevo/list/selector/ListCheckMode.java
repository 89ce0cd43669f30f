/*
 * Three selection modes for a list; their ordinals follow the declared order NONE, SINGLE, MULTI.
 */
package org.torbevo.list.selector;

/**
 * 列表选择模式：不可选、单选、多选
 */
public enum ListCheckMode {
    NONE, SINGLE, MULTI
}
