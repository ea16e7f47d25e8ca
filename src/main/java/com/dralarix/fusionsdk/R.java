package com.dralarix.fusionsdk;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int adx_file_paths = 2131755008;

        private xml() {
        }
    }

    public static final class string {
        public static final int ad_skip = 2131558433;
        public static final int ad_time = 2131558434;
        public static final int ad_tip = 2131558435;

        private string() {
        }
    }

    public static final class layout {
        public static final int adx_banner_ad_layout = 2131361836;
        public static final int adx_interstitial_ad_dialog_layout = 2131361837;
        public static final int adx_splash_ad_layout = 2131361838;

        private layout() {
        }
    }

    public static final class id {
        public static final int adx_time_container = 2131230766;
        public static final int bottom_layout = 2131230800;
        public static final int desc = 2131230877;
        public static final int ic_close = 2131230936;
        public static final int icon = 2131230937;
        public static final int image = 2131230941;
        public static final int iv_image = 2131230970;
        public static final int iv_splash_image = 2131230984;
        public static final int text_layout = 2131231542;
        public static final int title = 2131231550;
        public static final int tv_skip = 2131231734;
        public static final int tv_time = 2131231735;

        private id() {
        }
    }

    public static final class drawable {
        public static final int adx_bg_ad_time = 2131165276;
        public static final int adx_image_loading_shape = 2131165277;

        private drawable() {
        }
    }
}
