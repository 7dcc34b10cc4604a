/*
 * Splits the third-party accounts row into three parts: a view redrawn from a menu list, a
 * presenter that loads bind info and handles item clicks, and a model that loads, lists and
 * unbinds platforms by type.
 */
package com.calverex.smart.personal.account.security.plug.cell.third;

import android.content.Context;

import com.calverex.stencil.bean.MenuBean;

import java.util.List;

/** The third-party accounts row: its view, presenter and model. */
public interface ThirdAccountContract {
    interface IView {
        void updateDataNotify(List<MenuBean> data);
    }

    interface IPresenter {
        void getThirdPlatformBindInfo();

        void onItemClick(Context context, MenuBean menuBean);

        void onDestroy();
    }

    interface IModel {
        List<MenuBean> getThirdAccountList();

        void getThirdPlatformBindInfo();

        void unbindThirdPartyPlatform(String type);

        void onDestroy();
    }
}
