package com.example.sparkfundapp;

// Aapt-generated file.
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int accent_color=0x7f050019;

    public static int black=0x7f050022;

    public static int chip_background_color=0x7f050031;

    public static int chip_text_color=0x7f050032;

    public static int divider_color=0x7f05005d;

    public static int gray=0x7f050062;

    public static int gray_light=0x7f050063;

    public static int green=0x7f050064;

    public static int ic_launcher_background=0x7f050067;

    public static int info_color=0x7f050068;

    public static int light_background=0x7f050069;

    public static int orange=0x7f0502fa;

    public static int primaryColor=0x7f0502fb;

    public static int primary_color=0x7f0502fc;

    public static int primary_text=0x7f050301;

    public static int purple_200=0x7f050306;

    public static int purple_500=0x7f050307;

    public static int purple_700=0x7f050308;

    public static int red=0x7f050309;

    public static int secondary_text=0x7f05030c;

    public static int shimmer_color=0x7f050311;

    public static int success_color=0x7f050312;

    public static int teal_200=0x7f050319;

    public static int teal_700=0x7f05031a;

    public static int warningColor=0x7f05031d;

    public static int white=0x7f05031e;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin=0x7f060090;

    public static int fragment_horizontal_margin=0x7f060094;

    public static int item_transform_image_length=0x7f06009f;

    public static int reflow_text_block_horizontal_gap=0x7f06031e;

    public static int reflow_text_block_max_percent=0x7f06031f;

    public static int reflow_text_description_size=0x7f060320;

    public static int reflow_text_title_size=0x7f060321;
  }

  public static final class drawable {
    private drawable() {}

    public static int avatar_1=0x7f070077;

    public static int avatar_10=0x7f070078;

    public static int avatar_11=0x7f070079;

    public static int avatar_12=0x7f07007a;

    public static int avatar_13=0x7f07007b;

    public static int avatar_14=0x7f07007c;

    public static int avatar_15=0x7f07007d;

    public static int avatar_16=0x7f07007e;

    public static int avatar_2=0x7f07007f;

    public static int avatar_3=0x7f070080;

    public static int avatar_4=0x7f070081;

    public static int avatar_5=0x7f070082;

    public static int avatar_6=0x7f070083;

    public static int avatar_7=0x7f070084;

    public static int avatar_8=0x7f070085;

    public static int avatar_9=0x7f070086;

    public static int border_background=0x7f070089;

    public static int circle_shape=0x7f070092;

    public static int gradient_accent=0x7f070098;

    public static int gradient_header=0x7f070099;

    public static int gradient_info=0x7f07009a;

    public static int gradient_primary=0x7f07009b;

    public static int gradient_success=0x7f07009c;

    public static int ic_add=0x7f07009d;

    public static int ic_arrow_back=0x7f07009e;

    public static int ic_camera_black_24dp=0x7f0700a6;

    public static int ic_campaigns=0x7f0700a7;

    public static int ic_create=0x7f0700aa;

    public static int ic_donations=0x7f0700ab;

    public static int ic_explore=0x7f0700ac;

    public static int ic_gallery_black_24dp=0x7f0700ad;

    public static int ic_home=0x7f0700ae;

    public static int ic_launcher_foreground=0x7f0700b0;

    public static int ic_logout=0x7f0700b1;

    public static int ic_notifications=0x7f0700b9;

    public static int ic_notifications_none=0x7f0700ba;

    public static int ic_organizer_background=0x7f0700bb;

    public static int ic_profile=0x7f0700bc;

    public static int ic_progress_card_background=0x7f0700bd;

    public static int ic_settings_black_24dp=0x7f0700bf;

    public static int ic_share=0x7f0700c0;

    public static int ic_slideshow_black_24dp=0x7f0700c1;

    public static int ic_warning=0x7f0700c2;

    public static int logo2=0x7f0700c4;

    public static int modern_card=0x7f0700da;

    public static int organizer_card_background=0x7f07010e;

    public static int placeholder_image=0x7f07010f;

    public static int progress_card_background=0x7f070110;

    public static int rounded_card=0x7f070111;

    public static int rounded_card_warning=0x7f070112;

    public static int rounded_search=0x7f070113;

    public static int side_nav_bar=0x7f070114;

    public static int splash_gradient=0x7f070115;

    public static int status_badge_background=0x7f070116;

    public static int transparent_background=0x7f07011a;

    public static int urgent_badge_background=0x7f07011b;

    public static int warning_banner=0x7f07011c;
  }

  public static final class id {
    private id() {}

    public static int action_logout=0x7f08003f;

    public static int action_nav_campaigns_to_nav_verification_required=0x7f080045;

    public static int action_nav_login_to_nav_home=0x7f080046;

    public static int action_nav_login_to_nav_role_selection=0x7f080047;

    public static int action_nav_role_selection_to_nav_login=0x7f080048;

    public static int action_nav_role_selection_to_nav_registration_webview=0x7f080049;

    public static int action_nav_splash_to_nav_home=0x7f08004a;

    public static int actions_row=0x7f08004d;

    public static int activity_container=0x7f08004f;

    public static int activity_description=0x7f080050;

    public static int activity_time=0x7f080051;

    public static int activity_title=0x7f080052;

    public static int app_bar_main=0x7f08005e;

    public static int app_name=0x7f08005f;

    public static int avatar_row=0x7f080067;

    public static int back_button=0x7f080069;

    public static int bottom_nav_view=0x7f080072;

    public static int btn_cancel=0x7f080078;

    public static int btn_create_campaign=0x7f080079;

    public static int btn_edit_campaign=0x7f08007a;

    public static int btn_manage_updates=0x7f08007b;

    public static int btn_resend_verification=0x7f08007c;

    public static int btn_save=0x7f08007d;

    public static int button_back=0x7f08007f;

    public static int button_campaign_owner=0x7f080080;

    public static int button_donor=0x7f080081;

    public static int button_go_back=0x7f080082;

    public static int button_login=0x7f080083;

    public static int button_next=0x7f080084;

    public static int button_register=0x7f080085;

    public static int campaign_description=0x7f080088;

    public static int campaign_image=0x7f080089;

    public static int campaign_story=0x7f08008a;

    public static int campaign_title=0x7f08008b;

    public static int campaign_webview=0x7f08008c;

    public static int campaigns_recycler=0x7f08008d;

    public static int chip_group=0x7f08009a;

    public static int circle1=0x7f08009c;

    public static int circle2=0x7f08009d;

    public static int city_province_row=0x7f08009f;

    public static int content_main=0x7f0800ac;

    public static int coordinator_layout=0x7f0800b0;

    public static int create_card=0x7f0800b4;

    public static int donate_button=0x7f0800cd;

    public static int donation_amount=0x7f0800ce;

    public static int donation_campaign=0x7f0800cf;

    public static int donation_date=0x7f0800d0;

    public static int donation_icon=0x7f0800d1;

    public static int donation_webview=0x7f0800d2;

    public static int donations_card=0x7f0800d3;

    public static int donations_recycler=0x7f0800d4;

    public static int donors_count=0x7f0800d5;

    public static int drawer_layout=0x7f0800de;

    public static int edit_profile_section=0x7f0800e5;

    public static int edit_text_date_of_birth=0x7f0800e7;

    public static int edit_text_email=0x7f0800e8;

    public static int edit_text_first_name=0x7f0800e9;

    public static int edit_text_last_name=0x7f0800eb;

    public static int edit_text_password=0x7f0800ec;

    public static int edit_text_password_confirmation=0x7f0800ed;

    public static int edit_text_phone=0x7f0800ee;

    public static int empty_campaigns_layout=0x7f0800f1;

    public static int empty_donations_layout=0x7f0800f2;

    public static int empty_message=0x7f0800f3;

    public static int empty_notifications_layout=0x7f0800f4;

    public static int empty_title=0x7f0800f5;

    public static int et_address=0x7f0800fb;

    public static int et_city=0x7f0800fc;

    public static int et_country=0x7f0800fd;

    public static int et_dob=0x7f0800fe;

    public static int et_email=0x7f0800ff;

    public static int et_first_name=0x7f080100;

    public static int et_last_name=0x7f080101;

    public static int et_phone=0x7f080102;

    public static int et_province=0x7f080103;

    public static int explore_card=0x7f080107;

    public static int fab=0x7f080108;

    public static int follow_button=0x7f080116;

    public static int goal_amount=0x7f08011e;

    public static int group_logout=0x7f080123;

    public static int header_section=0x7f080126;

    public static int image_view_item_transform=0x7f080135;

    public static int img_user_avatar=0x7f080136;

    public static int input_layout_email=0x7f08013b;

    public static int input_layout_password=0x7f08013c;

    public static int iv_profile=0x7f080142;

    public static int layout_date_of_birth=0x7f080147;

    public static int layout_email=0x7f080148;

    public static int layout_first_name=0x7f080149;

    public static int layout_last_name=0x7f08014a;

    public static int layout_password=0x7f08014b;

    public static int layout_password_confirmation=0x7f08014c;

    public static int layout_phone=0x7f08014d;

    public static int loading_indicator=0x7f080157;

    public static int logo_card=0x7f080159;

    public static int main_content_layout=0x7f08015c;

    public static int management_section=0x7f08015d;

    public static int mobile_navigation=0x7f08017a;

    public static int name_row=0x7f08019a;

    public static int nav_campaigns=0x7f08019b;

    public static int nav_create_campaign=0x7f08019d;

    public static int nav_donations=0x7f08019e;

    public static int nav_home=0x7f08019f;

    public static int nav_host_fragment_content_main=0x7f0801a1;

    public static int nav_login=0x7f0801a2;

    public static int nav_logout=0x7f0801a3;

    public static int nav_my_campaigns=0x7f0801a4;

    public static int nav_notifications=0x7f0801a5;

    public static int nav_profile=0x7f0801a6;

    public static int nav_registration_webview=0x7f0801a7;

    public static int nav_role_selection=0x7f0801a8;

    public static int nav_settings=0x7f0801a9;

    public static int nav_splash=0x7f0801aa;

    public static int nav_verification_required=0x7f0801ab;

    public static int nav_view=0x7f0801ac;

    public static int notification_date=0x7f0801bd;

    public static int notification_icon=0x7f0801be;

    public static int notification_message=0x7f0801c1;

    public static int notification_title=0x7f0801c2;

    public static int notifications_recycler_view=0x7f0801c3;

    public static int organizer_avatar=0x7f0801d5;

    public static int organizer_location=0x7f0801d6;

    public static int organizer_name=0x7f0801d7;

    public static int organizer_verification=0x7f0801d8;

    public static int profile_card=0x7f0801ec;

    public static int profile_root=0x7f0801ed;

    public static int profile_scroll=0x7f0801ee;

    public static int progress_bar=0x7f0801ef;

    public static int progress_percentage=0x7f0801f2;

    public static int raised_amount=0x7f0801f5;

    public static int recyclerview_transform=0x7f0801f8;

    public static int search_input=0x7f080215;

    public static int share_button=0x7f08021d;

    public static int shimmer_donations_recycler=0x7f080220;

    public static int shimmer_loading_layout=0x7f080221;

    public static int shimmer_notifications_recycler=0x7f080222;

    public static int splash_logo=0x7f080234;

    public static int status_badge=0x7f080245;

    public static int tagline=0x7f080259;

    public static int text_campaigns=0x7f080261;

    public static int text_donations=0x7f080262;

    public static int text_login_title=0x7f080266;

    public static int text_reflow=0x7f080267;

    public static int text_slideshow=0x7f080268;

    public static int text_title=0x7f080269;

    public static int text_view_item_transform=0x7f08026a;

    public static int til_address=0x7f080271;

    public static int til_city=0x7f080272;

    public static int til_country=0x7f080273;

    public static int til_dob=0x7f080274;

    public static int til_email=0x7f080275;

    public static int til_first_name=0x7f080276;

    public static int til_last_name=0x7f080277;

    public static int til_phone=0x7f080278;

    public static int til_province=0x7f080279;

    public static int toolbar=0x7f08027f;

    public static int tv_brand=0x7f08028f;

    public static int tv_campaigns_count=0x7f080290;

    public static int tv_change_photo_hint=0x7f080291;

    public static int tv_donations_count=0x7f080292;

    public static int tv_edit_header=0x7f080293;

    public static int tv_email_status=0x7f080294;

    public static int tv_header_subtitle=0x7f080295;

    public static int tv_header_title=0x7f080296;

    public static int tv_impact_count=0x7f080297;

    public static int tv_see_all=0x7f080298;

    public static int tv_user_email=0x7f080299;

    public static int tv_user_name=0x7f08029a;

    public static int tv_user_status=0x7f08029b;

    public static int tv_welcome=0x7f08029c;

    public static int unread_dot=0x7f0802a0;

    public static int unread_indicator=0x7f0802a1;

    public static int verification_message=0x7f0802a4;

    public static int verification_section=0x7f0802a5;

    public static int verification_title=0x7f0802a6;

    public static int version_text=0x7f0802a7;
  }

  public static final class layout {
    private layout() {}

    public static int activity_campaign_detail=0x7f0b001c;

    public static int activity_campaign_webview=0x7f0b001d;

    public static int activity_donation_webview=0x7f0b001e;

    public static int activity_main=0x7f0b001f;

    public static int app_bar_main=0x7f0b0020;

    public static int content_main=0x7f0b0021;

    public static int fragment_basic_details=0x7f0b0032;

    public static int fragment_campaigns=0x7f0b0033;

    public static int fragment_donations=0x7f0b0034;

    public static int fragment_home=0x7f0b0035;

    public static int fragment_login=0x7f0b0036;

    public static int fragment_notifications=0x7f0b0037;

    public static int fragment_profile=0x7f0b0038;

    public static int fragment_reflow=0x7f0b0039;

    public static int fragment_role_selection=0x7f0b003a;

    public static int fragment_slideshow=0x7f0b003b;

    public static int fragment_splash=0x7f0b003c;

    public static int fragment_transform=0x7f0b003d;

    public static int fragment_verification_required=0x7f0b003e;

    public static int item_activity=0x7f0b0041;

    public static int item_campaign=0x7f0b0042;

    public static int item_campaign_shimmer=0x7f0b0043;

    public static int item_donation=0x7f0b0044;

    public static int item_donation_shimmer=0x7f0b0045;

    public static int item_notification=0x7f0b0046;

    public static int item_notification_shimmer=0x7f0b0047;

    public static int item_transform=0x7f0b0048;

    public static int nav_header_main=0x7f0b007c;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_navigation=0x7f0d0000;

    public static int navigation_drawer=0x7f0d0001;

    public static int overflow=0x7f0d0002;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0e0000;

    public static int ic_launcher_round=0x7f0e0001;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation=0x7f0f0000;
  }

  public static final class string {
    private string() {}

    public static int action_settings=0x7f11001b;

    public static int app_name=0x7f11001d;

    public static int back=0x7f11001f;

    public static int campaign_description_placeholder=0x7f11002d;

    public static int campaign_story_placeholder=0x7f11002e;

    public static int campaign_title_placeholder=0x7f11002f;

    public static int empty_message=0x7f110035;

    public static int empty_title=0x7f110036;

    public static int fab_content_description=0x7f11003a;

    public static int image_view_item_transform_content_description=0x7f11003f;

    public static int lorem_ipsum=0x7f110041;

    public static int lorem_ipsum_title=0x7f110042;

    public static int menu_reflow=0x7f110069;

    public static int menu_settings=0x7f11006a;

    public static int menu_slideshow=0x7f11006b;

    public static int menu_transform=0x7f11006c;

    public static int nav_header_desc=0x7f1100ad;

    public static int nav_header_subtitle=0x7f1100ae;

    public static int nav_header_title=0x7f1100af;

    public static int navigation_drawer_close=0x7f1100b0;

    public static int navigation_drawer_open=0x7f1100b1;

    public static int organizer_avatar=0x7f1100b2;

    public static int verification_message=0x7f1100bf;

    public static int verification_title=0x7f1100c0;
  }

  public static final class style {
    private style() {}

    public static int Theme_SparkfundApp=0x7f120274;

    public static int Theme_SparkfundApp_AppBarOverlay=0x7f120275;

    public static int Theme_SparkfundApp_NoActionBar=0x7f120276;

    public static int Theme_SparkfundApp_PopupOverlay=0x7f120277;

    public static int WhiteTitleTheme=0x7f1202ea;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f140000;

    public static int data_extraction_rules=0x7f140001;
  }
}
