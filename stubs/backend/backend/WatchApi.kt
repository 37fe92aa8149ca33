// Part of the stand-in for the program's server (see Backend.kt): the guest "舆情观察" section, its banner items
// and its watch items of three types (1 热点, 2 报告, 3 预测), answered without login. Seeded from seed/watch.json.
package backend

class WatchApi(private val backend: Backend) {
    class Item {
        var id = ""
        var watchType = 1
        var title = ""
        var author: String? = null
        var watchSrc: String? = null
        var publishTime: String? = null
        var versionDescription: String? = null
        var content: String? = null
        var imgUrl: String? = null

        fun toInfo() = mapOf(
            "id" to id, "title" to title, "author" to author, "watchSrc" to watchSrc, "publishTime" to publishTime,
            "versionDescription" to versionDescription, "content" to content, "imgUrl" to imgUrl,
            "shareUrl" to "https://watch.example/share/$id.html"
        )
    }

    private class Seed {
        var banners: List<Item> = emptyList()
        var items: List<Item> = emptyList()
    }

    private lateinit var seed: Seed

    init {
        reset()
        backend.get("/app/watch/loop/list") { mapOf("data" to seed.banners.map { it.toInfo() }) }
        backend.post("/app/watch/visit/list") { call ->
            val type = call.intField("watchType") ?: throw ApiError(500, "请选择观察类型")
            val list = seed.items.filter { it.watchType == type }.sortedByDescending { it.publishTime }
            val num = call.intField("pageNum") ?: 1
            mapOf("total" to list.size, "list" to list.drop((num - 1) * PAGE_SIZE).take(PAGE_SIZE).map { it.toInfo() })
        }
        backend.get("/app/watch/visit/info/{id}") { call ->
            mapOf("data" to (seed.items.find { it.id == call.path("id") } ?: throw ApiError(500, "内容不存在")).toInfo())
        }
        backend.get("/app/watch/loop/info/{id}") { call ->
            mapOf("data" to (seed.banners.find { it.id == call.path("id") } ?: throw ApiError(500, "内容不存在")).toInfo())
        }
    }

    fun reset() {
        seed = backend.seed("watch.json", Seed::class.java)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
