package com.calverex.smart.theme.config.exception

/**
 * @ClassName UnsupportedConfigException
 * @Description 自定义异常类，处理不支持的配置
 **/
class UnsupportedConfigException(msg: String) :
    Exception(msg)
