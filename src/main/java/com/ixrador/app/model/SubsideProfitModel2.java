package com.ixrador.app.model;

import lombok.Data;

/**
 * desc:补贴收益2
 */
@Data
public class SubsideProfitModel2 {
    //    已收单
    private long cancel;
    //    销售订单
    private long total;
    //    进行中
    private long ongoing;
    //   交易完成
    private long complete;
}
