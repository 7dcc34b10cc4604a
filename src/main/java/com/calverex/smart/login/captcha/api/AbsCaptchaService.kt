package com.calverex.smart.login.captcha.api

import com.calverex.smart.api.service.MicroService

/** The captcha service as the service registry finds it. */
abstract class AbsCaptchaService : MicroService(), ICaptchaService
