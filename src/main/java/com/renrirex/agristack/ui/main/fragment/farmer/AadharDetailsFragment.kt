package com.renrirex.agristack.ui.main.fragment.farmer

import com.renrirex.agristack.ui.base.BaseFragment

class AadharDetailsFragment : BaseFragment() {
}
