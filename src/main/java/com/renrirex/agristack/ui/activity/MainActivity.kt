package com.renrirex.agristack.ui.activity

import android.os.Bundle
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseActivity

/** The start: one container that the screens are shown in. */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
