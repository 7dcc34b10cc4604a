/*
 * One stored history record per id, mapped by Room to a table with these columns.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class P2PHistoryInfo {
    /**
     * id is the non-null primary key and stays an empty string until it is set.
     */
    @PrimaryKey
    var id : String = ""
    var title: String? = null//标题
    var size: Long = 0
    var timestamp: Long = 0
    var duration: Int = 0
    var path: String? = null//视频存储的路径
    var thumbPath: String? = null //视频封面图
    var uId: String? = null
    var errorCode: String? = null// 错误编码
    var height: Int = 0
    var width: Int = 0
    var type : String? =  null
    var deviceId: String? = null
}
