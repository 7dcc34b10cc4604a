package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

/** Answers a request for the current relation. */
public interface OnCurrentSpaceGetter {
    void onCurrentFamilyInfoGet(long currentGid, String currentName);

    void onError(String errorCode, String error, RelationBean relationBean);
}
