package com.branedex.investcal.Screen

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * File-private keys, so repeating these names in other files is allowed.
 */
private const val ARG_PARAM2 = "param2"
