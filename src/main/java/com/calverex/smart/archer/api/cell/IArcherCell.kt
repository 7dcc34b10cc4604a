/*
 * Defines a card unit that decides with show() whether to appear, builds its view in
 * onCreateView() and fills it in onBindView(), which returns the card's data.
 */
package com.calverex.smart.archer.api.cell

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.lifecycle.IActivityCallback
import com.calverex.smart.archer.api.lifecycle.IArcherLifecycle

/**
 * 类描述：卡片单元，负责创建和绑定布局，带默认实现的方法可以覆盖
 */
interface IArcherCell : IArcherLifecycle, IActivityCallback {
    /**
     * 用于确定是否应该显示，默认显示
     */
    suspend fun show(): Boolean {
        return true
    }

    /**
     * 在父容器中创建视图，默认不创建
     * @param parent 父布局
     */
    fun onCreateView(parent: ViewGroup): View? {
        // By default no view is built, so the card supplies none unless this is overridden.
        return null
    }

    /**
     * 绑定视图并返回对应数据
     */
    fun onBindView(view: View): IThingBaseData?
}
