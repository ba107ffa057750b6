package com.branedex.investcal.Class

/**
 * Holds a symbol and its dividend total for one pie chart slice.
 */
class PieChartDataModel(_symbol:String, _totalDiv:Float) {

    var Symbol = ""
    var TotalDiv : Float = 0.0f

    init {
        Symbol = _symbol
        TotalDiv = _totalDiv
    }



}
