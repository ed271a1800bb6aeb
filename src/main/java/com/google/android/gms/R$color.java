/*
 * Holds integer resource ids for the text colors of two sign-in button families, each in a dark
 * and a light theme, with a separate id for each button state, so other code can look the colors
 * up by field name.
 */
package com.google.android.gms;

public final class R$color
{
    /**
     * This field has no initializer and is set in the static block, so unlike the suffixed fields
     * beside it, it is not a compile-time constant: Java reads it at run time instead of copying
     * its value into callers, and it cannot be a switch case label.
     */
    public final static int common_google_signin_btn_text_dark;
    public final static int common_google_signin_btn_text_dark_default = 2131427349;
    public final static int common_google_signin_btn_text_dark_disabled = 2131427350;
    public final static int common_google_signin_btn_text_dark_focused = 2131427351;
    public final static int common_google_signin_btn_text_dark_pressed = 2131427352;
    public final static int common_google_signin_btn_text_light;
    public final static int common_google_signin_btn_text_light_default = 2131427353;
    public final static int common_google_signin_btn_text_light_disabled = 2131427354;
    public final static int common_google_signin_btn_text_light_focused = 2131427355;
    public final static int common_google_signin_btn_text_light_pressed = 2131427356;
    public final static int common_plus_signin_btn_text_dark;
    public final static int common_plus_signin_btn_text_dark_default = 2131427357;
    public final static int common_plus_signin_btn_text_dark_disabled = 2131427358;
    public final static int common_plus_signin_btn_text_dark_focused = 2131427359;
    public final static int common_plus_signin_btn_text_dark_pressed = 2131427360;
    public final static int common_plus_signin_btn_text_light;
    public final static int common_plus_signin_btn_text_light_default = 2131427361;
    public final static int common_plus_signin_btn_text_light_disabled = 2131427362;
    public final static int common_plus_signin_btn_text_light_focused = 2131427363;
    public final static int common_plus_signin_btn_text_light_pressed = 2131427364;
    
    static {
        common_google_signin_btn_text_dark = 2131427435;
        common_google_signin_btn_text_light = 2131427436;
        common_plus_signin_btn_text_dark = 2131427437;
        common_plus_signin_btn_text_light = 2131427438;
    }
}
