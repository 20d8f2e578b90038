/*
 * Callback interface with two hooks, each receiving a JSONObject payload.
 */
package com.data.sdk.listener;

import org.json.JSONObject;

public interface DataListener {

    public void onDataSuccess(JSONObject jsonObject);
    public void onSensorDataSuccess(JSONObject jsonObject);

}
