package com.calverex.smart.personal_menu_config_api.util;

/** The kind of a menu row (switch, text, ...), as MenuConfigBean carries it. */
public enum MenuUITypeEnum {
}
