/*
 * Holds the result of an account operation as public fields, with a toString for logging.
 */
package com.tencent.ai.tvs.core.common;

public class ManageAcctResult {
    public String operType;

    public String tvsID;

    public String openID;

    public long expireTime;

    public String unionID;

    public String nickname;

    public String headImgUrl;

    public int sex;

    public String phoneNumber;

    public String accessToken;

    public String refreshToken;

    @Override
    public String toString() {
        // The string leaves out accessToken and refreshToken, and it always prints idType as 0
        // because the class has no such field. The other nine fields appear with their values.
        return "ManageAcctResult{" +
                "operType='" + operType + '\'' +
                ", tvsID='" + tvsID + '\'' +
                ", openID='" + openID + '\'' +
                ", expireTime=" + expireTime +
                ", unionID='" + unionID + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", idType=" + 0 +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
