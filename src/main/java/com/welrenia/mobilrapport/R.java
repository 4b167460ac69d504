package com.welrenia.mobilrapport;

public final class R {
    public static final class anim {
        public static final int back_in=0x7f040000;
        public static final int back_out=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int hold=0x7f040003;
        public static final int push_in=0x7f040004;
        public static final int push_out=0x7f040005;
    }
    public static final class array {
        public static final int number_codes_array=0x7f050000;
    }
    public static final class attr {
        public static final int actionSheetBackground=0x7f010000;
        public static final int actionSheetStyle=0x7f01000c;
        public static final int actionSheetTextSize=0x7f01000b;
        public static final int actionSheetPadding=0x7f010008;
        public static final int cameraZoom=0x7f010012;
        public static final int otherButtonTextColor=0x7f010007;
        public static final int cancelButtonTextColor=0x7f010006;
        public static final int cameraBearing=0x7f01000e;
        public static final int mapType=0x7f01000d;
        public static final int cameraTargetLat=0x7f01000f;
        /** Used within the map fragment.
         */
        public static final int zOrderOnTop=0x7f01001a;
        public static final int otherButtonTopBackground=0x7f010002;
        /** Used within the map fragment.
         */
        public static final int useViewLifecycle=0x7f010019;
        public static final int otherButtonMiddleBackground=0x7f010003;
        public static final int otherButtonBottomBackground=0x7f010004;
        public static final int cancelButtonMarginTop=0x7f01000a;
        /** Used within the map fragment.
         */
        public static final int uiScrollGestures=0x7f010015;
        public static final int otherButtonSingleBackground=0x7f010005;
        /** Used within the map fragment.
         */
        public static final int uiCompass=0x7f010013;
        /** Used within the map fragment.
         */
        public static final int uiZoomControls=0x7f010017;
        /** Used within the map fragment.
         */
        public static final int uiZoomGestures=0x7f010018;
        /** Used within the map fragment.
         */
        public static final int uiTiltGestures=0x7f010016;
        public static final int otherButtonSpacing=0x7f010009;
        public static final int cameraTilt=0x7f010011;
        /** Used within the map fragment.
         */
        public static final int uiRotateGestures=0x7f010014;
        public static final int cameraTargetLng=0x7f010010;
        public static final int cancelButtonBackground=0x7f010001;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int blue=0x7f060001;
        public static final int color_dark_gray=0x7f060002;
        public static final int color_dark_org=0x7f060003;
        public static final int color_dark_org_75=0x7f060004;
        public static final int color_dark_red=0x7f060005;
        public static final int color_dark_red_75=0x7f060006;
        public static final int color_green=0x7f060007;
        public static final int color_green_75=0x7f060008;
        public static final int color_light_blue=0x7f060009;
        public static final int color_light_blue_75=0x7f06000a;
        public static final int color_long=0x7f06000b;
        public static final int color_ok=0x7f06000c;
        public static final int color_too_long=0x7f06000d;
        public static final int color_transparent=0x7f06000e;
        public static final int color_white=0x7f06000f;
        public static final int common_action_bar_splitter=0x7f060010;
        public static final int common_signin_btn_dark_text_default=0x7f060011;
        public static final int common_signin_btn_dark_text_disabled=0x7f060012;
        public static final int common_signin_btn_dark_text_focused=0x7f060013;
        public static final int common_signin_btn_dark_text_pressed=0x7f060014;
        public static final int common_signin_btn_default_background=0x7f060015;
        public static final int common_signin_btn_light_text_default=0x7f060016;
        public static final int common_signin_btn_light_text_disabled=0x7f060017;
        public static final int common_signin_btn_light_text_focused=0x7f060018;
        public static final int common_signin_btn_light_text_pressed=0x7f060019;
        public static final int common_signin_btn_text_dark=0x7f060026;
        public static final int common_signin_btn_text_light=0x7f060027;
        public static final int gray=0x7f06001a;
        public static final int green=0x7f06001b;
        public static final int red=0x7f06001c;
        public static final int rowTelephant_desc=0x7f06001d;
        public static final int show20Star=0x7f06001e;
        public static final int show20Title=0x7f06001f;
        public static final int tabDark=0x7f060020;
        public static final int tabMedium=0x7f060021;
        public static final int tabTransparent=0x7f060022;
        public static final int textGray=0x7f060023;
        public static final int white=0x7f060024;
        public static final int yellow=0x7f060025;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int height_100=0x7f070002;
        public static final int height_120=0x7f070003;
        public static final int height_20=0x7f070004;
        public static final int height_250=0x7f070005;
        public static final int height_30=0x7f070006;
        public static final int height_33=0x7f070007;
        public static final int height_40=0x7f070008;
        public static final int height_44=0x7f070009;
        public static final int height_45=0x7f07000a;
        public static final int height_60=0x7f07000b;
        public static final int icon_39=0x7f07000c;
        public static final int icon_59=0x7f07000d;
        public static final int large_text_size=0x7f07000e;
        public static final int margin_10=0x7f07000f;
        public static final int margin_15=0x7f070010;
        public static final int margin_20=0x7f070011;
        public static final int margin_3=0x7f070012;
        public static final int margin_30=0x7f070013;
        public static final int margin_5=0x7f070014;
        public static final int margin_8=0x7f070015;
        public static final int medium_text_size=0x7f070016;
        public static final int padding_large=0x7f070017;
        public static final int padding_medium=0x7f070018;
        public static final int padding_small=0x7f070019;
        public static final int small_text_size=0x7f07001a;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_normal=0x7f020000;
        public static final int actionsheet_bottom_pressed=0x7f020001;
        public static final int actionsheet_middle_normal=0x7f020002;
        public static final int actionsheet_middle_pressed=0x7f020003;
        public static final int actionsheet_single_normal=0x7f020004;
        public static final int actionsheet_single_pressed=0x7f020005;
        public static final int actionsheet_top_normal=0x7f020006;
        public static final int actionsheet_top_pressed=0x7f020007;
        public static final int arrow=0x7f020008;
        public static final int arrow_head=0x7f020009;
        public static final int as_bg_ios6=0x7f02000a;
        public static final int as_cancel_bt_bg=0x7f02000b;
        public static final int as_other_bt_bg=0x7f02000c;
        public static final int bg_blue=0x7f02000d;
        public static final int bg_center_tab=0x7f02000e;
        public static final int bg_center_tab_active=0x7f02000f;
        public static final int bg_grey=0x7f020010;
        public static final int bg_left_tab=0x7f020011;
        public static final int bg_left_tab_active=0x7f020012;
        public static final int bg_pink=0x7f020013;
        public static final int bg_popup=0x7f020014;
        public static final int bg_right_tab=0x7f020015;
        public static final int bg_right_tab_active=0x7f020016;
        public static final int bg_shadow=0x7f020017;
        public static final int bg_white=0x7f020018;
        public static final int bg_white_input=0x7f020019;
        public static final int border=0x7f02001a;
        public static final int btn_arrow=0x7f02001b;
        public static final int btn_arrow_active=0x7f02001c;
        public static final int btn_arrow_background=0x7f02001d;
        public static final int btn_bg_black=0x7f02001e;
        public static final int btn_bg_black_arrow=0x7f02001f;
        public static final int btn_bg_blue_arrow=0x7f020020;
        public static final int btn_bg_red=0x7f020021;
        public static final int btn_black_bg=0x7f020022;
        public static final int btn_black_bg_2=0x7f020023;
        public static final int btn_blue_bg=0x7f020024;
        public static final int btn_check=0x7f020025;
        public static final int btn_circle=0x7f020026;
        public static final int btn_circle_active=0x7f020027;
        public static final int btn_circle_background=0x7f020028;
        public static final int btn_close=0x7f020029;
        public static final int btn_company_agreement=0x7f02002a;
        public static final int btn_company_agreement_bg=0x7f02002b;
        public static final int btn_delete=0x7f02002c;
        public static final int btn_draw_clear=0x7f02002d;
        public static final int btn_draw_use=0x7f02002e;
        public static final int btn_google_play=0x7f02002f;
        public static final int btn_googleplay_bg=0x7f020030;
        public static final int btn_hide_keyboard=0x7f020031;
        public static final int btn_info_added=0x7f020032;
        public static final int btn_plus=0x7f020033;
        public static final int btn_rect=0x7f020034;
        public static final int btn_rect_active=0x7f020035;
        public static final int btn_rect_background=0x7f020036;
        public static final int btn_red_bg=0x7f020037;
        public static final int camera=0x7f020038;
        public static final int center_tab_background=0x7f020039;
        public static final int check=0x7f02003a;
        public static final int common_signin_btn_icon_dark=0x7f02003b;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02003c;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02003d;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02003e;
        public static final int common_signin_btn_icon_disabled_light=0x7f02003f;
        public static final int common_signin_btn_icon_focus_dark=0x7f020040;
        public static final int common_signin_btn_icon_focus_light=0x7f020041;
        public static final int common_signin_btn_icon_light=0x7f020042;
        public static final int common_signin_btn_icon_normal_dark=0x7f020043;
        public static final int common_signin_btn_icon_normal_light=0x7f020044;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020045;
        public static final int common_signin_btn_icon_pressed_light=0x7f020046;
        public static final int common_signin_btn_text_dark=0x7f020047;
        public static final int common_signin_btn_text_disabled_dark=0x7f020048;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020049;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02004a;
        public static final int common_signin_btn_text_disabled_light=0x7f02004b;
        public static final int common_signin_btn_text_focus_dark=0x7f02004c;
        public static final int common_signin_btn_text_focus_light=0x7f02004d;
        public static final int common_signin_btn_text_light=0x7f02004e;
        public static final int common_signin_btn_text_normal_dark=0x7f02004f;
        public static final int common_signin_btn_text_normal_light=0x7f020050;
        public static final int common_signin_btn_text_pressed_dark=0x7f020051;
        public static final int common_signin_btn_text_pressed_light=0x7f020052;
        public static final int drawbutton=0x7f020053;
        public static final int googleplay_btn_bg=0x7f020054;
        public static final int gray_border_bg=0x7f020055;
        public static final int grayborder_bg_layout=0x7f020056;
        public static final int headline_long=0x7f020057;
        public static final int headline_ok=0x7f020058;
        public static final int headline_too_long=0x7f020059;
        public static final int ic_action_collections_cloud_dark=0x7f02005a;
        public static final int ic_action_collections_cloud_light=0x7f02005b;
        public static final int ic_action_search=0x7f02005c;
        public static final int ic_launcher=0x7f02005d;
        public static final int ico_project=0x7f02005e;
        public static final int left_arrow=0x7f02005f;
        public static final int left_tab_background=0x7f020060;
        public static final int logo=0x7f020061;
        public static final int logo_welrenia=0x7f020062;
        public static final int logo_small=0x7f020063;
        public static final int new_tab0=0x7f020064;
        public static final int new_tab1=0x7f020065;
        public static final int new_tab2=0x7f020066;
        public static final int new_tab3=0x7f020067;
        public static final int new_tab4=0x7f020068;
        public static final int picture=0x7f020069;
        public static final int popup_btn_bg=0x7f02006a;
        public static final int right_arrow=0x7f02006b;
        public static final int right_tab_background=0x7f02006c;
        public static final int sample_logo=0x7f02006d;
        public static final int sample_photo=0x7f02006e;
        public static final int slt_as_ios7_cancel_bt=0x7f02006f;
        public static final int slt_as_ios7_other_bt_bottom=0x7f020070;
        public static final int slt_as_ios7_other_bt_middle=0x7f020071;
        public static final int slt_as_ios7_other_bt_single=0x7f020072;
        public static final int slt_as_ios7_other_bt_top=0x7f020073;
        public static final int splash=0x7f020074;
        public static final int tab_active=0x7f020075;
        public static final int tab_color=0x7f020076;
        public static final int tab_inactive=0x7f020077;
        public static final int tab_seperator=0x7f020078;
        public static final int zoom_in=0x7f020079;
        public static final int zoom_out=0x7f02007a;
    }
    public static final class id {
        public static final int actionButton=0x7f0b0050;
        public static final int activateButton=0x7f0b0046;
        public static final int addButton=0x7f0b0010;
        public static final int address1=0x7f0b005f;
        public static final int address2=0x7f0b0060;
        public static final int backButton=0x7f0b0067;
        public static final int btExit=0x7f0b0058;
        public static final int btOK=0x7f0b0059;
        public static final int btnArrow=0x7f0b000a;
        public static final int btnCircle=0x7f0b0008;
        public static final int btnDrawClear=0x7f0b000b;
        public static final int btnDrawRetake=0x7f0b000c;
        public static final int btnDrawUse=0x7f0b000d;
        public static final int btnRect=0x7f0b0009;
        public static final int btn_Cancel_buy_popup=0x7f0b006b;
        public static final int btn_buy_popup=0x7f0b0069;
        public static final int btn_restore_popup=0x7f0b006a;
        public static final int buttonView=0x7f0b0024;
        public static final int buttonsView=0x7f0b0007;
        public static final int checkView=0x7f0b0056;
        public static final int city=0x7f0b0062;
        public static final int closeButton=0x7f0b0048;
        public static final int companyAddress=0x7f0b0040;
        public static final int companyAddressAdded=0x7f0b0041;
        public static final int companyAddressLayout=0x7f0b003f;
        public static final int companyEmail=0x7f0b007e;
        public static final int companyEmailLabel=0x7f0b003b;
        public static final int companyLayout=0x7f0b003c;
        public static final int companyLogo=0x7f0b003d;
        public static final int companyLogoAdded=0x7f0b003e;
        public static final int companyName=0x7f0b006d;
        public static final int companyNameLabel=0x7f0b0038;
        public static final int companyVat=0x7f0b006e;
        public static final int container=0x7f0b0055;
        public static final int deactivateButton=0x7f0b0085;
        public static final int deleteButton=0x7f0b005b;
        public static final int drawLinearLayout=0x7f0b0005;
        public static final int editButton1=0x7f0b0013;
        public static final int editButton2=0x7f0b0016;
        public static final int editButton3=0x7f0b0019;
        public static final int editButton4=0x7f0b001c;
        public static final int editButton5=0x7f0b001f;
        public static final int editButton6=0x7f0b0022;
        public static final int editProfile=0x7f0b0036;
        public static final int email=0x7f0b0071;
        public static final int emailLabel=0x7f0b003a;
        public static final int etPassword=0x7f0b0057;
        public static final int firstName=0x7f0b006f;
        public static final int googlePlay=0x7f0b0045;
        public static final int headerEditText=0x7f0b0064;
        public static final int headerText=0x7f0b0086;
        public static final int headerView=0x7f0b0081;
        public static final int headline=0x7f0b006c;
        public static final int headlineButton=0x7f0b002b;
        public static final int headlineView1=0x7f0b0012;
        public static final int headlineView2=0x7f0b0015;
        public static final int headlineView3=0x7f0b0018;
        public static final int headlineView4=0x7f0b001b;
        public static final int headlineView5=0x7f0b001e;
        public static final int headlineView6=0x7f0b0021;
        public static final int hideButton=0x7f0b005e;
        public static final int hybrid=0x7f0b0000;
        public static final int icon=0x7f0b0051;
        public static final int imageHolder=0x7f0b0006;
        public static final int invoiceEmail=0x7f0b0072;
        public static final int lastName=0x7f0b0070;
        public static final int layoutBtn=0x7f0b0043;
        public static final int layoutsLayout=0x7f0b0042;
        public static final int listView=0x7f0b007f;
        public static final int loadTextsButton=0x7f0b005c;
        public static final int logo=0x7f0b0035;
        public static final int menu_settings=0x7f0b0088;
        public static final int nameLabel=0x7f0b0039;
        public static final int newButton=0x7f0b004d;
        public static final int nextButton=0x7f0b0026;
        public static final int none=0x7f0b0001;
        public static final int normal=0x7f0b0002;
        public static final int notice=0x7f0b0033;
        public static final int numberCodesSpinner=0x7f0b0073;
        public static final int numberReportText=0x7f0b0052;
        public static final int orderButton=0x7f0b0084;
        public static final int pagenum_edit=0x7f0b0054;
        public static final int passcode=0x7f0b0083;
        public static final int paymentView=0x7f0b0044;
        public static final int pdfView=0x7f0b002f;
        public static final int phone=0x7f0b0063;
        public static final int photoDescription=0x7f0b005d;
        public static final int photoDescription2=0x7f0b0068;
        public static final int photoList=0x7f0b002e;
        public static final int pictureButton=0x7f0b002c;
        public static final int previousButton=0x7f0b0025;
        public static final int profileButton=0x7f0b0029;
        public static final int profileInfo=0x7f0b0037;
        public static final int projectButton=0x7f0b002a;
        public static final int projectDescStatus=0x7f0b0079;
        public static final int projectInfo=0x7f0b0011;
        public static final int projectList=0x7f0b0032;
        public static final int projectName=0x7f0b0077;
        public static final int projectNumber=0x7f0b0074;
        public static final int projectNumberStatus=0x7f0b0076;
        public static final int prvButton=0x7f0b004a;
        public static final int receiverButton=0x7f0b002d;
        public static final int receiverList=0x7f0b0034;
        public static final int reportsListView=0x7f0b004c;
        public static final int satellite=0x7f0b0003;
        public static final int saveButton=0x7f0b0030;
        public static final int selectButton1=0x7f0b0014;
        public static final int selectButton2=0x7f0b0017;
        public static final int selectButton3=0x7f0b001a;
        public static final int selectButton4=0x7f0b001d;
        public static final int selectButton5=0x7f0b0020;
        public static final int selectButton6=0x7f0b0023;
        public static final int sendButton=0x7f0b0031;
        public static final int slideLabel=0x7f0b0080;
        public static final int startButton=0x7f0b0047;
        public static final int statusHeadline=0x7f0b0065;
        public static final int statusName=0x7f0b007c;
        public static final int status_companyName=0x7f0b007a;
        public static final int status_projectDesc=0x7f0b0078;
        public static final int status_projectNumber=0x7f0b0075;
        public static final int subTitle=0x7f0b004e;
        public static final int tabBabImageView=0x7f0b0028;
        public static final int tabBabLayout=0x7f0b0027;
        public static final int terrain=0x7f0b0004;
        public static final int textView=0x7f0b0087;
        public static final int thumbnail=0x7f0b005a;
        public static final int title=0x7f0b000f;
        public static final int titleBar=0x7f0b000e;
        public static final int tv_companyName=0x7f0b007b;
        public static final int tv_name=0x7f0b007d;
        public static final int tv_status=0x7f0b0066;
        public static final int unlock_contact=0x7f0b0082;
        public static final int useBtn=0x7f0b004f;
        public static final int useButton=0x7f0b004b;
        public static final int username_view=0x7f0b0053;
        public static final int webView=0x7f0b0049;
        public static final int zipCode=0x7f0b0061;
    }
    public static final class layout {
        public static final int activity_draw=0x7f030000;
        public static final int activity_headline=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_picture=0x7f030003;
        public static final int activity_picturelist=0x7f030004;
        public static final int activity_preview=0x7f030005;
        public static final int activity_project=0x7f030006;
        public static final int activity_receiver=0x7f030007;
        public static final int activity_register=0x7f030008;
        public static final int activity_report_layouts=0x7f030009;
        public static final int activity_reports=0x7f03000a;
        public static final int activity_splash=0x7f03000b;
        public static final int cell_report=0x7f03000c;
        public static final int custom_cell=0x7f03000d;
        public static final int dialog_pagenumber=0x7f03000e;
        public static final int export_image=0x7f03000f;
        public static final int header_saved_text=0x7f030010;
        public static final int layout_cell=0x7f030011;
        public static final int pdf_file_password=0x7f030012;
        public static final int photo_cell=0x7f030013;
        public static final int popup_address=0x7f030014;
        public static final int popup_edit_header_text=0x7f030015;
        public static final int popup_edit_text=0x7f030016;
        public static final int popup_googleplay=0x7f030017;
        public static final int popup_headline=0x7f030018;
        public static final int popup_order=0x7f030019;
        public static final int popup_photo=0x7f03001a;
        public static final int popup_project=0x7f03001b;
        public static final int popup_receiver=0x7f03001c;
        public static final int popup_register=0x7f03001d;
        public static final int popup_saved_texts=0x7f03001e;
        public static final int popup_unlock=0x7f03001f;
        public static final int report_header=0x7f030020;
        public static final int tab_indicator=0x7f030021;
        public static final int text_cell=0x7f030022;
    }
    public static final class menu {
        public static final int activity_register=0x7f0a0000;
    }
    public static final class string {
        public static final int CrashErrorReport_MailSubject=0x7f080000;
        public static final int CrashErrorReport_MailTo=0x7f080001;
        public static final int activate=0x7f080002;
        public static final int activating=0x7f080003;
        public static final int active=0x7f080004;
        public static final int active_button=0x7f080005;
        public static final int add=0x7f080006;
        public static final int add_general_report_comment=0x7f080007;
        public static final int add_photo=0x7f080008;
        public static final int add_receiver=0x7f080009;
        public static final int add_text_to_image=0x7f08000a;
        public static final int add_to_saved_texts=0x7f08000b;
        public static final int added=0x7f08000c;
        public static final int address=0x7f08000d;
        public static final int alert_limit_photos_number=0x7f08000e;
        public static final int alert_yearly_fee_passcode=0x7f08000f;
        public static final int alert_yearly_fee_saving=0x7f080010;
        public static final int app_name=0x7f080011;
        public static final int app_update=0x7f080012;
        public static final int auth_client_needs_enabling_title=0x7f080013;
        public static final int auth_client_needs_installation_title=0x7f080014;
        public static final int auth_client_needs_update_title=0x7f080015;
        public static final int auth_client_play_services_err_notification_msg=0x7f080016;
        public static final int auth_client_requested_by_msg=0x7f080017;
        public static final int auth_client_using_bad_version_title=0x7f080018;
        public static final int back=0x7f080019;
        public static final int buy=0x7f08001a;
        public static final int buy_button=0x7f08001b;
        public static final int buy_yearly_fee=0x7f08001c;
        public static final int cancel=0x7f08001d;
        public static final int city=0x7f08001e;
        public static final int clear=0x7f08001f;
        public static final int click_to_edit=0x7f080020;
        public static final int common_google_play_services_enable_button=0x7f080021;
        public static final int common_google_play_services_enable_text=0x7f080022;
        public static final int common_google_play_services_enable_title=0x7f080023;
        public static final int common_google_play_services_install_button=0x7f080024;
        public static final int common_google_play_services_install_text_phone=0x7f080025;
        public static final int common_google_play_services_install_text_tablet=0x7f080026;
        public static final int common_google_play_services_install_title=0x7f080027;
        public static final int common_google_play_services_unknown_issue=0x7f080028;
        public static final int common_google_play_services_unsupported_text=0x7f080029;
        public static final int common_google_play_services_unsupported_title=0x7f08002a;
        public static final int common_google_play_services_update_button=0x7f08002b;
        public static final int common_google_play_services_update_text=0x7f08002c;
        public static final int common_google_play_services_update_title=0x7f08002d;
        public static final int common_signin_button_text=0x7f08002e;
        public static final int common_signin_button_text_long=0x7f08002f;
        public static final int company_address=0x7f080030;
        public static final int company_address_order=0x7f080031;
        public static final int company_email=0x7f080032;
        public static final int company_logo=0x7f080033;
        public static final int company_name=0x7f080034;
        public static final int company_vat=0x7f080035;
        public static final int confirm_preview=0x7f080036;
        public static final int confirm_remove_address=0x7f080037;
        public static final int confirm_remove_logo=0x7f080038;
        public static final int confirm_sending=0x7f080039;
        public static final int continue_button=0x7f08003a;
        public static final int count_down_message=0x7f08003b;
        public static final int count_down_message_contact=0x7f08003c;
        public static final int deactivate=0x7f08003d;
        public static final int default_profile_text=0x7f08003e;
        public static final int delete=0x7f08003f;
        public static final int delete_report_and_create_new=0x7f080040;
        public static final int delete_success=0x7f080041;
        public static final int edit=0x7f080042;
        public static final int edit_address=0x7f080043;
        public static final int edit_headline=0x7f080044;
        public static final int edit_photo_title=0x7f080045;
        public static final int edit_profile=0x7f080046;
        public static final int edit_report=0x7f080047;
        public static final int edit_report_header=0x7f080048;
        public static final int email=0x7f080049;
        public static final int email_address=0x7f08004a;
        public static final int err_get_picture=0x7f08004b;
        public static final int error=0x7f08004c;
        public static final int first_name=0x7f08004d;
        public static final int welrenia=0x7f08004e;
        public static final int googlePlay=0x7f08004f;
        public static final int headline=0x7f080050;
        public static final int headline_long=0x7f080051;
        public static final int headline_ok=0x7f080052;
        public static final int headline_tolong=0x7f080053;
        public static final int hold_to_delete=0x7f080054;
        public static final int invoice_email=0x7f080055;
        public static final int invoice_email_alert=0x7f080056;
        public static final int last_name=0x7f080057;
        public static final int last_update_test_preferences=0x7f080058;
        public static final int layout_01_desc=0x7f080059;
        public static final int layout_01_title=0x7f08005a;
        public static final int layout_02_desc=0x7f08005b;
        public static final int layout_02_title=0x7f08005c;
        public static final int layout_03_desc=0x7f08005d;
        public static final int layout_03_title=0x7f08005e;
        public static final int loading=0x7f08005f;
        public static final int logo_saved=0x7f080060;
        public static final int max_9_passcodes=0x7f080061;
        public static final int menu_settings=0x7f080062;
        public static final int new_project=0x7f080063;
        public static final int new_report=0x7f080064;
        public static final int no=0x7f080065;
        public static final int no_connection_alert=0x7f080066;
        public static final int no_gallery=0x7f080067;
        public static final int no_internet=0x7f080068;
        public static final int no_saved_text=0x7f080069;
        public static final int notice_hold_to_delete=0x7f08006a;
        public static final int number_of_codes_alert=0x7f08006b;
        public static final int number_of_order=0x7f08006c;
        public static final int ok=0x7f08006d;
        public static final int order=0x7f08006e;
        public static final int order_description=0x7f08006f;
        public static final int phone=0x7f080070;
        public static final int picture_text=0x7f080071;
        public static final int please_enter_company_address=0x7f080072;
        public static final int please_enter_company_name=0x7f080073;
        public static final int please_enter_company_vat=0x7f080074;
        public static final int please_enter_email=0x7f080075;
        public static final int please_enter_first_name=0x7f080076;
        public static final int please_enter_last_name=0x7f080077;
        public static final int please_enter_numberorders=0x7f080078;
        public static final int please_wait=0x7f080079;
        public static final int popup_warning_active=0x7f08007a;
        public static final int preview=0x7f08007b;
        public static final int prj_default_headline1=0x7f08007c;
        public static final int prj_default_headline2=0x7f08007d;
        public static final int prj_default_headline3=0x7f08007e;
        public static final int prj_default_headline4=0x7f08007f;
        public static final int prj_default_headline5=0x7f080080;
        public static final int prj_default_headline6=0x7f080081;
        public static final int prj_default_name=0x7f080082;
        public static final int prj_default_no=0x7f080083;
        public static final int profile=0x7f080084;
        public static final int project=0x7f080085;
        public static final int project_name=0x7f080086;
        public static final int project_number=0x7f080087;
        public static final int receiver=0x7f080088;
        public static final int receiver_title=0x7f080089;
        public static final int remove=0x7f08008a;
        public static final int remove_address=0x7f08008b;
        public static final int remove_logo=0x7f08008c;
        public static final int rendering_pdf=0x7f08008d;
        public static final int report_layout=0x7f08008e;
        public static final int report_layout_title=0x7f08008f;
        public static final int report_layout_type=0x7f080090;
        public static final int restore_button=0x7f080091;
        public static final int restoring_purchased=0x7f080092;
        public static final int retake=0x7f080093;
        public static final int save=0x7f080094;
        public static final int save_data=0x7f080095;
        public static final int save_report=0x7f080096;
        public static final int save_report_alert=0x7f080097;
        public static final int saved_texts=0x7f080098;
        public static final int select=0x7f080099;
        public static final int select_image=0x7f08009a;
        public static final int send_email=0x7f08009b;
        public static final int send_order=0x7f08009c;
        public static final int send_order_alert=0x7f08009d;
        public static final int send_report=0x7f08009e;
        public static final int sent_report_alert=0x7f08009f;
        public static final int slide_to_edit=0x7f0800a0;
        public static final int standtard_text=0x7f0800a1;
        public static final int start=0x7f0800a2;
        public static final int take_picture=0x7f0800a3;
        public static final int text_was_added=0x7f0800a4;
        public static final int title=0x7f0800a5;
        public static final int title_activity_register=0x7f0800a6;
        public static final int try_it_for_free=0x7f0800a7;
        public static final int unlock_alert_activated=0x7f0800a8;
        public static final int unlock_alert_deactivated=0x7f0800a9;
        public static final int unlock_alert_deactive_then_active=0x7f0800aa;
        public static final int unlock_alert_not_found=0x7f0800ab;
        public static final int unlock_alert_used=0x7f0800ac;
        public static final int unlock_contact=0x7f0800ad;
        public static final int unlock_description=0x7f0800ae;
        public static final int unlock_enter_code=0x7f0800af;
        public static final int unlock_title=0x7f0800b0;
        public static final int update=0x7f0800b1;
        public static final int update_address=0x7f0800b2;
        public static final int update_logo=0x7f0800b3;
        public static final int update_test=0x7f0800b4;
        public static final int use=0x7f0800b5;
        public static final int warning=0x7f0800b6;
        public static final int warning_billing_not_supported=0x7f0800b7;
        public static final int warning_choose_title=0x7f0800b8;
        public static final int warning_clear_data=0x7f0800b9;
        public static final int warning_delete_photo=0x7f0800ba;
        public static final int warning_delete_project=0x7f0800bb;
        public static final int warning_delete_receiver=0x7f0800bc;
        public static final int warning_delete_report=0x7f0800bd;
        public static final int warning_delete_text=0x7f0800be;
        public static final int warning_expire=0x7f0800bf;
        public static final int warning_input_address1=0x7f0800c0;
        public static final int warning_input_address2=0x7f0800c1;
        public static final int warning_input_city=0x7f0800c2;
        public static final int warning_input_company_email=0x7f0800c3;
        public static final int warning_input_company_error=0x7f0800c4;
        public static final int warning_input_email=0x7f0800c5;
        public static final int warning_input_email_error=0x7f0800c6;
        public static final int warning_input_firstname=0x7f0800c7;
        public static final int warning_input_headline=0x7f0800c8;
        public static final int warning_input_headline_tooLong=0x7f0800c9;
        public static final int warning_input_photodesc=0x7f0800ca;
        public static final int warning_input_telphone=0x7f0800cb;
        public static final int warning_input_zipcode=0x7f0800cc;
        public static final int warning_key_deleted=0x7f0800cd;
        public static final int warning_limit_photos_number=0x7f0800ce;
        public static final int warning_profile_incomplete=0x7f0800cf;
        public static final int warning_project_name=0x7f0800d0;
        public static final int warning_project_number=0x7f0800d1;
        public static final int warning_receiver_email=0x7f0800d2;
        public static final int warning_receiver_firstname=0x7f0800d3;
        public static final int warning_receiver_lastname=0x7f0800d4;
        public static final int warning_replace_logo=0x7f0800d5;
        public static final int warning_restore_failed=0x7f0800d6;
        public static final int warning_restore_success=0x7f0800d7;
        public static final int warning_select_photo=0x7f0800d8;
        public static final int warning_select_project=0x7f0800d9;
        public static final int yes=0x7f0800da;
        public static final int you_are_not_updated_message=0x7f0800db;
        public static final int you_are_not_updated_title=0x7f0800dc;
        public static final int you_are_updated_message=0x7f0800dd;
        public static final int you_are_updated_title=0x7f0800de;
        public static final int your_order_was_sent=0x7f0800df;
        public static final int zipcode=0x7f0800e0;
    }
    public static final class style {
        public static final int ActionSheetStyleIOS6=0x7f090000;
        public static final int ActionSheetStyleIOS7=0x7f090001;
        public static final int AppTheme=0x7f090002;
        public static final int TitleBar=0x7f090003;
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionSheet.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetBackground com.welrenia.mobilrapport:actionSheetBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetPadding com.welrenia.mobilrapport:actionSheetPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetTextSize com.welrenia.mobilrapport:actionSheetTextSize}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonBackground com.welrenia.mobilrapport:cancelButtonBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonMarginTop com.welrenia.mobilrapport:cancelButtonMarginTop}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonTextColor com.welrenia.mobilrapport:cancelButtonTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonBottomBackground com.welrenia.mobilrapport:otherButtonBottomBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonMiddleBackground com.welrenia.mobilrapport:otherButtonMiddleBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonSingleBackground com.welrenia.mobilrapport:otherButtonSingleBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonSpacing com.welrenia.mobilrapport:otherButtonSpacing}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonTextColor com.welrenia.mobilrapport:otherButtonTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonTopBackground com.welrenia.mobilrapport:otherButtonTopBackground}</code></td><td></td></tr>
           </table>
           @see #ActionSheet_actionSheetBackground
           @see #ActionSheet_actionSheetPadding
           @see #ActionSheet_actionSheetTextSize
           @see #ActionSheet_cancelButtonBackground
           @see #ActionSheet_cancelButtonMarginTop
           @see #ActionSheet_cancelButtonTextColor
           @see #ActionSheet_otherButtonBottomBackground
           @see #ActionSheet_otherButtonMiddleBackground
           @see #ActionSheet_otherButtonSingleBackground
           @see #ActionSheet_otherButtonSpacing
           @see #ActionSheet_otherButtonTextColor
           @see #ActionSheet_otherButtonTopBackground
         */
        public static final int[] ActionSheet = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>
	@attr name com.welrenia.mobilrapport:actionSheetBackground
          */
        public static final int ActionSheet_actionSheetBackground = 0;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:actionSheetPadding
          */
        public static final int ActionSheet_actionSheetPadding = 8;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:actionSheetTextSize
          */
        public static final int ActionSheet_actionSheetTextSize = 11;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cancelButtonBackground
          */
        public static final int ActionSheet_cancelButtonBackground = 1;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cancelButtonMarginTop
          */
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cancelButtonTextColor
          */
        public static final int ActionSheet_cancelButtonTextColor = 6;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonBottomBackground
          */
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonMiddleBackground
          */
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonSingleBackground
          */
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonSpacing
          */
        public static final int ActionSheet_otherButtonSpacing = 9;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonTextColor
          */
        public static final int ActionSheet_otherButtonTextColor = 7;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:otherButtonTopBackground
          */
        public static final int ActionSheet_otherButtonTopBackground = 2;
        /** Attributes that can be used with a ActionSheets.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionSheets_actionSheetStyle com.welrenia.mobilrapport:actionSheetStyle}</code></td><td></td></tr>
           </table>
           @see #ActionSheets_actionSheetStyle
         */
        public static final int[] ActionSheets = {
            0x7f01000c
        };
        /**
          <p>
	@attr name com.welrenia.mobilrapport:actionSheetStyle
          */
        public static final int ActionSheets_actionSheetStyle = 0;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.welrenia.mobilrapport:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.welrenia.mobilrapport:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.welrenia.mobilrapport:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.welrenia.mobilrapport:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.welrenia.mobilrapport:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.welrenia.mobilrapport:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.welrenia.mobilrapport:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.welrenia.mobilrapport:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.welrenia.mobilrapport:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.welrenia.mobilrapport:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.welrenia.mobilrapport:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.welrenia.mobilrapport:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.welrenia.mobilrapport:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.welrenia.mobilrapport:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a
        };
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cameraBearing
          */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cameraTargetLat
          */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cameraTargetLng
          */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cameraTilt
          */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:cameraZoom
          */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:mapType
          */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiCompass
          */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiRotateGestures
          */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiScrollGestures
          */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiTiltGestures
          */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiZoomControls
          */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:uiZoomGestures
          */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:useViewLifecycle
          */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>
	@attr name com.welrenia.mobilrapport:zOrderOnTop
          */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
