/*
 * Callback-based device sharing: checking support, creating and resolving share links, accepting a
 * share, listing members and contacts by page, counting shares and changing a share's deadline.
 * Each result comes back through a Business.ResultListener typed by its answer; onDestroy is the
 * only method without one.
 */
package com.calverex.smart.device.share;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.share.bean.AcceptShareRequestBean;
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.ShareShortLinkResult;
import com.calverex.smart.device.share.bean.SharedUserInfoListBean;
import com.calverex.smart.device.share.bean.ShortLinkScanBean;

/** Sharing devices: with members and by links, the contacts and the shares' deadlines. */
public interface IDeviceShareManager {
    void acceptSharedDevice(AcceptShareRequestBean bean, Business.ResultListener<Boolean> listener);

    void checkDeviceIsSupportShare(String resId, int index, Business.ResultListener<Boolean> listener);

    /**
     * Answers with a ShareDeviceLinkResultBean holding the link, its code and its end time.
     */
    void createShareLink(String resId, int resType, long groupId, int shareSource, int shareCount, Business.ResultListener<ShareDeviceLinkResultBean> listener);

    void deleteSharedContact(String userId, Business.ResultListener<Boolean> listener);

    void onDestroy();

    /**
     * Both parse methods take a code: this one resolves a share code into the shared resource and
     * its sharer, the next a scanned short link into an action.
     */
    void parseSharedDeviceLinkResult(String code, Business.ResultListener<ShareShortLinkResult> listener);

    void parseShortLinkScanResult(String code, Business.ResultListener<ShortLinkScanBean> listener);

    /**
     * index and size select one page; the answer's totalCount sits beside that page's list.
     */
    void queryDeviceSharedUserList(String resId, int resType, int index, int size, Business.ResultListener<SharedUserInfoListBean> listener);

    void queryShareDeviceContactListByPage(int index, int size, Business.ResultListener<ShareDevicesContactListResultBean> listener);

    /**
     * Answers with a Long count, unlike the Boolean answers of the other checks.
     */
    void querySharedCount(String resId, int index, Business.ResultListener<Long> listener);

    /**
     * relationId and resId pick the share to change; endTime is its new deadline as a long.
     */
    void updateSharedDeadline(long relationId, String resId, int index, int index2, long endTime, Business.ResultListener<Boolean> listener);
}
