package io.activitylauncher;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int bottom_bg = 2131034146;
        public static final int bottomnav_bg = 2131034147;
        public static final int purple_200 = 2131034709;
        public static final int purple_500 = 2131034710;
        public static final int purple_700 = 2131034711;
        public static final int teal_200 = 2131034725;
        public static final int teal_700 = 2131034726;
        public static final int toolbar_bg = 2131034732;
        public static final int white = 2131034736;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_activity_background = 2131165309;
        public static final int ic_apps = 2131165310;
        public static final int ic_crown = 2131165313;
        public static final int ic_launcher = 2131165315;
        public static final int ic_launcher_background = 2131165316;
        public static final int ic_launcher_foreground = 2131165317;
        public static final int ic_mobile_phone = 2131165321;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_view_bugs = 2131296324;
        public static final int action_view_source = 2131296325;
        public static final int action_view_translation = 2131296326;
        public static final int editText_class = 2131296444;
        public static final int editText_icon = 2131296445;
        public static final int editText_name = 2131296446;
        public static final int editText_package = 2131296447;
        public static final int expandableListView1 = 2131296458;
        public static final int iconButton = 2131296494;
        public static final int main_container = 2131296523;
        public static final int navigation_stats = 2131296588;
        public static final int remove_ads = 2131296625;
        public static final int system_apps = 2131296694;
        public static final int tableRow_class = 2131296696;
        public static final int tableRow_icon = 2131296697;
        public static final int tableRow_name = 2131296698;
        public static final int tableRow_package = 2131296699;
        public static final int textView_class = 2131296726;
        public static final int textView_icon = 2131296727;
        public static final int textView_name = 2131296728;
        public static final int textView_package = 2131296729;
        public static final int toolbar_app = 2131296745;
        public static final int user_app = 2131296762;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int all_activities_child_item = 2131492894;
        public static final int all_activities_group_item = 2131492895;
        public static final int content_main = 2131492898;
        public static final int dialog_edit_activity = 2131492915;
        public static final int frament_all_list = 2131492916;
        public static final int icon_picker = 2131492917;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_menu_nav = 2131558400;
        public static final int main = 2131558401;
        public static final int remove_ads = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_activity = 2131623936;
        public static final int ic_activity_foreground = 2131623937;
        public static final int ic_activity_round = 2131623938;
        public static final int ic_launcher = 2131623939;
        public static final int ic_launcher_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_view_bugs = 2131820571;
        public static final int action_view_source = 2131820572;
        public static final int action_view_translation = 2131820573;
        public static final int app_name = 2131820575;
        public static final int context_action_edit = 2131820605;
        public static final int context_action_launch = 2131820606;
        public static final int context_action_shortcut = 2131820607;
        public static final int creating_activity_shortcut = 2131820608;
        public static final int creating_application_shortcut = 2131820609;
        public static final int dialog_disclaimer = 2131820612;
        public static final int dialog_progress_loading = 2131820614;
        public static final int error = 2131820616;
        public static final int error_icons = 2131820618;
        public static final int error_invalid_icon_format = 2131820619;
        public static final int error_invalid_icon_resource = 2131820620;
        public static final int error_tasks = 2131820621;
        public static final int label_class = 2131820639;
        public static final int label_icon = 2131820640;
        public static final int label_name = 2131820641;
        public static final int label_package = 2131820642;
        public static final int remove_ads = 2131820740;
        public static final int starting_activity = 2131820755;
        public static final int starting_application = 2131820756;
        public static final int system_apps = 2131820758;
        public static final int title_dialog_disclaimer = 2131820759;
        public static final int title_dialog_icon_picker = 2131820760;
        public static final int title_section_all = 2131820761;
        public static final int title_section_recent = 2131820762;
        public static final int url_bugs = 2131820767;
        public static final int url_source = 2131820768;
        public static final int url_translation = 2131820769;
        public static final int user_app = 2131820770;

        private string() {
        }
    }

    public static final class style {
        public static final int AppThemebuttom = 2131886089;
        public static final int Theme_ActivityLauncher = 2131886589;

        private style() {
        }
    }
}
