/*
 * Maps four names to int ids numbered 0x7f0f0000 to 0x7f0f0003 in declaration order.
 */
package com.melvevex.api;

public final class StringResources {

    public static int act_choose_account = 0x7f0f0000;
    public static int ctx_delete_account = 0x7f0f0001 ;
    public static int events = 0x7f0f0002;
    public static int registrants = 0x7f0f0003;
}
