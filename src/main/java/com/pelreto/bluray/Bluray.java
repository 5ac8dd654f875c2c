/*
 * Holds shared constants and cannot be instantiated. There are twelve AID_BD_ integer identifiers
 * from 0x41b to 0x427, with 0x41c not defined. PlayerControlMonitor tags every event it broadcasts
 * with AID_BD_MEDIA_EVENT. There are also nine VPC_ strings, each pairing an IG setting with a VP
 * resolution, an aspect ratio and, for SD, a refresh rate.
 */
package com.pelreto.bluray;

public class Bluray
{
    public static final int AID_BD_EMPTY		= 0x41b;
    public static final int AID_BD_POPUP			= 0x41d;
    public static final int AID_BD_STILL_OFF		= 0x41e;
    public static final int AID_BD_SECONDARY_VIDEO_ENABLE_DISABLE = 0x41f;
    public static final int AID_BD_SECONDARY_AUDIO_ENABLE_DISABLE = 0x420;
    public static final int AID_BD_PG_TEXTST_ENABLE_DISABLE	= 0x421;
    public static final int AID_BD_RED			= 0x422;
    public static final int AID_BD_GRN			= 0x423;
    public static final int AID_BD_BLU			= 0x424;
    public static final int AID_BD_YEL			= 0x425;
    public static final int AID_BD_MEDIA_EVENT		= 0x426;
    public static final int AID_BD_SOUND_EVENT		= 0x427;

    public static final String VPC_HDHD	= "IG=HD,VP=HD 1920x1080 16:9";
    public static final String VPC_HDSD1	= "IG=HD,VP=SD 720x576 16:9 50Hz";
    /**
     * The 4:3 strings have two spaces before the ratio, and any exact comparison against these
     * values must keep them.
     */
    public static final String VPC_HDSD2	= "IG=HD,VP=SD 720x576  4:3 50Hz";
    public static final String VPC_HDSD3	= "IG=HD,VP=SD 720x480 16:9 60Hz";
    public static final String VPC_HDSD4	= "IG=HD,VP=SD 720x480  4:3 60Hz";
    public static final String VPC_SDSD1	= "IG=SD,VP=SD 720x576 16:9 50Hz";
    public static final String VPC_SDSD2	= "IG=SD,VP=SD 720x576  4:3 50Hz";
    public static final String VPC_SDSD3	= "IG=SD,VP=SD 720x480 16:9 60Hz";
    public static final String VPC_SDSD4	= "IG=SD,VP=SD 720x480  4:3 60Hz";

    private Bluray() { }
}
