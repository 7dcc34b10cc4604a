package com.calverex.smart.messagepush.stock

/** The errors that the bracelet's stock answers map to: code and message. */
object StockConstant {
    val ERROR_CODE_DEVICE_REPORT_DATE_EXCEPTION = 1001 to "device report data exception"
    val ERROR_CODE_SYNC_STOCKS_MD5_VALIDATION_FAILED = 1002 to "sync stocks md5 validation failed"
    val ERROR_CODE_SYNC_STOCKS_STORAGE_LIMIT_EXCEEDED = 1003 to "sync stocks storage limit exceeded"
    val ERROR_CODE_ADD_STOCK_STORAGE_LIMIT_EXCEEDED = 1004 to "add stock storage limit exceeded"
    val ERROR_CODE_DELETE_STOCK_DATA_NOT_FOUND = 1005 to "delete stock data not found"
    val ERROR_CODE_SORT_STOCKS_DATA_NOT_FOUND = 1006 to "sort stocks data not found"
}
