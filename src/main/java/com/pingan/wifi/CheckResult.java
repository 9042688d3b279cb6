/*
 * Holds the check-wifi reply parsed by Gson, with code read from JSON key "a".
 */
package com.pingan.wifi;

import com.google.gson.annotations.SerializedName;

public class CheckResult {
    @SerializedName("a")
    public String code;
}
