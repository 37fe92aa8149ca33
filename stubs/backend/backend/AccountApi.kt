// Part of the stand-in for the program's server (see Backend.kt): accounts, login tokens, account applications,
// dictionaries and the app version record. Seeded from seed/accounts.json.
package backend

import java.util.UUID

class User {
    var id = ""
    var loginName = ""
    var password = ""
    var userName: String? = null
    var phone: String? = null
    var email: String? = null
    var company: String? = null
    var province: String? = null
    var validTime: String? = null
    var userType = 0
    var userStatus = "1"
    var sourceSwitch = 0
    var fastSearch = 0
    var settings: Map<String, String?> = emptyMap()
}

class AccountApi(private val backend: Backend) {
    private class Seed {
        var users: List<User> = emptyList()
        var dict: Map<String, List<String>> = emptyMap()
        var version: Map<String, Any?> = emptyMap()
    }

    private lateinit var seed: Seed
    private val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    val applications = mutableListOf<Map<String, String?>>()

    /** The app version on offer: a test may change it. */
    var version: MutableMap<String, Any?> = mutableMapOf()

    /** The bytes served as the app package to download. */
    val apk: ByteArray = ByteArray(64 * 1024) { (it % 251).toByte() }

    init {
        reset()
        backend.post("/app/login") { login(it) }
        backend.get("/app/getInfo") { info(it.user) }
        backend.post("/app/acct/apply") { apply(it) }
        backend.get("/app/dict/{type}") { call ->
            mapOf("data" to seed.dict[call.path("type")].orEmpty().map { mapOf("dictLabel" to it, "dictValue" to it) })
        }
        backend.post("/app/acct/editpsw") { changePassword(it) }
        backend.get("/app/upgrade/{deviceType}") { call ->
            val host = call.exchange.requestHeaders.getFirst("Host")
            mapOf("data" to version + ("appDownloadUrl" to "http://$host/files/app.apk"))
        }
        backend.get("/files/app.apk") { apk }
    }

    fun reset() {
        seed = backend.seed("accounts.json", Seed::class.java)
        users.clear()
        users += seed.users
        tokens.clear()
        applications.clear()
        version = seed.version.toMutableMap()
    }

    fun userByToken(token: String?): User? = token?.let { tokens[it] }

    fun userById(id: String?): User? = users.find { it.id == id }

    private fun login(call: Call): Map<String, Any?> {
        val loginName = call.field("loginName") ?: throw ApiError(500, "请输入账号")
        val password = call.field("password") ?: throw ApiError(500, "请输入密码")
        val user = users.find { it.loginName == loginName && it.password == password }
            ?: throw ApiError(500, "用户不存在/密码错误")
        if (user.userStatus == "2") throw ApiError(500, "账号已冻结，请联系管理员")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return mapOf("token" to token)
    }

    private fun info(user: User): Map<String, Any?> = mapOf(
        "user" to mapOf(
            "id" to user.id, "loginName" to user.loginName, "userName" to user.userName, "phone" to user.phone,
            "email" to user.email, "company" to user.company, "validTime" to user.validTime, "userType" to user.userType,
            "userStatus" to user.userStatus, "sourceSwitch" to user.sourceSwitch, "fastSearch" to user.fastSearch
        ),
        "permissions" to emptyList<Any>(),
        "settings" to user.settings
    )

    private fun apply(call: Call): Map<String, Any?> {
        val names = linkedMapOf("userName" to "姓名", "phone" to "手机号", "email" to "邮箱", "province" to "城市", "company" to "单位名称")
        names.forEach { (field, label) -> call.field(field) ?: throw ApiError(500, "${label}不能为空") }
        if (!Regex("1[3-9]\\d{9}").matches(call.field("phone")!!)) throw ApiError(500, "手机号格式不正确")
        if (applications.any { it["phone"] == call.field("phone") } || users.any { it.phone == call.field("phone") }) {
            throw ApiError(500, "该手机号已提交申请")
        }
        applications += names.keys.associateWith { call.field(it) }
        return mapOf("data" to applications.size)
    }

    private fun changePassword(call: Call): Map<String, Any?> {
        val user = call.user
        if (call.field("id") != null && call.field("id") != user.id) throw ApiError(500, "只能修改自己的密码")
        if (call.field("oldPassword") != user.password) throw ApiError(500, "修改密码失败，旧密码错误")
        val password = call.field("password") ?: throw ApiError(500, "新密码不能为空")
        if (password == user.password) throw ApiError(500, "新密码不能与旧密码相同")
        user.password = password
        return emptyMap()
    }
}
