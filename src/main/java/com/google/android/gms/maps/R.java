package com.google.android.gms.maps;

public final class R {
  private R() {}

  public static final class attr {
    public static int ambientEnabled = 2130968625;

    public static int backgroundColor = 2130968650;

    public static int cameraBearing = 2130968736;

    public static int cameraMaxZoomPreference = 2130968737;

    public static int cameraMinZoomPreference = 2130968738;

    public static int cameraTargetLat = 2130968739;

    public static int cameraTargetLng = 2130968740;

    public static int cameraTilt = 2130968741;

    public static int cameraZoom = 2130968742;

    public static int latLngBoundsNorthEastLatitude = 2130969225;

    public static int latLngBoundsNorthEastLongitude = 2130969226;

    public static int latLngBoundsSouthWestLatitude = 2130969227;

    public static int latLngBoundsSouthWestLongitude = 2130969228;

    public static int liteMode = 2130969325;

    public static int mapColorScheme = 2130969348;

    public static int mapId = 2130969349;

    public static int mapType = 2130969350;

    public static int uiCompass = 2130969888;

    public static int uiMapToolbar = 2130969889;

    public static int uiRotateGestures = 2130969890;

    public static int uiScrollGestures = 2130969891;

    public static int uiScrollGesturesDuringRotateOrZoom = 2130969892;

    public static int uiTiltGestures = 2130969893;

    public static int uiZoomControls = 2130969894;

    public static int uiZoomGestures = 2130969895;

    public static int useViewLifecycle = 2130969900;

    public static int zOrderOnTop = 2130969935;

    private attr() {}
  }

  public static final class id {
    public static int dark = 2131296461;

    public static int follow_system = 2131296550;

    public static int hybrid = 2131296583;

    public static int light = 2131296641;

    public static int none = 2131296770;

    public static int normal = 2131296771;

    public static int satellite = 2131296860;

    public static int terrain = 2131296959;

    private id() {}
  }

  public static final class styleable {
    public static int[] MapAttrs = {2130968625, 2130968650, 2130968736, 2130968737, 2130968738, 2130968739,
        2130968740, 2130968741, 2130968742, 2130969225, 2130969226, 2130969227, 2130969228, 2130969325,
        2130969348, 2130969349, 2130969350, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892,
        2130969893, 2130969894, 2130969895, 2130969900, 2130969935};

    public static int MapAttrs_ambientEnabled = 0;

    public static int MapAttrs_backgroundColor = 1;

    public static int MapAttrs_cameraBearing = 2;

    public static int MapAttrs_cameraMaxZoomPreference = 3;

    public static int MapAttrs_cameraMinZoomPreference = 4;

    public static int MapAttrs_cameraTargetLat = 5;

    public static int MapAttrs_cameraTargetLng = 6;

    public static int MapAttrs_cameraTilt = 7;

    public static int MapAttrs_cameraZoom = 8;

    public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;

    public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;

    public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;

    public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;

    public static int MapAttrs_liteMode = 13;

    public static int MapAttrs_mapColorScheme = 14;

    public static int MapAttrs_mapId = 15;

    public static int MapAttrs_mapType = 16;

    public static int MapAttrs_uiCompass = 17;

    public static int MapAttrs_uiMapToolbar = 18;

    public static int MapAttrs_uiRotateGestures = 19;

    public static int MapAttrs_uiScrollGestures = 20;

    public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;

    public static int MapAttrs_uiTiltGestures = 22;

    public static int MapAttrs_uiZoomControls = 23;

    public static int MapAttrs_uiZoomGestures = 24;

    public static int MapAttrs_useViewLifecycle = 25;

    public static int MapAttrs_zOrderOnTop = 26;

    private styleable() {}
  }
}
