/*
 * A serializable holder of an int score, a list of label strings and a long time, with plain
 * accessors. setLabels stores the list it is given, and getLabels returns that same list without
 * copying.
 */
package com.calverex.smart.device.evaluation.bean;

import java.util.List;

/** The user's last evaluation of a device. */
public class UserEvaluationBean implements java.io.Serializable {
    private int score;
    private List<String> labels;
    private long time;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
