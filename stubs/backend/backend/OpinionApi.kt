// Part of the stand-in for the program's server (see Backend.kt): search, article details, emotion labels,
// favourites, plans and their results, the home and analysis figures, warnings and their settings, blue-name sources
// and feedback, all computed from the articles and plans of seed/opinion.json.
package backend

import com.google.gson.JsonParser

class OpinionApi(private val backend: Backend) {
    class Folder(val id: String, val userId: String, val name: String)
    class Collect(val id: String, val userId: String, val folderId: String, val rowKey: String)
    class Source(val sourceId: String, val source: String, val initial: String)
    class WarnSetting {
        var id = ""
        var schemeId = ""
        var emotionTypeList: List<Int> = listOf(-1)
        var dataFromTypeList: List<Int> = listOf(999)
        var warnTimeType = "0"
        var warnBeginTime: String? = null
        var warnEndTime: String? = null
        var warnWeekend = "0"
        var wechatPushSwitch = "0"
        var messagePushSwitch = "0"
        var emailPushSwitch = "0"
    }

    private class Seed {
        var articles: List<Article> = emptyList()
        var plans: List<Plan> = emptyList()
        var folders: List<Folder> = emptyList()
        var collections: List<Folder> = emptyList()
        var sources: List<Source> = emptyList()
        var warnSettings: List<WarnSetting> = emptyList()
    }

    lateinit var articles: MutableList<Article>
    lateinit var plans: MutableList<Plan>
    private lateinit var folders: List<Folder>
    private lateinit var collections: List<Folder>
    private lateinit var sources: List<Source>
    val collects = mutableListOf<Collect>()
    val warnSettings = mutableMapOf<String, WarnSetting>()
    val deletedWarnings = mutableSetOf<String>()
    val feedback = mutableListOf<Pair<String, String>>()
    private var nextId = 1000

    init {
        reset()
        // search and articles
        backend.post("/app/search/result") { search(it, allNet = false) }
        backend.post("/app/search/allresult") { call ->
            if (call.user.fastSearch != 1) throw ApiError(500, "未开通全网搜索")
            search(call, allNet = true)
        }
        backend.post("/app/article/info") { mapOf("data" to articleInfo(it)) }
        backend.post("/app/source/article/info") { mapOf("data" to articleInfo(it)) }
        backend.post("/app/article/modify/emotion") { call ->
            val emotion = call.intField("emotion")?.takeIf { it in -1..1 } ?: throw ApiError(500, "情感值不正确")
            article(call.field("rowKey")).emotion = emotion
            emptyMap<String, Any>()
        }
        backend.get("/app/folder/list/{userId}") { call ->
            val user = call.user
            if (call.path("userId") != user.id) throw ApiError(500, "没有权限访问该用户的收藏夹")
            mapOf("data" to folders.filter { it.userId == user.id }.map { mapOf("id" to it.id, "name" to it.name) })
        }
        backend.post("/app/collect/add") { addCollect(it) }
        backend.get("/app/collect/del/{id}") { call ->
            val user = call.user
            if (!collects.removeIf { it.id == call.path("id") && it.userId == user.id }) throw ApiError(500, "收藏不存在")
            emptyMap<String, Any>()
        }
        // plans
        backend.post("/app/scheme/list") { call ->
            val mine = plansOf(call.user)
            mapOf("total" to mine.size, "list" to page(call, mine).map { planInfo(it) })
        }
        backend.get("/app/scheme/toplist") { call -> mapOf("data" to plansOf(call.user).map { planInfo(it) }) }
        backend.get("/app/index/{timeType}") { call -> mapOf("data" to plansOf(call.user).map { planInfo(it) }) }
        backend.get("/app/scheme/del/{id}") { call ->
            val plan = plan(call, call.path("id"))
            plans.remove(plan)
            warnSettings.remove(plan.id)
            emptyMap<String, Any>()
        }
        backend.post("/app/scheme/add") { call ->
            val user = call.user
            val limit = user.settings["schemeNum"]?.toIntOrNull()
            if (limit != null && plansOf(user).size >= limit) throw ApiError(500, "方案数量已达上限（${limit}个）")
            val plan = Plan().apply { id = (nextId++).toString(); userId = user.id; createTime = format(java.util.Date(), "yyyy-MM-dd HH:mm:ss") }
            fill(plan, call)
            plans += plan
            emptyMap<String, Any>()
        }
        backend.post("/app/scheme/update") { call ->
            val plan = plan(call, call.field("id"))
            fill(plan, call)
            plan.updateTime = format(java.util.Date(), "yyyy-MM-dd HH:mm:ss")
            emptyMap<String, Any>()
        }
        backend.get("/app/scheme/instance/{id}") { call ->
            val plan = plan(call, call.path("id"))
            mapOf("data" to planInfo(plan) + mapOf(
                "characterWord" to plan.characterWord, "eventWord" to plan.eventWord, "excludeWord" to plan.excludeWord,
                "matchWord" to plan.matchWord, "schemeType" to plan.schemeType,
                "collectionName" to collections.find { it.id == plan.collectionId }?.name
            ))
        }
        backend.get("/app/scheme/collection/list") { call ->
            val user = call.user
            mapOf("data" to collections.filter { it.userId == user.id }.map { mapOf("id" to it.id, "name" to it.name) })
        }
        backend.post("/app/scheme/result") { call ->
            val plan = plan(call, call.field("id"))
            listAnswer(call, searched(call, plan.matching()), plan.words)
        }
        // home and analysis
        backend.post("/app/index/line") { call ->
            val (_, list, type) = planArticles(call)
            val trend = trend(list, type)
            val score = if (list.isEmpty()) 100 else 100 - 100 * list.count { it.emotion == -1 } / list.size
            val scoreTrend = buckets(type).map { (label, range) ->
                val inBucket = list.filter { it.publishDate.time in range }
                mapOf("classify" to label, "value" to (if (inBucket.isEmpty()) 100 else
                    100 - 100 * inBucket.count { it.emotion == -1 } / inBucket.size).toString())
            }
            mapOf("data" to mapOf("dayScore" to score.toString(), "scoreTrend" to scoreTrend, "opinionTrend" to trend))
        }
        backend.post("/app/index/analyse/line") { call ->
            val (_, list, type) = planArticles(call)
            mapOf("data" to trend(list, type))
        }
        backend.post("/app/index/analyse/wordcloud") { call ->
            val (_, list, _) = planArticles(call)
            mapOf("data" to list.flatMap { it.tags }.groupingBy { it }.eachCount().entries
                .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
                .map { mapOf("name" to it.key, "value" to it.value.toString()) })
        }
        backend.post("/app/index/analyse/media") { call ->
            val (_, list, _) = planArticles(call)
            mapOf("data" to list.groupBy { it.siteType }.toSortedMap().map { (type, items) ->
                mapOf("classify" to SITE_TYPES[type], "value" to items.size.toString(), "children" to listOf(1, 0, -1).map { e ->
                    mapOf("classify" to EMOTIONS[e], "value" to items.count { it.emotion == e }.toString())
                })
            })
        }
        backend.post("/app/index/analyse/region") { call ->
            val (_, list, _) = planArticles(call)
            mapOf("data" to list.groupingBy { it.region }.eachCount().entries
                .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
                .map { mapOf("classify" to it.key, "value" to it.value.toString()) })
        }
        // warnings
        backend.post("/app/warn/list") { call ->
            val user = call.user
            val warnings = plansOf(user).filter { it.warnSwitch == 1 }.flatMap { plan ->
                val setting = setting(plan)
                plan.matching().filter { a ->
                    a.emotion in setting.emotionTypeList &&
                        (999 in setting.dataFromTypeList || a.siteType in setting.dataFromTypeList)
                }.map { "${plan.id}-${it.id}" to it }
            }.filter { it.first !in deletedWarnings }
            val term = call.field("searchValue")
            val filters = Filters(call)
            val kept = warnings.filter { (_, a) -> (term == null || term in a.text) && filters.accepts(a, province(user)) }
            val byArticle = kept.associate { it.second to it.first }
            // 预警排序 sortBy：1预警时间降序 2预警时间升序 3发布时间降序 4发布时间升序（预警时间即发布时间）
            val arranged = kept.map { it.second }.distinct().let { l ->
                if (call.intField("sortBy") in listOf(2, 4)) l.sortedBy { it.publishDate } else l.sortedByDescending { it.publishDate }
            }
            mapOf("total" to arranged.size, "negativeCount" to arranged.count { it.emotion == -1 },
                "list" to page(call, arranged).map { it.toInfo(term, id = byArticle.getValue(it)) })
        }
        backend.get("/app/warn/del/{id}") { call ->
            val user = call.user
            val id = call.path("id")
            if (plansOf(user).none { id.startsWith("${it.id}-") }) throw ApiError(500, "预警信息不存在")
            deletedWarnings += id
            emptyMap<String, Any>()
        }
        backend.get("/app/warnSetting/detail/{id}") { call ->
            val plan = plan(call, call.path("id"))
            mapOf("data" to settingInfo(plan))
        }
        backend.get("/app/warnSetting/switch/{id}/{flag}") { call ->
            val plan = plan(call, call.path("id"))
            plan.warnSwitch = if (call.path("flag") == "1") 1 else 0
            emptyMap<String, Any>()
        }
        backend.post("/app/warnSetting/update") { call ->
            val plan = plan(call, call.field("schemeId"))
            val setting = setting(plan)
            if (call.field("id") != null && call.field("id") != setting.id) throw ApiError(500, "预警设置不存在")
            setting.emotionTypeList = call.intList("emotionTypeList")?.takeIf { it.isNotEmpty() } ?: throw ApiError(500, "请选择预警情感")
            // app 选"全部"(999)时发送空列表：即全部来源
            setting.dataFromTypeList = call.intList("dataFromTypeList")?.takeIf { it.isNotEmpty() } ?: listOf(999)
            setting.warnTimeType = call.field("warnTimeType") ?: "0"
            setting.warnBeginTime = call.field("warnBeginTime")
            setting.warnEndTime = call.field("warnEndTime")
            setting.warnWeekend = call.field("warnWeekend") ?: "0"
            setting.wechatPushSwitch = call.field("wechatPushSwitch") ?: "0"
            setting.messagePushSwitch = call.field("messagePushSwitch") ?: "0"
            setting.emailPushSwitch = call.field("emailPushSwitch") ?: "0"
            emptyMap<String, Any>()
        }
        // blue names and feedback
        backend.post("/app/source/list") { call ->
            call.user
            val key = call.field("source").orEmpty()
            mapOf("data" to sources.filter { key in it.source }.groupBy { it.initial }.toSortedMap().map { (initial, list) ->
                mapOf("name" to initial, "list" to list.map { mapOf("sourceId" to it.sourceId, "source" to it.source) })
            })
        }
        backend.post("/app/source/init/list") { call ->
            call.user
            mapOf("data" to sources.map { mapOf("sourceId" to it.sourceId, "source" to it.source) })
        }
        backend.post("/app/source/result") { call ->
            val user = call.user
            val source = sources.find { it.sourceId == call.field("sourceId") } ?: throw ApiError(500, "蓝名单不存在")
            val filters = Filters(call)
            val list = filters.arrange(articles.filter { !it.allNet && it.source == source.source && filters.accepts(it, province(user)) })
            mapOf("data" to mapOf("total" to list.size, "records" to page(call, list).map { it.toInfo(null) }))
        }
        backend.post("/app/acct/feedback/add") { call ->
            val user = call.user
            val content = call.field("feedbackContent") ?: throw ApiError(500, "反馈内容不能为空")
            if (content.length > 200) throw ApiError(500, "反馈内容不能超过200字")
            feedback += user.id to content
            emptyMap<String, Any>()
        }
    }

    fun reset() {
        val seed = backend.seed("opinion.json", Seed::class.java)
        articles = seed.articles.toMutableList()
        plans = seed.plans.toMutableList()
        folders = seed.folders
        collections = seed.collections
        sources = seed.sources
        collects.clear()
        warnSettings.clear()
        seed.warnSettings.forEach { warnSettings[it.schemeId] = it }
        deletedWarnings.clear()
        feedback.clear()
        nextId = 1000
    }

    fun plansOf(user: User) = plans.filter { it.userId == user.id }.sortedBy { it.id.toInt() }

    /** The caller's plan [id], or an error as the server answers for another's or a missing one. */
    private fun plan(call: Call, id: String?): Plan =
        plans.find { it.id == id && it.userId == call.user.id } ?: throw ApiError(500, "方案不存在")

    private fun Plan.matching() = articles.filter { !it.allNet && matches(it) }

    private fun province(user: User) = user.province

    private fun article(rowKey: String?) = articles.find { it.rowKey == rowKey } ?: throw ApiError(500, "文章不存在")

    private fun setting(plan: Plan) = warnSettings.getOrPut(plan.id) { WarnSetting().apply { schemeId = plan.id } }
        .apply { id = "w${plan.id}" }

    private fun settingInfo(plan: Plan): Map<String, Any?> {
        val s = setting(plan)
        return mapOf(
            "id" to s.id, "schemeId" to plan.id, "warnSwitch" to plan.warnSwitch.toString(),
            "emotionTypeList" to s.emotionTypeList, "dataFromTypeList" to s.dataFromTypeList,
            "warnTimeType" to s.warnTimeType, "warnBeginTime" to s.warnBeginTime, "warnEndTime" to s.warnEndTime,
            "warnWeekend" to s.warnWeekend, "wechatPushSwitch" to s.wechatPushSwitch,
            "messagePushSwitch" to s.messagePushSwitch, "emailPushSwitch" to s.emailPushSwitch
        )
    }

    private fun planInfo(p: Plan) = mapOf(
        "id" to p.id, "schemeId" to p.id, "userId" to p.userId, "schemeName" to p.schemeName,
        "schemeType" to p.schemeType.toString(), "regionWord" to p.regionWord, "collectionId" to p.collectionId,
        "regionRelation" to p.regionRelation, "characterRelation" to p.characterRelation, "eventRelation" to p.eventRelation,
        "warnSwitch" to p.warnSwitch, "createTime" to p.createTime, "updateTime" to p.updateTime
    )

    private fun fill(plan: Plan, call: Call) {
        plan.schemeName = call.field("schemeName") ?: throw ApiError(500, "方案名称不能为空")
        plan.schemeType = call.intField("schemeType") ?: 1
        plan.regionWord = call.field("regionWord")
        plan.characterWord = call.field("characterWord")
        plan.eventWord = call.field("eventWord")
        plan.excludeWord = call.field("excludeWord")
        plan.matchWord = call.field("matchWord")
        plan.regionRelation = call.field("regionRelation") ?: "1"
        plan.characterRelation = call.field("characterRelation") ?: "1"
        plan.eventRelation = call.field("eventRelation") ?: "1"
        plan.collectionId = call.field("collectionId")
        val words = listOf(plan.regionWord, plan.characterWord, plan.eventWord, plan.excludeWord, plan.matchWord)
            .sumOf { it.orEmpty().length }
        val limit = call.user.settings["schemeWordNum"]?.toIntOrNull()
        if (limit != null && words > limit) throw ApiError(500, "方案配词数超过上限（${limit}字）")
        if (plan.schemeType != 1 && plan.matchWord != null) plan.matches(Article())
    }

    /** The search term of a list request: searchType 1 title and text, 2 title only, 3 author or site. */
    private fun searched(call: Call, list: List<Article>): List<Article> {
        val term = call.field("searchValue") ?: return list
        return list.filter {
            when (call.intField("searchType")) {
                2 -> term in it.title
                3 -> term in it.source || term in it.siteName
                else -> term in it.text
            }
        }
    }

    private fun search(call: Call, allNet: Boolean): Map<String, Any?> {
        call.field("searchValue") ?: throw ApiError(500, "请输入搜索内容")
        return listAnswer(call, searched(call, articles.filter { allNet || !it.allNet }), emptyList())
    }

    private fun listAnswer(call: Call, list: List<Article>, words: List<String>): Map<String, Any?> {
        val filters = Filters(call)
        val kept = filters.arrange(list.filter { filters.accepts(it, province(call.user)) })
        val keyword = (words + listOfNotNull(call.field("searchValue"))).filter { it in kept.joinToString { a -> a.text } }
        return mapOf(
            "total" to kept.size, "negativeCount" to kept.count { it.emotion == -1 },
            "list" to page(call, kept).map { a -> a.toInfo(keyword.filter { it in a.text }.joinToString(",")) }
        )
    }

    private fun articleInfo(call: Call): Map<String, Any?> {
        val user = call.user
        val article = article(call.field("rowKey"))
        val schemeIds = call.field("schemeId")?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asString } }.orEmpty()
        val words = plansOf(user).filter { it.id in schemeIds }.flatMap { it.words }.filter { it in article.text }
        val collect = collects.find { it.userId == user.id && it.rowKey == article.rowKey }
        return article.toInfo(words.joinToString(","), collect?.id)
    }

    private fun addCollect(call: Call): Map<String, Any?> {
        val user = call.user
        val folder = folders.find { it.id == call.field("folderId") && it.userId == user.id } ?: throw ApiError(500, "收藏夹不存在")
        val list = JsonParser.parseString(call.field("collectList") ?: "[]").asJsonArray
        if (list.size() == 0) throw ApiError(500, "请选择要收藏的文章")
        list.forEach { e ->
            val article = article(e.asJsonObject.get("rowKey")?.asString)
            if (collects.none { it.userId == user.id && it.rowKey == article.rowKey }) {
                collects += Collect((nextId++).toString(), user.id, folder.id, article.rowKey)
            }
        }
        return emptyMap()
    }

    /** The plan of a home/analysis request, its articles in the time span, and that time type. */
    private fun planArticles(call: Call): Triple<Plan, List<Article>, Int> {
        val plan = plan(call, call.field("id"))
        val type = call.intField("filterTimeType") ?: 1
        val filters = Filters(call)
        return Triple(plan, plan.matching().filter { filters.accepts(it, null) }, type)
    }

    /** Today: hourly buckets "HH:00"; otherwise daily "MM-dd" over 1, 3 or 7 days. */
    private fun buckets(type: Int): List<Pair<String, LongRange>> =
        if (type == 1) (0 until 24).map { h ->
            val start = Filters.daysBack(0) + h * 3600_000L
            String.format("%02d:00", h) to (start until start + 3600_000L)
        } else {
            val days = when (type) { 3 -> 3; 2 -> 2; else -> 7 }
            (days - 1 downTo 0).map { d ->
                val start = Filters.daysBack(d)
                format(java.util.Date(start), "MM-dd") to (start until start + 24 * 3600_000L)
            }
        }

    private fun trend(list: List<Article>, type: Int): Map<String, Any> {
        fun line(pick: (Article) -> Boolean) = buckets(type).map { (label, range) ->
            mapOf("classify" to label, "value" to list.count { pick(it) && it.publishDate.time in range }.toString())
        }
        return mapOf("totalLine" to line { true }, "positiveLine" to line { it.emotion == 1 },
            "neutralLine" to line { it.emotion == 0 }, "negativeLine" to line { it.emotion == -1 })
    }

    companion object {
        val SITE_TYPES = mapOf(1 to "新闻", 2 to "论坛", 3 to "贴吧", 4 to "微博", 5 to "微信", 6 to "博客", 7 to "电子报",
            8 to "视频", 9 to "APP", 10 to "短视频", 99 to "其他")
        val EMOTIONS = mapOf(1 to "正面", 0 to "中立", -1 to "负面")
    }
}
