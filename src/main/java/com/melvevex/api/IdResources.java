/*
 * Maps view and menu names to int ids: 115 public static fields whose values are all distinct and
 * together cover every number from 0x7f060000 through 0x7f060072 exactly once. The class has no
 * methods, and callers read a field by name and pass its value on. Because the fields are not
 * final, each read takes the current value at run time instead of a constant folded into the
 * caller, and none of them can serve as a switch case label.
 */
package com.melvevex.api;

/**
 * Several names recur in LayoutResources with other values, for example events_fragment is
 * 0x7f06003c here but 0x7f03001a there, so the class qualifier decides which number a reference
 * gets.
 */
public final class IdResources {

    /**
     * Declaration order does not follow value order: disableHome comes first at 0x7f060009, while
     * wrap_content, declared in the second block, holds the lowest value 0x7f060000, so code
     * needing ascending ids must sort by value.
     */
    public static int disableHome = 0x7f060009;
    public static int edit_query = 0x7f06002c;
    public static int abs__home = 0x7f06000a;
    public static int homeAsUp = 0x7f060006;
    public static int listMode = 0x7f060002;
    public static int normal = 0x7f060001;
    public static int showCustom = 0x7f060008;
    public static int showHome = 0x7f060005;
    public static int showTitle = 0x7f060007;
    public static int tabMode = 0x7f060003;
    public static int abs__up = 0x7f06000b;
    public static int useLogo = 0x7f060004;

    public static int none = 0x7f060010;
    public static int triangle = 0x7f060011;
    public static int wrap_content = 0x7f060000;

    public static int bottom = 0x7f060013;
    public static int top = 0x7f060014;
    public static int underline = 0x7f060012;

    public static int foreground = 0x7f06004f ;
    public static int progress = 0x7f06003a ;

    /**
     * Fields prefixed abs__ fill most of the span 0x7f06000a to 0x7f060037, interleaved with
     * unprefixed ones such as none at 0x7f060010 and edit_query at 0x7f06002c.
     */
    public static int abs__action_bar_container = 0x7f060026 ;
    public static int abs__action_bar_subtitle = 0x7f060016 ;
    public static int abs__action_bar_title = 0x7f060015 ;
    public static int abs__action_menu_divider = 0x7f06000c ;
    public static int abs__action_menu_presenter = 0x7f06000d ;
    public static int abs__action_mode_bar = 0x7f06002b ;
    public static int abs__action_mode_close_button = 0x7f060019 ;
    public static int abs__activity_chooser_view_content = 0x7f06001a ;
    public static int abs__checkbox = 0x7f060023 ;
    public static int abs__content = 0x7f060022 ;
    public static int abs__default_activity_button = 0x7f06001d ;
    public static int abs__expand_activities_button = 0x7f06001b ;
    public static int abs__icon = 0x7f06001f ;
    public static int abs__image = 0x7f06001c ;
    public static int abs__list_item = 0x7f06001e ;
    public static int abs__progress_circular = 0x7f06000e ;
    public static int abs__progress_horizontal = 0x7f06000f ;
    public static int abs__radio = 0x7f060025 ;
    public static int abs__shortcut = 0x7f060024 ;
    public static int abs__title = 0x7f060020 ;
    public static int abs__titleDivider = 0x7f060021 ;

    public static int abs__search_badge = 0x7f06002e ;
    public static int abs__search_bar = 0x7f06002d ;
    public static int abs__search_button = 0x7f06002f ;
    public static int abs__search_close_btn = 0x7f060034 ;
    public static int abs__search_edit_frame = 0x7f060030 ;
    public static int abs__search_go_btn = 0x7f060036 ;
    public static int abs__search_mag_icon = 0x7f060031 ;
    public static int abs__search_plate = 0x7f060032 ;
    public static int abs__search_src_text = 0x7f060033 ;
    public static int abs__search_voice_btn = 0x7f060037 ;
    public static int abs__submit_area = 0x7f060035 ;

    public static int abs__action_context_bar = 0x7f060028 ;
    public static int abs__split_action_bar = 0x7f060029 ;

    public static int abs__action_mode_bar_stub = 0x7f06002a ;
    public static int abs__imageButton = 0x7f060017 ;
    public static int abs__textButton = 0x7f060018 ;

    public static int abs__action_bar = 0x7f060027 ;
    public static int progress_frame = 0x7f060039 ;
    public static int webview = 0x7f060038 ;

    /**
     * Within a block the values are not in declaration order either: events_fragment_separator at
     * 0x7f06003d is declared after events_fragment_indicator at 0x7f06003f.
     */
    public static int error = 0x7f06003b ;
    public static int events_fragment = 0x7f06003c ;
    public static int events_fragment_indicator = 0x7f06003f ;
    public static int events_fragment_pager = 0x7f060040 ;
    public static int events_fragment_separator = 0x7f06003d ;
    public static int registrants_list_fragment = 0x7f06003e ;

    /**
     * EvtsFragPageItem_Left differs from the evtsfragpageitem_ fields below only in letter case,
     * and Java identifiers are case-sensitive, so it must be written exactly this way.
     */
    public static int EvtsFragPageItem_Left = 0x7f060041 ;
    public static int evtsfragpageitem_day = 0x7f060043 ;
    public static int evtsfragpageitem_month_year = 0x7f060042 ;
    public static int evtsfragpageitem_registrants_count = 0x7f060045 ;
    public static int evtsfragpageitem_title = 0x7f060044 ;

    public static int regfrag_container = 0x7f060047 ;
    public static int registrants_fragment = 0x7f060046 ;
    public static int regfraglist_scanbutton = 0x7f06004e ;
    public static int regfraglist_progressbar = 0x7f060051 ;

    public static int regfragitem_check_image = 0x7f06004a ;
    public static int regfragitem_name = 0x7f060048 ;
    public static int regfragitem_ticketid = 0x7f060049 ;

    /**
     * The refragitem_ prefix on these two fields differs from the regfragitem_ prefix around them,
     * and references must match it letter for letter.
     */
    public static int refragitem_top_separator = 0x7f06004b ;
    public static int refragitem_separator = 0x7f06004d ;

    public static int regfragitem_header = 0x7f06004c ;

    public static int scanner_fragment = 0x7f060052 ;
    public static int camera_preview = 0x7f060053 ;

    public static int view_top = 0x7f060056;
    public static int view_bottom = 0x7f060057;
    public static int view_left = 0x7f060058;
    public static int view_right = 0x7f060059;

    public static int scanner_image_view = 0x7f060054 ;
    public static int scanner_image_textview = 0x7f060055 ;

    public static int ticketinfo_activity_container = 0x7f06005a;

    public static int checkinfrag_container = 0x7f06005e;
    public static int ticketinfo_fragment_merge = 0x7f06005f;

    public static int checkinfrag_title_section = 0x7f06005b;
    public static int checkinfrag_title_section_separater = 0x7f06005d;
    public static int checkinfrag_title_section_title = 0x7f06005c;

    public static int checkinfrag_name = 0x7f060061;
    public static int checkinfrag_emailaddress = 0x7f060062;

    /**
     * Each checkinfrag_ field ending in _title is paired with the field of the same name without
     * that suffix, and the title always has the lower value: status_title 0x7f060063 against
     * status 0x7f060066, guests_title 0x7f060064 against guests 0x7f060067.
     */
    public static int checkinfrag_status_title = 0x7f060063;
    public static int checkinfrag_status = 0x7f060066;

    public static int checkinfrag_guests_title = 0x7f060064;
    public static int checkinfrag_guests = 0x7f060067;

    public static int checkinfrag_payment_title = 0x7f060065;
    public static int checkinfrag_payment = 0x7f060068;

    public static int checkinfrag_checkin = 0x7f060060;

    public static int webview_progress_frame = 0x7f060069;
    public static int webview_progress = 0x7f06006a;

    public static int welcome_activity_container = 0x7f06006b;
    public static int welcome_login_button = 0x7f06006c;

    /**
     * The menu_ fields and delete share one block, and delete, though declared last, holds
     * 0x7f06006e, between menu_add_account and menu_search.
     */
    public static int menu_add_account = 0x7f06006d;
    public static int menu_refresh = 0x7f060070;
    public static int menu_search = 0x7f06006f;
    public static int menu_settings = 0x7f060071;
    public static int menu_help = 0x7f060072;
    public static int delete = 0x7f06006e;

    /**
     * scan_button_text is declared last yet holds 0x7f060050, inside the span of the regfraglist_
     * fields from 0x7f06004e to 0x7f060051, so the highest id, 0x7f060072, belongs to menu_help.
     */
    public static int scan_button_text = 0x7f060050;
}
