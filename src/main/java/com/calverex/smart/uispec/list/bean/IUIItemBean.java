package com.calverex.smart.uispec.list.bean;

/** A row of the settings list; each row delegate claims the beans of its type. */
public interface IUIItemBean {
}
