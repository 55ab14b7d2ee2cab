package com.renrirex.agristack.ui.main.fragment.dashboard

import com.renrirex.agristack.ui.base.BaseFragment

class HomeDashboardFragment : BaseFragment() {
}
