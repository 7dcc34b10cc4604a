/*
 * Mutable holder for one country entry. Its getters and setters read and write the five String
 * fields directly, with no checks or defaults.
 */
package com.calverex.smart.android.base.bean;

/** One country of the country list: its ISO key, calling code and names. */
public class CountryBean {
    private String abbr;
    private String code;
    private String chinese;
    private String english;
    private String spell;

    /**
     * Leaves all five fields null, so each getter returns null until its setter runs.
     */
    public CountryBean() {
    }

    /**
     * Takes its arguments in field order: abbr, code, chinese, english, spell. Since all five are
     * Strings, a swapped pair still compiles and silently mixes up the fields.
     */
    public CountryBean(String abbr, String code, String chinese, String english, String spell) {
        this.abbr = abbr;
        this.code = code;
        this.chinese = chinese;
        this.english = english;
        this.spell = spell;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
