package com.meldebex.yuqing.response;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse extends BaseResponse {

    public Ai ai;

    public static class News implements Serializable{

        private static final long serialVersionUID = 1L; 
        public String id;
        public String title; // 所有 (标题)
        public String content; // 所有 内容
        public String source; // 所有 （来源）
        /**
         * fans is a boxed Long and may be null, unlike the primitive fans in AttentionResponse.
         */
        public Long fans; // 实体 （粉丝数）
        /**
         * Compare this with the ScreenUtil.SideScreen ids, which hold 1, -1 and 0 as strings.
         */
        public String attribute; // 所有 (正负中 -1 1 0)
        public String time; // 所有
        public String url; // 所有（url地址）
        public String weiboId;// 实体(id)
        public String weiboUsername;// 实体 (微博用户名)
        public String manualCritique;// 手工批注
        public String manualEventWords;// 事件词
        public String manualInstitution;// 对方机构
        public String manualRegion;// 地域
        public String keyword;// 关键词
        public String quantity;// 转评赞数量
        public String rowKey;
        public Integer readed;
        public boolean isWeibo = false;// (true or false) boolean
        /**
         * isAttention has no initializer, but as a primitive it also starts as false.
         */
        public boolean isAttention;// (true or false) boolean
        public String faceImgUrl; // 实体 (用户头像的URL)
        public Integer manualScoreLevel;//等級
    }

    public static class Ai {

        public String total;
        public ArrayList<News> row;
        
    }

}
