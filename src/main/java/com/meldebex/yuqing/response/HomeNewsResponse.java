/*
 * Home news reply: ai holds total as a string and a row list of HomeNews items with title, time,
 * thumbnail, refer and contend text.
 */
package com.meldebex.yuqing.response;

import java.util.ArrayList;

public class HomeNewsResponse extends BaseResponse {

    public Ai ai;
    
    public static class Ai {
        
        public String total;
        public ArrayList<HomeNews> row;
    }

    public static class HomeNews {

        public String title;
        public String newsTime;
        public String thumb;
        public String refer;
        public String contend;

    }

}
