/*
 * Describes one menu option: a name, a color, an optional Drawable icon, a type, a view type, any
 * data object, and a click listener. The listener receives the position it is given together with
 * the option. The copy constructor copies every field except the icon and the view type.
 */
package com.calverex.smart.home.adv.api.bean;

import android.graphics.drawable.Drawable;

public class Option {
    //选项名称
    private String name;
    //图标
    private Drawable icon;
    //颜色
    private int color;
    //type
    private int type;

    /**
     * Starts at 0, and no constructor sets any other value; only setViewType changes it.
     */
    private int viewType=0;
    //数据
    private Object data;

    private OptionClickListener clickListener;


    public interface OptionClickListener{
        void onOptionClick(int position,Option option);
    }

    /**
     * 构造函数
     */
    public Option(String name, int color,Drawable icon,int type,Object data, OptionClickListener clickListener) {
        this.name = name;
        this.color = color;
        this.type = type;
        this.data = data;
        this.icon=icon;
        this.clickListener = clickListener;
    }

    //构造函数
    public Option(String name, int color,int type,Object data, OptionClickListener clickListener) {
        this.name = name;
        this.color = color;
        this.type = type;
        this.data = data;
        this.clickListener = clickListener;
        this.icon=null;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public OptionClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getViewType() {
        return viewType;
    }

    //设置视图类型
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * name, data and clickListener stay null, and color and type stay 0.
     */
    public Option(){
        icon=null;
        viewType=0;
    }

    /**
     * The icon is reset to null and viewType to 0 even when the source has other values. data and
     * clickListener are shared with the source, not copied. option must not be null.
     */
    public Option(Option option){
        icon=null;
        viewType=0;
        this.name=option.name;
        this.color=option.color;
        this.type=option.type;
        this.data=option.data;
        this.clickListener=option.clickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
