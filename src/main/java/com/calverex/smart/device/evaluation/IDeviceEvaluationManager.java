/*
 * Declares calls that return void and report through a Business.ResultListener instead. The last
 * evaluation and its update are both keyed by uid and gid, while onDestroy takes no listener.
 */
package com.calverex.smart.device.evaluation;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import java.util.ArrayList;
import java.util.List;

/** The user's evaluation of a device: the labels, the last evaluation and updating it. */
public interface IDeviceEvaluationManager {
    void getEvaluationLabels(Business.ResultListener<ArrayList<EvaluationLabelBean>> listener);

    void getLastEvaluation(String uid, String gid, Business.ResultListener<UserEvaluationBean> listener);

    /**
     * The listener is typed Object, so a caller gets no typed result back from an update.
     */
    void updateEvaluation(String uid, String gid, int score, List<String> labelTags, int sharePrivacyState, Business.ResultListener<Object> listener);

    void onDestroy();
}
