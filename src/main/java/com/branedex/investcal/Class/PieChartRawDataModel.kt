/*
 * Stores an integer amount with an average kept as text, both mutable.
 */
package com.branedex.investcal.Class

class PieChartRawDataModel(_totalAmount:Int, _totalAVG:String) {

    var stockAmount = 0
    var stockAVG = ""

    init {
        stockAmount = _totalAmount
        stockAVG = _totalAVG
    }



}
