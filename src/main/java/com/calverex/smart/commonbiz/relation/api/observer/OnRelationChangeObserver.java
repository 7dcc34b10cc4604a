package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

import java.util.List;

/** Told of changes to the current relation; each event defaults to nothing. */
public interface OnRelationChangeObserver {
    default void onRelationShift(long currentGid, String currentName) {
    }

    default void onCurrentRelationNameChanged(String currentName) {
    }

    default void onCurrentRelationRemoved(long gid, String name, boolean isDissolved) {
    }

    default void onNotifyNoneRelation(boolean isDissolve) {
    }

    /** The relations the user now has, and the current one among them. */
    default void onNotifyAvailableRelationsChanged(List<RelationBean> relations, RelationBean current) {
    }
}
