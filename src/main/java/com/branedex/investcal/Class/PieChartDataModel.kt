/*
 * Pairs a symbol string with a float total, both mutable after construction.
 */
package com.branedex.investcal.Class

class PieChartDataModel(_symbol:String, _totalDiv:Float) {

    var symbol = ""
    var totalDiv : Float = 0.0f

    init {
        symbol = _symbol
        totalDiv = _totalDiv
    }



}
