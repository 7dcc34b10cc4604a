/*
 * Wraps a cloud request in the IThingResultCallback style. querySupportRecommendGoods posts
 * countryCode and productId to API_RECOMMEND_GOODS_SUPPORT at version 1.0, with a session. An
 * inner ResultListener passes the error code and message to onError on failure, or the parsed
 * RecommendGoodsBean to onSuccess.
 */
package com.calverex.smart.rnplugin.trctpublicmanager.model;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;

/** Asks the cloud whether a product has recommended goods (the red dot of the panel's shop entry). */
public class RecommendGoodsModel extends Business {
    public static final String API_RECOMMEND_GOODS_SUPPORT = "thing.m.product.recommend.goods.support";

    public void querySupportRecommendGoods(String countryCode, String productId, IThingResultCallback<RecommendGoodsBean> callback) {
        ApiParams params = new ApiParams(API_RECOMMEND_GOODS_SUPPORT, "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("productId", productId);
        params.setSessionRequire(true);
        // The reply is parsed as RecommendGoodsBean; the response wrapper and apiName are not
        // passed on.
        asyncRequest(params, RecommendGoodsBean.class, new ResultListener<RecommendGoodsBean>() {
            @Override
            public void onFailure(BusinessResponse response, RecommendGoodsBean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, RecommendGoodsBean result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
