package com.calverex.sensor.charts.plus;

public final class R {

    public static final class array {
        public static int time_format_am = 2130903051;

        private array() {
        }
    }

    public static final class attr {
        public static int thing_avgLineDrawable = 2130970047;
        public static int thing_baseLineColor = 2130970048;
        public static int thing_baseLineWidth = 2130970049;
        public static int thing_chart_type = 2130970052;
        public static int thing_curveLineColor = 2130970159;
        public static int thing_curveLineWidth = 2130970160;
        public static int thing_desTextColor = 2130970161;
        public static int thing_desTextSize = 2130970162;
        public static int thing_intervalLineColor = 2130970163;
        public static int thing_intervalLineWidth = 2130970164;
        public static int thing_intervalTextVerticalSpace = 2130970165;
        public static int thing_markView_default_TextColor = 2130970167;
        public static int thing_markView_default_TextSize = 2130970168;
        public static int thing_markView_value_TextColor = 2130970169;
        public static int thing_markView_value_TextSize = 2130970170;
        public static int thing_mark_view_text_Padding = 2130970171;
        public static int thing_pointInTimeTextBgDrawable = 2130970172;
        public static int thing_sensorDataDefText = 2130970175;
        public static int thing_textSuffix = 2130970176;
        public static int thing_topDesTextVerticalSpace = 2130970177;
        public static int thing_warningHighCurveLineColor = 2130970180;
        public static int thing_warningLowCurveLineColor = 2130970181;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099709;
        public static int default_base_bg_color = 2131099846;
        public static int default_base_line_color = 2131099847;
        public static int default_curve_avg_line = 2131099850;
        public static int default_curve_lower_limit = 2131099851;
        public static int default_curve_normal = 2131099852;
        public static int default_curve_upper_limit = 2131099853;
        public static int default_desc_text_color = 2131099854;
        public static int default_mark_view_bg = 2131099858;
        public static int default_mark_view_desc = 2131099859;
        public static int default_mark_view_line = 2131099860;
        public static int default_mark_view_title = 2131099861;
        public static int default_visible_time_text = 2131099863;
        public static int hum_average_color = 2131100016;
        public static int hum_curve_color = 2131100017;
        public static int mark_view_line_color = 2131100061;
        public static int purple_200 = 2131100235;
        public static int purple_500 = 2131100236;
        public static int purple_700 = 2131100237;
        public static int teal_200 = 2131100323;
        public static int teal_700 = 2131100324;
        public static int tem_average_color = 2131100325;
        public static int tem_curve_color = 2131100326;
        public static int warn_high = 2131100997;
        public static int warn_low = 2131100998;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_smart_chart = 2131230850;
        public static int hum_average_line = 2131231107;
        public static int ic_launcher_background = 2131231122;
        public static int tem_average_line = 2131231465;

        private drawable() {
        }
    }

    public static final class id {
        public static int bt_c = 2131361988;
        public static int bt_clean_hum = 2131361990;
        public static int bt_clean_tem = 2131361991;
        public static int bt_connect = 2131361994;
        public static int bt_day = 2131361995;
        public static int bt_f = 2131361996;
        public static int bt_hour = 2131361997;
        public static int bt_hum_day = 2131361998;
        public static int bt_hum_hour = 2131361999;
        public static int bt_hum_month = 2131362000;
        public static int bt_hum_week = 2131362001;
        public static int bt_hum_year = 2131362002;
        public static int bt_month = 2131362004;
        public static int bt_query_all = 2131362005;
        public static int bt_query_hum = 2131362006;
        public static int bt_query_sdk = 2131362007;
        public static int bt_query_tem = 2131362008;
        public static int bt_thing_chart = 2131362009;
        public static int bt_week = 2131362010;
        public static int bt_year = 2131362011;
        public static int hum = 2131362337;
        public static int ll_chart_bg = 2131362530;
        public static int ll_hum_dynamic = 2131362539;
        public static int ll_tem_dynamic = 2131362571;
        public static int sensor_chart = 2131363028;
        public static int tem = 2131363132;
        public static int tem_begin_time = 2131363133;
        public static int tem_end_time = 2131363134;
        public static int tv_hum = 2131363310;
        public static int tv_left_date = 2131363319;
        public static int tv_right_date = 2131363358;
        public static int tv_tem = 2131363382;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_chart_demo = 2131558439;
        public static int activity_charts = 2131558440;
        public static int activity_main = 2131558446;
        public static int view_thing_smart_charts = 2131558938;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131952172;
        public static int chart_text_def = 2131952732;
        public static int hum_unit = 2131954192;
        public static int tem_unit_cel = 2131957008;
        public static int tem_unit_fah = 2131957009;
        public static int thing_avg_prefix = 2131957590;
        public static int thing_max_prefix = 2131958503;
        public static int thing_min_prefix = 2131958611;
        public static int thing_time_format_am = 2131959449;
        public static int thing_time_format_pm = 2131959450;
        public static int time_format_4_HMMD_12 = 2131959553;
        public static int time_format_4_HMMD_24 = 2131959554;
        public static int time_format_4_HMSYMD_12 = 2131959555;
        public static int time_format_4_HMSYMD_24 = 2131959556;
        public static int time_format_4_HMYMD_12 = 2131959557;
        public static int time_format_4_HMYMD_24 = 2131959558;
        public static int time_format_4_HM_12 = 2131959559;
        public static int time_format_4_HM_24 = 2131959560;
        public static int time_format_4_MD = 2131959561;
        public static int time_format_4_YM = 2131959562;
        public static int time_format_4_YMD = 2131959563;
        public static int time_format_4_YM_thing = 2131959564;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] ThingSmartChart = {2130970047, 2130970048, 2130970049, 2130970052, 2130970159, 2130970160, 2130970161, 2130970162, 2130970163, 2130970164, 2130970165, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970175, 2130970176, 2130970177, 2130970180, 2130970181};
        public static int ThingSmartChart_thing_avgLineDrawable = 0;
        public static int ThingSmartChart_thing_baseLineColor = 1;
        public static int ThingSmartChart_thing_baseLineWidth = 2;
        public static int ThingSmartChart_thing_chart_type = 3;
        public static int ThingSmartChart_thing_curveLineColor = 4;
        public static int ThingSmartChart_thing_curveLineWidth = 5;
        public static int ThingSmartChart_thing_desTextColor = 6;
        public static int ThingSmartChart_thing_desTextSize = 7;
        public static int ThingSmartChart_thing_intervalLineColor = 8;
        public static int ThingSmartChart_thing_intervalLineWidth = 9;
        public static int ThingSmartChart_thing_intervalTextVerticalSpace = 10;
        public static int ThingSmartChart_thing_markView_default_TextColor = 11;
        public static int ThingSmartChart_thing_markView_default_TextSize = 12;
        public static int ThingSmartChart_thing_markView_value_TextColor = 13;
        public static int ThingSmartChart_thing_markView_value_TextSize = 14;
        public static int ThingSmartChart_thing_mark_view_text_Padding = 15;
        public static int ThingSmartChart_thing_pointInTimeTextBgDrawable = 16;
        public static int ThingSmartChart_thing_sensorDataDefText = 17;
        public static int ThingSmartChart_thing_textSuffix = 18;
        public static int ThingSmartChart_thing_topDesTextVerticalSpace = 19;
        public static int ThingSmartChart_thing_warningHighCurveLineColor = 20;
        public static int ThingSmartChart_thing_warningLowCurveLineColor = 21;

        private styleable() {
        }
    }

    private R() {
    }
}
