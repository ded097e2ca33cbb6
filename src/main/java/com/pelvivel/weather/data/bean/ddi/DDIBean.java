/*
 * Gson-mapped record of counters and status values read from JSON: a device type, a protocol
 * number, an error code, a version string, and four tallies for normal, duplicate, update and
 * recall times. Each field is bound to its JSON key by @SerializedName, so a missing int key stays
 * at zero. The class only holds and exposes these values; toString gives a one-line dump for
 * logging.
 */
package com.pelvivel.weather.data.bean.ddi;

import com.pelvivel.weather.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class DDIBean {

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("duplicate_times")
    private int duplicateTimes;

    /**
     * err is kept as a raw int; nothing in this class maps its values to meanings.
     */
    @SerializedName("err")
    private int err;

    @SerializedName("normal_times")
    private int normalTimes;

    @SerializedName("protocol")
    private int protocol;

    @SerializedName("recall_times")
    private int recallTimes;

    @SerializedName("update_times")
    private int updateTimes;

    /**
     * ver is the only non-numeric field, so when its key is missing it is null rather than zero.
     */
    @SerializedName("ver")
    private String ver;

    public int getDeviceType() {
        return deviceType;
    }

    public int getDuplicateTimes() {
        return duplicateTimes;
    }

    public int getErr() {
        return err;
    }

    public int getNormalTimes() {
        return normalTimes;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getRecallTimes() {
        return recallTimes;
    }

    public int getUpdateTimes() {
        return updateTimes;
    }

    public String getVer() {
        return ver;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuplicateTimes(int duplicateTimes) {
        this.duplicateTimes = duplicateTimes;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setNormalTimes(int normalTimes) {
        this.normalTimes = normalTimes;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRecallTimes(int recallTimes) {
        this.recallTimes = recallTimes;
    }

    public void setUpdateTimes(int updateTimes) {
        this.updateTimes = updateTimes;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") +
                protocol + "" +
                ver + '\'' + "" +
                err + "" +
                deviceType + "" +
                normalTimes + "" +
                duplicateTimes + "" +
                updateTimes + "" +
                recallTimes +
                '}';
    }
}
