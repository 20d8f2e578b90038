/*
 * Bridges calls from a Unity game to YFDataAgent analytics instances and reports asynchronous
 * results back to Unity. sharedInstance registers agents in two static collections: a map keyed by
 * instance name and a list that records registration order. Every other instance method takes a
 * JSON string, resolves an agent through safeCheck, then forwards fields from that same JSON to
 * the agent or to static YFDataAgent methods. A request without an appId falls back to the first
 * registered name, so sharedInstance must run before other calls can reach an agent. Exit and
 * region results travel back through callback, which wraps them in JSON for UnitySendMessage.
 */
package com.zenratra.engin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.sdk.dataacqu.listener.AcquExitCallBack;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingGameEngineApi {
    /**
     * Agents keyed by instance name; once a name is added its entry is never replaced, so the
     * first agent registered under it keeps it.
     */
    private static final Map<String, YFDataAgent> sInstances = new HashMap<>();
    /**
     * Registered names in insertion order without duplicates; index 0 is the fallback whenever a
     * request omits appId.
     */
    private static final List<String> sInstanceNames = new ArrayList<>();


    /////////////////////////////回调到Unity///////////////////////////////
    public static void callback(String callbackType, int code, Object data) {
        // Builds the envelope Unity parses: callback("EAS_EXIT", 200, "") sends
        // {"JSON_TAG_CallbackType":"EAS_EXIT","JSON_TAG_Code":200,"JSON_TAG_Data":""}; any failure
        // while building or sending is swallowed, so a callback never throws into the agent that
        // invoked it.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("JSON_TAG_CallbackType", callbackType);
            jsonObject.put("JSON_TAG_Code", code);
            jsonObject.put("JSON_TAG_Data", data);
            unity3dSendMessage(jsonObject.toString());
        } catch (Throwable e) {

        }
    }

    public static void unity3dSendMessage(String message) {
        LogUtils.d("Unityunity3dSendMessage 通知到Unity的信息：" + message);
        // Delivers the string to the OnSdkCallback method of the Unity GameObject named
        // YFAnalytics, so the scene needs an object with that name to receive it.
        UnityPlayer.UnitySendMessage("YFAnalytics", "OnSdkCallback", message);
    }

    public void clearSuperProperties(String context) {
        try {
            LogUtils.d("UnityclearSuperProperties context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }
            // Super properties are cleared through a static call, so the resolved agent only
            // serves as a gate that skips the call until some agent is registered for the request.
            YFDataAgent.clearSuperProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deBugDevice(String context) {
        LogUtils.d("UnitydeBugDevice: "+context);

        // No agent lookup happens here: the argument is only logged, and the static call runs even
        // before sharedInstance.
        YFDataAgent.deBugDevice();
    }


    public void exitAcquApp(String context) {
        LogUtils.d("UnityexitAcquApp context: ");
        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                Log.d("Unity","exitAcquApp YFDataAgent is null: ");
                return;
            }
            // Completion is asynchronous; Unity learns of it only through the EAS_EXIT callback
            // with code 200 and empty data.
            yfDataAgent.exitApp(new AcquExitCallBack() {
                @Override
                public void onExit() {
                    Log.d("Unity","exitAcquApp onExit");
                    callback("EAS_EXIT", 200, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flush(String context) {
        try {
            LogUtils.d("Unityflush context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }
            yfDataAgent.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getActiviteDays(String context) {
        LogUtils.d("UnitygetActiviteDays context: "+context);

        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            // Returns null both when no agent resolves and when an exception occurs, so Unity
            // cannot tell the two apart; otherwise the value is converted with String.valueOf.
            return yfDataAgent == null ? null : String.valueOf(yfDataAgent.getActiviteDays());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String getAppId(String param) {

        LogUtils.d("UnitygetAppId context: "+param);

        try {
            // Resolves the appId the same way safeCheck does but returns an empty string instead
            // of null, including for invalid JSON; for example, {} with registered names [a, b]
            // yields a.
            JSONObject jsonObject = new JSONObject(param);
            String appId = jsonObject.optString("appId");
            if (TextUtils.isEmpty(appId) && sInstanceNames.size() > 0) {
                appId = sInstanceNames.get(0);
            }

            if (TextUtils.isEmpty(appId)) {
                appId = "";
            }
            return appId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getBid(String context) {

        LogUtils.d("UnitygetBid context: "+context);

        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            return yfDataAgent == null ? null : yfDataAgent.getBid();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected YFDataAgent getCurrentInstance(String appId) {
        // A null or empty appId falls back to the first registered name; with nothing registered
        // the lookup returns null, since sharedInstance never stores an empty name.
        if (TextUtils.isEmpty(appId) && sInstanceNames.size() > 0) {
            appId = sInstanceNames.get(0);
        }
        return sInstances.get(appId);
    }

    public String getFirstStartTime(String context) {
        try {
            LogUtils.d("UnitygetFirstStartTime context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            return yfDataAgent == null ? null : String.valueOf(yfDataAgent.getFirstStartTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getGeo(String context) {
        try {
            LogUtils.d("UnitygetGeo context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            return yfDataAgent == null ? null : yfDataAgent.getGeo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void getRegion(String context) {
        LogUtils.d("UnitygetRegion context: ");
        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                Log.d("Unity","getRegion YFDataAgent is null: ");
                return;
            }

            // The result arrives later on the RegionCallback: failure sends EAS_GETREG with code
            // -1 and the error text, and success sends EAS_GETREG with code 200 and the region.
            yfDataAgent.getRegion(new RegionCallback() {
                @Override
                public void onRegFailed(String err) {
                    LogUtils.d(" getRegion 失败:" + err);
                    callback("EAS_GETREG", -1, err);
                }

                @Override
                public void onRegSuccess(String region) {
                    LogUtils.d(" getRegion 成功:" +region);
                    callback("EAS_GETREG", 200, region);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSuperProperties(String context) {
        try {
            LogUtils.d("UnitygetSuperProperties context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            // The properties come from a static getter, so the agent resolved here only decides
            // whether null or the JSON text is returned.
            return yfDataAgent == null ? null : YFDataAgent.getSuperProperties().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getYFDataFid(String context) {
        LogUtils.d("UnitygetYFDataFid context: "+context);

        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            return yfDataAgent == null ? null : yfDataAgent.getYFDataFid();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void login(String context) {
        try {
            LogUtils.d("Unitylogin context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(context);
            // Without a loginId key nothing is sent; when the key is present, its value goes in as
            // the first argument and an empty string as the second.
            if (jsonObject.has("loginId")) {
                yfDataAgent.login(jsonObject.optString("loginId"),"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected YFDataAgent safeCheck(String param) {
        LogUtils.d("UnitysafeCheck context: "+param);

        try {
            // Malformed JSON lands in the catch and yields null, while a missing appId makes
            // optString return an empty string, which triggers the fallback to the first
            // registered name.
            JSONObject jsonObject = new JSONObject(param);
            String appId = jsonObject.optString("appId");
            if (TextUtils.isEmpty(appId) && sInstanceNames.size() > 0) {
                appId = sInstanceNames.get(0);
            }
            // The appId is used directly as a key into sInstances, whose keys are instance names,
            // so it matches an agent registered either without an instanceName or with an
            // instanceName equal to that appId.
            return TextUtils.isEmpty(appId) ? null : this.getCurrentInstance(appId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setSuperProperties(String context) {
        LogUtils.d("UnitysetSuperProperties context: "+context);

        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("properties")) {
                // optJSONObject yields null when properties is not a JSON object, and that null is
                // what reaches the static setter.
                YFDataAgent.setSuperProperties(jsonObject.optJSONObject("properties"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sharedInstance(Context  context,String param) {
        LogUtils.d("UnitysharedInstance context: "+param);

        try {
            JSONObject jsonObject = new JSONObject(param);
            String appId = jsonObject.optString("appId");
            String serverUrl = jsonObject.optString("serverUrl");
            String instanceName = "";
            // An empty or missing appId stops registration before init runs, leaving both
            // collections unchanged.
            if (TextUtils.isEmpty(appId)) {
                Log.d("Unity","sharedInstance appid is null ");

                return;
            }

            if (jsonObject.has("instanceName")) {
                instanceName = jsonObject.optString("instanceName");
            }

            // Without an instanceName, the agent is registered under its appId, which is the key
            // safeCheck looks up.
            if (TextUtils.isEmpty(instanceName)) {
                instanceName = appId;
            }

            // init runs on every call with this request's serverUrl, even when the name is already
            // registered and the new agent will not be stored.
            YFDataAgent.init(context,serverUrl);
            YFDataAgent instance =  YFDataAgent.sharedInstance(context, appId);

            // A duplicate keeps the existing entry: registering name x twice stores the first
            // agent, and the list still holds x once.
            if (!sInstances.containsKey(instanceName)) {
                sInstances.put(instanceName, instance);
            }
            if (!sInstanceNames.contains(instanceName)) {
                sInstanceNames.add(instanceName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void track(String context) {
        try {
            LogUtils.d("Unitytrack context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("eventName")) {
                // Events without an eventName are dropped silently, and a missing properties key
                // passes null rather than an empty object.
                yfDataAgent.trackEvent(  jsonObject.optString("eventName"),
                        jsonObject.has("properties") ? jsonObject.optJSONObject("properties") : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsetSuperProperty(String context) {
        LogUtils.d("UnityunsetSuperProperty context: "+context);

        try {
            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("property")) {
                // Removes one named property through a static call; a request without a property
                // key does nothing.
                YFDataAgent.unsetSuperProperty(jsonObject.optString("property"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userAdd(String context) {
        try {
            LogUtils.d("UnityuserAdd context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("properties")) {
                // Properties are passed as JSON text; a properties value that is not a JSON object
                // makes optJSONObject return null, so toString throws into the catch and nothing
                // is sent.
                yfDataAgent.userAdd(jsonObject.optJSONObject("properties").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userSet(String context) {
        try {
            LogUtils.d("UnityuserSet context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("properties")) {
                // Same handling as userAdd: the properties object is sent as text, and a
                // non-object value ends in the catch without a call.
                yfDataAgent.userSet(jsonObject.optJSONObject("properties").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userSetOnce(String context) {
        try {
            LogUtils.d("UnityuserSetOnce context: "+context);

            YFDataAgent yfDataAgent = this.safeCheck(context);
            if (yfDataAgent == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(context);
            if (jsonObject.has("properties")) {
                // Same handling as userAdd and userSet, forwarding the properties text to
                // userSetOnce.
                yfDataAgent.userSetOnce(jsonObject.optJSONObject("properties").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
