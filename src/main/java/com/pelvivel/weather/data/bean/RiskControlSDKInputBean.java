/*
 * Gson-mapped request object carrying an advertising id, a device id, a further uuid, an IP
 * address, a scene code and a timeout. Each field reads and writes under the JSON key named in its
 * @SerializedName annotation, so renaming a Java field leaves the wire format unchanged. An
 * instance is built either in one step through the six-argument constructor, or empty through the
 * no-argument constructor and then filled through the setters.
 */
package com.pelvivel.weather.data.bean;

import com.google.gson.annotations.SerializedName;

public class RiskControlSDKInputBean {

    private static final String TAG = "";

    @SerializedName("advertising_id")
    private String advertising_id;

    @SerializedName("device_id")
    private String device_id;

    @SerializedName("at_uuid")
    private String at_uuid;

    @SerializedName("ip")
    private String ip;

    @SerializedName("scene")
    private int scene;

    /**
     * Stored exactly as given: this class applies no unit conversion and no range check to the
     * timeout or to the scene code.
     */
    @SerializedName("timeout")
    private long timeout;

    public RiskControlSDKInputBean(String advertising_id, String device_id, String at_uuid, String ip, int scene, long timeout) {
        this.advertising_id = advertising_id;
        this.device_id = device_id;
        this.at_uuid = at_uuid;
        this.ip = ip;
        this.scene = scene;
        this.timeout = timeout;
    }

    public String getAdvertising_id() {
        return advertising_id;
    }

    public String getAt_uuid() {
        return at_uuid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIp() {
        return ip;
    }

    public int getScene() {
        return scene;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public void setAt_uuid(String at_uuid) {
        this.at_uuid = at_uuid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return TAG + "" +
                advertising_id + '\'' + "" +
                device_id + '\'' + "" +
                at_uuid + '\'' + "" +
                ip + '\'' + "" +
                scene + "" +
                timeout +
                '}';
    }

    /**
     * Leaves every string null and both numbers zero; Gson can also use this constructor when it
     * builds an instance from JSON.
     */
    public RiskControlSDKInputBean() {
    }
}
