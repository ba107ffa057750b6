package com.branedex.investcal.Class

/**
 * Pairs a share count with an average value kept as text.
 */
class PieChartRawDataModel(_totalAmount:Int, _totalAVG:String) {

    var StockAmount = 0
    var StockAVG = ""

    init {
        StockAmount = _totalAmount
        StockAVG = _totalAVG
    }



}
