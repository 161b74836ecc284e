/*
 * Keeps app-wide state in static fields that any class reads and writes directly: the channel,
 * movie and locked-category lists, the login strings and integer mode flags.
 */
package iptv.mktv.mhassaann.androidapp;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariables extends Application {

    public static List<Channels> channel_list =new ArrayList<>();
    public static List<Channels> movies_list =new ArrayList<>();
    public static List<Channels> all_channels =new ArrayList<>();
    public static List<Channels> locked_category =new ArrayList<>();
    public static List<Channels> locked_mcategory =new ArrayList<>();
    public static List<JSON_Category> locked_list =new ArrayList<>();
    public static List<JSON_Category> locked_mlist =new ArrayList<>();
    /**
     * The adapters treat a flag as set only when it equals 1, and they test Channel_Selected, then
     * MLock_Selected, then Lock_Selected; Movie_Selected only changes how grid icons load.
     */
    public static int Movie_Selected=0;
    public static int Channel_Selected =0;
    public static int Lock_Selected =0;
    public static int MLock_Selected =0;
    public static int listposition =0;
    public static String theme ="0";
    public static int IsLogout=0;
    public static String User_Name="";
    public static String Pass_Word="";
    public static String Expiry="";
    public static String CNAME="";
    public static String MNAME="";
}
