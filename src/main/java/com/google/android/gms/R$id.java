/*
 * Declares integer resource ids as compile-time constants, so Java copies their values into the
 * code that uses them, and they can serve as switch case labels.
 */
package com.google.android.gms;

public final class R$id
{
    /**
     * The fields are in name order, not value order; text2 is 2131492996, smaller than text at
     * 2131492998.
     */
    public static final int adjust_height = 2131492894;
    public static final int adjust_width = 2131492895;
    public static final int auto = 2131492904;
    public static final int dark = 2131492905;
    public static final int icon_only = 2131492901;
    public static final int light = 2131492906;
    public static final int none = 2131492879;
    public static final int normal = 2131492875;
    public static final int progressBar = 2131493013;
    public static final int radio = 2131492935;
    public static final int standard = 2131492902;
    public static final int text = 2131492998;
    public static final int text2 = 2131492996;
    public static final int wide = 2131492903;
    public static final int wrap_content = 2131492890;
}
