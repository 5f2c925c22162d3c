package com.appodeal.sdk;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int adAttributionBackgroundColor = 0x7f040028;
        public static final int adAttributionTextColor = 0x7f040029;
        public static final int adAttributionViewId = 0x7f04002a;
        public static final int adChoicePosition = 0x7f04002b;
        public static final int callToActionTextSizeSp = 0x7f0400e2;
        public static final int callToActionViewId = 0x7f0400e3;
        public static final int descriptionViewId = 0x7f0401c8;
        public static final int descriptionViewTextSizeSp = 0x7f0401c9;
        public static final int iconViewId = 0x7f04028c;
        public static final int iconViewSizeDp = 0x7f04028d;
        public static final int mediaViewId = 0x7f04038a;
        public static final int ratingViewId = 0x7f04043d;
        public static final int titleViewId = 0x7f040564;
        public static final int titleViewTextSizeSp = 0x7f040565;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int apd_ad_choice_preview = 0x7f0800b2;
        public static final int apd_icon_preview = 0x7f0800b6;
        public static final int apd_media_preview = 0x7f0800b7;

        private drawable() {
        }
    }

    public static final class id {
        public static final int end_bottom = 0x7f0a01a1;
        public static final int end_top = 0x7f0a01a4;
        public static final int start_bottom = 0x7f0a04cb;
        public static final int start_top = 0x7f0a04cc;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] NativeAdView;
        public static final int[] NativeAdViewTemplate;
        public static final int NativeAdViewTemplate_adAttributionBackgroundColor = 0x00000000;
        public static final int NativeAdViewTemplate_adAttributionTextColor = 0x00000001;
        public static final int NativeAdViewTemplate_callToActionTextSizeSp = 0x00000002;
        public static final int NativeAdViewTemplate_descriptionViewTextSizeSp = 0x00000003;
        public static final int NativeAdViewTemplate_iconViewSizeDp = 0x00000004;
        public static final int NativeAdViewTemplate_titleViewTextSizeSp = 0x00000005;

        public static final int NativeAdView_adAttributionViewId = 0x00000000;

        public static final int NativeAdView_adChoicePosition = 0x00000001;

        public static final int NativeAdView_callToActionViewId = 0x00000002;

        public static final int NativeAdView_descriptionViewId = 0x00000003;

        public static final int NativeAdView_iconViewId = 0x00000004;

        public static final int NativeAdView_mediaViewId = 0x00000005;

        public static final int NativeAdView_ratingViewId = 0x00000006;

        public static final int NativeAdView_titleViewId = 0x00000007;

        static {
            NativeAdView = new int[]{
                    attr.adAttributionViewId,
                    attr.adChoicePosition,
                    attr.callToActionViewId,
                    attr.descriptionViewId,
                    attr.iconViewId,
                    attr.mediaViewId,
                    attr.ratingViewId,
                    attr.titleViewId
            };
            NativeAdViewTemplate = new int[]{
                    attr.adAttributionBackgroundColor,
                    attr.adAttributionTextColor,
                    attr.callToActionTextSizeSp,
                    attr.descriptionViewTextSizeSp,
                    attr.iconViewSizeDp,
                    attr.titleViewTextSizeSp
            };
        }

        private styleable() {
        }
    }
}
