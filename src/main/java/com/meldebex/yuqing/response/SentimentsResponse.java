/*
 * Paged sentiment reply: ai gives total as a string and a row list of Serializable Sentiments
 * entries, each with an id, title, content, source, attribute, time and url, all as strings.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 情感态势分页消息
 */

public class SentimentsResponse extends BaseResponse  implements Serializable{

    private static final long serialVersionUID = 1L;
    public Ai ai;


    public static class Ai {

        public String total;
        public ArrayList<Sentiments> row;
    
    }

    public static class Sentiments implements Serializable{

        private static final long serialVersionUID = 1L;
        public String id;// 实体(id)
        public String title; // 所有 (标题)
        public String content; // 所有 内容
        public String source; // 所有 （来源）
        public String attribute; // 所有 (正负中 -1 1 0)
        public String time; // 所有
        public String url;

    }

}
