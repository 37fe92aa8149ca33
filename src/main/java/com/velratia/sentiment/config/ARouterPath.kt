/*
 * Holds the route path strings for moving between screens, each grouped under /ui by feature area,
 * such as /ui/account/login.
 */
package com.velratia.sentiment.config

object ARouterPath {
    //登录
    const val login = "/ui/account/login"
    //注册
    const val register = "/ui/account/register"
    //设置
    const val setting ="/ui/mine/setting"
    /**
     * Main screen route; it is the only path here with no feature segment between /ui and the
     * screen name.
     */
    const val main = "/ui/main"
    //余额明细
    const val accountDetail = "/ui/mine/accountDetail"
    //意见反馈
    const val feedBack = "/ui/mine/feedback"
    //黑名单
    const val blueName = "/ui/mine/blueName"
    //搜索黑名单
    const val blueNameSearch = "/ui/mine/blueNameSearch"
    //修改密码
    const val changePWD = "/ui/mine/changePWD"
    //查看数据分析
    const val dataAnalyse="/ui/data/analyse"
    //选择时间
    const val filterChooseTime = "/ui/filter/chooseTime"
    //舆情监测
    const val watch="/ui/watch/home"
    //详情
    const val watchDetail="/ui/watch/detail"

    //选择预警时间
    const val warningChooseTime="/ui/warning/chooseTime"
    //选择预警来源
    const val warningChooseFrom="/ui/warning/from"
    /**
     * Article detail shares the /ui/warning prefix with the warning screens.
     */
    const val articleDetail = "/ui/warning/detail"
    //预警设置
    const val warningSetting = "/ui/warning/setting"
    //预警新闻
    const val warningNotice = "/ui/warning/notice"

    //搜索
    const val search="/ui/home/search"
    //预览图片
    const val imagePreview = "/ui/home/imagePreview"
    //创建编辑计划
    const val planCreate = "/ui/plan/create"
    //计划列表
    const val planList = "/ui/mine/plan"

    //网页加载页面
    const val webView = "/ui/common/webView"


    /**
     * Edit screen route, under /ui/home like search and image preview.
     */
    const val edit ="/ui/home/edit"
}
