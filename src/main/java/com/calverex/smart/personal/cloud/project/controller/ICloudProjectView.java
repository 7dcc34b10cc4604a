package com.calverex.smart.personal.cloud.project.controller;

import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/** The cloud-project list page, as its presenter drives it. */
public interface ICloudProjectView {
    void updateList(List<MenuBean> cloudProjectList);

    void finishActivityToRefresh();
}
