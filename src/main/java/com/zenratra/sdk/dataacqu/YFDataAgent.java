/*
 * Keeps one analytics agent per appId in a static map. Each agent stamps records with the current
 * time, its fid and its account id, and queues them until a flush posts the queue as one JSON
 * array. Flushes, exit callbacks and region lookups share one single-thread executor, so they run
 * in the order they were requested. Super properties and the server URL are static and shared by
 * every agent.
 */
package com.zenratra.sdk.dataacqu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.data.sdk.code.DeviceInfo;
import com.zenratra.sdk.dataacqu.listener.AcquExitCallBack;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics agent per appId. Records are queued with their time, fid and account id, and sent
 * to the server by flush; the fid, first start time, active days and account id last across starts.
 */
public class YFDataAgent {
    private static final Map<String, YFDataAgent> sAgents = new HashMap<>();
    /** Merged into every track record; shared by all agents. */
    private static final Map<String, Object> sSuperProperties = new LinkedHashMap<>();
    /** Flushes, exit callbacks and region answers run here, one at a time, in order. */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because init writes it on the caller's thread and send reads it on the executor
     * thread.
     */
    private static volatile String sServerUrl;

    private final Context context;
    private final String appId;
    private final SharedPreferences prefs;
    /** Records not yet accepted by the server, oldest first; guarded by itself. */
    private final List<JSONObject> queue = new ArrayList<>();
    private final String fid;
    private final long firstStartTime;
    private final int activeDays;
    private volatile String accountId;

    /** Sets the server URL that every agent's records are posted to. */
    public static void init(Context context, String serverUrl) {
        sServerUrl = serverUrl;
    }

    /**
     * A second call with the same appId returns the first agent and ignores the new context. The
     * agent keeps the application context, not the caller's.
     */
    public static synchronized YFDataAgent sharedInstance(Context context, String appId) {
        YFDataAgent agent = sAgents.get(appId);
        if (agent == null) {
            agent = new YFDataAgent(context.getApplicationContext(), appId);
            sAgents.put(appId, agent);
        }
        return agent;
    }

    /** Counts as a start: records the first start time and today among the active days. */
    private YFDataAgent(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.prefs = context.getSharedPreferences("yfdata_" + appId, Context.MODE_PRIVATE);
        // Stored values take precedence. A new UUID and the current time are used only on the
        // first start, and both are written back below so later starts reuse them.
        this.fid = prefs.getString("fid", UUID.randomUUID().toString());
        this.firstStartTime = prefs.getLong("first_start_time", System.currentTimeMillis());
        this.accountId = prefs.getString("account_id", "");
        // Copied because the set returned by getStringSet must not be changed. For example, two
        // stored days without today give activeDays 3, and two stored days that include today give
        // 2.
        Set<String> days = new HashSet<>(prefs.getStringSet("active_days", Collections.emptySet()));
        // Days are formatted in the default time zone with US digits, so one calendar day counts
        // once however often the app starts.
        days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        this.activeDays = days.size();
        prefs.edit().putString("fid", fid).putLong("first_start_time", firstStartTime)
                .putStringSet("active_days", days).apply();
    }

    public static synchronized void setSuperProperties(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Setting a key again replaces its earlier value, and the linked map keeps the order
            // in which keys were first inserted.
            sSuperProperties.put(key, properties.get(key));
        }
    }

    public static synchronized void unsetSuperProperty(String property) {
        sSuperProperties.remove(property);
    }

    public static synchronized void clearSuperProperties() {
        sSuperProperties.clear();
    }

    /** A copy: changing it leaves the super properties as they are. */
    public static synchronized JSONObject getSuperProperties() {
        return new JSONObject(sSuperProperties);
    }

    public static void deBugDevice() {
        LogUtils.debug = true;
    }

    public void trackEvent(String eventName, JSONObject properties) throws JSONException {
        // Event properties override super properties with the same key: super channel "a" and
        // event channel "b" give "b". With null properties, only the super properties are sent.
        JSONObject merged = getSuperProperties();
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                merged.put(key, properties.get(key));
            }
        }
        enqueue("track", eventName, merged);
    }

    public void userSet(String properties) throws JSONException {
        // The string is parsed first, so malformed JSON throws before anything is queued.
        enqueue("user_set", null, new JSONObject(properties));
    }

    public void userSetOnce(String properties) throws JSONException {
        enqueue("user_setOnce", null, new JSONObject(properties));
    }

    public void userAdd(String properties) throws JSONException {
        enqueue("user_add", null, new JSONObject(properties));
    }

    private void enqueue(String type, String eventName, JSONObject properties) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        // Putting a null eventName removes the key, so user records carry no event field.
        record.put("event", eventName);
        record.put("app_id", appId);
        record.put("time", System.currentTimeMillis());
        record.put("fid", fid);
        // The account id is fixed when the record is made, so a later login does not change
        // records that are already queued.
        record.put("account_id", accountId);
        record.put("properties", properties);
        synchronized (queue) {
            queue.add(record);
        }
        LogUtils.d("queued " + record);
    }

    /** Later records carry this account id; the second argument is not used. */
    public void login(String accountId, String extra) {
        this.accountId = accountId;
        prefs.edit().putString("account_id", accountId).apply();
    }

    /** Posts the queued records in the background; they are dropped once the server answers 2xx. */
    public void flush() {
        sExecutor.execute(this::send);
    }

    private void send() {
        List<JSONObject> batch;
        synchronized (queue) {
            // The copy is sent without holding the lock, so new records can still be queued during
            // the request.
            batch = new ArrayList<>(queue);
        }
        // Nothing is posted when the queue is empty or when no server URL has been set.
        if (batch.isEmpty() || TextUtils.isEmpty(sServerUrl)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(sServerUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            LogUtils.d("flush of " + batch.size() + " records answered " + code);
            // Any 2xx code counts as accepted: 200 and 204 clear the batch, while 404 or 500 keep
            // it for the next flush, as an IOException does.
            if (code / 100 == 2) {
                synchronized (queue) {
                    // Only the first batch.size() records are removed. enqueue only appends, and
                    // sends never overlap on the single executor thread, so these are exactly the
                    // records that were posted. With 3 sent and 2 queued meanwhile, 2 remain.
                    queue.subList(0, batch.size()).clear();
                }
            }
        } catch (IOException e) {
            LogUtils.d("flush failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Flushes, then calls back once that flush has ended. */
    public void exitApp(AcquExitCallBack callBack) {
        flush();
        // Queued behind the send on the same single-thread executor, so it runs on that thread
        // after the send has returned, whether or not the send succeeded.
        sExecutor.execute(callBack::onExit);
    }

    /** Answers with the device's region off the calling thread. */
    public void getRegion(RegionCallback callback) {
        sExecutor.execute(() -> {
            String region = getGeo();
            // A null or empty code from DeviceInfo counts as a failure.
            if (TextUtils.isEmpty(region)) {
                callback.onRegFailed("no region known");
            } else {
                callback.onRegSuccess(region);
            }
        });
    }

    /** The SIM's country, else the locale's. */
    public String getGeo() {
        return DeviceInfo.getCountryCode(context);
    }

    public String getBid() {
        return context.getPackageName();
    }

    public String getYFDataFid() {
        return fid;
    }

    public long getFirstStartTime() {
        return firstStartTime;
    }

    public int getActiviteDays() {
        return activeDays;
    }
}
