package com.renrirex.agristack.ui.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.renrirex.agristack.R
import com.renrirex.agristack.application.AppPreference
import com.renrirex.agristack.application.mPrefs

/** Parent of the app's activities: the progress dialog, toasts and the warning alert. */
open class BaseActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    fun showDialog() {
        val dialog = progressDialog ?: ProgressDialog(this).also {
            it.setMessage(getString(R.string.please_wait))
            it.setCancelable(false)
            progressDialog = it
        }
        if (!dialog.isShowing && !isFinishing) dialog.show()
    }

    fun dissmissDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /** Shows message in an alert; OK closes it, and the activity too when finish is true. */
    fun alertWarningDialog(message: String, finish: Boolean): AppPreference {
        AlertDialog.Builder(this)
            .setTitle(R.string.alert)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                if (finish) finish()
            }
            .show()
        return mPrefs
    }
}
