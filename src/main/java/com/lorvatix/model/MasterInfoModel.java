package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class MasterInfoModel {
    private String nickname;// 姓名
    private String headIcon;// 头像
    private String service;// 服务项目
    private int score;// 得分
    private String mobile;
    private String uid;
    private String inTime;// 入职时间
    private String owner;// 主人id
    private String orderFinished;// 完成订单数

    private List<CommentModel> commentList;// 评论

    private String sueTimes;// 举报次数
    /**
     * Kept as a string here, while MasterProfileVo holds this flag as an int.
     */
    private String isFav;// 是否收藏
}
