package com.velratia.sentiment.ui.home.model;

import java.util.Date;

/**
 * 自定义时间段：开始时间、结束时间
 * （Java 类：ARouter 传递时 fastjson 按无参构造解析，空时间段也能原样传回）
 */
public class FilterTime {
    private Date startTime;
    private Date endTime;

    public FilterTime() {
    }

    public FilterTime(Date startTime, Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
