/*
 * Article list result whose total starts at zero and records start empty.
 */
package com.velratia.sentiment.ui.mine.model

import com.velratia.sentiment.ui.home.model.ArticleListInfo

class BlueNameArticleListResp {

    var total = 0

    var records = mutableListOf<ArticleListInfo>()
}
