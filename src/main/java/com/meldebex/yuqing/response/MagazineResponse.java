/*
 * Paged magazine reply: ai gives total and a row list of Magazine issues, each with an editor, a
 * cover and its ChapterItem list. Magazine and ChapterItem implement Serializable, so an issue can
 * be serialized together with its chapters.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 舆情快邮分页消息
 *
 */

public class MagazineResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public Ai ai;


    public static class Ai {
        public String total;
        public ArrayList<Magazine> row;
    }

    public static class Magazine implements Serializable {

        private static final long serialVersionUID = 1L;
        public int id; // id
        public String title; // 标题
        public String editor; // 编辑
        public String cover; //封面（杂志内容首页）
        /**
         * Kept as a string beside the chapter list; nothing here ties it to the list's size.
         */
        public String chapter_num;
        public ArrayList<ChapterItem> chapter;

    }

    public static class ChapterItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id; // id
        public String chapterTitle; // 标题
        public String subtitle; // 副标题
        public String author;
        public String content;
    }

}
