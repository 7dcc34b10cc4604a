package com.calverex.smart.uispecs.component.dialog.bean;

/** One page of a tabbed dialog: its title, its content and whether it has a save footer. */
public class ContentViewPagerBean {
    private String title;
    private AbsContentTypeViewBean contentTypeViewBean;
    private boolean showFooter;

    public ContentViewPagerBean(String title, AbsContentTypeViewBean contentTypeViewBean) {
        this.title = title;
        this.contentTypeViewBean = contentTypeViewBean;
    }

    public String getTitle() {
        return title;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
