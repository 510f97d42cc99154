package com.rendania.driver;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int bottom_nav_tint = 2131034146;
        public static int rendania_bg = 2131034172;
        public static int rendania_green = 2131034173;
        public static int rendania_green_dark = 2131034174;
        public static int rendania_ink = 2131034175;
        public static int rendania_line = 2131034176;
        public static int rendania_muted = 2131034177;
        public static int rendania_navy = 2131034178;
        public static int rendania_navy_dark = 2131034179;
        public static int rendania_orange = 2131034180;
        public static int rendania_orange_dark = 2131034181;
        public static int rendania_surface = 2131034182;
        public static int rendania_surface_orange = 2131034183;
        public static int white = 2131034910;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_card_light = 2131165305;
        public static int bg_card_orange = 2131165306;
        public static int bg_hero_navy = 2131165307;
        public static int bg_overlay_bubble = 2131165308;
        public static int bg_pill_green = 2131165309;
        public static int bg_pill_grey = 2131165310;
        public static int bg_pill_red = 2131165311;
        public static int bg_seg_active = 2131165312;
        public static int bg_seg_container = 2131165313;
        public static int rendania_logo = 2131165341;
        public static int dpro_logo = 2131165347;
        public static int ic_launcher_foreground = 2131165360;
        public static int ic_phone = 2131165368;
        public static int ic_stat_tracking = 2131165370;
        public static int ic_tab_history = 2131165371;
        public static int ic_tab_home = 2131165372;
        public static int ic_tab_settings = 2131165373;
        public static int ic_tab_wallet = 2131165374;
        public static int orange_money = 2131165448;
    }

    public static final class id {
        private id() {}

        public static int acceptBtn = 2131230735;
        public static int actionBtn = 2131230769;
        public static int activeRideDest = 2131230788;
        public static int activeRideGroup = 2131230789;
        public static int activeRidePickup = 2131230790;
        public static int activeRideTitle = 2131230791;
        public static int bottomNav = 2131230815;
        public static int callClientBtn = 2131230818;
        public static int codeInput = 2131230835;
        public static int courseDest = 2131230846;
        public static int courseEndBtn = 2131230847;
        public static int courseGroup = 2131230848;
        public static int courseIdle = 2131230849;
        public static int courseKm = 2131230850;
        public static int courseMapBtn = 2131230851;
        public static int courseMeter = 2131230852;
        public static int courseMeterDest = 2131230853;
        public static int courseModeLabel = 2131230854;
        public static int courseModeRow = 2131230855;
        public static int courseOpenBtn = 2131230856;
        public static int coursePrice = 2131230857;
        public static int courseStartBtn = 2131230858;
        public static int courseSuggestions = 2131230859;
        public static int deleteAccountBtn = 2131230870;
        public static int histAmount = 2131230933;
        public static int histMeta = 2131230934;
        public static int histRoute = 2131230935;
        public static int histTitle = 2131230936;
        public static int historyContainer = 2131230937;
        public static int historyEmpty = 2131230938;
        public static int homeSeg = 2131230941;
        public static int incomingAccept = 2131230950;
        public static int incomingCountdown = 2131230951;
        public static int incomingDest = 2131230952;
        public static int incomingPickup = 2131230953;
        public static int incomingRefuse = 2131230954;
        public static int incomingRing = 2131230955;
        public static int incomingTitle = 2131230956;
        public static int linkedPhone = 2131230974;
        public static int loginGroup = 2131230977;
        public static int logoutBtn = 2131230978;
        public static int meterDest = 2131231005;
        public static int meterEndBtn = 2131231006;
        public static int meterKm = 2131231007;
        public static int meterPrice = 2131231008;
        public static int navBtn = 2131231042;
        public static int offerDest = 2131231058;
        public static int offerGroup = 2131231059;
        public static int offerMapBtn = 2131231060;
        public static int offerPickup = 2131231061;
        public static int offerTitle = 2131231062;
        public static int onlineBtn = 2131231064;
        public static int overlaySwitch = 2131231081;
        public static int pageHistory = 2131231083;
        public static int pageHome = 2131231084;
        public static int pageSettings = 2131231085;
        public static int pageWallet = 2131231086;
        public static int phoneInput = 2131231097;
        public static int profileBalance = 2131231102;
        public static int profileMeta = 2131231103;
        public static int profileName = 2131231104;
        public static int profileStatCourses = 2131231105;
        public static int profileStatNote = 2131231106;
        public static int profileStatState = 2131231107;
        public static int profileStatus = 2131231108;
        public static int rechargeBtn = 2131231113;
        public static int refuseBtn = 2131231115;
        public static int reliabilityBtn = 2131231116;
        public static int requestCodeBtn = 2131231118;
        public static int segCourses = 2131231146;
        public static int segTaxi = 2131231147;
        public static int sheetActionBtn = 2131231151;
        public static int sheetAmount = 2131231152;
        public static int sheetCallBtn = 2131231153;
        public static int sheetContinue = 2131231154;
        public static int sheetNavBtn = 2131231155;
        public static int sheetOm = 2131231156;
        public static int sheetRideDest = 2131231157;
        public static int sheetRidePickup = 2131231158;
        public static int sheetRideTitle = 2131231159;
        public static int tab_history = 2131231193;
        public static int tab_home = 2131231194;
        public static int tab_settings = 2131231195;
        public static int tab_wallet = 2131231196;
        public static int trackSwitch = 2131231234;
        public static int txMeta = 2131231246;
        public static int txTitle = 2131231247;
        public static int verifyBtn = 2131231253;
        public static int walletBalance = 2131231261;
        public static int walletContainer = 2131231262;
        public static int walletEmpty = 2131231263;
        public static int walletSegAll = 2131231264;
        public static int walletSegMonth = 2131231265;
        public static int walletSegToday = 2131231266;
        public static int walletSummary = 2131231267;
    }

    public static final class layout {
        private layout() {}

        public static int activity_incoming = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_meter = 2131427358;
        public static int item_history = 2131427377;
        public static int item_transaction = 2131427378;
        public static int sheet_active_ride = 2131427439;
        public static int sheet_recharge = 2131427440;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class raw {
        private raw() {}

        public static int rendania_alert = 2131755008;
    }

    public static final class string {
        private string() {}

        public static int accept_offer = 2131820571;
        public static int app_name = 2131820573;
        public static int code_hint = 2131820592;
        public static int course_dest_hint = 2131820611;
        public static int course_end = 2131820612;
        public static int course_mode_label = 2131820613;
        public static int course_open_maps = 2131820614;
        public static int course_open_meter = 2131820615;
        public static int course_start = 2131820616;
        public static int course_title = 2131820617;
        public static int delete_account = 2131820618;
        public static int delete_account_confirm = 2131820619;
        public static int firebase_database_url = 2131820626;
        public static int fsi_body = 2131820627;
        public static int fsi_title = 2131820628;
        public static int gcm_defaultSenderId = 2131820629;
        public static int google_api_key = 2131820630;
        public static int google_app_id = 2131820631;
        public static int google_crash_reporting_api_key = 2131820632;
        public static int google_storage_bucket = 2131820633;
        public static int hero_balance = 2131820634;
        public static int hero_hello = 2131820635;
        public static int history_empty = 2131820637;
        public static int history_header = 2131820638;
        public static int history_subtitle = 2131820639;
        public static int incoming_accept = 2131820641;
        public static int incoming_new = 2131820642;
        public static int incoming_refuse = 2131820643;
        public static int link_hint = 2131820645;
        public static int linked_as = 2131820646;
        public static int login_title = 2131820647;
        public static int login_welcome = 2131820648;
        public static int logout = 2131820649;
        public static int meter_end = 2131820688;
        public static int meter_header = 2131820689;
        public static int meter_live_hint = 2131820690;
        public static int meter_rate_note = 2131820691;
        public static int navigate = 2131820754;
        public static int notif_text = 2131820755;
        public static int notif_title = 2131820756;
        public static int online_go = 2131820757;
        public static int online_stop = 2131820758;
        public static int overlay_allow = 2131820759;
        public static int overlay_help = 2131820760;
        public static int overlay_notif_text = 2131820761;
        public static int overlay_notif_title = 2131820762;
        public static int overlay_permission_body = 2131820763;
        public static int overlay_title = 2131820764;
        public static int overlay_toggle = 2131820765;
        public static int phone_hint = 2131820771;
        public static int project_id = 2131820772;
        public static int recharge = 2131820773;
        public static int recharge_amount_hint = 2131820774;
        public static int recharge_continue = 2131820775;
        public static int recharge_help = 2131820776;
        public static int recharge_om_hint = 2131820777;
        public static int recharge_sheet_help = 2131820778;
        public static int recharge_title = 2131820779;
        public static int refuse_offer = 2131820780;
        public static int reliability_autostart = 2131820781;
        public static int reliability_battery = 2131820782;
        public static int reliability_body = 2131820783;
        public static int reliability_btn = 2131820784;
        public static int reliability_ok = 2131820785;
        public static int reliability_title = 2131820786;
        public static int request_code = 2131820787;
        public static int see_on_map = 2131820792;
        public static int seg_courses = 2131820793;
        public static int seg_taxi = 2131820794;
        public static int settings_header = 2131820795;
        public static int settings_open = 2131820796;
        public static int settings_reliability_help = 2131820797;
        public static int settings_reliability_title = 2131820798;
        public static int stat_courses = 2131820801;
        public static int stat_note = 2131820802;
        public static int stat_state = 2131820803;
        public static int status_offline = 2131820805;
        public static int status_online = 2131820806;
        public static int tab_history = 2131820807;
        public static int tab_home = 2131820808;
        public static int tab_settings = 2131820809;
        public static int tab_wallet = 2131820810;
        public static int tracking_help = 2131820811;
        public static int tracking_toggle = 2131820812;
        public static int verify = 2131820813;
        public static int wallet_all = 2131820814;
        public static int wallet_empty = 2131820815;
        public static int wallet_header = 2131820816;
        public static int wallet_month = 2131820817;
        public static int wallet_today = 2131820818;
    }

    public static final class style {
        private style() {}

        public static int Theme_RendaniaDriver = 2131886625;
        public static int Widget_Rendania_Button = 2131886898;
    }
}
