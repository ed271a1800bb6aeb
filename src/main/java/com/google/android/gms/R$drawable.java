/*
 * Holds integer resource ids for drawables: two sign-in button families in icon and text forms,
 * each dark and light, with disabled, focused, normal and pressed variants, plus an open-on-phone
 * image and a Play services icon. Ten ids are set in the static block, and the rest use constant
 * initializers.
 */
package com.google.android.gms;

public final class R$drawable
{
    public final static int common_full_open_on_phone;
    /**
     * Each field here without an initializer is assigned once in the static block. It is therefore
     * not a compile-time constant, so other classes read it at run time rather than inlining its
     * value.
     */
    public final static int common_google_signin_btn_icon_dark;
    /**
     * Each group is numbered consecutively with the base id first: icon_dark is 2130837601, its
     * disabled to pressed variants are 2130837602 to 2130837605, and icon_light starts the next
     * group at 2130837606.
     */
    public final static int common_google_signin_btn_icon_dark_disabled = 2130837602;
    public final static int common_google_signin_btn_icon_dark_focused = 2130837603;
    public final static int common_google_signin_btn_icon_dark_normal = 2130837604;
    public final static int common_google_signin_btn_icon_dark_pressed = 2130837605;
    public final static int common_google_signin_btn_icon_light;
    public final static int common_google_signin_btn_icon_light_disabled = 2130837607;
    public final static int common_google_signin_btn_icon_light_focused = 2130837608;
    public final static int common_google_signin_btn_icon_light_normal = 2130837609;
    public final static int common_google_signin_btn_icon_light_pressed = 2130837610;
    public final static int common_google_signin_btn_text_dark;
    public final static int common_google_signin_btn_text_dark_disabled = 2130837612;
    public final static int common_google_signin_btn_text_dark_focused = 2130837613;
    public final static int common_google_signin_btn_text_dark_normal = 2130837614;
    public final static int common_google_signin_btn_text_dark_pressed = 2130837615;
    public final static int common_google_signin_btn_text_light;
    public final static int common_google_signin_btn_text_light_disabled = 2130837617;
    public final static int common_google_signin_btn_text_light_focused = 2130837618;
    public final static int common_google_signin_btn_text_light_normal = 2130837619;
    public final static int common_google_signin_btn_text_light_pressed = 2130837620;
    /**
     * This standalone drawable has no state variants and falls between the google and plus groups,
     * at 2130837621.
     */
    public final static int common_ic_googleplayservices;
    public final static int common_plus_signin_btn_icon_dark;
    public final static int common_plus_signin_btn_icon_dark_disabled = 2130837623;
    public final static int common_plus_signin_btn_icon_dark_focused = 2130837624;
    public final static int common_plus_signin_btn_icon_dark_normal = 2130837625;
    public final static int common_plus_signin_btn_icon_dark_pressed = 2130837626;
    public final static int common_plus_signin_btn_icon_light;
    public final static int common_plus_signin_btn_icon_light_disabled = 2130837628;
    public final static int common_plus_signin_btn_icon_light_focused = 2130837629;
    public final static int common_plus_signin_btn_icon_light_normal = 2130837630;
    public final static int common_plus_signin_btn_icon_light_pressed = 2130837631;
    public final static int common_plus_signin_btn_text_dark;
    public final static int common_plus_signin_btn_text_dark_disabled = 2130837633;
    public final static int common_plus_signin_btn_text_dark_focused = 2130837634;
    public final static int common_plus_signin_btn_text_dark_normal = 2130837635;
    public final static int common_plus_signin_btn_text_dark_pressed = 2130837636;
    public final static int common_plus_signin_btn_text_light;
    public final static int common_plus_signin_btn_text_light_disabled = 2130837638;
    public final static int common_plus_signin_btn_text_light_focused = 2130837639;
    public final static int common_plus_signin_btn_text_light_normal = 2130837640;
    public final static int common_plus_signin_btn_text_light_pressed = 2130837641;
    
    static {
        // At 2130837600, this is one below the first button group, so the drawable ids in this
        // class form one unbroken run up to 2130837641.
        common_full_open_on_phone = 2130837600;
        common_google_signin_btn_icon_dark = 2130837601;
        common_google_signin_btn_icon_light = 2130837606;
        common_google_signin_btn_text_dark = 2130837611;
        common_google_signin_btn_text_light = 2130837616;
        common_ic_googleplayservices = 2130837621;
        common_plus_signin_btn_icon_dark = 2130837622;
        common_plus_signin_btn_icon_light = 2130837627;
        common_plus_signin_btn_text_dark = 2130837632;
        common_plus_signin_btn_text_light = 2130837637;
    }
}
