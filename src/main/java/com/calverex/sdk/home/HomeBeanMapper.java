/*
 * Copies the fields of cloud home and room answers one by one into HomeBean and RoomBean;
 * toHomeBeans maps each entry through toHomeBean, which maps each room through toRoomBean. Every
 * bean made here gets new empty device and group lists, never null.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/** Turns the cloud's home answers into the beans that callers get. */
public final class HomeBeanMapper {
    private HomeBeanMapper() {
    }

    public static HomeBean toHomeBean(HomeResponseBean response) {
        HomeBean home = new HomeBean();
        // The answer's gid becomes the home id.
        home.setHomeId(response.getGid());
        home.setName(response.getName());
        home.setGeoName(response.getGeoName());
        home.setLat(response.getLat());
        home.setLon(response.getLon());
        home.setBackground(response.getBackground());
        home.setAdmin(response.isAdmin());
        home.setRole(response.getRole());
        home.setHomeStatus(response.getDealStatus());
        home.setManagmentStatus(response.isManagmentStatus());
        home.setDisplayOrder(response.getDisplayOrder());
        home.setInviteName(response.getInviteName());
        // A null room list in the answer gives an empty room list, not null.
        List<RoomBean> rooms = new ArrayList<>();
        if (response.getRooms() != null) {
            for (RoomResponseBean roomResponse : response.getRooms()) {
                rooms.add(toRoomBean(roomResponse));
            }
        }
        home.setRooms(rooms);
        home.setDeviceList(new ArrayList<>());
        home.setGroupList(new ArrayList<>());
        return home;
    }

    public static List<HomeBean> toHomeBeans(List<HomeResponseBean> responses) {
        List<HomeBean> homes = new ArrayList<>();
        // A null list of answers maps to an empty list.
        if (responses != null) {
            for (HomeResponseBean response : responses) {
                homes.add(toHomeBean(response));
            }
        }
        return homes;
    }

    public static RoomBean toRoomBean(RoomResponseBean response) {
        RoomBean room = new RoomBean();
        room.setRoomId(response.getId());
        room.setName(response.getName());
        room.setDisplayOrder(response.getDisplayOrder());
        room.setBackground(response.getBackground());
        room.setIconUrl(response.getIconUrl());
        room.setDeviceList(new ArrayList<>());
        room.setGroupList(new ArrayList<>());
        return room;
    }
}
