/*
 * Followed-items reply: the ai wrapper holds a row list of Attention entries, and each entry mixes
 * article fields and account fields in one shape.
 */
package com.meldebex.yuqing.response;

import java.util.List;

/**
 * 关注信息（微信、微博、新闻）实体类
 */
public class AttentionResponse extends BaseResponse {

    public Ai ai;

    public static class Ai {

        public List<Attention> row;

    }

    public static class Attention {
        public String signature;// 微博签名
        public String title; // 新闻标题
        public String url; // url
        public String dateStr;
        public String digest;
        public int weibo;// 微信||微博
        public long fans;// 微信 粉丝
        public String weiboImgUrl;// 微信头像
        public String weiboNickname;// 微信名
        public String rowKey; // 关注Id
    }

}
