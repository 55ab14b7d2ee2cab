/*
 * Covers BankRepository, reached from launch() without any login made. It fetches the bank list,
 * then registers a user and logs in with that user's password.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.LoginRequestModel
import com.renrirex.agristack.data.apimodel.addSurveyor.AddSurveyorReq
import com.renrirex.agristack.data.repository.BankRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankRepositoryTest {

    @Test
    fun bankListWithoutSession() {
        // The bank list is readable before any login.
        assertEquals("State Bank of India, Bank of Baroda, Punjab National Bank", BankRepository(launch()).getBankList().await().names())
    }

    @Test
    fun addSurveyorThenLogIn() {
        val a = launch()
        val req = AddSurveyorReq().apply {
            userType = "FARMER"; mobileNumber = "9444412345"; email = "kavita@example.com"; firstName = "Kavita"
            lastName = "Shinde"; aadhaarNumber = "567890123458"; password = "Kavita@123"; bankId = 1
        }
        assertEquals(200, BankRepository(a).addSurveyor(req).await().code)
        // Registering the same request a second time gives 409.
        assertEquals(409, BankRepository(a).addSurveyor(req).await().code)
        val d = LoginFragmentRepository(a).getLogInData(LoginRequestModel("9444412345", "Kavita@123", null)).await().data!!
        // A self-registered user logs in with their own password, and isPasswordChanged is already
        // true.
        assertEquals("Kavita Shinde FARMER true", "${d.fullName} ${d.userType} ${d.isPasswordChanged}")
    }
}
