package com.renrirex.agristack.utils

import android.content.DialogInterface
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class Const {
    companion object {
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

        /** True when the system is signed with test keys or a su binary is installed. */
        fun isDeviceRooted(): Boolean =
            Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

        /** OK of the rooted-device alert: the app cannot go on. */
        fun onRootAlertOk(activity: AppCompatActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
