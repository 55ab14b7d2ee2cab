package com.renrirex.agristack.ui.activity

import android.app.AlertDialog
import android.os.Bundle
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.addSurveyor.AddSurveyorReq
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener
import com.renrirex.agristack.ui.main.fragment.auth.SplashFragment
import com.renrirex.agristack.utils.Const

/** The start: one container that the screens are shown in, beginning with the splash. */
class MainActivity : BaseActivity() {

    /** The sign-up draft that the registration screens fill in turn. */
    var addSurveyorReq = AddSurveyorReq()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState != null) return
        if (Const.isDeviceRooted()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(R.string.root_alert)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, DialogClickListener(this, 6))
                .show()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.container, SplashFragment()).commit()
        }
    }
}
