package com.calverex.smart.uispecs.component.searchview;

/** A row of a search list: the names a query is matched against, and the text shown. */
public interface ISearchBean {
    String[] getFilterName();

    String getShowName();
}
