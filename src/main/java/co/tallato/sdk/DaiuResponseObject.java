/*
 * Gson target for the registration answer. Gson leaves absent keys null, so getData(),
 * getDeviceAppInstallation() and getErrors() can each return null.
 */
package co.tallato.sdk;

import co.tallato.sdk.Pojo.DeviceAppInstallation;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST device_app_installations:
 * {"data":{"device_app_installation":{"uuid":str}},"errors":[...]} (Gson).
 */
public class DaiuResponseObject {
    private Data data;
    private ArrayList<BMError> errors;

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static class Data {
        /**
         * Named with underscores to match the JSON key, because Gson maps keys to fields by name.
         */
        private DeviceAppInstallation device_app_installation;

        public DeviceAppInstallation getDeviceAppInstallation() {
            return device_app_installation;
        }
    }
}
