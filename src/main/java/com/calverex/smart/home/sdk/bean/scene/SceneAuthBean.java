/*
 * Plain data holder for one scene's authorization entry: an auth flag, a display name, a rule id
 * and genre, and two appearance strings (display color and background). It has only default values
 * until the setters run, and toString lists every field for logging.
 */
package com.calverex.smart.home.sdk.bean.scene;

import unnamed.StringHelper;

public class SceneAuthBean {
    private boolean auth;

    private String background;

    private String displayColor;

    private String name;

    private int ruleGenre;

    private String ruleId;

    public SceneAuthBean() {
    }

    public String getBackground() {
        return this.background;
    }

    public String getDisplayColor() {
        return this.displayColor;
    }

    public String getName() {
        return this.name;
    }

    public int getRuleGenre() {
        return this.ruleGenre;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public boolean isAuth() {
        return this.auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String toString() {
        // The builder holds every field except background and stops after the opening quote of
        // background=; background and the closing quote and brace are passed with it to
        // StringHelper.appendTwoStrings. A null name or ruleId is appended as the text null,
        // because StringBuilder.append(String) writes null that way.
        return StringHelper.appendTwoStrings(new StringBuilder("SceneAuthBean{auth=").append(this.auth).append(", name='").append(this.name)
                .append("', ruleGenre=").append(this.ruleGenre).append(", ruleId='").append(this.ruleId)
                .append("', displayColor='").append(this.displayColor).append("', background='"), this.background, "'}");
    }
}
