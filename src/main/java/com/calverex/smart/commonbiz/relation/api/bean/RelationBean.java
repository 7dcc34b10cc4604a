/*
 * Plain holder that HomeRelationInjector fills from each home's id and name. gid stays 0 until it
 * is set.
 */
package com.calverex.smart.commonbiz.relation.api.bean;

/** A relation (home) the user belongs to. */
public class RelationBean {
    private long gid;
    private String name;

    public RelationBean() {
    }

    public long getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
