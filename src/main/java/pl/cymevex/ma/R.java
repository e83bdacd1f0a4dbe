package pl.cymevex.ma;

public final class R {
    public static final class attr {
        /**
        <p>May be a boolean value, such as "<code>true</code>" or
        "<code>false</code>".
*/
        public static final int checkAll = 0x7f010000;
        /**
        <p>May be a string value, such as "<code>&lt;null&gt;</code>".

          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
*/
        public static final int separator = 0x7f010001;
    }
    public static final class drawable {
        public static final int bg_act_main = 0x7f020000;
        /** contains background
*/
        public static final int bg_act_search = 0x7f020001;
        public static final int bg_btn_popup_blue = 0x7f020002;
        public static final int bg_btn_popup_blue_pressed = 0x7f020003;
        public static final int bg_btn_popup_green = 0x7f020004;
        public static final int bg_btn_popup_green_pressed = 0x7f020005;
        public static final int bg_btn_popup_red = 0x7f020006;
        public static final int bg_btn_popup_red_pressed = 0x7f020007;
        public static final int bg_btn_prescirption = 0x7f020008;
        public static final int bg_btn_prescirption_pressed = 0x7f020009;
        public static final int bg_btn_search = 0x7f02000a;
        public static final int bg_btn_search_pressed = 0x7f02000b;
        public static final int bg_btn_settings = 0x7f02000c;
        public static final int bg_btn_settings_pressed = 0x7f02000d;
        public static final int bg_loader = 0x7f02000e;
        public static final int bg_loader_progress_bar = 0x7f02000f;
        public static final int bg_medicine_details_title = 0x7f020010;
        public static final int bg_medicine_list_child = 0x7f020011;
        public static final int bg_medicine_list_group = 0x7f020012;
        public static final int bg_medicine_list_group_pressed = 0x7f020013;
        public static final int bg_popup_border = 0x7f020014;
        public static final int bg_select_popup = 0x7f020015;
        public static final int bg_textbox_popup = 0x7f020016;
        public static final int bg_textbox_search = 0x7f020017;
        public static final int bg_title_active = 0x7f020018;
        public static final int btn_microphone_inactive = 0x7f020019;
        public static final int btn_microphone_off = 0x7f02001a;
        public static final int btn_microphone_sound_0 = 0x7f02001b;
        public static final int btn_microphone_sound_1 = 0x7f02001c;
        public static final int btn_microphone_sound_2 = 0x7f02001d;
        public static final int btn_microphone_sound_3 = 0x7f02001e;
        public static final int btn_microphone_sound_4 = 0x7f02001f;
        public static final int btn_microphone_sound_5 = 0x7f020020;
        public static final int btn_microphone_sound_6 = 0x7f020021;
        public static final int btn_microphone_sound_7 = 0x7f020022;
        public static final int btn_microphone_sound_8 = 0x7f020023;
        public static final int btn_swith_down = 0x7f020024;
        public static final int btn_swith_up = 0x7f020025;
        public static final int content_discard = 0x7f020026;
        public static final int dropdown_item_bg_color = 0x7f020048;
        public static final int dropdown_item_bg_color_selected = 0x7f020049;
        public static final int dropdown_item_bg_selector = 0x7f020027;
        public static final int ic_arrow_down = 0x7f020028;
        public static final int ic_arrow_right = 0x7f020029;
        public static final int ic_btn_prescription = 0x7f02002a;
        public static final int ic_btn_search = 0x7f02002b;
        public static final int ic_launcher = 0x7f02002c;
        public static final int ic_prescription_popup = 0x7f02002d;
        public static final int ic_prescrption_add = 0x7f02002e;
        public static final int ic_prescrption_delete = 0x7f02002f;
        public static final int ic_remove_prescription_popup = 0x7f020030;
        public static final int ic_text_point = 0x7f020031;
        public static final int ic_textbox_search = 0x7f020032;
        public static final int img_help_microphone_active = 0x7f020033;
        public static final int img_help_microphone_inactive = 0x7f020034;
        public static final int img_help_microphone_off = 0x7f020035;
        public static final int img_help_new_prescription = 0x7f020036;
        public static final int img_help_prescription = 0x7f020037;
        public static final int img_help_search_mode = 0x7f020038;
        public static final int img_help_search_mode_2 = 0x7f020039;
        public static final int img_help_search_text = 0x7f02003a;
        public static final int cymevex_logo = 0x7f02003b;
        public static final int main_btn_prescriptions_selector = 0x7f02003c;
        public static final int main_btn_search_selector = 0x7f02003d;
        public static final int main_btn_settings_selector = 0x7f02003e;
        public static final int main_progress_bar = 0x7f02003f;
        public static final int medicine_list_child_bg_selector = 0x7f020040;
        public static final int popup_bg_shape = 0x7f020041;
        public static final int popup_btn_blue_selector = 0x7f020042;
        public static final int popup_btn_green_selector = 0x7f020043;
        public static final int popup_btn_red_selector = 0x7f020044;
        public static final int szukaj_leku = 0x7f020045;
        public static final int txt_app_name = 0x7f020046;
        public static final int txt_search_medicine = 0x7f020047;
    }
    public static final class string {
        public static final int active_substance = 0x7f040018;
        public static final int active_substances = 0x7f040019;
        public static final int add_medicine = 0x7f04001a;
        public static final int add_medicine_to_prescription = 0x7f04001b;
        public static final int addressAutoDiscoveryDialogTitle = 0x7f040000;
        public static final int alternative_prescription = 0x7f04001c;
        public static final int alternatives_for_medicine = 0x7f04001d;
        public static final int alternatives_for_prescription = 0x7f04001e;
        public static final int app_name = 0x7f04001f;
        public static final int auto_discovery_progress_dialog = 0x7f040001;
        public static final int boxes_quantity = 0x7f040020;
        public static final int cancel = 0x7f040002;
        public static final int content = 0x7f040021;
        public static final int create_prescritpion = 0x7f040022;
        public static final int database_validity_date = 0x7f040023;
        public static final int dialog_color_picker = 0x7f040024;
        public static final int duplicated_prescription_name = 0x7f040025;
        public static final int ean = 0x7f040026;
        public static final int engineInitializerError_acousticModelIncorrect = 0x7f040003;
        public static final int engineInitializerError_acousticModelNotFound = 0x7f040004;
        public static final int engineInitializerError_languageModelIncorrect = 0x7f040005;
        public static final int engineInitializerError_languageModelNotFound = 0x7f040006;
        public static final int engineInitializerError_licenceAppIdIncorrect = 0x7f040007;
        public static final int engineInitializerError_licenceExpired = 0x7f040008;
        public static final int engineInitializerError_licenceIncorrect = 0x7f040009;
        public static final int engineInitializerError_licenceNotFound = 0x7f04000a;
        public static final int engineInitializerError_licenceNotIncludeAcousticModel = 0x7f04000b;
        public static final int engineInitializerError_licenceNotIncludeLangModel = 0x7f04000c;
        public static final int engineInitializerError_mobileAppIdExtracionError = 0x7f04000d;
        public static final int engineInitializerError_unexpectedError = 0x7f04000e;
        public static final int engineInitializer_configuringEngine = 0x7f04000f;
        public static final int engineInitializer_engineAlreadyLoaded = 0x7f040010;
        public static final int engineInitializer_engineInitializationFinished = 0x7f040011;
        public static final int engineInitializer_engineNotLoaded = 0x7f040012;
        public static final int engineInitializer_loadingAlreadyInProgress = 0x7f040013;
        public static final int engineInitializer_loadingEngine = 0x7f040014;
        public static final int engineInitializer_localRecognition = 0x7f040015;
        public static final int engineInitializer_pleaseWait = 0x7f040016;
        public static final int engineInitializer_remoteRecognition = 0x7f040017;
        public static final int enter_name = 0x7f040027;
        public static final int form_and_dose = 0x7f040028;
        public static final int go_back = 0x7f040029;
        public static final int hello = 0x7f04002a;
        public static final int help_app_description = 0x7f04002b;
        public static final int help_feature_1 = 0x7f04002c;
        public static final int help_feature_2 = 0x7f04002d;
        public static final int help_feature_2_points = 0x7f04002e;
        public static final int help_feature_3 = 0x7f04002f;
        public static final int help_feature_4 = 0x7f040030;
        public static final int help_feature_5 = 0x7f040031;
        public static final int help_feature_6 = 0x7f040032;
        public static final int help_feature_7 = 0x7f040033;
        public static final int help_main_features = 0x7f040034;
        public static final int help_prescription_4 = 0x7f040035;
        public static final int help_prescription_5 = 0x7f040036;
        public static final int help_prescription_5_note = 0x7f040037;
        public static final int help_prescription_5_points = 0x7f040038;
        public static final int help_prescription_6 = 0x7f040039;
        public static final int help_prescription_6_points = 0x7f04003a;
        public static final int help_prescriptions = 0x7f04003b;
        public static final int help_prescriptions_1 = 0x7f04003c;
        public static final int help_prescriptions_2 = 0x7f04003d;
        public static final int help_prescriptions_3 = 0x7f04003e;
        public static final int help_prescriptions_3_points = 0x7f04003f;
        public static final int help_search_1 = 0x7f040040;
        public static final int help_search_2 = 0x7f040041;
        public static final int help_search_3 = 0x7f040042;
        public static final int help_search_3_active = 0x7f040043;
        public static final int help_search_3_microphone_off = 0x7f040044;
        public static final int help_search_3_waiting = 0x7f040045;
        public static final int help_search_4 = 0x7f040046;
        public static final int help_search_4_points = 0x7f040047;
        public static final int help_search_5 = 0x7f040048;
        public static final int help_search_6 = 0x7f040049;
        public static final int help_search_7 = 0x7f04004a;
        public static final int help_search_7_points = 0x7f04004b;
        public static final int help_searching_for_medicines = 0x7f04004c;
        public static final int help_title = 0x7f04004d;
        public static final int info_abbreviation = 0x7f04004e;
        public static final int info_company_url = 0x7f04004f;
        public static final int info_julius_licence_url = 0x7f040050;
        public static final int info_julius_text = 0x7f040051;
        public static final int info_note = 0x7f040052;
        public static final int info_text = 0x7f040053;
        public static final int info_title = 0x7f040054;
        public static final int insert_prescription_name = 0x7f040055;
        public static final int limit_group = 0x7f040056;
        public static final int loading = 0x7f040057;
        public static final int medicine_added_to = 0x7f040058;
        public static final int medicine_name = 0x7f040059;
        public static final int medicines_in_prescription = 0x7f04005a;
        public static final int my_prescriptions = 0x7f04005b;
        public static final int new_prescription = 0x7f04005c;
        public static final int not_registred_diseases = 0x7f04005d;
        public static final int old_medicine_information = 0x7f04005e;
        public static final int or_voice_search = 0x7f04005f;
        public static final int press = 0x7f040060;
        public static final int press_color_to_apply = 0x7f040061;
        public static final int question_mark = 0x7f040062;
        public static final int recording = 0x7f040063;
        public static final int registered_diseases = 0x7f040064;
        public static final int remove = 0x7f040065;
        public static final int remove_medicine = 0x7f040066;
        public static final int remove_prescription = 0x7f040067;
        public static final int search_for_medicines = 0x7f040068;
        public static final int select_prescription = 0x7f040069;
        public static final int settings = 0x7f04006a;
        public static final int speak_now = 0x7f04006b;
        public static final int title_activity_db_test = 0x7f04006c;
        public static final int valid_from = 0x7f04006d;
        public static final int validity_period = 0x7f04006e;
        public static final int view_prescription = 0x7f04006f;
        public static final int wait = 0x7f040070;
    }
    public static final class style {
        /** Base application theme.
*/
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTextStyle = 0x7f060003;
        /** Application theme.
*/
        public static final int AppTheme = 0x7f060004;
        public static final int AppThemeNoTitle = 0x7f060005;
        public static final int AppTitleBackgroundStyle = 0x7f060006;
        public static final int AppTitleStyle = 0x7f060007;
        public static final int AppTitleStyle14 = 0x7f060001;
        public static final int AppTitleTextStyle = 0x7f060002;
        public static final int DialogBlueButtonStyle = 0x7f060008;
        public static final int DialogButtonTextStyle = 0x7f060009;
        public static final int DialogGreenButtonStyle = 0x7f06000a;
        public static final int DialogRedButtonStyle = 0x7f06000b;
        public static final int DialogTextStyle = 0x7f06000c;
        public static final int DialogTextboxStyle = 0x7f06000d;
        public static final int DialogTheme = 0x7f06000e;
        public static final int DropDownListViewStyle = 0x7f06000f;
        public static final int HelpPointStyle = 0x7f060010;
        public static final int HelpSubPointsStyle = 0x7f060011;
        public static final int HelpTitlePointsStyle = 0x7f060012;
        public static final int ListItemHintTextStyle = 0x7f060013;
        public static final int ListItemMainTextStyle = 0x7f060014;
        public static final int ListItemPriceBigStyle = 0x7f060015;
        public static final int ListItemPriceSmallStyle = 0x7f060016;
        public static final int ListItemSecondTextStyle = 0x7f060017;
        public static final int ListTitleStyle = 0x7f060018;
        public static final int MainButtonStyle = 0x7f060019;
        public static final int MainHelpButtonStyle = 0x7f06001a;
        public static final int MainPrescriptionsButtonStyle = 0x7f06001b;
        public static final int MainSearchMedicineButtonStyle = 0x7f06001c;
        public static final int TransparentDialogTheme = 0x7f06001d;
    }
    public static final class color {
        public static final int dialog_background = 0x7f070000;
        public static final int green = 0x7f070001;
        public static final int line_separator_color = 0x7f070002;
        public static final int list_group_title_color = 0x7f070003;
        public static final int list_hint_color = 0x7f070004;
        public static final int list_item_price_color = 0x7f070005;
        public static final int list_item_second_text_color = 0x7f070006;
        public static final int main_loading_text = 0x7f070007;
        public static final int medicine_details_value_color = 0x7f070008;
        public static final int red = 0x7f070009;
        public static final int title_shadow = 0x7f07000a;
        public static final int url = 0x7f07000b;
        public static final int white = 0x7f07000c;
        public static final int dropdown_item_text_color = 0x7f07000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050029;
        public static final int activity_vertical_margin = 0x7f05002a;
        public static final int app_text_layout_padding = 0x7f05002b;
        public static final int app_text_size = 0x7f050009;
        public static final int app_title_height = 0x7f05000a;
        public static final int app_title_text_size = 0x7f05000b;
        public static final int create_prescription_standard_margin = 0x7f05002c;
        public static final int create_prescription_txt_size = 0x7f05002d;
        public static final int create_prescription_views_width = 0x7f05002e;
        public static final int error_txt_size = 0x7f05002f;
        public static final int help_button_height = 0x7f05000c;
        public static final int help_images_padding_left = 0x7f050030;
        public static final int help_point_padding_left = 0x7f050031;
        public static final int help_point_padding_top = 0x7f050032;
        public static final int help_points_title_text_size = 0x7f05000d;
        public static final int help_subpoints_padding_left = 0x7f050033;
        public static final int help_subpoints_text_size = 0x7f05000e;
        public static final int info_button_url_padding = 0x7f050034;
        public static final int info_julius_text_size = 0x7f05000f;
        public static final int info_logo_margin = 0x7f050035;
        public static final int line_separator_margin = 0x7f050036;
        public static final int main_help_button_size = 0x7f050010;
        public static final int main_help_button_text_size = 0x7f050011;
        public static final int main_loader_height = 0x7f050037;
        public static final int main_loader_padding = 0x7f050038;
        public static final int main_loader_padding_bottom = 0x7f050039;
        public static final int main_loader_width = 0x7f05003a;
        /** main menu size
*/
        public static final int main_menu_button_height = 0x7f050000;
        public static final int main_menu_button_margin_right = 0x7f050012;
        public static final int main_menu_button_padding = 0x7f050013;
        public static final int main_menu_button_padding_top = 0x7f050001;
        public static final int main_menu_button_text_size = 0x7f050014;
        public static final int main_menu_button_width = 0x7f050015;
        public static final int main_menu_margin_top = 0x7f050002;
        public static final int main_title_margin_top = 0x7f050003;
        public static final int main_txt_database_margin_bottom = 0x7f050004;
        public static final int main_txt_database_size = 0x7f050016;
        public static final int main_txt_loading_margin_top = 0x7f05003b;
        public static final int main_txt_loading_size = 0x7f050017;
        public static final int medicine_details_title_price_size = 0x7f050018;
        public static final int medicine_details_title_price_small_size = 0x7f050019;
        public static final int medicine_details_title_text_size = 0x7f05001a;
        public static final int medicine_in_prescription_btn_prescription_margin_right = 0x7f05003c;
        public static final int medicine_list_btn_prescription_margin_right = 0x7f05003d;
        public static final int medicine_list_btn_prescription_padding = 0x7f05003e;
        public static final int medicine_list_group_height = 0x7f05001b;
        public static final int medicine_list_group_txt_children_padding_left = 0x7f05003f;
        public static final int medicine_list_padding_left = 0x7f050040;
        public static final int medicine_list_padding_right = 0x7f050041;
        public static final int medicine_list_price_big_width = 0x7f05001c;
        public static final int medicine_list_price_padding_right = 0x7f05001d;
        public static final int medicine_list_price_small_padding_top = 0x7f05001e;
        public static final int medicine_list_txt_hint_size = 0x7f05001f;
        public static final int medicine_list_txt_main_size = 0x7f050020;
        public static final int popup_button_text_size = 0x7f050042;
        public static final int popup_icon_margin_bottom = 0x7f050043;
        public static final int popup_standard_space_size = 0x7f050044;
        public static final int popup_text_padding_left = 0x7f050045;
        public static final int popup_textbox_padding_left = 0x7f050046;
        public static final int prescription_list_button_margin = 0x7f050047;
        public static final int prescription_list_item_size = 0x7f050021;
        public static final int remove_medicine_button_width = 0x7f050048;
        public static final int remove_medicine_dialog_bottom_margin = 0x7f050049;
        public static final int remove_medicine_dialog_top_margin = 0x7f05004a;
        public static final int search_btn_switch_margin_bottom = 0x7f050022;
        public static final int search_btn_switch_margin_right = 0x7f050023;
        public static final int search_padding = 0x7f050005;
        public static final int search_title_margin_top = 0x7f050006;
        public static final int search_txt_hint_margin = 0x7f050007;
        public static final int search_txt_hint_size = 0x7f050024;
        public static final int search_txtbox_height = 0x7f050025;
        /** values for popupwindow with autocompletions
*/
        public static final int search_txtbox_list_item_height = 0x7f050026;
        public static final int search_txtbox_list_item_padding_top = 0x7f05004b;
        public static final int search_txtbox_list_vertical_offset = 0x7f05004c;
        public static final int search_txtbox_margin = 0x7f050027;
        public static final int search_txtbox_margin_top = 0x7f050008;
        public static final int search_txtbox_padding = 0x7f050028;
    }
    public static final class id {
        public static final int PrescriptionList = 0x7f090048;
        public static final int action_settings = 0x7f090056;
        public static final int btnAddMedicine = 0x7f090024;
        public static final int btnAddPrescription = 0x7f090014;
        public static final int btnAddToPrescription = 0x7f090040;
        public static final int btnBrowser = 0x7f090006;
        public static final int btnCreatePrescription = 0x7f090025;
        public static final int btnDecrease = 0x7f090033;
        public static final int btnHelp = 0x7f09000f;
        public static final int btnIncrease = 0x7f090032;
        public static final int btnInfo = 0x7f090010;
        public static final int btnJuliusLicence = 0x7f090009;
        public static final int btnPrescriptions = 0x7f090004;
        public static final int btnRecord = 0x7f09001a;
        public static final int btnRemoveMedicine = 0x7f090031;
        public static final int btnReturn = 0x7f09002b;
        public static final int btnSearch = 0x7f090003;
        public static final int btnSwitch = 0x7f09001c;
        public static final int btnTitleAddToPrescription = 0x7f09003b;
        public static final int btnViewPresciption = 0x7f09002a;
        public static final int cancel = 0x7f090058;
        public static final int childItemLayout = 0x7f090037;
        public static final int color_picker_view = 0x7f090026;
        public static final int delete = 0x7f090057;
        public static final int groupItemLayout = 0x7f090034;
        public static final int horizontalLine = 0x7f09003a;
        public static final int imgAddMedicine = 0x7f09001f;
        public static final int imgAppName = 0x7f09000b;
        public static final int imgArrow = 0x7f090050;
        public static final int imgArrowPrescription = 0x7f09004d;
        public static final int imgChildIndicator = 0x7f090043;
        public static final int imgIndicator = 0x7f090035;
        public static final int imgLogo = 0x7f090007;
        public static final int imgRemoveMedicine = 0x7f09002f;
        public static final int imgTitle = 0x7f090017;
        public static final int layHelpMenu = 0x7f09000d;
        public static final int layMenu = 0x7f09000c;
        public static final int lineSeparator = 0x7f090015;
        public static final int lvAlternativeMedicines = 0x7f090011;
        public static final int lvMedicines = 0x7f090012;
        public static final int mainLayout = 0x7f090001;
        public static final int new_color_panel = 0x7f090028;
        public static final int old_color_panel = 0x7f090027;
        public static final int pbLoader = 0x7f090054;
        public static final int popupSpinnerText = 0x7f090051;
        public static final int prescriptionDetailsList = 0x7f090013;
        public static final int prescriptionList = 0x7f090016;
        public static final int spinnerLayout = 0x7f09004e;
        public static final int spinnerPrescriptionList = 0x7f090021;
        public static final int text = 0x7f090053;
        public static final int toast_layout_root = 0x7f090052;
        public static final int tv1 = 0x7f090000;
        public static final int txtActiveSubstance = 0x7f09001e;
        public static final int txtAddMedicineToPrescription = 0x7f090020;
        public static final int txtAppDescription = 0x7f090002;
        public static final int txtBrandName = 0x7f09003e;
        public static final int txtChildrenCount = 0x7f090044;
        public static final int txtContent = 0x7f09003f;
        public static final int txtDatabase = 0x7f09000e;
        public static final int txtErrorDuplicatedName = 0x7f09002e;
        public static final int txtInformation = 0x7f090005;
        public static final int txtInsertPrescriptionName = 0x7f09002d;
        public static final int txtInsertPrescriptionNameLabel = 0x7f09002c;
        public static final int txtJuliusInformation = 0x7f090008;
        public static final int txtMedicineAddedTo = 0x7f090029;
        public static final int txtMedicineDetailsLabel = 0x7f090038;
        public static final int txtMedicineDetailsValue = 0x7f090039;
        public static final int txtMedicineName = 0x7f09001d;
        public static final int txtMessage = 0x7f090055;
        public static final int txtNote = 0x7f09000a;
        public static final int txtPrescriptionGroupTitle = 0x7f090045;
        public static final int txtPrescriptionName = 0x7f090049;
        public static final int txtPrescriptionNameSpinner = 0x7f09004f;
        public static final int txtPrescriptionSize = 0x7f09004a;
        public static final int txtPrice1 = 0x7f090041;
        public static final int txtPrice1Details = 0x7f09003c;
        public static final int txtPrice1Prescription = 0x7f09004b;
        public static final int txtPrice1PrescriptionDetails = 0x7f090046;
        public static final int txtPrice2 = 0x7f090042;
        public static final int txtPrice2Details = 0x7f09003d;
        public static final int txtPrice2Prescription = 0x7f09004c;
        public static final int txtPrice2PrescriptionDetails = 0x7f090047;
        public static final int txtQuantity = 0x7f090023;
        public static final int txtQuantityLabel = 0x7f090022;
        public static final int txtRecordStatus = 0x7f09001b;
        public static final int txtRemoveMedicineLabel = 0x7f090030;
        public static final int txtTitle = 0x7f090036;
        public static final int txtVoiceSearch = 0x7f090019;
        public static final int txtboxSearch = 0x7f090018;
    }
    public static final class layout {
        public static final int li_prescription_list = 0x7f03001a;
        public static final int act_db_test = 0x7f030000;
        public static final int act_help = 0x7f030001;
        public static final int act_help_prescriptions = 0x7f030002;
        public static final int act_help_search = 0x7f030003;
        public static final int act_info = 0x7f030004;
        public static final int act_main = 0x7f030005;
        public static final int act_main_loading = 0x7f030006;
        public static final int act_medicine_details = 0x7f030007;
        public static final int act_medicine_list = 0x7f030008;
        public static final int act_prescription_details = 0x7f030009;
        public static final int act_prescription_list = 0x7f03000a;
        public static final int act_search = 0x7f03000b;
        public static final int btn_record = 0x7f03000c;
        public static final int btn_switch_search_mode = 0x7f03000d;
        public static final int dialog_add_medicine_to_prescription = 0x7f03000e;
        public static final int dialog_color_picker = 0x7f03000f;
        public static final int dialog_confirm_adding_medicine = 0x7f030010;
        public static final int dialog_create_prescription = 0x7f030011;
        public static final int dialog_remove_divisible_medicine_from_prescription = 0x7f030012;
        public static final int dialog_remove_medicine_from_prescription = 0x7f030013;
        public static final int li_medicine_details_alternatives_group = 0x7f030014;
        public static final int li_medicine_details_child = 0x7f030015;
        public static final int li_medicine_details_group = 0x7f030016;
        public static final int li_medicine_list_child = 0x7f030017;
        public static final int li_medicine_list_group = 0x7f030018;
        public static final int li_prescription_details_group = 0x7f030019;
        public static final int li_search_box = 0x7f03001b;
        public static final int main = 0x7f03001c;
        public static final int spinner_element = 0x7f03001d;
        public static final int spinner_popup_text = 0x7f03001e;
        public static final int toast = 0x7f03001f;
        public static final int transparent_progress_dialog = 0x7f030020;
    }
    public static final class menu {
        public static final int db_test = 0x7f080000;
        public static final int prescription_list_context_menu = 0x7f080001;
    }
    public static final class styleable {
        /** <p>Attributes that can be used with a ListPreferenceMultiSelect.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ListPreferenceMultiSelect_checkAll pl.cymevex.ma:checkAll}</code></td><td></td></tr>
           <tr><td><code>{@link #ListPreferenceMultiSelect_separator pl.cymevex.ma:separator}</code></td><td></td></tr>
           </table>
           @see #ListPreferenceMultiSelect_checkAll
           @see #ListPreferenceMultiSelect_separator
         */
        public static final int[] ListPreferenceMultiSelect = {
            0x7f010000, 0x7f010001
        };
        /**<p>This symbol is the offset where the {@link pl.cymevex.ma.R.attr#checkAll}
        attribute's value can be found in the {@link #ListPreferenceMultiSelect} array.
*/
        public static final int ListPreferenceMultiSelect_checkAll = 0;
        /**<p>This symbol is the offset where the {@link pl.cymevex.ma.R.attr#separator}
        attribute's value can be found in the {@link #ListPreferenceMultiSelect} array.
*/
        public static final int ListPreferenceMultiSelect_separator = 1;
    }
}
