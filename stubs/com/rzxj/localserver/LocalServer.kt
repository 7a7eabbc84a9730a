// Local replacement for the app's account server, data API and image service (loopback only).
// account/: sms, token, login, feedback, config; data/: astro, pet/list, pet/detail, pic/<name>; comic/.
// Settings (system properties): rzxj.dataKey, rzxj.tokenTtl (seconds), rzxj.latestVersion, rzxj.versionBody,
// rzxj.mustUpdate, rzxj.downloadUrl. SMS codes are printed to System.out and kept in smsCodes.
package com.rzxj.localserver

import com.calvoro.rroadk.ChannelConfig
import com.calvoro.rroadk.FeedbackRequest
import com.calvoro.rroadk.MonthBean
import com.calvoro.rroadk.ResultBean
import com.calvoro.rroadk.ResultResponse
import com.calvoro.rroadk.TodayBean
import com.calvoro.rroadk.TomorrowBean
import com.calvoro.rroadk.UserProfile
import com.calvoro.rroadk.VersionInfo
import com.calvoro.rroadk.WeekBean
import com.calvoro.rroadk.YearBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.network.api.ApiResponse
import com.network.api.DataResponse
import com.network.api.TokenBean
import com.ncbdhai.wwwoas.ConfigBean
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.temporal.IsoFields
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

object LocalServer {
    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var base = ""

    /** phone -> last SMS code sent (until it is used for a login). */
    val smsCodes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, Long>()
    val feedbacks = CopyOnWriteArrayList<FeedbackRequest>()

    private val pets: JsonObject by lazy { gson.fromJson(PETS_JSON, JsonObject::class.java) }

    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        pool = Executors.newCachedThreadPool()
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        System.setProperty("rzxj.server", base)
        println("[LocalServer] listening at $base")
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 18765)
    }

    private fun prop(key: String, def: String) = System.getProperty(key, def)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
                .associate { p -> p.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (path.startsWith("/data/pic/")) return send(ex, 200, "image/png", pic(path))
            val reply: Any = when (path) {
                "/account/sms" -> sms(gson.fromJson(body, JsonObject::class.java))
                "/account/token" -> token(gson.fromJson(body, JsonObject::class.java))
                "/account/login" -> login(gson.fromJson(body, JsonObject::class.java))
                "/account/feedback" -> feedback(gson.fromJson(body, FeedbackRequest::class.java))
                "/account/config" -> config(gson.fromJson(body, ChannelConfig::class.java))
                "/data/astro" -> astro(query)
                "/data/pet/list" -> petList(query)
                "/data/pet/detail" -> petDetail(query)
                "/comic/" -> comic(gson.fromJson(body, JsonObject::class.java))
                else -> return send(ex, 404, "text/plain", "not found".toByteArray())
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", (e.message ?: "error").toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    // ---- account ----
    private fun sms(req: JsonObject): ApiResponse<Any> {
        val phone = req.str("phone") ?: ""
        if (!phone.matches(Regex("1\\d{10}"))) return ApiResponse(400, "请输入正确的手机号码", null)
        val code = (1..4).map { random.nextInt(10) }.joinToString("")
        smsCodes[phone] = code
        println("[LocalServer] SMS code for $phone (${req.str("type")}): $code")
        return ApiResponse(200, "短信发送成功", null)
    }

    private fun token(req: JsonObject): ApiResponse<TokenBean> {
        req.str("token")?.let { tokens.remove(it) }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = System.currentTimeMillis() + prop("rzxj.tokenTtl", "7200").toLong() * 1000
        return ApiResponse(200, "ok", TokenBean(token))
    }

    private fun login(req: JsonObject): ApiResponse<UserProfile> {
        val token = req.str("token")
        val expire = token?.let { tokens[it] }
        if (expire == null || expire < System.currentTimeMillis()) return ApiResponse(401, "token过期", null)
        val phone = req.str("phone") ?: ""
        if (smsCodes[phone] == null || smsCodes[phone] != req.str("code")) return ApiResponse(400, "验证码错误", null)
        smsCodes.remove(phone)
        return ApiResponse(200, "登录成功", UserProfile().apply { this.token = token })
    }

    private fun feedback(req: FeedbackRequest): ApiResponse<Any> {
        if (req.content.isNullOrBlank()) return ApiResponse(400, "反馈内容不能为空", null)
        feedbacks.add(req)
        println("[LocalServer] feedback ${req.feedbackType} from ${req.contactInformation}: ${req.content}")
        return ApiResponse(200, "感谢您的反馈", null)
    }

    private fun config(req: ChannelConfig): ApiResponse<ConfigBean> {
        if (req.configKey != "version_message_info") return ApiResponse(200, "ok", ConfigBean(null, 0))
        val info = VersionInfo()
        info.versionId = prop("rzxj.latestVersion", "1.0.0")
        info.versionBody = prop("rzxj.versionBody", "修复已知问题，提升稳定性")
        info.mustUpdate = prop("rzxj.mustUpdate", "0")
        info.downloadUrl = prop("rzxj.downloadUrl", base + "download/rzxj.apk")
        return ApiResponse(200, "ok", ConfigBean(gson.toJson(info), 1))
    }

    // ---- data API ----
    private fun keyOk(q: Map<String, String>) = q["appkey"] == prop("rzxj.dataKey", "local-data-key")

    private val signs = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
    private val colors = listOf("红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "金色")
    private val levels = listOf("较差", "一般", "平稳", "良好", "极佳")
    private val tips = listOf("宜多沟通", "量力而行", "保持耐心", "适合学习", "注意休息", "把握机会", "少冲动消费", "多运动")

    private fun <T> day(id: Int, d: LocalDate, make: (String, String, String, String, Int, String, String, String, String) -> T): T {
        val r = Random(id * 1_000_003L + d.toEpochDay())
        val s = List(5) { 1 + r.nextInt(5) }
        return make("${s[0]}", "${s[1]}", "${s[2]}", "${s[3]}", s[4], signs[r.nextInt(12)], colors[r.nextInt(colors.size)],
            "${r.nextInt(10)}", "整体运势${levels[s[0] - 1]}，${tips[r.nextInt(tips.size)]}。")
    }

    private fun <T> period(id: Int, key: Long, name: String, make: (String, String, String, String, String) -> T): T {
        val r = Random(id * 1_000_003L + key * 7 + name.hashCode())
        fun t(area: String) = "${name}${area}${levels[r.nextInt(5)]}，${tips[r.nextInt(tips.size)]}。"
        return make(t("工作"), t("爱情"), t("财运"), t("事业"), t("健康"))
    }

    private fun astro(q: Map<String, String>): ResultResponse {
        if (!keyOk(q)) return ResultResponse("appkey错误", null, 1)
        val id = q["astroid"]?.toIntOrNull() ?: return ResultResponse("astroid错误", null, 2)
        val d = LocalDate.now()
        val week = d.get(IsoFields.WEEK_BASED_YEAR) * 100L + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        return ResultResponse("ok", ResultBean(id, signs[Math.floorMod(id - 1, 12)],
            day(id, d, ::TodayBean), day(id, d.plusDays(1), ::TomorrowBean),
            period(id, week, "本周", ::WeekBean), period(id, d.year * 12L + d.monthValue, "本月", ::MonthBean),
            period(id, d.year.toLong(), "今年", ::YearBean)), 0)
    }

    private fun withPic(p: JsonObject) = p.deepCopy().apply { addProperty("pic", base + "data/" + p.str("pic")) }

    private fun petList(q: Map<String, String>): DataResponse<JsonObject> {
        if (!keyOk(q)) return DataResponse(1, "appkey错误", null)
        val all = pets.getAsJsonArray(q["type"] ?: "") ?: JsonArray()
        val page = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (q["pagesize"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val list = JsonArray()
        all.drop((page - 1) * size).take(size).forEach { list.add(withPic(it.asJsonObject)) }
        return DataResponse(0, "ok", JsonObject().apply {
            addProperty("page", page)
            addProperty("total", all.size())
            add("list", list)
        })
    }

    private fun petDetail(q: Map<String, String>): DataResponse<JsonObject> {
        if (!keyOk(q)) return DataResponse(1, "appkey错误", null)
        val pet = pets.entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }.firstOrNull { it.str("name") == q["name"] }
            ?: return DataResponse(1, "未找到", null)
        return DataResponse(0, "ok", withPic(pet))
    }

    // plain square in a colour taken from the name
    private fun pic(path: String): ByteArray {
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(path.hashCode() and 0x7f7f7f or 0x404040); fillRect(0, 0, 96, 96); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- image service ----
    private fun c(v: Double) = v.toInt().coerceIn(0, 255)
    private fun posterize(n: Int) = { r: Int, g: Int, b: Int -> val s = 255.0 / (n - 1); intArrayOf(c(Math.round(r / s) * s), c(Math.round(g / s) * s), c(Math.round(b / s) * s)) }
    private fun tint(tr: Double, tg: Double, tb: Double) = { r: Int, g: Int, b: Int -> intArrayOf(c(r * tr), c(g * tg), c(b * tb)) }
    private val saturate = { r: Int, g: Int, b: Int -> val y = 0.299 * r + 0.587 * g + 0.114 * b; intArrayOf(c(y + (r - y) * 1.7), c(y + (g - y) * 1.7), c(y + (b - y) * 1.7)) }
    private val brighten = { r: Int, g: Int, b: Int -> intArrayOf(c(r + (255 - r) * 0.35), c(g + (255 - g) * 0.35), c(b + (255 - b) * 0.35)) }
    private val sepia = { r: Int, g: Int, b: Int -> intArrayOf(c(r * .393 + g * .769 + b * .189), c(r * .349 + g * .686 + b * .168), c(r * .272 + g * .534 + b * .131)) }
    private val gray = { r: Int, g: Int, b: Int -> val y = c(0.299 * r + 0.587 * g + 0.114 * b); intArrayOf(y, y, y) }
    private val invert = { r: Int, g: Int, b: Int -> intArrayOf(255 - r, 255 - g, 255 - b) }

    // style names (ComicEditActivity / ComicComposeActivity); with no style the function type decides
    private val styles: Map<String, (Int, Int, Int) -> IntArray> = mapOf(
        "pixar" to posterize(4), "0" to posterize(4), "3d_cartoon" to saturate, "1" to saturate,
        "angel" to brighten, "2" to brighten, "demon" to tint(1.2, 0.6, 0.6), "3" to tint(1.2, 0.6, 0.6),
        "amcartoon" to posterize(3), "901" to posterize(3), "bopu_cartoon" to sepia, "ukiyoe_cartoon" to tint(0.8, 0.95, 1.25),
        "fn3" to brighten, "fn4" to gray, "fn10" to invert
    )

    private fun comic(req: JsonObject): DataResponse<String> {
        val style = req.str("type").orEmpty().ifEmpty { "fn" + req.str("homeDisplayType") }
        val op = styles[style] ?: return DataResponse(0, "unknown style", "")
        val src = ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(req.str("image") ?: "")))
            ?: return DataResponse(1, "图片无法识别", null)
        val out = BufferedImage(src.width, src.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until src.height) for (x in 0 until src.width) {
            val p = src.getRGB(x, y)
            val v = op(p shr 16 and 255, p shr 8 and 255, p and 255)
            out.setRGB(x, y, v[0] shl 16 or (v[1] shl 8) or v[2])
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(out, "jpg", it) }.toByteArray()
        return DataResponse(0, "ok", Base64.getEncoder().encodeToString(bytes))
    }
}
