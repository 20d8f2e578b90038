/*
 * Collects device, app, storage, network, display, telephony and hardware details through static
 * methods that each stand alone and share no state. Most methods take a Context and read a system
 * service, Build constants, Locale or Configuration. Others read hidden APIs and fields by
 * reflection, or run cat or getprop and read what the process prints. Failures are mostly
 * swallowed and turned into fallback values such as 0, -1, "" or null, so callers must treat those
 * values as "unknown".
 */
package com.data.sdk.code;

import android.app.Activity;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public abstract class DeviceInfo {

    //设备应用的版本号
    public static int getVersionCode() {
        // The app context comes from AppHolder.instance rather than a parameter, so that holder
        // must already hold a context. If the own package is not found, the method returns 0.
        int appVersionCode = 0;
        try {
            PackageInfo packageInfo = AppHolder.instance.getContext()
                    .getPackageManager().getPackageInfo(AppHolder.instance.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;

            Log.d("App Version", "Version Name: " + versionName);
            Log.d("App Version", "Version Code: " + appVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    //电池剩余电量百分比
    public static int getBatteryCapacity(Context appContext) {
        //这里不需要获取权限
        BatteryManager batteryManager = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property gives the remaining charge as a percentage, and reading it needs
        // no permission.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    //存储空间大小,模式为0返回总内存大小，否则返回可用内存大小
    public static int getStorageMb(Context appContext, int mode) {
        // Walks the volumes returned by the hidden StorageManager.getVolumes, calling each
        // volume's methods by reflection. The first private volume (type 1) decides the result at
        // once. Other volumes are only summed if no private volume appears. Any reflective failure
        // drops to the StatFs fallback in the catch block.
        int storageLength = 0;
        StorageManager mStorageManager = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
        int version = Build.VERSION.SDK_INT;
        try {
            Method method = StorageManager.class.getDeclaredMethod("getVolumes");
            List volumeInfos = (List) method.invoke(mStorageManager);
            long usedBytes = 0;
            long volumesTotal = 0;
            String fsUuid;
            for (Object obj : volumeInfos) {
                Field typeField = obj.getClass().getField("type");
                // The volume type is a public int field read by reflection, so a volume class
                // without it throws and ends in the fallback.
                int type = typeField.getInt(obj);
                Log.d("storage", "type: " + type);
                //TYPE_PRIVATE=1 表示是内部真实的存储
                if (type == 1) {
                    //返回内存的总大小
                    long totalBytes;
                    // From Android O on, the total comes from StorageStatsManager keyed by the
                    // volume's filesystem UUID. The listed errors on this path set the total to -1
                    // instead of aborting the scan.
                    if (version >= Build.VERSION_CODES.O) {
                        Method getFsUuidMethod = obj.getClass().getDeclaredMethod("getFsUuid");
                        fsUuid = (String) getFsUuidMethod.invoke(obj);
                        StorageStatsManager storageStatsManager;
                        try {
                            UUID uuid = null;
                            // A null fsUuid is replaced by StorageManager.UUID_DEFAULT, so the
                            // lookup still has a key.
                            if (fsUuid != null) {
                                uuid = UUID.fromString(fsUuid);
                            } else {//返回null时使用默认UUID
                                uuid = StorageManager.UUID_DEFAULT;
                            }
                            storageStatsManager = (StorageStatsManager) appContext.getSystemService(Context.STORAGE_STATS_SERVICE);
                            totalBytes = storageStatsManager.getTotalBytes(uuid);
                        } catch (NoSuchFieldError e) {
                            totalBytes = -1;
                            e.printStackTrace();
                        } catch (NoClassDefFoundError error) {
                            totalBytes = -1;
                            error.printStackTrace();
                        } catch (NullPointerException error) {
                            totalBytes = -1;
                            error.printStackTrace();
                        } catch (IOException e) {
                            totalBytes = -1;
                            e.printStackTrace();
                        }
                    } else if (version >= Build.VERSION_CODES.N_MR1) {
                        // From N_MR1 up to O, the hidden getPrimaryStorageSize gives the total
                        // instead.
                        Method method2 = StorageManager.class.getMethod("getPrimaryStorageSize");
                        totalBytes = (Long) method2.invoke(mStorageManager);
                    } else {
                        // Below N_MR1 the total starts at 0, so the mounted check further down
                        // replaces it with the volume path's own total space.
                        totalBytes = 0;
                    }
                    //获取当前使用的大小
                    //检查是否挂载并可读
                    Method mountedReadable = obj.getClass().getDeclaredMethod("isMountedReadable");
                    boolean isMountedReadable = (boolean) mountedReadable.invoke(obj);
                    if (isMountedReadable) {
                        Method pathMethod = obj.getClass().getDeclaredMethod("getPath");
                        File value = (File) pathMethod.invoke(obj);
                        if (totalBytes == 0) {
                            totalBytes = value.getTotalSpace();
                        }
                        long free = value.getFreeSpace();
                        // Used bytes are the total minus the free space on the volume path, so the
                        // figure includes system space.
                        usedBytes += totalBytes - free;
                    }

                    String totalSize = formatSize(totalBytes);
                    String used = formatSize(usedBytes);
                    String available = formatSize(totalBytes - usedBytes);
                    Log.d("storage", "type = " + type + "totalSize = " + totalSize + " ,used(with system) = " + used + " ,free = " + available);
                    // Returns from inside the loop, so volumes after the first private one are
                    // never read. Mode 0 gives the total in MB, and any other mode gives total
                    // minus used. For example, 68719476736 bytes / 1024 / 1024 = 65536.
                    if (mode == 0) {
                        return (int) (totalBytes / 1024 / 1024);
                    }
                    return (int) ((totalBytes - usedBytes) / 1024 / 1024);
                } else {
                    //其他存储类型 循环相加
                    //检查是否挂载并可读
                    Method mountedReadable = obj.getClass().getDeclaredMethod("isMountedReadable");
                    boolean isMountedReadable = (boolean) mountedReadable.invoke(obj);
                    if (isMountedReadable) {
                        Method pathMethod = obj.getClass().getDeclaredMethod("getPath");
                        File value = (File) pathMethod.invoke(obj);
                        // Non-private volumes count only when mounted and readable, and each adds
                        // its total and its used space to the running sums.
                        long total = value.getTotalSpace();
                        long free = value.getFreeSpace();
                        usedBytes += total - free;
                        volumesTotal += total;
                    }
                }
            }
            String totalSize = formatSize(volumesTotal);
            String used = formatSize(usedBytes);
            String available = formatSize(volumesTotal - usedBytes);
            Log.d("storage", "总内存 total = " +
                    totalSize + "\n已用 used(with system) = " + used + "可用 available = " + available + "系统大小：" + formatSize(0));

            // Reached only when no private volume was found. The summed total is divided by 2
            // after the MB conversion, for example 32768 MB becomes 16384.
            if (mode == 0) {
                //换算成MB
                storageLength = (int) (volumesTotal / 1024 / 1024 / 2);
            } else {
                //换算成MB
                storageLength = (int) ((volumesTotal - usedBytes) / 1024 / 1024 / 2);
            }
        } catch (SecurityException e) {
            // A missing storage-stats permission is only logged, and the method returns 0.
            Log.e("storage", "缺少权限：permission.PACKAGE_USAGE_STATS");
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback measures the external storage directory with StatFs. Here only mode 0
            // (total) and mode 1 (free) set a value, and any other mode returns 0, unlike the
            // reflective path, where every non-zero mode means available.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // 获取SD卡的Block总个数
            long totalBlocks = stat.getBlockCountLong();

            //文件系统中单个块的字节大小
            long blockByteSize = stat.getBlockSizeLong();
            //所有空白存储块
            long availableBlocks = stat.getAvailableBlocksLong();
            // Free blocks include blocks reserved from apps, while available blocks exclude them.
            // Mode 1 reports the free count.
            long freeBlocks = stat.getFreeBlocksLong();

            Log.d("storage", "=========");
            Log.d("storage", "total = " + formatSize(totalBlocks * blockByteSize));
            Log.d("storage", "available = " + formatSize(availableBlocks * blockByteSize));
            Log.d("storage", "free = " + formatSize(freeBlocks * blockByteSize));

            if (mode == 0) {
                //换算成MB
                storageLength = (int) (totalBlocks * blockByteSize / 1024 / 1024);
            } else if (mode == 1) {
                //换算成MB
                storageLength = (int) (freeBlocks * blockByteSize / 1024 / 1024);
            }
        }
        return storageLength;
    }

    /**
     * formatSize picks its unit from this array by how many times it divided by 1024, with index 4
     * (TB) as the cap.
     */
    public static final String[] units = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(float size) {
        int index = 0;
        // Divides while the value is strictly above 1024. For example, 1536 becomes 1.5 at index 1
        // and gives " 1.50 KB ", while exactly 1024 stays " 1024.00 B ". The result carries a
        // leading and a trailing space.
        while (size > 1024 && index < 4) {
            size /= 1024;
            index++;
        }
        return String.format(Locale.getDefault(), " %.2f %s ", size, units[index]);
    }

    /**
     * 通过反射读取Activity的mReferrer
     */
    public static String getReferrer(Activity activity) {
        String referrer = "No referrer";
        Class<?> activityClass;
        try {
            // Reads the private mReferrer field of Activity by reflection. If any reflective step
            // fails, "No referrer" is returned, and a field holding null is returned as null.
            activityClass = Class.forName("android.app.Activity");
            Field refererField = activityClass.getDeclaredField("mReferrer");
            refererField.setAccessible(true);
            referrer = (String) refererField.get(activity);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return referrer;
    }

    //品牌
    public static String getBrand() {
        return Build.BRAND;
    }

    //国家代码
    public static String getCountryCode(Context appContext) {
        TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);//获取设备管理服务
        // The SIM country ISO code is upper-cased. If it is empty, the country of the first
        // configured locale is used, and that value is returned as the locale gives it.
        String countryCodeValue = manager.getSimCountryIso().toUpperCase();
        if (countryCodeValue.equals("")) {
            countryCodeValue = appContext.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return countryCodeValue;
    }

    //屏幕宽度
    public static int getScreenWidth(Context appContext) {
        // Reads the default display's metrics through WindowManager. The height and dpi getters
        // below repeat this pattern.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    //产品
    public static String getProduct() {
        return Build.PRODUCT;
    }

    //Cpu信息
    public static String getCpuInfo() {
        // Runs cat on /proc/cpuinfo and joins the output lines with "|", then cuts the trailing
        // separator. For example, lines "a" and "b" build "a|b|" and return "a|b". An IOException
        // leaves the result "".
        String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
        ProcessBuilder cmd;
        String result = "";
        Process process = null;
        try {
            cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine).append("|");
            }
            responseReader.close();
            result = sb.toString();
            result = result.substring(0, result.length() - 1);
        } catch (IOException ex) {
        } finally {
            if (process != null) {
                // The process is destroyed in finally whether reading succeeded or not.
                process.destroy();
            }
        }

        return result;
    }

    //Xdpi
    public static String getXdpi(Context appContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return String.valueOf(displayMetrics.xdpi);
    }

    // 网络类型
    public static int getNetworkType(Context appContext) {
        // Returns -1 when there is no active or connected network, otherwise the
        // ConnectivityManager type constant of the active network.
        int netType = -1;
        // 获取网络相关信息
        ConnectivityManager conn = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // 没网络连接
        if (netInfo == null || !netInfo.isConnected()) {
            return netType;
        } else {
            netType = netInfo.getType();
        }
        return netType;
    }

    //Model
    public static String getModel() {
        return Build.MODEL;
    }

    //屏幕布局
    public static int getScreenLayout(Context appContext) {
        // Masks screenLayout down to its size bits, dropping the other layout flags.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    //语言代码
    public static String getLanguage2() { //英文缩写
        return Locale.getDefault().getLanguage();
    }

    //屏幕布局：0x1 小屏、0x2常规屏、0x3大屏、0x4加大屏，一类有用数字标识。
    public static int getScreenLayoutSize(Context appContext) {
        // Computes exactly the same masked value as getScreenLayout.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    //一个逗号分隔应用程序使用的指令列表如果有多个abis。
    public static String getInstructionSet() {
        // Looks up the VM instruction set property for the primary ABI, then for the secondary ABI
        // if the first is unset. Returns null if both are unset.
        String isaProp = getSystemProperty("ro.dalvik.vm.isa." + Build.CPU_ABI);
        if (isaProp == null) {
            isaProp = getSystemProperty("ro.dalvik.vm.isa." + Build.CPU_ABI2);
        }
        return isaProp;
    }

    //读取Android系统属性，不存在时返回null
    private static String getSystemProperty(String key) {
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) method.invoke(null, key);
            // Empty values are turned into null, so callers test only for null. Any reflective
            // failure also gives null.
            return value == null || value.isEmpty() ? null : value;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    //屏幕密度分档：低于140返回0，高于200返回2，其余返回1
    public static int getDensityBucket() {
        // A density of 0 counts as the middle bucket. For example, 120 returns 0, 160 returns 1,
        // exactly 200 returns 1 because the test is strictly greater, and 240 returns 2.
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (density == 0) {
            return 1;
        } else if (density < 140) {
            return 0;
        } else if (density > 200) {
            return 2;
        }
        return 1;
    }

    //表示移动国家代码
    public static int getMcc(Context appContext) {
        // Configuration reports 0 here when the mobile country code is undefined.
        return appContext.getResources().getConfiguration().mcc;
    }

    //设备
    public static String getDevice() {
        return Build.DEVICE;
    }

    //获取运营商名称
    public static String getOperatorName(Context appContext) {
        String operator = "";
        // Returns "" when there is no TelephonyManager or the lookup throws. The result is logged
        // either way.
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                operator = tm.getNetworkOperatorName();
            } catch (Exception e) {
                Log.e("getOperator", "获取网络信息失败", e);
            }
        }
        Log.e("getOperator", "carrier : " + operator);
        return operator;
    }

    //屏幕高度
    public static int getScreenHeight(Context appContext) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        return localDisplayMetrics.heightPixels;
    }

    //通过Wi-Fi网络接口获取Mac地址；Android 6.0起系统不再对应用开放硬件地址，返回空
    public static String getInterfaceMacAddress() {
        // From Android M on, no lookup is tried and "" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return "";
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read, and the first match ends the method.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as unsigned, so byte -86 becomes "AA:". The last colon
                    // is removed afterwards, which gives six bytes as "AA:BB:CC:DD:EE:FF" form, 17
                    // characters.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or listing the interfaces threw.
        return "";
    }


    //cpu的所有频率、
    public static String getCpuFrequencies() {
        // Same cat-and-join approach as getCpuInfo, applied to cpu0's available scaling
        // frequencies.
        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies"};
        ProcessBuilder cmd;
        String result = "";
        Process process = null;
        try {
            cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine).append("|");
            }
            responseReader.close();
            result = sb.toString();
            // 文件不存在时输出为空
            if (result.length() > 0) {
                // The length check keeps an empty output as "" instead of cutting a character from
                // an empty string.
                result = result.substring(0, result.length() - 1);
            }
        } catch (IOException ex) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    //通过wifiManager获取mac地址
    public static String getWifiMacAddress(Context mContext) {
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // The connection info is fetched first, but "" is returned unless fine location
            // permission is granted.
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String wifiAddress = wifiInfo == null ? "" : wifiInfo.getMacAddress();
            // This exact placeholder value makes the method ask the network interface instead,
            // which itself returns "" from Android M on.
            if ("02:00:00:00:00:00".equals(wifiAddress)) {
                wifiAddress = getInterfaceMacAddress();
            }
            return wifiAddress;
        } catch (Throwable e) {
            // Any throwable, including a missing WifiManager, also ends in the interface lookup.
            return getInterfaceMacAddress();
        }
    }

    //设备的当前SDK版本
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    //移动网络代码
    public static int getMnc(Context context) {
        return context.getResources().getConfiguration().mnc;
    }

    //获取屏幕密度
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    //显示语言
    public static String getDisplayLanguage2() {
        return Locale.getDefault().getDisplayLanguage();
    }

    //用户设定的时区标识
    public static String getTimeZone() {
        // Gives the short standard-time display name of the default zone, not its zone ID.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    //获取SIM卡运营商名称
    public static String getSimOperatorName(Context appContext) {
        String simOperatorName = "";
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                simOperatorName = tm.getSimOperatorName();
                // An empty SIM operator name on a CDMA phone is replaced by the literal "CDMA".
                // Other phone types keep "".
                if (simOperatorName == null || simOperatorName.isEmpty()) {
                    if (TelephonyManager.PHONE_TYPE_CDMA == tm.getPhoneType()) {
                        simOperatorName = "CDMA";
                    }
                }
            } catch (Exception e) {
                Log.e("getOperator", "获取网络信息失败", e);
            }
        }
        Log.e("getOperator", "operator : " + simOperatorName);
        return simOperatorName;
    }

    //是否存在su文件（root）
    public static int isRooted() {
        int isRooted = 0;
        try {
            // Returns 1 if an su binary exists in either of the two system paths, otherwise 0,
            // including when the check throws.
            if ((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()) {
                isRooted = 1;
            } else {
                isRooted = 0;
            }
        } catch (Exception e) {
            isRooted = 0;
        }
        return isRooted;
    }

    //设备id
    public static String getDeviceId(Context context) {
        Process proc = null;
        try {
            String ril_gsm = null;
            // First tries the IMEI system property through getprop, reading only the first output
            // line.
            proc = Runtime.getRuntime().exec("getprop ro.ril.gsm.imei");
            InputStream in = proc.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            ril_gsm = bufferedReader.readLine();
            bufferedReader.close();
            in.close();
            proc.destroy();
            if (ril_gsm != null && !ril_gsm.isEmpty()) {
                return ril_gsm;
            }

            String imei = null;
            String meid = null;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android O on, falls back to TelephonyManager's IMEI and then its MEID. The
            // first non-empty value wins, and a missing permission throws into the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();//需要读取手机方面权限
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                }
                meid = telephonyManager.getMeid();
                if (meid != null && !meid.isEmpty()) {
                    return meid;
                }
            }
        } catch (Exception e) {
            // Any exception returns "", and finally still destroys the getprop process.
            return "";
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
        return "";
    }

    //读取 /proc/meminfo 的内存信息
    public static String getMemInfo() {
        // Same cat-and-join approach as getCpuInfo, applied to /proc/meminfo, so each line of that
        // file becomes one "|"-separated field.
        String[] args = {"/system/bin/cat", "/proc/meminfo"};
        ProcessBuilder cmd;
        String result = "";
        Process process = null;
        try {
            cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine).append("|");
            }
            responseReader.close();
            result = sb.toString();
            result = result.substring(0, result.length() - 1);
        } catch (IOException ex) {

        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    //Ydpi
    public static String getYdpi(Context appContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        return String.valueOf(displayMetrics.ydpi);
    }
}
