package net.dravator.navigationview;

public final class R {
    public static final class color {
        public static final int black=0x7f0c0004;
        public static final int dark_gray=0x7f0c0007;
        public static final int gray=0x7f0c0003;
        public static final int gray_color=0x7f0c000f;
        public static final int itemTitleColor=0x7f0c000a;
        public static final int live_list_group_item_bg=0x7f0c000c;
        public static final int live_list_item_bg=0x7f0c000b;
        public static final int programme_guide_orange=0x7f0c000d;
        public static final int programme_guide_red=0x7f0c000e;
        public static final int red=0x7f0c0001;
        public static final int text_dark_gray=0x7f0c0008;
        public static final int text_gray=0x7f0c0009;
        public static final int transparent=0x7f0c0006;
        public static final int white=0x7f0c0002;
        public static final int white_txt=0x7f0c0000;
        public static final int yellowish=0x7f0c0005;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int ad_image_loading=0x7f020001;
        public static final int ad_image_slide_point_off=0x7f020002;
        public static final int ad_image_slide_point_on=0x7f020003;
        public static final int b=0x7f020011;
        public static final int back_default=0x7f020012;
        public static final int back_select=0x7f020013;
        public static final int background=0x7f020014;
        public static final int base_title_bg=0x7f020015;
        public static final int cut_line=0x7f020019;
        public static final int edit=0x7f020033;
        public static final int edit_select=0x7f020034;
        public static final int goicon=0x7f020039;
        public static final int ic_action_search=0x7f02005c;
        public static final int ic_launcher=0x7f02005d;
        public static final int ic_pulltorefresh_arrow=0x7f020060;
        public static final int ic_pulltorefresh_arrow_up=0x7f020061;
        public static final int list_bg=0x7f020075;
        public static final int list_select=0x7f02007c;
        public static final int listbackground=0x7f02007d;
        public static final int load_more=0x7f020085;
        public static final int load_more_select=0x7f020086;
        public static final int loading_more=0x7f020087;
        public static final int loadingpic=0x7f020088;
        public static final int main_bg=0x7f02008e;
        public static final int main_title_bg=0x7f020096;
        public static final int nav_button_bg=0x7f0200e8;
        public static final int nav_checked=0x7f0200e9;
        public static final int navigater_scroll_left=0x7f0200ea;
        public static final int navigater_scroll_right=0x7f0200eb;
        public static final int news_itempic_biankuang=0x7f0200ef;
        public static final int nodata=0x7f0200f3;
        public static final int png_back=0x7f020113;
        public static final int png_back_select=0x7f020114;
        public static final int png_finish=0x7f020115;
        public static final int png_finish_select=0x7f020116;
        public static final int png_head=0x7f020117;
        public static final int program_bg=0x7f02011b;
        public static final int program_bg_select=0x7f02011c;
        public static final int text_bg=0x7f020140;
        public static final int transparent=0x7f020158;
    }
    public static final class id {
        public static final int btnLoadMore=0x7f0900ee;
        public static final int gridFlipperPoint=0x7f090021;
        public static final int head_arrowImageView=0x7f090108;
        public static final int head_contentLayout=0x7f090107;
        public static final int head_lastUpdatedTextView=0x7f09010b;
        public static final int head_progressBar=0x7f090109;
        public static final int head_tipsTextView=0x7f09010a;
        public static final int horizontalScrollView=0x7f09012b;
        public static final int ibTitleLeft=0x7f090041;
        public static final int ibTitleRight=0x7f090042;
        public static final int ivHotNewsPic=0x7f09001c;
        public static final int ivleft=0x7f090129;
        public static final int ivright=0x7f09012a;
        public static final int pull_to_load_image=0x7f09012f;
        public static final int pull_to_load_progress=0x7f09012e;
        public static final int pull_to_load_text=0x7f090130;
        public static final int pull_to_refresh_header=0x7f09012d;
        public static final int pull_to_refresh_image=0x7f090132;
        public static final int pull_to_refresh_progress=0x7f090131;
        public static final int pull_to_refresh_text=0x7f090133;
        public static final int pull_to_refresh_updated_at=0x7f090134;
        public static final int radioGroup=0x7f09012c;
        public static final int rlLoadMoreLayout=0x7f0900ed;
        public static final int rlViewFlipperBottomPoint=0x7f09001f;
        public static final int rlnodatalayout=0x7f090049;
        public static final int rltop=0x7f09001d;
        public static final int viewPage=0x7f09001e;
        public static final int txtAdvertTitle=0x7f090020;
        public static final int sv1=0x7f090152;
        public static final int tvTitle=0x7f090043;
        public static final int tvToastContent=0x7f090158;
        public static final int tvVideoItem=0x7f09019a;
        public static final int tvnodatastatus=0x7f09010c;
    }
    public static final class layout {
        public static final int ad_image_slide_item=0x7f030003;
        public static final int ad_image_slide_layout=0x7f030004;
        public static final int base_title=0x7f03000a;
        public static final int load_more_layout=0x7f030033;
        public static final int mylistview_head=0x7f03003d;
        public static final int nodata_layout=0x7f03003e;
        public static final int radio=0x7f030048;
        public static final int radiogroup_layout=0x7f030049;
        public static final int refresh_footer=0x7f03004a;
        public static final int refresh_header=0x7f03004b;
        public static final int text_layout=0x7f030058;
        public static final int toast=0x7f03005b;
        public static final int video_item=0x7f030075;
    }
    public static final class string {
        public static final int all_data=0x7f070013;
        public static final int appName=0x7f07000a;
        public static final int networkerror=0x7f070012;
        public static final int pull_to_refresh_footer_pull_label=0x7f07000f;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f070010;
        public static final int pull_to_refresh_footer_release_label=0x7f07000e;
        public static final int pull_to_refresh_pull_label=0x7f07000b;
        public static final int pull_to_refresh_refreshing_label=0x7f07000d;
        public static final int pull_to_refresh_release_label=0x7f07000c;
        public static final int request_nodata=0x7f070011;
    }
    public static final class style {
        public static final int buttonheight_width_allwrap_content=0x7f080007;
        public static final int grid_txt_style=0x7f08000c;
        public static final int height_width_allfill_parent=0x7f080004;
        public static final int height_width_allwrap_content=0x7f080005;
        public static final int height_width_one=0x7f080006;
        public static final int list_item_img_style=0x7f08000d;
        public static final int list_style=0x7f08000b;
        public static final int listview_content_textstyle=0x7f080009;
        public static final int listview_title_textstyle=0x7f080008;
        public static final int radioButton=0x7f08000a;
        public static final int transparent=0x7f08000e;
    }
    public static final class dimen {
        public static final int base_title_testsize=0x7f0a0017;
        public static final int column_detail_list_img_height=0x7f0a001e;
        public static final int column_detail_list_img_width=0x7f0a001d;
        public static final int column_leaks_txt_size=0x7f0a003b;
        public static final int dialog_bottom_margin=0x7f0a002b;
        public static final int dialog_btn_close_right_margin=0x7f0a002c;
        public static final int dialog_btn_close_top_margin=0x7f0a002d;
        public static final int dialog_left_margin=0x7f0a0028;
        public static final int dialog_right_margin=0x7f0a002a;
        public static final int dialog_title_height=0x7f0a002f;
        public static final int dialog_title_logo_left_margin=0x7f0a002e;
        public static final int dialog_top_margin=0x7f0a0029;
        public static final int drag_item_expand_height=0x7f0a0031;
        public static final int drag_item_normal_height=0x7f0a0030;
        public static final int gridHeight=0x7f0a0027;
        public static final int gridWidth=0x7f0a0026;
        public static final int grid_item_img_Height=0x7f0a001b;
        public static final int grid_txt_size=0x7f0a001c;
        public static final int indexViewPage=0x7f0a0032;
        public static final int interact_date_width=0x7f0a003e;
        public static final int interact_grid_height=0x7f0a003c;
        public static final int interact_grid_width=0x7f0a0022;
        public static final int interact_title_txt_size=0x7f0a003d;
        public static final int layout_margin=0x7f0a0018;
        public static final int layout_padding=0x7f0a0019;
        public static final int layout_padding_video_pading=0x7f0a001a;
        public static final int listBottom=0x7f0a004c;
        public static final int listview_content_txt_size=0x7f0a003a;
        public static final int listview_title_txt_size=0x7f0a0039;
        public static final int noviceBottomMargin=0x7f0a0037;
        public static final int plaza_day_news_img_padding_bottom=0x7f0a0044;
        public static final int plaza_grid_item_img_Height=0x7f0a0023;
        public static final int plaza_grid_item_img_Width=0x7f0a003f;
        public static final int plaza_grid_item_margin_left=0x7f0a0043;
        public static final int plaza_grid_item_margin_top=0x7f0a0042;
        public static final int plaza_grid_item_txt_margin_left=0x7f0a0040;
        public static final int plaza_grid_item_txt_margin_right=0x7f0a0041;
        public static final int popOffset=0x7f0a0034;
        public static final int popWidth=0x7f0a0033;
        public static final int private_note_img_height=0x7f0a0046;
        public static final int private_note_img_width=0x7f0a0045;
        public static final int program_directory_txt_size=0x7f0a0024;
        public static final int radioItemHight=0x7f0a0036;
        public static final int radioItemWidth=0x7f0a0035;
        public static final int recommend_advert=0x7f0a0038;
        public static final int see_user_main_griticolome=0x7f0a004a;
        public static final int see_user_main_gritiheight=0x7f0a004b;
        public static final int see_user_main_grititem=0x7f0a0049;
        public static final int subject_grid_item_img_Height=0x7f0a0020;
        public static final int subject_grid_txt_size=0x7f0a001f;
        public static final int subject_list_advert_Height=0x7f0a0021;
        public static final int topic_bg_height=0x7f0a0047;
        public static final int topic_bg_width=0x7f0a0048;
        public static final int toastSize=0x7f0a0025;
    }
    public static final class array {
        public static final int columnWidth=0x7f0b0004;
        public static final int dibbdetailitemspite=0x7f0b0003;
        public static final int grid_item_width=0x7f0b0000;
        public static final int popupwindwidth=0x7f0b0002;
        public static final int recomment_setting=0x7f0b0005;
        public static final int showdiaplay=0x7f0b0001;
    }
    public static final class xml {
        public static final int back_click=0x7f050000;
        public static final int edit_click=0x7f050005;
        public static final int list_click=0x7f050007;
        public static final int load_more_click=0x7f05000b;
        public static final int png_back_click=0x7f050014;
        public static final int png_black_background_repeat=0x7f050015;
        public static final int png_finish_click=0x7f050016;
        public static final int program_bg_click=0x7f050017;
        public static final int toast_background=0x7f05001e;
    }
}
