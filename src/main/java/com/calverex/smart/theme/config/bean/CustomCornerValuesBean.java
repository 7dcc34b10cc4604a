package com.calverex.smart.theme.config.bean;

/** Corner values a skin sets for itself; carried through the theme config as given. */
public class CustomCornerValuesBean {
}
