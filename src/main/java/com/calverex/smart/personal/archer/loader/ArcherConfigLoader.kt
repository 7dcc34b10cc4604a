/*
 * Turns cell names from page config into new cell objects. On the first lookup, a fixed list of
 * class names is loaded into a map from each class's @ArcherCell name to the class. newArcherCell
 * then creates a cell of that name through its no-argument constructor. An unknown name, a class
 * that fails to load and a class without the annotation all yield null, and callers must handle
 * that. getInstance returns one shared loader whatever context is passed, so the map is built once
 * and reused.
 */
package com.calverex.smart.personal.archer.loader

import android.content.Context
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup

/**
 * The cell registry: makes the cell whose @ArcherCell name a config item names. The cells are one
 * plain list (no class scanning); a listed class that the build leaves out is skipped.
 */
class ArcherConfigLoader private constructor() {

    private val cellClasses: Map<String, Class<*>> by lazy {
        CELL_CLASSES.mapNotNull { className ->
            try {
                // Class.forName also initialises the class, so a cell's static initialisers run
                // here during the first lookup, not when the cell is first shown.
                val cls = Class.forName(className)
                // getAnnotation sees @ArcherCell only if the annotation is retained at run time. A
                // listed class without it maps to null and mapNotNull drops it. For example, a
                // class annotated with name "x" yields the pair "x" to that class.
                cls.getAnnotation(ArcherCell::class.java)?.let { it.name to cls }
            } catch (e: ClassNotFoundException) {
                // Only ClassNotFoundException is caught here. If a static initialiser throws, the
                // Error escapes the lazy block and leaves the map unbuilt, so the next lookup
                // tries again.
                null
            }
        }.toMap()
    }

    /** Groups are not registered by name: a config group gets the container's own decorator. */
    fun newArcherGroup(name: String): IArcherGroup? = null

    /**
     * Each call returns a new cell instance; nothing is cached per name.
     */
    fun newArcherCell(name: String): IArcherCell? {
        // An unregistered name returns null without logging.
        val cls = cellClasses[name] ?: return null
        return try {
            // The class must have an accessible no-argument constructor and implement IArcherCell.
            // A missing constructor, a constructor that throws or a failed cast all land in the
            // catch below.
            cls.getDeclaredConstructor().newInstance() as IArcherCell
        } catch (e: Exception) {
            // The failure is logged with the name and the exception and becomes null, so a broken
            // cell yields the same result as an unknown name.
            LogUtil.e(TAG, "cannot create cell $name: $e")
            null
        }
    }

    companion object {
        private const val TAG = "ArcherConfigLoader"

        /**
         * Created on the first getInstance call and shared afterwards.
         */
        private val instance by lazy { ArcherConfigLoader() }

        /**
         * context is ignored: calls with different contexts, or with null, get the same loader.
         */
        @JvmStatic
        fun getInstance(context: Context?): ArcherConfigLoader = instance

        private val CELL_CLASSES = listOf(
            "com.calverex.smart.personal.about.cell.AboutUsCell",
            "com.calverex.smart.personal.about.cell.ChangelogCell",
            "com.calverex.smart.personal.about.cell.CheckVersionCell",
            "com.calverex.smart.personal.about.cell.ConsumerHotlineCell",
            "com.calverex.smart.personal.about.cell.CurrentVersionCell",
            "com.calverex.smart.personal.about.cell.OpenObviVikCell",
            "com.calverex.smart.personal.about.cell.OpenThreadStackDumpCell",
            "com.calverex.smart.personal.about.cell.RateUsCell",
            "com.calverex.smart.personal.about.cell.SourceCell",
            "com.calverex.smart.personal.about.cell.UploadLogCell",
            "com.calverex.smart.personal.about.cell.header.AboutEmptyHeaderCell",
            "com.calverex.smart.personal.account.info.plug.cell.PersonalInfoAccountCell",
            "com.calverex.smart.personal.account.info.plug.cell.PersonalInfoNickCell",
            "com.calverex.smart.personal.account.info.plug.cell.PersonalInfoTimezoneCell",
            "com.calverex.smart.personal.account.info.plug.cell.PersonalInfoUnitCell",
            "com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarCell",
            "com.calverex.smart.personal.account.info.plug.cell.header.PersonalInfoEmptyHeaderCell",
            "com.calverex.smart.personal.account.security.plug.cell.BindEmailCell",
            "com.calverex.smart.personal.account.security.plug.cell.BindMobileCell",
            "com.calverex.smart.personal.account.security.plug.cell.EmailCell",
            "com.calverex.smart.personal.account.security.plug.cell.FingerLoginCell",
            "com.calverex.smart.personal.account.security.plug.cell.LoginVerifyCell",
            "com.calverex.smart.personal.account.security.plug.cell.MobileCell",
            "com.calverex.smart.personal.account.security.plug.cell.PasswordCell",
            "com.calverex.smart.personal.account.security.plug.cell.RegionCell",
            "com.calverex.smart.personal.account.security.plug.cell.SwitchAreaCell",
            "com.calverex.smart.personal.account.security.plug.cell.TerminateAccountCell",
            "com.calverex.smart.personal.account.security.plug.cell.UserCodeCell",
            "com.calverex.smart.personal.account.security.plug.cell.authorize.AuthorizeManagerCell",
            "com.calverex.smart.personal.account.security.plug.cell.cloudproject.CloudProjectCell",
            "com.calverex.smart.personal.account.security.plug.cell.cloudproject.CloudProjectHeaderCell",
            "com.calverex.smart.personal.account.security.plug.cell.cloudproject.CloudProjectItemCell",
            "com.calverex.smart.personal.account.security.plug.cell.ha.HomeAssistantCell",
            "com.calverex.smart.personal.account.security.plug.cell.header.PersonalAccountEmptyHeaderCell",
            "com.calverex.smart.personal.account.security.plug.cell.multi.MultiTerminalLoginCell",
            "com.calverex.smart.personal.account.security.plug.cell.third.ThirdAccountCell",
            "com.calverex.smart.personal.archer.loader.ArcherConfigLoader",
            "com.calverex.smart.personal.setting.plug.MoreFeatureCell",
            "com.calverex.smart.personal.setting.plug.cell.AboutCell",
            "com.calverex.smart.personal.setting.plug.cell.AccessibilityModeCell",
            "com.calverex.smart.personal.setting.plug.cell.AccountInfoCell",
            "com.calverex.smart.personal.setting.plug.cell.AccountSecurityCell",
            "com.calverex.smart.personal.setting.plug.cell.BleDistributedSceneCell",
            "com.calverex.smart.personal.setting.plug.cell.CacheCell",
            "com.calverex.smart.personal.setting.plug.cell.DeviceUpgradesCell",
            "com.calverex.smart.personal.setting.plug.cell.GatewayTopologyCell",
            "com.calverex.smart.personal.setting.plug.cell.LanguageDebugCell",
            "com.calverex.smart.personal.setting.plug.cell.LocalCloudSettingCell",
            "com.calverex.smart.personal.setting.plug.cell.LogoutCell",
            "com.calverex.smart.personal.setting.plug.cell.MultiLangDebugCell",
            "com.calverex.smart.personal.setting.plug.cell.NetworkCell",
            "com.calverex.smart.personal.setting.plug.cell.NightModeCell",
            "com.calverex.smart.personal.setting.plug.cell.PadModeCell",
            "com.calverex.smart.personal.setting.plug.cell.PairCell",
            "com.calverex.smart.personal.setting.plug.cell.PrivacyCell",
            "com.calverex.smart.personal.setting.plug.cell.PrivacyPolicyCell",
            "com.calverex.smart.personal.setting.plug.cell.PushCell",
            "com.calverex.smart.personal.setting.plug.cell.ScanCell",
            "com.calverex.smart.personal.setting.plug.cell.SceneSecondConfirmCell",
            "com.calverex.smart.personal.setting.plug.cell.SigMeshOpenCell",
            "com.calverex.smart.personal.setting.plug.cell.SingleTextCell",
            "com.calverex.smart.personal.setting.plug.cell.SoundCell",
            "com.calverex.smart.personal.setting.plug.cell.SplitModeCell",
            "com.calverex.smart.personal.setting.plug.cell.UnitCell",
            "com.calverex.smart.personal.setting.plug.cell.VoiceSettingCell",
            "com.calverex.smart.personal.setting.plug.cell.ZigbeeDistributedSceneCell",
            "com.calverex.smart.personal.setting.plug.cell.channelService.ChannelServiceCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeExperienceRightsCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeModeSwitchCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeProModeGoodsCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeTabPageCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.PayProModeButtonCell",
            "com.calverex.smart.personal.setting.plug.cell.diyHome.plugin.DiyHomeDataPluginCell",
            "com.calverex.smart.personal.setting.plug.cell.header.SettingEmptyHeaderCell"
        )
    }
}
