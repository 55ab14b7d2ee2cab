package com.renrirex.agristack.repository

import com.google.gson.Gson
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.MasterListResponse
import com.renrirex.agristack.data.repository.AddEkycRepository
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.activity.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.StubBackend

/** The app against the seeded stub, signed in as user (a token of the stub in mPrefs). */
fun session(user: String = "surveyor1"): MainActivity = launch().also { mPrefs.token = StubBackend.tokenFor(user) }

/** The names of a master list, in order. */
fun MasterListResponse?.names() = this!!.data!!.joinToString { it.name!! }

/** A form part as the app builds it; a JPEG file part when bytes are given. */
fun part(name: String, value: Any? = null, bytes: ByteArray = byteArrayOf(1, 2, 3)): MultipartBody.Part =
    if (value != null) MultipartBody.Part.createFormData(name, Gson().toJson(value))
    else MultipartBody.Part.createFormData(name, "$name.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))

/** Stores an eKYC record as the farmer's eKYC screen submits it. */
fun addEkyc(a: MainActivity, aadhaar: String, name: String, mobile: String, photo: ByteArray = byteArrayOf(7, 8)) =
    AddEkycRepository(a).addEkyData(
        part("requestModel", mapOf("aadhaarNumber" to aadhaar, "name" to name, "mobileNumber" to mobile, "address" to "Wadgaon")),
        part("aadhaarPhoto"), part("capturePhoto", bytes = photo),
    ).await()
