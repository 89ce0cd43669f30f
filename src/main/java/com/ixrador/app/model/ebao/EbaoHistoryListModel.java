/*
 * Holds a list of EbaoHistoryModel entries, null until set; Lombok supplies accessors and
 * equality.
 */
package com.ixrador.app.model.ebao;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Setter
@Getter
public class EbaoHistoryListModel {
    private List<EbaoHistoryModel> list;
}
