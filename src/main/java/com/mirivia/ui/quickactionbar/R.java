package com.mirivia.ui.quickactionbar;

public final class R {
    private R() {}

    public static final class anim {
        public static int disappear=0x7f010000;
        public static int grow_from_bottom=0x7f010001;
        public static int grow_from_bottomleft_to_topright=0x7f010002;
        public static int grow_from_bottomright_to_topleft=0x7f010003;
        public static int grow_from_top=0x7f010004;
        public static int grow_from_topleft_to_bottomright=0x7f010005;
        public static int grow_from_topright_to_bottomleft=0x7f010006;
        public static int pump_bottom=0x7f010007;
        public static int pump_top=0x7f010008;
        public static int quickaction=0x7f010009;
        public static int quickaction_above_enter=0x7f01000a;
        public static int quickaction_above_exit=0x7f01000b;
        public static int quickaction_below_enter=0x7f01000c;
        public static int quickaction_below_exit=0x7f01000d;
        public static int rail=0x7f01000e;
        public static int shrink_from_bottom=0x7f01000f;
        public static int shrink_from_bottomleft_to_topright=0x7f010010;
        public static int shrink_from_bottomright_to_topleft=0x7f010011;
        public static int shrink_from_top=0x7f010012;
        public static int shrink_from_topleft_to_bottomright=0x7f010013;
        public static int shrink_from_topright_to_bottomleft=0x7f010014;

        private anim() {}
    }
    public static final class dimen {
        public static int account_name_height=0x7f060000;
        public static int actionbar_height=0x7f060001;
        public static int actionbar_item_height=0x7f060002;
        public static int actionbar_item_width=0x7f060003;
        public static int contact_shortcut_frame_height=0x7f06000d;
        public static int contact_shortcut_frame_width=0x7f06000e;
        public static int edit_photo_size=0x7f06000f;
        public static int quickaction_shadow_horiz=0x7f06001f;
        public static int quickaction_shadow_touch=0x7f060020;
        public static int quickaction_shadow_vert=0x7f060021;
        public static int tab_height=0x7f060022;

        private dimen() {}
    }
    public static final class drawable {
        public static int action_item_btn=0x7f070000;
        public static int action_item_selected=0x7f070001;
        public static int arrow_down=0x7f07000e;
        public static int arrow_up=0x7f07000f;
        public static int grey=0x7f070054;
        public static int popup=0x7f07008a;
        public static int quickaction_arrow_down=0x7f07008f;
        public static int quickaction_arrow_up=0x7f070090;
        public static int quickaction_bottom_frame=0x7f070091;
        public static int quickaction_disambig_bottom_bg=0x7f070092;
        public static int quickaction_disambig_checkbox=0x7f070093;
        public static int quickaction_disambig_checkbox_off=0x7f070094;
        public static int quickaction_disambig_checkbox_on=0x7f070095;
        public static int quickaction_disambig_divider=0x7f070096;
        public static int quickaction_drop_shadow=0x7f070097;
        public static int quickaction_frame_divider_med=0x7f070098;
        public static int quickaction_photo_frame=0x7f070099;
        public static int quickaction_slider_background=0x7f07009a;
        public static int quickaction_slider_btn=0x7f07009b;
        public static int quickaction_slider_btn_normal=0x7f07009c;
        public static int quickaction_slider_btn_on=0x7f07009d;
        public static int quickaction_slider_btn_pressed=0x7f07009e;
        public static int quickaction_slider_btn_selected=0x7f07009f;
        public static int quickaction_slider_grip_left=0x7f0700a0;
        public static int quickaction_slider_grip_right=0x7f0700a1;
        public static int quickaction_slider_presence_active=0x7f0700a2;
        public static int quickaction_slider_presence_away=0x7f0700a3;
        public static int quickaction_slider_presence_busy=0x7f0700a4;
        public static int quickaction_slider_presence_inactive=0x7f0700a5;
        public static int quickaction_top_frame=0x7f0700a6;
        public static int white=0x7f0700c8;

        private drawable() {}
    }
    public static final class id {
        public static int arrow_down=0x7f0800da;
        public static int arrow_up=0x7f0800db;
        public static int footer=0x7f0800f1;
        public static int header=0x7f0800f5;
        public static int iv_icon=0x7f0800ff;
        public static int ll_cross=0x7f080107;
        public static int quickaction=0x7f08012a;
        public static int quickaction_header=0x7f08012b;
        public static int quickaction_header_content=0x7f08012c;
        public static int quickaction_icon=0x7f08012d;
        public static int quickaction_primary_text=0x7f08012e;
        public static int quickaction_secondary_text=0x7f08012f;
        public static int quickaction_text=0x7f080130;
        public static int scroll=0x7f08013a;
        public static int scroller=0x7f08013c;
        public static int tracks=0x7f080171;
        public static int tv_title=0x7f080177;

        private id() {}
    }
    public static final class layout {
        public static int action_item_horizontal=0x7f0a0000;
        public static int action_item_vertical=0x7f0a0001;
        public static int horiz_separator=0x7f0a000f;
        public static int popup_horizontal=0x7f0a0020;
        public static int popup_vertical=0x7f0a0021;
        public static int quickaction=0x7f0a0022;
        public static int quickaction_item=0x7f0a0023;

        private layout() {}
    }
    public static final class style {
        public static int Animations=0x7f0d0005;
        public static int Animations_PopDownMenu=0x7f0d0006;
        public static int Animations_PopDownMenu_Center=0x7f0d0007;
        public static int Animations_PopDownMenu_Left=0x7f0d0008;
        public static int Animations_PopDownMenu_Reflect=0x7f0d0009;
        public static int Animations_PopDownMenu_Right=0x7f0d000a;
        public static int Animations_PopUpMenu=0x7f0d000b;
        public static int Animations_PopUpMenu_Center=0x7f0d000c;
        public static int Animations_PopUpMenu_Left=0x7f0d000d;
        public static int Animations_PopUpMenu_Reflect=0x7f0d000e;
        public static int Animations_PopUpMenu_Right=0x7f0d000f;
        public static int DashboardButton=0x7f0d0010;
        public static int QuickActionAboveAnimation=0x7f0d0011;
        public static int QuickActionBelowAnimation=0x7f0d0012;

        private style() {}
    }
}
