package com.zenmebex.liveness.sdk;

public final class R {
    private R() {}

    public static final class attr {
        public static int backgroundAlpha = 2130968649;
        public static int backgroundColor = 2130968650;
        public static int closeIcon = 2130968818;
        public static int cornerRadius = 2130968933;
        public static int geometryType = 2130969124;
        public static int gradientColor = 2130969127;
        public static int letterSpacing = 2130969302;
        public static int ozCenterHintStyle = 2130969500;
        public static int ozDialogStyle = 2130969501;
        public static int ozFrameStyle = 2130969502;
        public static int ozToolbarStyle = 2130969503;
        public static int ozVersionTextStyle = 2130969504;
        public static int strokeColorFaceInFrame = 2130969673;
        public static int strokeColorFaceOutOfFrame = 2130969674;
        public static int strokeWidth = 2130969675;
        public static int style = 2130969676;
        public static int textSize = 2130969800;
        public static int versionTextAlpha = 2130969903;
        public static int versionTextColor = 2130969904;
        public static int versionTextSize = 2130969905;

        private attr() {}
    }

    public static final class color {
        public static int black = 2131099682;
        public static int center_hint_background_color = 2131099724;
        public static int color_surface = 2131099729;
        public static int flash_color = 2131099791;
        public static int gradient_primary_color = 2131099795;
        public static int gradient_secondary_color = 2131099796;
        public static int green = 2131099800;
        public static int icons_color = 2131099808;
        public static int outside_background_color = 2131100491;
        public static int oval_stroke_color = 2131100492;
        public static int primary_color = 2131100495;
        public static int red = 2131100509;
        public static int text_color = 2131100534;
        public static int version_text_color = 2131100544;
        public static int white = 2131100548;

        private color() {}
    }

    public static final class drawable {
        public static int ic_default_close = 2131230947;
        public static int oz_default_logo = 2131231133;

        private drawable() {}
    }

    public static final class id {
        public static int centerHint = 2131296411;
        public static int clearButton = 2131296426;
        public static int frame_view = 2131296557;
        public static int ib_close = 2131296584;
        public static int ll_antiscam = 2131296650;
        public static int logText = 2131296654;
        public static int logo = 2131296662;
        public static int lottie_antiscam = 2131296664;
        public static int lottie_view = 2131296666;
        public static int oval = 2131296805;
        public static int preview = 2131296829;
        public static int previewX = 2131296830;
        public static int rectangle = 2131296840;
        public static int scrollView = 2131296869;
        public static int status_bar = 2131296933;
        public static int toolbar = 2131296991;
        public static int tv_antiscam = 2131297007;
        public static int tv_title = 2131297008;
        public static int versionText = 2131297026;
        public static int viewLog = 2131297029;

        private id() {}
    }

    public static final class layout {
        public static int activity_action = 2131492892;
        public static int activity_log = 2131492906;

        private layout() {}
    }

    public static final class raw {
        public static int accessories = 2131820544;
        public static int antiscam_flashing = 2131820546;
        public static int arrow_down = 2131820547;
        public static int arrow_left = 2131820548;
        public static int arrow_right = 2131820549;
        public static int arrow_up = 2131820550;
        public static int close_eye = 2131820551;
        public static int fade_down = 2131820552;
        public static int fade_left = 2131820553;
        public static int fade_right = 2131820554;
        public static int fade_up = 2131820555;
        public static int from_smile = 2131820558;
        public static int isrgrootx1 = 2131820559;
        public static int light_off = 2131820560;
        public static int light_on = 2131820561;
        public static int open_eye = 2131820562;
        public static int open_eye_wide = 2131820563;
        public static int to_smile = 2131820564;
        public static int zoom_in = 2131820565;
        public static int zoom_out = 2131820566;

        private raw() {}
    }

    public static final class string {
        public static int action_blink_go = 2131886108;
        public static int action_head_down_go = 2131886109;
        public static int action_head_left_go = 2131886110;
        public static int action_head_right_go = 2131886111;
        public static int action_head_up_go = 2131886112;
        public static int action_hint_OK_intermediate = 2131886113;
        public static int action_hint_blink = 2131886114;
        public static int action_hint_blink_or_underexposed_face = 2131886115;
        public static int action_hint_blur = 2131886116;
        public static int action_hint_bright_background = 2131886117;
        public static int action_hint_dark_background = 2131886118;
        public static int action_hint_license_check_after_capture = 2131886119;
        public static int action_hint_low_confidence = 2131886120;
        public static int action_hint_mask_or_glasses = 2131886121;
        public static int action_hint_move_away = 2131886122;
        public static int action_hint_move_closer = 2131886123;
        public static int action_hint_no_face = 2131886124;
        public static int action_hint_no_face_and_dark = 2131886125;
        public static int action_hint_nonuniform_lighting = 2131886126;
        public static int action_hint_not_centered = 2131886127;
        public static int action_hint_not_central_x = 2131886128;
        public static int action_hint_not_central_y = 2131886129;
        public static int action_hint_not_frontal_down = 2131886130;
        public static int action_hint_not_frontal_left_right = 2131886131;
        public static int action_hint_not_frontal_up = 2131886132;
        public static int action_hint_object_on_face = 2131886133;
        public static int action_hint_object_or_blur = 2131886134;
        public static int action_hint_object_or_light_or_shadow_on_face = 2131886135;
        public static int action_hint_object_or_overexposed_face = 2131886136;
        public static int action_hint_object_or_underexposed_face = 2131886137;
        public static int action_hint_overexposed_face = 2131886138;
        public static int action_hint_overexposed_face_and_background = 2131886139;
        public static int action_hint_overexposed_face_and_dark_background = 2131886140;
        public static int action_hint_smile = 2131886141;
        public static int action_hint_smile_later = 2131886142;
        public static int action_hint_too_close = 2131886143;
        public static int action_hint_too_far = 2131886144;
        public static int action_hint_too_many_faces = 2131886145;
        public static int action_hint_underexposed_face = 2131886146;
        public static int action_repeat = 2131886147;
        public static int action_scan_go = 2131886148;
        public static int action_smile_go = 2131886149;
        public static int action_zoom_in_go = 2131886150;
        public static int action_zoom_out_go = 2131886151;
        public static int alert_dialog_fail_action_title = 2131886152;
        public static int camera_configuration_not_supported = 2131886172;
        public static int camera_error = 2131886173;
        public static int demo_folder_link_hint = 2131886202;
        public static int license_disables_liveness_error = 2131886236;
        public static int look_at_screen = 2131886239;
        public static int more_than_one_face = 2131886278;
        public static int network_upload_status_done = 2131886344;
        public static int network_upload_status_done_image = 2131886345;
        public static int network_upload_status_failed = 2131886346;
        public static int network_upload_status_failed_image = 2131886347;
        public static int network_upload_status_processing = 2131886348;
        public static int network_upload_status_processing_image = 2131886349;
        public static int no_front_camera_error = 2131886351;
        public static int no_main_camera_error = 2131886352;
        public static int number_of_attempts_exhausted = 2131886353;
        public static int oz_gp_unavailable_error = 2131886354;
        public static int preparing_timeout = 2131886361;
        public static int sdk_name = 2131886366;
        public static int unknown_error = 2131886380;

        private string() {}
    }

    public static final class style {
        public static int Sdk_Main_Theme = 2131951988;
        public static int Sdk_Text_Primary = 2131951989;
        public static int Sdk_Text_Version = 2131951990;

        private style() {}
    }

    public static final class styleable {
        public static int OzCenterHintCustomization_android_textColor = 2;
        public static int OzCenterHintCustomization_android_textStyle = 1;
        public static int OzCenterHintCustomization_android_typeface = 0;
        public static int OzCenterHintCustomization_letterSpacing = 3;
        public static int OzCenterHintCustomization_style = 4;
        public static int OzCenterHintCustomization_textSize = 5;
        public static int OzDialogCustomization_style = 0;
        public static int OzFaceFrameCustomization_backgroundAlpha = 0;
        public static int OzFaceFrameCustomization_backgroundColor = 1;
        public static int OzFaceFrameCustomization_cornerRadius = 2;
        public static int OzFaceFrameCustomization_geometryType = 3;
        public static int OzFaceFrameCustomization_gradientColor = 4;
        public static int OzFaceFrameCustomization_strokeColorFaceInFrame = 5;
        public static int OzFaceFrameCustomization_strokeColorFaceOutOfFrame = 6;
        public static int OzFaceFrameCustomization_strokeWidth = 7;
        public static int OzStyle_ozCenterHintStyle = 0;
        public static int OzStyle_ozDialogStyle = 1;
        public static int OzStyle_ozFrameStyle = 2;
        public static int OzStyle_ozToolbarStyle = 3;
        public static int OzStyle_ozVersionTextStyle = 4;
        public static int OzToolbarCustomization_android_background = 1;
        public static int OzToolbarCustomization_android_textColor = 0;
        public static int OzToolbarCustomization_closeIcon = 2;
        public static int OzVersionTextCustomization_android_textStyle = 1;
        public static int OzVersionTextCustomization_android_typeface = 0;
        public static int OzVersionTextCustomization_style = 2;
        public static int OzVersionTextCustomization_versionTextAlpha = 3;
        public static int OzVersionTextCustomization_versionTextColor = 4;
        public static int OzVersionTextCustomization_versionTextSize = 5;
        public static int[] OzCenterHintCustomization = {16842902, 16842903, 16842904, 2130969302, 2130969676, 2130969800};
        public static int[] OzDialogCustomization = {2130969676};
        public static int[] OzFaceFrameCustomization = {2130968649, 2130968650, 2130968933, 2130969124, 2130969127, 2130969673, 2130969674, 2130969675};
        public static int[] OzStyle = {2130969500, 2130969501, 2130969502, 2130969503, 2130969504};
        public static int[] OzToolbarCustomization = {16842904, 16842964, 2130968818};
        public static int[] OzVersionTextCustomization = {16842902, 16842903, 2130969676, 2130969903, 2130969904, 2130969905};

        private styleable() {}
    }
}
