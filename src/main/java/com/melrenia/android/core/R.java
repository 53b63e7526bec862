package com.melrenia.android.core;

public final class R {
    public static final class anim {
        public static final int footer_appear = 0x7f04000c;
        public static final int footer_disappear = 0x7f04000d;
    }
    public static final class attr {

        public static final int click_remove_id = 0x7f0100b9;
        public static final int collapsed_height = 0x7f0100a9;
        public static final int drag_enabled = 0x7f0100b3;
        public static final int drag_handle_id = 0x7f0100b7;
        public static final int drag_scroll_start = 0x7f0100aa;
        public static final int drag_start_mode = 0x7f0100b6;
        public static final int drop_animation_duration = 0x7f0100b2;
        public static final int fling_handle_id = 0x7f0100b8;
        public static final int float_alpha = 0x7f0100af;
        public static final int float_background_color = 0x7f0100ac;
        public static final int max_drag_scroll_speed = 0x7f0100ab;
        public static final int remove_animation_duration = 0x7f0100b1;
        public static final int remove_enabled = 0x7f0100b5;
        public static final int remove_mode = 0x7f0100ad;
        public static final int slide_shuffle_speed = 0x7f0100b0;
        public static final int sort_enabled = 0x7f0100b4;
        public static final int track_drag_sort = 0x7f0100ae;
        public static final int use_default_controller = 0x7f0100ba;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f09002b;
        public static final int activity_vertical_margin = 0x7f09002c;
        public static final int checkmark_area = 0x7f09002d;
    }

    public static final class drawable {
        public static final int ic_download_misc_file_type = 0x7f02009a;
        public static final int ic_launcher = 0x7f02009b;
        public static final int ic_menu_desk_clock = 0x7f02009c;
    }

    public static final class id {

        public static final int appIcon = 0x7f0b0275;

        public static final int clickRemove = 0x7f0b001e;

        public static final int date_ordered_list = 0x7f0b0142;

        public static final int description = 0x7f0b0277;

        public static final int deselect_all = 0x7f0b0147;

        public static final int download_checkbox = 0x7f0b0148;

        public static final int download_icon = 0x7f0b0149;

        public static final int download_menu_sort_by_date = 0x7f0b02f4;

        public static final int download_menu_sort_by_size = 0x7f0b02f3;

        public static final int download_progress = 0x7f0b014b;

        public static final int download_title = 0x7f0b014a;

        public static final int empty = 0x7f0b0144;

        public static final int flingRemove = 0x7f0b001f;

        public static final int last_modified_date = 0x7f0b014c;

        public static final int onDown = 0x7f0b0020;

        public static final int onLongPress = 0x7f0b0021;

        public static final int onMove = 0x7f0b0022;

        public static final int paused_text = 0x7f0b0279;

        public static final int progress_bar = 0x7f0b0278;

        public static final int progress_text = 0x7f0b0276;

        public static final int selection_delete = 0x7f0b0146;

        public static final int selection_menu = 0x7f0b0145;

        public static final int show_download_list_button = 0x7f0b0231;

        public static final int size_ordered_list = 0x7f0b0143;

        public static final int size_text = 0x7f0b014e;

        public static final int start_download_button = 0x7f0b0230;

        public static final int status_text = 0x7f0b014d;

        public static final int title = 0x7f0b0057;

        public static final int url_input_edittext = 0x7f0b022f;
    }

    public static final class layout {

        public static final int download_list = 0x7f03003f;
        public static final int download_list_item = 0x7f030040;
        public static final int list_group_header = 0x7f030058;
        public static final int main = 0x7f03005a;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f03006f;
    }

    public static final class menu {
        public static final int download_ui_menu = 0x7f0f0000;
        public static final int main = 0x7f0f0001;
    }

    public static final class plurals {
        public static final int notif_summary_active = 0x7f0e0000;
        public static final int notif_summary_waiting = 0x7f0e0001;
    }

    public static final class string {
        public static final int app_label = 0x7f0c0010;
        public static final int app_name = 0x7f0c004e;
        public static final int button_cancel_download = 0x7f0c0029;
        public static final int button_queue_for_wifi = 0x7f0c0028;
        public static final int button_start_now = 0x7f0c002a;
        public static final int cancel_running_download = 0x7f0c004b;
        public static final int delete_download = 0x7f0c0047;
        public static final int deselect_all = 0x7f0c004d;
        public static final int dialog_cannot_resume = 0x7f0c0043;
        public static final int dialog_failed_body = 0x7f0c003b;
        public static final int dialog_file_already_exists = 0x7f0c0044;
        public static final int dialog_file_missing_body = 0x7f0c0040;
        public static final int dialog_insufficient_space_on_cache = 0x7f0c0042;
        public static final int dialog_insufficient_space_on_external = 0x7f0c0041;
        public static final int dialog_media_not_found = 0x7f0c0045;
        public static final int dialog_paused_body = 0x7f0c003d;
        public static final int dialog_queued_body = 0x7f0c003f;
        public static final int dialog_running_body = 0x7f0c003c;
        public static final int dialog_title_not_available = 0x7f0c003a;
        public static final int dialog_title_queued_body = 0x7f0c003e;
        public static final int download_error = 0x7f0c0031;
        public static final int download_menu_sort_by_date = 0x7f0c0037;
        public static final int download_menu_sort_by_size = 0x7f0c0036;
        public static final int download_no_application_title = 0x7f0c002d;
        public static final int download_paused = 0x7f0c0038;
        public static final int download_percent = 0x7f0c002b;
        public static final int download_queued = 0x7f0c002f;
        public static final int download_remaining = 0x7f0c002c;
        public static final int download_running = 0x7f0c0030;
        public static final int download_running_percent = 0x7f0c0032;
        public static final int download_success = 0x7f0c0039;
        public static final int download_title = 0x7f0c0033;
        public static final int download_unknown_title = 0x7f0c001f;
        public static final int keep_queued_download = 0x7f0c004a;
        public static final int missing_title = 0x7f0c0035;
        public static final int no_downloads = 0x7f0c0034;
        public static final int notification_download_complete = 0x7f0c0020;
        public static final int notification_download_failed = 0x7f0c0021;
        public static final int notification_need_wifi_for_size = 0x7f0c0022;
        public static final int notification_paused_in_background = 0x7f0c0023;
        public static final int pause_download = 0x7f0c0048;
        public static final int permdesc_accessAllDownloads = 0x7f0c001e;
        public static final int permdesc_downloadCacheNonPurgeable = 0x7f0c001a;
        public static final int permdesc_downloadCompletedIntent = 0x7f0c0016;
        public static final int permdesc_downloadManager = 0x7f0c0012;
        public static final int permdesc_downloadManagerAdvanced = 0x7f0c0014;
        public static final int permdesc_downloadWithoutNotification = 0x7f0c001c;
        public static final int permdesc_seeAllExternal = 0x7f0c0018;
        public static final int permlab_accessAllDownloads = 0x7f0c001d;
        public static final int permlab_downloadCacheNonPurgeable = 0x7f0c0019;
        public static final int permlab_downloadCompletedIntent = 0x7f0c0015;
        public static final int permlab_downloadManager = 0x7f0c0011;
        public static final int permlab_downloadManagerAdvanced = 0x7f0c0013;
        public static final int permlab_downloadWithoutNotification = 0x7f0c001b;
        public static final int permlab_seeAllExternal = 0x7f0c0017;
        public static final int remove_download = 0x7f0c0046;
        public static final int resume_download = 0x7f0c0049;
        public static final int retry_download = 0x7f0c004c;
        public static final int root_downloads = 0x7f0c002e;
        public static final int wifi_recommended_body = 0x7f0c0027;
        public static final int wifi_recommended_title = 0x7f0c0026;
        public static final int wifi_required_body = 0x7f0c0025;
        public static final int wifi_required_title = 0x7f0c0024;
    }

    public static final class style {
        public static final int Theme_Translucent = 0x7f0d00eb;
    }
    public static final class styleable {
        public static final int[] DragSortListView = {
                0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
                0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
                0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
                0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8,
                0x7f0100b9, 0x7f0100ba
        };
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_drag_start_mode = 13;

        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_slide_shuffle_speed = 7;
    }
}
