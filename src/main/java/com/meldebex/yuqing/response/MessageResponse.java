/*
 * Paged message reply: ai carries total and a row list of MessageInfo entries, each a full message
 * with title, content, source, url and flags. The id and flag fields are boxed Integers, so a
 * missing value reads as null, not 0.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 舆情快邮分页消息
 *
 */

public class MessageResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public Ai ai;


    public static class Ai {
        public String total;
        public ArrayList<MessageInfo> row;
    }

    public static class MessageInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        public String title; // 标题

        public String dateText; // 时间
        public Integer warnInfoId;

        public Integer readed; // 读写 1读过 0未读
        public Integer deleted; // 删除
        public Integer schemeId;
        public String content; // 消息内容
        public Integer warnType;
        public String userId;

        public String siteName; // 来源方
        public String url; //url

        public String simId;// 模板ID
        public String rowkey;

    }

}
