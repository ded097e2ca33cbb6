/*
 * Gson-mapped response object: a top-level code and message, plus a nested Data object that holds
 * a risk-level string, an integer score and an int array of tags. Gson fills the fields by their
 * JSON keys, and callers read them through the getters. When the "data" key is absent, getData
 * returns null, and a missing code reads as zero.
 */
package com.pelvivel.weather.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class RiskControlSDKResultDataBean {

    private static final String TAG = "";

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared static so that Gson can create it without an enclosing result object; it maps the
     * JSON object found under "data".
     */
    public static class Data {

        private static final String DATA_TAG = "";

        @SerializedName("risk_level")
        private String risk_level;

        @SerializedName("score")
        private int score;

        @SerializedName("tags")
        private int[] tags;

        public String getRisk_level() {
            return risk_level;
        }

        public int getScore() {
            return score;
        }

        /**
         * Returns the stored array itself, not a copy, so a caller that changes its elements
         * changes this object too.
         */
        public int[] getTags() {
            return tags;
        }

        public void setRisk_level(String risk_level) {
            this.risk_level = risk_level;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTags(int[] tags) {
            this.tags = tags;
        }

        @Override
        public String toString() {
            return DATA_TAG + "" +
                    risk_level + '\'' + "" +
                    score + "" +
                    Arrays.toString(tags) +
                    '}';
        }
    }

    @Override
    public String toString() {
        return TAG + "" +
                code + "" +
                message + '\'' + "" +
                data +
                '}';
    }
}
