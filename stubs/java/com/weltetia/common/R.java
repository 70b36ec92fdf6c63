// Stand-in for the host SDK's resources that the module names: the tip views share the module's
// ids; cancel and button_e_font_color come from stubs/res, pinned by stubs/res/values/public.xml.
package com.weltetia.common;

public final class R {

    public static final class id {
        public static final int jd_tip_button = 0x7608005f;
        public static final int jd_tip_image = 0x76080062;
        public static final int jd_tip_tv1 = 0x76080063;
        public static final int jd_tip_tv2 = 0x76080064;
        public static final int jd_tip_tv3 = 0x76080065;
    }

    public static final class string {
        public static final int cancel = 0x76050050;
    }

    public static final class color {
        public static final int button_e_font_color = 0x7607002d;
    }
}
