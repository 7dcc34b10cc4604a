/*
 * Turns a list of IMenuBean menu entries into the item beans of a settings-style list. For each
 * menu, the stages registered in DataTransferManager get the first chance to convert it. If none
 * does, the menu's type and tag pick the bean: a section heading, a switch, a remove button, an
 * empty spacer, or a clickable row with or without a subtitle. Some menus are dropped, such as
 * those whose data is Boolean false, or plain rows that are not clickable. filter then runs once
 * on the finished list to drop an empty "other" heading.
 */
package com.calverex.smart.panel.usecase.panelmore.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.manager.DataTransferManager
import com.calverex.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

object DataTransferUtil {
    /**
     * Removes the "other" section heading when no clickable item follows it.
     */
    fun filter(datas: ArrayList<IUIItemBean>) {
        // Stays true until a clickable row is found below the heading, so a heading followed only
        // by switches, spacers or buttons is removed.
        var toRemove = true
        val copyOnWriteArrayList = CopyOnWriteArrayList<IUIItemBean>()
        copyOnWriteArrayList.addAll(datas)
        // Walks backward from the end, so only the last heading tagged TAG_OTHER_SECTION is
        // checked. For example, [otherHeading, Switch, Empty] loses the heading, while
        // [otherHeading, Switch, Clickable] keeps it.
        var index = copyOnWriteArrayList.size - 1
        while (index >= 0) {
            val component = copyOnWriteArrayList[index]
            if (component is ClickableTextBean || component is SubTitleClickableBean) {
                toRemove = false
            } else if (component is SubHeadingTextBean) {
                if (PanelMoreConfigTag.TAG_OTHER_SECTION == component.tag) {
                    if (toRemove) {
                        copyOnWriteArrayList.removeAt(index)
                    }
                    // Stops at the first matching heading from the end, whether or not it was
                    // removed.
                    break
                }
            }
            index--
        }

        // Writes the result back into the caller's list, so the caller sees the change in place.
        datas.clear()
        datas.addAll(copyOnWriteArrayList)
    }

    /**
     * menu bean 2 IUIItemBean
     */
    fun menu2IUIItemBean(menuBeanList: List<IMenuBean>): List<IUIItemBean> {
        val transferedList: MutableList<IUIItemBean> = ArrayList()
        var transfer: IUIItemBean?
        for (menu in menuBeanList) {
            // Reset for each menu so a result from the previous menu is not reused.
            transfer = null
            // Stages are tried in order and the first non-null result wins; stages that are not
            // IUIItemBeanTransfer are skipped.
            for (stage in DataTransferManager.getInstance().stages) {
                if (stage is IUIItemBeanTransfer) {
                    transfer = stage.transfer(menu)
                }
                if (transfer != null) {
                    break
                }
            }
            if (transfer != null) {
                transferedList.add(transfer)
                continue
            }
            val transferTemp: IUIItemBean = when (menu.menuTypeEnum) {
                IMenuBean.MenuTypeEnum.SUBHEADING -> {
                    // Only an explicit Boolean false hides a heading; null or any other data shows
                    // it.
                    if (menu.data is Boolean && menu.data as Boolean == false) {
                        continue
                    }
                    val temp = SubHeadingTextBean()
                    temp.tag = menu.tag
                    temp.text = menu.title
                    temp
                }

                else -> {
                    // The offline-remind tag always becomes a switch, even when its menu type is
                    // not SWITCH.
                    if (menu.tag == PanelMoreConfigTag.TAG_OFFLINE_REMIND || menu.menuTypeEnum == IMenuBean.MenuTypeEnum.SWITCH) {
                        if (menu.data != null && menu.data is Boolean && !(menu.data as Boolean)) {
                            continue
                        }
                        val switchTextBean = SwitchTextBean()
                        // Only switchMode 1 means on; every other value shows the switch off.
                        switchTextBean.isOpen = menu.switchMode == 1
                        switchTextBean.text = menu.title
                        switchTextBean.tag = menu.tag
                        switchTextBean
                    } else if (menu.tag == PanelMoreConfigTag.TAG_REMOVE) {
                        val textBean = ButtonTextBean()
                        textBean.text = menu.title
                        // target must be a non-null numeric string, or this line throws.
                        textBean.id = menu.target!!.toInt()
                        // data must be a RemoveEnum here, and its string form becomes the tag.
                        textBean.tag = (menu.data as RemoveEnum).toString()
                        textBean
                    } else if (menu.tag == PanelMoreConfigTag.TAG_EMPTY) {
                        val emptyBean = EmptyBean()
                        if (null != menu.data) {
                            // data must be an Int when present; null keeps the bean's default
                            // height.
                            emptyBean.heightDp = menu.data as Int
                        }
                        emptyBean
                    } else if (menu.tag == PanelMoreConfigTag.TAG_DEV_FROM) {
                        val subTitleClickableBean = SubTitleClickableBean()
                        subTitleClickableBean.text = menu.title
                        subTitleClickableBean.subTitle = menu.subTitle
                        subTitleClickableBean.tag = menu.tag
                        subTitleClickableBean.id = menu.target!!.toInt()
                        subTitleClickableBean
                    } else {
                        // A non-empty subtitle picks this row type even when isClick is false. The
                        // bundle is kept only when data is a Bundle.
                        if (!TextUtils.isEmpty(menu.subTitle)) {
                            val bean = SubTitleClickableBean()
                            bean.text = menu.title
                            bean.subTitle = menu.subTitle
                            bean.tag = menu.tag
                            bean.id = menu.getTarget()!!.toInt()
                            bean.bundle = if (menu.data is Bundle) menu.data as Bundle else null
                            bean
                        } else {
                            // Without a subtitle, only clickable menus produce a row; the rest are
                            // skipped.
                            if (menu.isClick) {
                                if (menu.data != null) {
                                    if (menu.data is Boolean && !(menu.data as Boolean)) {
                                        continue
                                    }
                                }
                                val textBean = ClickableTextBean()
                                textBean.text = menu.title
                                textBean.tag = menu.tag
                                textBean.id = menu.target!!.toInt()
                                val bundle = Bundle()
                                // For the web action, data must be the URL string; other ids get
                                // an empty bundle.
                                if (textBean.id == R.id.action_goto_web) {
                                    bundle.putString("url", menu.data as String)
                                }
                                textBean.bundle = bundle
                                textBean
                            } else {
                                continue
                            }
                        }

                    }
                }
            }
            transferedList.add(transferTemp)
        }
        // The cast holds because the list was created as an ArrayList above.
        filter(transferedList as ArrayList<IUIItemBean>)
        return transferedList
    }
}
