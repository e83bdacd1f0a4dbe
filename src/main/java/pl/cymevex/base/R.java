package pl.cymevex.base;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int checkAll=0x7f010000;
        public static final int separator=0x7f010001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02002c;
    }
    public static final class id {
        public static final int color_picker_view=0x7f090026;
        public static final int new_color_panel=0x7f090028;
        public static final int old_color_panel=0x7f090027;
        public static final int pbLoader=0x7f090054;
        public static final int text=0x7f090053;
        public static final int toast_layout_root=0x7f090052;
        public static final int txtMessage=0x7f090055;
    }
    public static final class layout {
        public static final int dialog_color_picker=0x7f03000f;
        public static final int main=0x7f03001c;
        public static final int toast=0x7f03001f;
        public static final int transparent_progress_dialog=0x7f030020;
    }
    public static final class string {
        public static final int addressAutoDiscoveryDialogTitle=0x7f040000;
        public static final int app_name=0x7f04001f;
        public static final int auto_discovery_progress_dialog=0x7f040001;
        public static final int cancel=0x7f040002;
        public static final int dialog_color_picker=0x7f040024;
        public static final int engineInitializerError_acousticModelIncorrect=0x7f040003;
        public static final int engineInitializerError_acousticModelNotFound=0x7f040004;
        public static final int engineInitializerError_languageModelIncorrect=0x7f040005;
        public static final int engineInitializerError_languageModelNotFound=0x7f040006;
        public static final int engineInitializerError_licenceAppIdIncorrect=0x7f040007;
        public static final int engineInitializerError_licenceExpired=0x7f040008;
        public static final int engineInitializerError_licenceIncorrect=0x7f040009;
        public static final int engineInitializerError_licenceNotFound=0x7f04000a;
        public static final int engineInitializerError_licenceNotIncludeAcousticModel=0x7f04000b;
        public static final int engineInitializerError_licenceNotIncludeLangModel=0x7f04000c;
        public static final int engineInitializerError_mobileAppIdExtracionError=0x7f04000d;
        public static final int engineInitializerError_unexpectedError=0x7f04000e;
        public static final int engineInitializer_configuringEngine=0x7f04000f;
        public static final int engineInitializer_engineAlreadyLoaded=0x7f040010;
        public static final int engineInitializer_engineInitializationFinished=0x7f040011;
        public static final int engineInitializer_engineNotLoaded=0x7f040012;
        public static final int engineInitializer_loadingAlreadyInProgress=0x7f040013;
        public static final int engineInitializer_loadingEngine=0x7f040014;
        public static final int engineInitializer_localRecognition=0x7f040015;
        public static final int engineInitializer_pleaseWait=0x7f040016;
        public static final int engineInitializer_remoteRecognition=0x7f040017;
        public static final int hello=0x7f04002a;
        public static final int press_color_to_apply=0x7f040061;
    }
    public static final class style {
        public static final int TransparentDialogTheme=0x7f06001d;
    }
    public static final class styleable {
        public static final int[] ListPreferenceMultiSelect={ 0x7f010000, 0x7f010001 };
        public static final int ListPreferenceMultiSelect_checkAll=0;
        public static final int ListPreferenceMultiSelect_separator=1;
    }
}
