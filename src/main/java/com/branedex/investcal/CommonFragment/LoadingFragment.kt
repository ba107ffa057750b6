package com.branedex.investcal.CommonFragment

import androidx.fragment.app.DialogFragment

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The loading dialog that GlobalObject.LoadingDialog holds.
 */
class LoadingFragment : DialogFragment()
