package ipa002001.training.integration;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020034;
    }
    public static final class raw {
        public static final int public_key=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        /** 
        Application theme.
   
 */
        public static final int AppTheme=0x7f060001;
    }
}
