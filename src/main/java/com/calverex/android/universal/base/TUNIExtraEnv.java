package com.calverex.android.universal.base;

/**
 * The running container's environment: the mini app's id and version, its temp directory, the
 * key its statistics carry and the mini-app type.
 */
public class TUNIExtraEnv {
    private String envId;
    private String envVersion;
    private String tempDir;
    private String statSignalKey;
    private String miniAppType;

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvVersion() {
        return envVersion;
    }

    public void setEnvVersion(String envVersion) {
        this.envVersion = envVersion;
    }

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public String getStatSignalKey() {
        return statSignalKey;
    }

    public void setStatSignalKey(String statSignalKey) {
        this.statSignalKey = statSignalKey;
    }

    public String getMiniAppType() {
        return miniAppType;
    }

    public void setMiniAppType(String miniAppType) {
        this.miniAppType = miniAppType;
    }
}
