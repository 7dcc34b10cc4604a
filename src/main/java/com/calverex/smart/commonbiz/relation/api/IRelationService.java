package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

/** The current relation (home): its id (0 for none) and name, asked for, watched and shifted. */
public interface IRelationService {
    long getCurrentGid();

    String getCurrentName();

    void requestCurrentRelationInfo(OnCurrentSpaceGetter getter, boolean ignoreCache);

    void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter getter);

    void registerRelationShiftObserver(OnRelationChangeObserver observer);

    void unregisterRelationShiftObserver(OnRelationChangeObserver observer);

    void shiftCurrentRelation(long currentGid, String currentName);
}
