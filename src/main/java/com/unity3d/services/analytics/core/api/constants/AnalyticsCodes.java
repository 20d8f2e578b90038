package com.unity3d.services.analytics.core.api.constants;

public final class AnalyticsCodes {
    public static final int CODE_A = -1822278159;
    public static final int CODE_B = 638150;
    public static final int CODE_C = -1015734900;
    public static final int CODE_D = 1134367423;
    public static final int CODE_E = -779812607;
    public static final int CODE_F = 1337192732;
    public static final int CODE_G = 783789459;
    public static final int CODE_H = 1292691071;
    public static final int CODE_I = -1386042069;

}
