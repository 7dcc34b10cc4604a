/*
 * Holds one page of recorded video events with paging counters, plus two nested value types:
 * VideoRecordFileVO for one record and StoragePayloadInfoVO for its stream parameters. All three
 * classes are plain getter and setter holders with no checks. timestampToTimeString is the only
 * logic, turning a numeric timestamp string into a clock time.
 */
package com.calverex.smart.ipc.panel.api.bean;

import com.calverex.smart.android.common.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AiPageInfo {
    private List<VideoRecordFileVO> data;
    /**
     * Paging counters are boxed, so any of them can be null and callers that unbox them must check
     * first.
     */
    private Integer pageNo;
    private Integer pageSize;
    private Integer total;
    private Integer totalPage;

    public List<VideoRecordFileVO> getData() {
        return data;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setData(List<VideoRecordFileVO> data) {
        this.data = data;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        // Labels itself PageInfo, not AiPageInfo, which matters when searching logs.
        return "PageInfo{" +
                "total=" + total +
                ", data=" + data +
                ", pageNo=" + pageNo +
                ", totalPage=" + totalPage +
                ", pageSize=" + pageSize +
                '}';
    }


    /**
     * One recorded event: image and video links, a score kept as text, a description, stream
     * payload info and the event time.
     */
    public static class VideoRecordFileVO {
        private String picUrl;
        private Integer reportId;
        private String videoUrl;
        private String score;
        private String description;
        private StoragePayloadInfoVO payLoadInfo;
        private Integer id;
        /**
         * A primitive long, so an unset value reads as 0 rather than null, unlike the boxed
         * fields.
         */
        private long eventTime;

        /**
         * Accepts seconds or milliseconds: values below 1000000000000 are taken as seconds and
         * scaled, so 1700000000 becomes 1700000000000 ms, while a 13-digit value is used as is.
         * Only the time of day is kept, formatted as HH:mm:ss in the default time zone and locale.
         */
        public static String timestampToTimeString(String timestamp) {
            try {
                long timestampLong = Long.parseLong(timestamp);
                if(timestampLong < 1000000000000L) {
                    timestampLong = timestampLong * 1000;
                }
                // Built per call, so no formatter is shared between callers.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                return sdf.format(new Date(timestampLong));
            } catch (Exception e) {
                // Any parse failure, including a null or non-numeric string, falls back to
                // 00:00:00 after logging.
                L.i("AiPageInfo"," timestampToTimeString error " + e.getMessage());
                return "00:00:00";
            }
        }

        public String getDescription() {
            return description;
        }

        public long getEventTime() {
            return eventTime;
        }

        public Integer getId() {
            return id;
        }

        public StoragePayloadInfoVO getPayLoadInfo() {
            return payLoadInfo;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public Integer getReportId() {
            return reportId;
        }

        public String getScore() {
            return score;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPayLoadInfo(StoragePayloadInfoVO payLoadInfo) {
            this.payLoadInfo = payLoadInfo;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setReportId(Integer reportId) {
            this.reportId = reportId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Leaves out id, score and eventTime, so those values do not show in logs.
         */
        @Override
        public String toString() {
            return "VideoRecordFileVO{" +
                    "picUrl='" + picUrl + '\'' +
                    ", reportId=" + reportId +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", description='" + description + '\'' +
                    ", payLoadInfo=" + payLoadInfo +
                    '}';
        }
    }

    /**
     * Stream parameters of a stored record. Every field is boxed, so a missing value stays null,
     * and status is the only text field.
     */
    public static class StoragePayloadInfoVO {
        private Integer securityLevel;
        private Integer aSampling;
        private Integer vFps;
        private Integer aType;
        private Integer vType;
        private Integer vHigh;
        private Integer aBitwide;
        private Integer aChannels;
        private Integer version;
        private Integer vWide;
        private String status;

        public Integer getSecurityLevel() {
            return securityLevel;
        }

        public String getStatus() {
            return status;
        }

        public Integer getVersion() {
            return version;
        }

        public Integer getaBitwide() {
            return aBitwide;
        }

        public Integer getaChannels() {
            return aChannels;
        }

        public Integer getaSampling() {
            return aSampling;
        }

        public Integer getaType() {
            return aType;
        }

        public Integer getvFps() {
            return vFps;
        }

        public Integer getvHigh() {
            return vHigh;
        }

        public Integer getvType() {
            return vType;
        }

        public Integer getvWide() {
            return vWide;
        }

        public void setSecurityLevel(Integer securityLevel) {
            this.securityLevel = securityLevel;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public void setaBitwide(Integer aBitwide) {
            this.aBitwide = aBitwide;
        }

        public void setaChannels(Integer aChannels) {
            this.aChannels = aChannels;
        }

        public void setaSampling(Integer aSampling) {
            this.aSampling = aSampling;
        }

        public void setaType(Integer aType) {
            this.aType = aType;
        }

        public void setvFps(Integer vFps) {
            this.vFps = vFps;
        }

        public void setvHigh(Integer vHigh) {
            this.vHigh = vHigh;
        }

        public void setvType(Integer vType) {
            this.vType = vType;
        }

        public void setvWide(Integer vWide) {
            this.vWide = vWide;
        }

        /**
         * Prints every field; null fields appear as the text null through string concatenation.
         */
        @Override
        public String toString() {
            return "StoragePayloadInfoVO{" +
                    "securityLevel=" + securityLevel +
                    ", aSampling=" + aSampling +
                    ", vFps=" + vFps +
                    ", aType=" + aType +
                    ", vType=" + vType +
                    ", vHigh=" + vHigh +
                    ", aBitwide=" + aBitwide +
                    ", aChannels=" + aChannels +
                    ", version=" + version +
                    ", vWide=" + vWide +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
