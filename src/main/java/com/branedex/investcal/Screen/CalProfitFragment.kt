package com.branedex.investcal.Screen

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Private to this file, so identical declarations elsewhere do not conflict.
 */
private const val ARG_PARAM2 = "param2"
