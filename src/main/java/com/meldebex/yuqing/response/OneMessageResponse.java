/*
 * Serializable single-message reply whose ai holds one message's id, title, content, url and
 * creation date, all as strings.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;

/**
 * 舆情快邮分页消息
 */

public class OneMessageResponse extends BaseResponse  implements Serializable{

    private static final long serialVersionUID = 1L;
    public Ai ai;


    public static class Ai {

        public String id;// 实体(id)
        public String title; // 标题
        public String content; // 内容
        public String url;
        public String createdDate;

    
    }

}
