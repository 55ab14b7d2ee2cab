// Stand-in for the app's server: the state that the stub backend keeps, seeded from stubs/data/*.json.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class User(
    val userId: Int, val userName: String, var password: String?, val userType: String?, val fullName: String?,
    var mobileNumber: String?, val email: String?, val villageCode: Int?, var isPasswordChanged: Boolean,
    var active: Boolean, val aadhaarNumber: String?, var device: String?, var language: String?,
)

class Item(val id: Int, val name: String)

/** A person's eKYC record: from the Aadhaar registry, or stored by a user with its capture photo. */
class Person(
    val aadhaarNumber: String?, val name: String?, val mobileNumber: String?, val dateOfBirth: String?,
    val gender: String?, val address: String?,
) {
    @Transient var storedBy: Int? = null
    @Transient var photo: String? = null
}

class Assignment(val userId: Int, val seasonId: Int, val year: String, val villageCode: Int, var available: Boolean)

class Plot(
    val plotId: Int, val surveyNumber: String, val villageName: String?, val ownerName: String?, val ownerId: Int?,
    val surveyorId: Int, val seasonId: Int, val year: String, val area: Double, var status: String, var remark: String?,
)

class Survey(
    val surveyId: Int, val plotId: Int?, val cropId: Int?, val irrigationSourceId: Int?, val area: Double?,
    val surveyType: String?, val damagePercent: Double?, val remark: String?, val surveyorName: String?,
    var status: String, var objection: String?, val images: Int?,
)

class Segment(
    val segmentId: Int, val villageCode: Int, val surveyNumber: String, val latitude: Double,
    val longitude: Double, val owners: MutableList<String>,
)

class State(
    val users: MutableList<User> = mutableListOf(),
    val registry: List<Person> = listOf(),
    val masters: Map<String, List<Item>> = mapOf(),
    val seasonMonths: Map<String, List<Int>> = mapOf(),
    val unitByVillage: Map<String, Int> = mapOf(),
    val config: List<Map<String, String>> = listOf(),
    val assignments: MutableList<Assignment> = mutableListOf(),
    val plots: MutableList<Plot> = mutableListOf(),
    val surveys: MutableList<Survey> = mutableListOf(),
    val segments: MutableList<Segment> = mutableListOf(),
) {
    /** token -> userId */
    @Transient val tokens = mutableMapOf<String, Int>()
    /** (to, text): the stand-in for SMS and e-mail */
    @Transient val outbox = mutableListOf<Pair<String, String>>()
    /** value (mobile, e-mail, Aadhaar) -> its last unused OTP */
    @Transient val otps = mutableMapOf<String, String>()
    /** mobile -> userName that asked to link it */
    @Transient val links = mutableMapOf<String, String>()
    /** eKYC txnId -> Aadhaar number */
    @Transient val txns = mutableMapOf<String, String>()
    @Transient val ekyc = mutableListOf<Person>()
    @Transient val exceptions = mutableListOf<String?>()

    companion object {
        /** The seed: the members of the JSON files in stubs/data, read from the working directory. */
        fun load(gson: Gson): State {
            val all = JsonObject()
            File("stubs/data").listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { f ->
                JsonParser.parseString(f.readText()).asJsonObject.entrySet().forEach { all.add(it.key, it.value) }
            }
            return gson.fromJson(all, State::class.java)
        }
    }
}
