/*
 * Paged message-list reply: ai holds total and a row list of items with id, date text, warnType,
 * num, sender and receiver. The numbers are boxed Integers, so missing values stay null.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 舆情快邮分页消息
 *
 */

public class MessageListResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public Ai ai;


    public static class Ai {
        public String total;
        public ArrayList<MessageListItem> row;
    }

    public static class MessageListItem implements Serializable {

        private static final long serialVersionUID = 1L;
        public Integer id; // id
        public String dateText; // 时间
        public Integer warnType;
        public Integer num;

        public String receiverId; // 接收方
        public String senderId; //发送方

    }

}
