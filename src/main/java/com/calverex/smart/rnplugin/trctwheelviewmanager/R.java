package com.calverex.smart.rnplugin.trctwheelviewmanager;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int PanelWheelArrayDefault = 2130903040;
    }

    public static final class attr {
        private attr() {
        }

        public static int wheel_atmospheric = 2130970312;

        public static int wheel_curtain = 2130970313;

        public static int wheel_curtain_color = 2130970314;

        public static int wheel_curved = 2130970315;

        public static int wheel_cyclic = 2130970316;

        public static int wheel_data = 2130970317;

        public static int wheel_font_path = 2130970318;

        public static int wheel_indicator = 2130970319;

        public static int wheel_indicator_color = 2130970320;

        public static int wheel_indicator_size = 2130970321;

        public static int wheel_item_align = 2130970322;

        public static int wheel_item_space = 2130970323;

        public static int wheel_item_text_color = 2130970324;

        public static int wheel_item_text_size = 2130970325;

        public static int wheel_maximum_width_text = 2130970326;

        public static int wheel_maximum_width_text_position = 2130970327;

        public static int wheel_same_width = 2130970328;

        public static int wheel_selected_item_position = 2130970329;

        public static int wheel_selected_item_text_color = 2130970330;

        public static int wheel_visible_item_count = 2130970331;
    }

    public static final class color {
        private color() {
        }

        public static int primary_button_bg_color = 2131100222;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int panel_wheel_indicator_size = 2131165731;

        public static int panel_wheel_item_space = 2131165732;

        public static int panel_wheel_item_text_size = 2131165733;
    }

    public static final class id {
        private id() {
        }

        public static int center = 2131362045;

        public static int left = 2131362494;

        public static int right = 2131362866;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952172;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] PanelWheelPicker = new int[] {
                2130970312, 2130970313, 2130970314, 2130970315, 2130970316, 2130970317, 
                2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 
                2130970324, 2130970325, 2130970326, 2130970327, 2130970328, 2130970329, 
                2130970330, 2130970331
             };

        public static int PanelWheelPicker_wheel_atmospheric = 0;

        public static int PanelWheelPicker_wheel_curtain = 1;

        public static int PanelWheelPicker_wheel_curtain_color = 2;

        public static int PanelWheelPicker_wheel_curved = 3;

        public static int PanelWheelPicker_wheel_cyclic = 4;

        public static int PanelWheelPicker_wheel_data = 5;

        public static int PanelWheelPicker_wheel_font_path = 6;

        public static int PanelWheelPicker_wheel_indicator = 7;

        public static int PanelWheelPicker_wheel_indicator_color = 8;

        public static int PanelWheelPicker_wheel_indicator_size = 9;

        public static int PanelWheelPicker_wheel_item_align = 10;

        public static int PanelWheelPicker_wheel_item_space = 11;

        public static int PanelWheelPicker_wheel_item_text_color = 12;

        public static int PanelWheelPicker_wheel_item_text_size = 13;

        public static int PanelWheelPicker_wheel_maximum_width_text = 14;

        public static int PanelWheelPicker_wheel_maximum_width_text_position = 15;

        public static int PanelWheelPicker_wheel_same_width = 16;

        public static int PanelWheelPicker_wheel_selected_item_position = 17;

        public static int PanelWheelPicker_wheel_selected_item_text_color = 18;

        public static int PanelWheelPicker_wheel_visible_item_count = 19;
    }
}
