// Stand-in for the app's server: one MockWebServer whose dispatcher answers every call from the state it keeps.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** A body code and message that a handler answers with (HTTP 200). */
class Reply(val code: Int, val msg: String) : Exception(msg)

/**
 * Each request reaches answer, which drops the first two path segments, finds the user behind the
 * bearer token in the shared State and hands request, path and user to a Call that picks a handler
 * by path. Paths outside the open set and the register/ and otp/ prefixes need a known token, or
 * get HTTP 401. A handler fails by calling no, whose Reply becomes an HTTP 200 body carrying its
 * code and message; any other exception becomes HTTP 500. Texts and OTPs the handlers send land in
 * an outbox that lastOtp and lastMessage read, and reset swaps in a fresh State.load.
 */
fun no(code: Int, msg: String): Nothing = throw Reply(code, msg)

object StubBackend {
    private val gson = Gson()
    private var server: MockWebServer? = null
    private var st = State()
    private val otpText = Regex("\\b\\d{6}\\b")
    private val open = setOf(
        "user/login", "user/newLoginIMEI", "user/token", "user/changePassword", "user/checkMobileExist",
        "user/forgotPassword", "master/banks",
    )

    /** Starts the server on localhost:port, once per JVM (again after stop()). */
    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(request)
            }
            start(InetAddress.getByName("localhost"), port)
        }
        if (st.users.isEmpty()) reset()
    }

    /** Stops the server (the transport-failure case); start() works again after. */
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** State back to the seed files. */
    @Synchronized
    fun reset() {
        st = State.load(gson)
    }

    /** The last 6-digit code in the outbox sent to [to]. */
    @Synchronized
    fun lastOtp(to: String): String? = st.outbox.lastOrNull { it.first == to && otpText.containsMatchIn(it.second) }
        ?.let { otpText.find(it.second)!!.value }

    /** The last outbox text sent to [to]. */
    @Synchronized
    fun lastMessage(to: String): String? = st.outbox.lastOrNull { it.first == to }?.second

    /** Issues a token for [userName] as the token call does. */
    @Synchronized
    fun tokenFor(userName: String): String = issue(st.users.first { it.userName == userName })

    private fun issue(u: User) = UUID.randomUUID().toString().also { st.tokens[it] = u.userId }

    @Synchronized
    private fun answer(r: RecordedRequest): MockResponse = try {
        val path = r.requestUrl!!.encodedPath.split('/').drop(2).joinToString("/")
        val token = r.getHeader("Authorization")?.removePrefix("Bearer ")
        val me = st.tokens[token]?.let { id -> st.users.first { it.userId == id } }
        if (me == null && path !in open && !path.startsWith("register/") && !path.startsWith("otp/")) {
            json(401, mapOf("code" to 401, "message" to "Unauthorized"))
        } else {
            Call(r, path, token, me).route()
        }
    } catch (e: Reply) {
        json(200, mapOf("code" to e.code, "message" to e.msg))
    } catch (e: Exception) {
        json(500, mapOf("code" to 500, "message" to e.toString()))
    }

    private fun json(status: Int, body: Any) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun ok(msg: String = "Success", vararg more: Pair<String, Any?>) =
        json(200, mapOf("code" to 200, "message" to msg) + more)

    /** 12 digits, first 2-9, Verhoeff check digit right. */
    fun validAadhaar(n: String?): Boolean {
        if (n == null || !n.matches(Regex("[2-9]\\d{11}"))) return false
        val perm = intArrayOf(1, 5, 7, 6, 2, 8, 3, 0, 9, 4)
        var c = 0
        n.reversed().forEachIndexed { i, ch ->
            var k = ch - '0'
            repeat(i % 8) { k = perm[k] }
            c = when {
                c < 5 && k < 5 -> (c + k) % 5
                c < 5 -> (c + k) % 5 + 5
                k < 5 -> (c - k + 5) % 5 + 5
                else -> (c - k + 5) % 5
            }
        }
        return c == 0
    }

    /** One request: its body, its user and the route that answers it. */
    private class Call(val r: RecordedRequest, val path: String, val token: String?, val me: User?) {
        val st = StubBackend.st
        val raw: ByteArray = r.body.readByteArray()
        val b: JsonObject by lazy { JsonParser.parseString(String(raw)).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
        val u get() = me!!

        fun s(k: String, o: JsonObject = b) = o.get(k)?.takeUnless { it.isJsonNull }?.asString
        fun i(k: String, o: JsonObject = b) = o.get(k)?.takeUnless { it.isJsonNull }?.asInt
        fun d(k: String, o: JsonObject = b) = o.get(k)?.takeUnless { it.isJsonNull }?.asDouble
        fun q(k: String) = r.requestUrl!!.queryParameter(k)
        fun user(name: String?) = st.users.find { it.userName == name }
        fun byMobile(m: String?) = st.users.find { m != null && it.mobileNumber == m }
        fun item(list: String, id: Int?) = st.masters[list]!!.find { it.id == id }

        /** The multipart parts in order: (name, bytes). */
        val parts by lazy {
            val reader = MultipartReader(Buffer().write(raw), r.getHeader("Content-Type")!!.substringAfter("boundary="))
            generateSequence { reader.nextPart() }.map { p ->
                p.headers["Content-Disposition"]!!.substringAfter("name=\"").substringBefore('"') to p.body.readByteArray()
            }.toList()
        }

        fun part(name: String) = parts.firstOrNull { it.first == name }?.second

        fun send(to: String, text: String) {
            st.outbox += to to text
        }

        fun sendOtp(to: String) {
            val otp = (100000..999999).random().toString()
            st.otps[to] = otp
            send(to, "Your AgriStack OTP is $otp")
        }

        fun login(x: User) = mapOf(
            "userId" to x.userId, "userName" to x.userName, "fullName" to x.fullName, "userType" to x.userType,
            "villageCode" to x.villageCode, "isPasswordChanged" to x.isPasswordChanged,
        )

        /** The user with this password, or body code 400. */
        fun checked(): User = user(s("userName"))?.takeIf { it.password == s("password") }
            ?: no(400, "Invalid user name or password")

        fun free(held: Boolean, what: String) = if (held) no(409, "$what is already registered") else ok()

        /** A registry record of a valid Aadhaar number, or body code 400. */
        fun person(n: String?) = st.registry.find { validAadhaar(n) && it.aadhaarNumber == n }
            ?: no(400, "Invalid Aadhaar number")

        fun assignment() = st.assignments.find {
            it.userId == u.userId && (i("seasonId") ?: it.seasonId) == it.seasonId && (s("year") ?: it.year) == it.year
        } ?: no(404, "No assignment for this season")

        fun myPlots() = st.plots.filter {
            it.surveyorId == u.userId && (i("seasonId") ?: it.seasonId) == it.seasonId && (s("year") ?: it.year) == it.year
        }

        fun myPlot(id: Int?) = st.plots.find { it.plotId == id && it.surveyorId == u.userId }
            ?: no(404, "This plot is not assigned to you")

        fun route(): MockResponse = when (path) {
            "user/login" -> {
                val x = checked()
                val imei = s("imeiNumber")
                when {
                    !x.active -> no(503, "This user is inactive")
                    x.device != null && x.device != imei -> no(201, "This user is registered on another device")
                    else -> {
                        x.device = x.device ?: imei
                        ok("Login successful", "data" to login(x))
                    }
                }
            }
            "user/newLoginIMEI" -> checked().let {
                it.device = s("imeiNumber")
                ok("Device changed", "data" to login(it))
            }
            "user/token" -> checked().let { if (it.active) ok("Token issued", "token" to issue(it)) else no(503, "This user is inactive") }
            "user/logout" -> ok("Logged out").also { st.tokens.remove(token) }
            "user/deactivate" -> {
                u.active = false
                st.tokens.values.removeAll { it == u.userId }
                ok("Account deactivated")
            }
            "user/changePassword" -> {
                val x = user(s("userName"))?.takeIf { it.password == s("oldPassword") } ?: no(400, "Old password is wrong")
                x.password = s("newPassword") ?: no(400, "New password is required")
                x.isPasswordChanged = true
                ok("Password changed")
            }
            "user/checkMobileExist" -> byMobile(s("mobileNumber"))?.let { ok("Mobile number found") } ?: no(404, "Mobile number is not registered")
            "user/forgotPassword" -> {
                val x = byMobile(s("mobileNumber")) ?: no(404, "Mobile number is not registered")
                x.password = "Agri@" + (1000..9999).random()
                x.isPasswordChanged = false
                send(x.mobileNumber!!, "Your new AgriStack password: ${x.password}")
                ok("A new password was sent to your mobile number")
            }
            "user/updateLanguage" -> ok("Language updated").also { u.language = s("language") }
            "user/myInfo" -> ok(
                "Success",
                "data" to mapOf(
                    "fullName" to u.fullName, "userName" to u.userName, "mobileNumber" to u.mobileNumber,
                    "email" to u.email, "userType" to u.userType, "language" to u.language,
                ),
            )
            "user/photo" -> {
                val n = st.users.find { it.userId == i("userId") }?.aadhaarNumber
                ok("Success", "photo" to (st.ekyc.find { n != null && it.aadhaarNumber == n && it.photo != null }?.photo ?: no(404, "No photo")))
            }
            "user/exception" -> {
                st.exceptions += s("message")
                ok("Exception ${st.exceptions.size} stored")
            }
            "user/ekyc" -> ok("Success", "data" to (st.registry.find { it.aadhaarNumber == u.aadhaarNumber } ?: no(404, "No eKYC record")))

            "register/checkMobile" -> free(byMobile(s("mobileNumber")) != null, "Mobile number")
            "register/checkEmail" -> free(st.users.any { it.email == s("email") }, "E-mail")
            "register/checkAadhaar" -> free(st.users.any { it.aadhaarNumber == s("aadhaarNumber") }, "Aadhaar number")
            "register/validateAadhaar" -> if (validAadhaar(q("aadhaarNumber"))) ok("Valid Aadhaar number") else no(400, "Invalid Aadhaar number")
            "register/addSurveyor" -> {
                val m = s("mobileNumber")
                val names = listOf(s("firstName"), s("middleName"), s("lastName")).filterNot { it.isNullOrBlank() }
                if (listOf(m, s("password"), s("firstName"), s("lastName")).any { it.isNullOrBlank() }) {
                    no(400, "Mobile number, password, first and last name are required")
                }
                if (st.users.any { it.userName == m || it.mobileNumber == m || s("email") != null && it.email == s("email") ||
                        s("aadhaarNumber") != null && it.aadhaarNumber == s("aadhaarNumber") }) {
                    no(409, "Mobile number, e-mail or Aadhaar number is already registered")
                }
                st.users += User(
                    st.users.maxOf { it.userId } + 1, m!!, s("password"), s("userType") ?: "SURVEYOR", names.joinToString(" "),
                    m, s("email"), null, true, true, s("aadhaarNumber"), null, null,
                )
                ok("Registered; your user name is $m")
            }
            "otp/send" -> ok("OTP sent").also { sendOtp(s("value") ?: no(400, "Value is required")) }
            "otp/verify" -> {
                val v = s("value")
                if (v == null || st.otps[v] == null || st.otps[v] != s("otp")) no(400, "Invalid OTP")
                st.otps.remove(v)
                st.links.remove(v)?.let { user(it)?.mobileNumber = v }
                ok("OTP verified")
            }
            "otp/linkMobile" -> {
                val x = user(s("userName")) ?: no(404, "Unknown user")
                val m = s("mobileNumber") ?: no(400, "Mobile number is required")
                if (byMobile(m).let { it != null && it !== x }) no(409, "Mobile number is held by another user")
                st.links[m] = x.userName
                sendOtp(m)
                ok("OTP sent")
            }

            "master/config" -> ok("Success", "data" to st.config)
            "master/currentSeason" -> {
                val month = LocalDate.now().monthValue
                val id = st.seasonMonths.entries.first { month in it.value }.key.toInt()
                ok("Success", "data" to item("seasons", id))
            }
            "master/unitByVillage" -> {
                val id = st.unitByVillage[q("villageCode")] ?: no(404, "Unknown village")
                ok("Success", "data" to item("unitTypes", id))
            }

            "survey/configBySurveyor" -> {
                val a = st.assignments.find { it.userId == (i("userId") ?: u.userId) } ?: no(404, "No assignment")
                val c = listOf("seasonId" to a.seasonId, "year" to a.year, "villageCode" to a.villageCode, "available" to a.available)
                ok("Success", "data" to c.map { mapOf("name" to it.first, "value" to it.second.toString()) })
            }
            "survey/plots", "survey/plotStatus" -> ok("Success", "data" to myPlots())
            "survey/availability" -> {
                assignment().available = b.get("isAvailable")?.asBoolean ?: no(400, "isAvailable is required")
                ok("Availability saved")
            }
            "survey/markUnableToSurvey" -> {
                val p = myPlot(i("plotId"))
                item("unableToSurveyReasons", i("reasonId")) ?: no(400, "Unknown reason")
                p.status = "UNABLE_TO_SURVEY"
                p.remark = s("remark")
                ok("Plot marked unable to survey")
            }
            "survey/addCropSurvey" -> {
                val m = JsonParser.parseString(String(part("requestModel")!!)).asJsonObject
                val p = myPlot(i("plotId", m))
                val id = (st.surveys.maxOfOrNull { it.surveyId } ?: 0) + 1
                st.surveys += Survey(
                    id, p.plotId, i("cropId", m), i("irrigationSourceId", m), d("area", m), s("surveyType", m),
                    d("damagePercent", m), s("remark", m), u.fullName, "PENDING", null, parts.count { it.first == "images" },
                )
                p.status = "SURVEYED"
                ok("Survey $id saved")
            }
            "survey/details" -> ok("Success", "data" to st.surveys.mapNotNull { v ->
                val p = st.plots.find { it.plotId == v.plotId }
                if (p?.ownerId != u.userId || (i("seasonId") ?: p.seasonId) != p.seasonId) null else mapOf(
                    "surveyId" to v.surveyId, "plotId" to p.plotId, "surveyNumber" to p.surveyNumber,
                    "cropName" to item("crops", v.cropId)?.name, "area" to v.area, "surveyorName" to v.surveyorName,
                    "status" to v.status,
                )
            })
            "survey/updateIOStatus" -> {
                val v = st.surveys.find { v -> v.surveyId == i("surveyId") && st.plots.any { it.plotId == v.plotId && it.ownerId == u.userId } }
                    ?: no(404, "This survey is not of your plot")
                val agreed = b.get("isAgreed")?.asBoolean == true
                if (!agreed && s("remark").isNullOrBlank()) no(400, "An objection needs a remark")
                v.status = if (agreed) "AGREED" else "OBJECTED"
                v.objection = s("remark")
                ok("Survey ${v.status.lowercase()}")
            }

            "segment/all" -> ok("Success", "data" to st.segments.filter { it.villageCode == u.villageCode })
            "segment/bySurveyNumber" -> ok("Success", "data" to st.segments.filter {
                it.villageCode == i("villageCode") && it.surveyNumber == s("surveyNumber")
            })
            "segment/byLocation" -> {
                val lat = d("latitude")!!
                val lon = d("longitude")!!
                val near = st.segments.map { it to meters(lat, lon, it.latitude, it.longitude) }.filter { it.second <= 500 }
                ok("Success", "data" to near.sortedBy { it.second }.map { it.first })
            }
            "segment/addOwners" -> {
                val list = JsonParser.parseString(String(raw)).asJsonArray.map { it.asJsonObject }
                val found = list.map { o -> st.segments.find { it.segmentId == i("segmentId", o) } ?: no(404, "Unknown segment") }
                found.zip(list).forEach { (g, o) -> g.owners += s("ownerName", o) ?: no(400, "Owner name is required") }
                ok("Owners added")
            }

            "ekyc/validateAadhaar" -> person(q("aadhaarNumber")).let { ok("Valid Aadhaar number") }
            "ekyc/requestOtp" -> {
                val p = person(q("aadhaarNumber"))
                val txn = "TXN" + UUID.randomUUID().toString().take(8)
                st.txns[txn] = p.aadhaarNumber!!
                sendOtp(p.mobileNumber!!)
                ok("OTP sent to the mobile number linked to the Aadhaar", "txnId" to txn)
            }
            "ekyc/validateOtp" -> {
                val p = person(s("aadhaarNumber"))
                if (st.txns[s("txnId")] != p.aadhaarNumber || st.otps[p.mobileNumber] != s("otp")) no(400, "Invalid OTP")
                st.txns.remove(s("txnId"))
                st.otps.remove(p.mobileNumber)
                ok("Success", "data" to p)
            }
            "ekyc/byFace" -> person(s("aadhaarNumber")).let {
                if (s("pidData").isNullOrBlank()) no(400, "Face data is required")
                ok("Success", "data" to it)
            }
            "ekyc/byAadhaar" -> ok("Success", "data" to (st.ekyc.find { it.aadhaarNumber == q("aadhaarNumber") } ?: no(404, "No eKYC record for this Aadhaar")))
            "ekyc/checkMobile" -> {
                if (st.ekyc.any { it.mobileNumber == s("mobileNumber") && it.aadhaarNumber != s("aadhaarNumber") }) {
                    no(409, "This mobile number belongs to another farmer")
                }
                ok("Mobile number is free")
            }
            "ekyc/esignXml" -> {
                val n = s("aadhaarNumber")
                ok("Success", "xml" to "<Esign aadhaarNumber=\"$n\" name=\"${person(n).name}\" ts=\"${System.currentTimeMillis()}\"/>")
            }
            "ekyc/add" -> {
                val p = gson.fromJson(String(part("requestModel")!!), Person::class.java)
                p.storedBy = u.userId
                p.photo = part("capturePhoto")?.let { Base64.getEncoder().encodeToString(it) }
                st.ekyc.removeAll { it.aadhaarNumber == p.aadhaarNumber }
                st.ekyc += p
                ok("eKYC saved")
            }
            "ekyc/farmerDetails" -> ok("Success", "data" to st.ekyc.filter { it.storedBy == u.userId })
            else -> {
                val list = st.masters[path.removePrefix("master/")]
                if (!path.startsWith("master/") || list == null) MockResponse().setResponseCode(404) else ok("Success", "data" to list)
            }
        }

        /** Great-circle distance in meters. */
        fun meters(a1: Double, o1: Double, a2: Double, o2: Double): Double {
            val h = sin(Math.toRadians(a2 - a1) / 2).pow(2) +
                cos(Math.toRadians(a1)) * cos(Math.toRadians(a2)) * sin(Math.toRadians(o2 - o1) / 2).pow(2)
            return 12742000 * asin(sqrt(h))
        }
    }
}
