/*
 * Declares the detail page's queries; every method returns void, and each one except onDestroy
 * passes its answer to a Business.ResultListener typed by what it yields: a ShareInfoBean, a list
 * of ThirdControlInnerBean, an InstructionBean, a RecommendGoodsBean, a Boolean or an Integer.
 */
package com.calverex.smart.device.group;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.detail.bean.InstructionBean;
import com.calverex.smart.device.detail.bean.RecommendGoodsBean;
import com.calverex.smart.device.detail.bean.ShareInfoBean;
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean;
import java.util.ArrayList;

/** The device detail page's cloud queries: sharer, third-party control, instructions, mall and sharing support. */
public interface IDeviceDetailManager {
    void getShareDevSourceInfo(String devId, Business.ResultListener<ShareInfoBean> mResultListener);

    /**
     * Keyed by a numeric resId, the same id type that removeShareGroup takes, whereas
     * getShareDevSourceInfo takes a devId string.
     */
    void getShareGroupSourceInfo(long resId, Business.ResultListener<ShareInfoBean> mResultListener);

    void getThirdControlList(Business.ResultListener<ArrayList<ThirdControlInnerBean>> mListener);

    void isContainProductSpecification(String pid, Business.ResultListener<InstructionBean> mListener);

    void isSupportMall(String site, String pid, Business.ResultListener<RecommendGoodsBean> mListener);

    void isSupportRemoteControlByDeviceId(String devId, Business.ResultListener<Boolean> mListener);

    void isSupportShareByDeviceId(String devId, Business.ResultListener<Integer> mListener);

    void onDestroy();

    void removeShareGroup(long resId, Business.ResultListener<Boolean> mResultListener);
}
