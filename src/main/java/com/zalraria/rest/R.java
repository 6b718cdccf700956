package com.zalraria.rest;

public final class R {

    public static final class string {
        public static final int hello = 2131230764;
        public static final int lib_name = 2131230765;
        public static final int loading_data = 2131230766;
        public static final int waiting_message = 2131230767;
    }
}
