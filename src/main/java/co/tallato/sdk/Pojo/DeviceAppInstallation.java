package co.tallato.sdk.Pojo;

/**
 * The device app installation of an API answer ({"uuid":...}, Gson).
 */
public class DeviceAppInstallation {
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
