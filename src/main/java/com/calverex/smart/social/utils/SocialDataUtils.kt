/*
 * Builds the social login entries to show, choosing the platform set by region and keeping only
 * the platforms whose plugin getter returns an instance.
 */
package com.calverex.smart.social.utils

import com.calverex.smart.login.core.entity.SocialLoginItemEntity
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager

/** The social logins offered: WeChat and QQ in China, the others elsewhere, each only with its plugin installed. */
object SocialDataUtils {
    @JvmStatic
    fun initSocialLogin(isChina: Boolean): List<SocialLoginItemEntity> {
        // Each pair joins an entry key with the plugin instance, which is used only for its null
        // check.
        val installed = if (isChina) {
            listOf(
                "social_wechat" to SocialLoginPluginManager.getWechatLoginInstance(),
                "social_qq" to SocialLoginPluginManager.getQQLoginInstance()
            )
        } else {
            listOf(
                "social_google" to SocialLoginPluginManager.getGoogleLoginInstance(),
                "social_facebook" to SocialLoginPluginManager.getFacebookLoginInstance(),
                "social_line" to SocialLoginPluginManager.getLineLoginInstance(),
                "social_twitter" to SocialLoginPluginManager.getTwitterLoginInstance()
            )
        }
        // Drops pairs whose plugin is null and keeps the rest in listed order, each as an entry
        // with its key and 0. Example: outside China with no Line plugin, this yields google,
        // facebook and twitter.
        return installed.filter { it.second != null }.map { SocialLoginItemEntity(it.first, 0) }
    }
}
