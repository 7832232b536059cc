package com.telladex.android.engine;

public final class R {
    public static final class raw {
        public static final int bb_ss_frag = 2131689492;

        public static final int bb_ss_h_frag = 2131689493;

        public static final int bb_ss_h_vert = 2131689494;

        public static final int bb_ss_v_frag = 2131689495;

        public static final int bb_ss_v_vert = 2131689496;

        public static final int bb_ss_vert = 2131689497;

        public static final int bh_de_frag = 2131689498;

        public static final int bh_main_frag = 2131689499;

        public static final int bl_de_frag = 2131689500;

        public static final int bl_main_frag = 2131689501;

        public static final int bm_de_frag = 2131689502;

        public static final int bm_main_frag = 2131689503;

        public static final int bn_de_frag = 2131689504;

        public static final int bn_main_frag = 2131689505;

        public static final int bo_de_frag = 2131689506;

        public static final int bo_main_frag = 2131689507;

        public static final int brighteness_de_frag = 2131689508;

        public static final int brighteness_main_frag = 2131689509;

        public static final int bs_de_frag = 2131689510;

        public static final int bs_main_frag = 2131689511;

        public static final int bsl_de_frag = 2131689512;

        public static final int bsl_main_frag = 2131689513;

        public static final int bti_ss2_frag = 2131689514;

        public static final int bti_ss3_frag = 2131689515;

        public static final int bti_ss_frag = 2131689516;

        public static final int contrast_de_frag = 2131689527;

        public static final int contrast_main_frag = 2131689528;

        public static final int cs_de_frag = 2131689529;

        public static final int cs_main_frag = 2131689530;

        public static final int de_frag = 2131689541;

        public static final int de_vert = 2131689542;

        public static final int ds_de_frag = 2131689543;

        public static final int ds_main_frag = 2131689544;

        public static final int eb_frag = 2131689555;

        public static final int exposure_de_frag = 2131689556;

        public static final int exposure_main_frag = 2131689557;

        public static final int fl_frag = 2131689564;

        public static final int hs_de_frag = 2131689565;

        public static final int hs_main_frag = 2131689566;

        public static final int invert_main_frag = 2131689567;

        public static final int ip_de_frag = 2131689568;

        public static final int ip_main_frag = 2131689569;

        public static final int ks_de_frag = 2131689571;

        public static final int ks_main_frag = 2131689572;

        public static final int lj_frag = 2131689588;

        public static final int main_end_frag = 2131689589;

        public static final int main_end_vert = 2131689590;

        public static final int main_start_frag = 2131689591;

        public static final int main_start_vert = 2131689592;

        public static final int preview_vignette_de_frag = 2131689593;

        public static final int preview_vignette_main_frag = 2131689594;

        public static final int saturation_de_frag = 2131689595;

        public static final int saturation_main_frag = 2131689596;

        public static final int scc_main_frag = 2131689597;

        public static final int sg_main_frag = 2131689598;

        public static final int ss2_frag = 2131689599;

        public static final int ss3_frag = 2131689600;

        public static final int ss7_frag = 2131689601;

        public static final int ss8_frag = 2131689602;

        public static final int ss_de_frag = 2131689603;

        public static final int ss_frag = 2131689604;

        public static final int ss_main_frag = 2131689605;

        public static final int sts_frag = 2131689606;

        public static final int sts_vert = 2131689607;

        public static final int texture_1 = 2131689608;

        public static final int tts_frag = 2131689609;

        public static final int ul_de_frag = 2131689610;

        public static final int ul_frag = 2131689611;

        public static final int ul_main_frag = 2131689612;

        public static final int vignette_de_frag = 2131689613;

        public static final int vignette_main_frag = 2131689614;
    }
}
