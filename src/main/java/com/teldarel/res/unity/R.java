package com.teldarel.res.unity;

public final class R {
    private R() {}

    public final static class mipmap {
        private mipmap() {}

        public final static int ic_launcher = 2131755010;
        public final static int ic_launcher_foreground = 2131755012;
        public final static int ic_launcher_round = 2131755013;
    }

    public final static class xml {
        private xml() {}

        public final static int backup_rules = 2132148224;
        public final static int data_extraction_rules = 2132148226;
    }

    public final static class string {
        private string() {}

        public final static int app_name = 2131951650;
    }

    public final static class color {
        private color() {}

        public final static int black = 2131099704;
        public final static int purple_200 = 2131100514;
        public final static int purple_500 = 2131100515;
        public final static int purple_700 = 2131100516;
        public final static int teal_200 = 2131100530;
        public final static int teal_700 = 2131100531;
        public final static int white = 2131100552;
    }

    public final static class drawable {
        private drawable() {}

        public final static int ic_launcher_background = 2131231199;
        public final static int ic_launcher_foreground = 2131231200;
    }

    public final static class style {
        private style() {}

        public final static int Theme_MyApplication = 2132017862;
    }

}
