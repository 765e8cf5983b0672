package com.telrono.advlib.__remote__.core.proto.response;

/**
 * The creative of an ad as the material response carries it.
 */
public class NativeMaterial {
    public int interaction_type;
    public int type;
    public String title;
    public String desc;
    public String app_name;
    public String app_package;
    public String app_logo;
    public String logo_url;
    public String url;
    public String c_url;
    public String h5_url;
    public String source_mark;
    public int duration;
}
