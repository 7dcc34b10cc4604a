package com.calverex.stencil.bean;

/** The extra data of a menu row: the image it shows. */
public interface IMenuBean {
    String getImageMenu();
}
