package com.mivedex.game;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060037;
    public static int iconBackground = 0x7f060083;
    public static int splashscreen_background = 0x7f0603ce;
  }
  public static final class drawable {
    private drawable() {}

    public static int assets_loading_wordmark = 0x7f080077;
    public static int assets_slingshot_meadow = 0x7f080078;
    public static int assets_village_arena = 0x7f080079;
    public static int assets_village_clinic = 0x7f08007a;
    public static int assets_village_clinicroom = 0x7f08007b;
    public static int assets_village_ground = 0x7f08007c;
    public static int assets_village_groundmeadow = 0x7f08007d;
    public static int assets_village_houseclay = 0x7f08007e;
    public static int assets_village_housesage = 0x7f08007f;
    public static int assets_village_shop = 0x7f080080;
    public static int ic_launcher_background = 0x7f08010b;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0801a5;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0801a6;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0801a7;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0801a8;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0801a9;
    public static int rn_edit_text_material = 0x7f0801bb;
    public static int splashscreen_logo = 0x7f0801bd;
  }
  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0049;
  }
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;
    public static int ic_launcher_background = 0x7f100001;
    public static int ic_launcher_foreground = 0x7f100002;
    public static int ic_launcher_round = 0x7f100003;
  }
  public static final class raw {
    private raw() {}

    public static int assets_audio_bgm = 0x7f120000;
    public static int assets_audio_birth = 0x7f120001;
    public static int assets_audio_error = 0x7f120002;
    public static int assets_audio_levelup = 0x7f120003;
    public static int assets_audio_page = 0x7f120004;
    public static int assets_audio_pet = 0x7f120005;
    public static int assets_audio_reward = 0x7f120006;
    public static int assets_audio_scan = 0x7f120007;
    public static int assets_audio_shutter = 0x7f120008;
    public static int assets_audio_tap = 0x7f120009;
    public static int assets_fonts_ef_jejudoldam = 0x7f12000a;
    public static int assets_fonts_okdandanbold = 0x7f12000b;
    public static int keep = 0x7f12000d;
  }
  public static final class string {
    private string() {}

    public static int app_name = 0x7f13001d;
    public static int expo_splash_screen_resize_mode = 0x7f1300b5;
    public static int kakao_app_key = 0x7f1300d2;
    public static int react_native_dev_server_ip = 0x7f130154;
  }
  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f14000d;
    public static int Theme_App_SplashScreen = 0x7f140289;
  }
}
