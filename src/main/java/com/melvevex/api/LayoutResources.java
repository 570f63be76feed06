/*
 * Maps layout names to int ids: 46 public static fields declared in strictly ascending value
 * order, one step apart, from 0x7f030000 for abs__action_bar_home to 0x7f03002d for
 * welcome_fragment. Callers read a field by name. As the fields are not final, each read yields
 * the current value at run time and none may be used as a switch case label.
 */
package com.melvevex.api;

/**
 * Five names also exist in IdResources with other values, for example scanner_fragment is
 * 0x7f030024 here and 0x7f060052 there, so the qualifying class must match the kind of id
 * expected.
 */
public final class LayoutResources {

    public static int abs__action_bar_home = 0x7f030000 ;
    public static int abs__action_bar_tab = 0x7f030001 ;
    public static int abs__action_bar_tab_bar_view = 0x7f030002 ;
    public static int abs__action_bar_title_item = 0x7f030003 ;
    public static int abs__action_menu_item_layout = 0x7f030004 ;
    public static int abs__action_menu_layout = 0x7f030005 ;
    public static int abs__action_mode_bar = 0x7f030006 ;
    public static int abs__action_mode_close_item = 0x7f030007 ;
    public static int abs__activity_chooser_view = 0x7f030008 ;
    public static int abs__activity_chooser_view_list_item = 0x7f030009 ;
    public static int abs__dialog_title_holo = 0x7f03000a ;
    public static int abs__list_menu_item_checkbox = 0x7f03000b ;
    public static int abs__list_menu_item_icon = 0x7f03000c ;
    public static int abs__list_menu_item_layout = 0x7f03000d ;
    public static int abs__list_menu_item_radio = 0x7f03000e ;
    public static int abs__popup_menu_item_layout = 0x7f03000f ;
    public static int abs__screen_action_bar = 0x7f030010 ;
    public static int abs__screen_action_bar_overlay = 0x7f030011 ;
    public static int abs__screen_simple = 0x7f030012 ;
    public static int abs__screen_simple_overlay_action_mode = 0x7f030013 ;
    public static int abs__search_dropdown_item_icons_2line = 0x7f030014 ;
    public static int abs__search_view = 0x7f030015 ;
    public static int abs__simple_dropdown_hint = 0x7f030016 ;
    /**
     * From act_accounts on, the names drop the abs__ prefix, yet the numbering continues without a
     * gap: abs__simple_dropdown_hint is 0x7f030016 and act_accounts is 0x7f030017.
     */
    public static int act_accounts = 0x7f030017 ;
    public static int act_authenticator = 0x7f030018 ;
    public static int events_activity = 0x7f030019 ;
    public static int events_fragment = 0x7f03001a ;
    public static int events_fragment_page_item = 0x7f03001b ;
    public static int li_account = 0x7f03001c ;
    public static int preferences_activity = 0x7f03001d ;
    public static int registrants_activity = 0x7f03001e ;
    public static int registrants_fragment = 0x7f03001f ;
    public static int registrants_fragment_item = 0x7f030020 ;
    public static int registrants_fragment_item_header = 0x7f030021 ;
    public static int registrants_fragment_list = 0x7f030022 ;
    public static int scanner_activity = 0x7f030023 ;
    public static int scanner_fragment = 0x7f030024 ;
    public static int sherlock_spinner_dropdown_item = 0x7f030025 ;
    public static int sherlock_spinner_item = 0x7f030026;
    public static int ticketinfo_activity = 0x7f030027;
    public static int ticketinfo_dialogfragment = 0x7f030028;
    public static int ticketinfo_fragment = 0x7f030029;
    public static int ticketinfo_fragment_merge = 0x7f03002a;
    public static int webview_activity = 0x7f03002b;
    public static int welcome_activity = 0x7f03002c;
    /**
     * welcome_fragment holds the highest value, 0x7f03002d, the 46th id counting from 0x7f030000.
     */
    public static int welcome_fragment = 0x7f03002d;
}
