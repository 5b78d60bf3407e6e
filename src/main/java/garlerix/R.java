package garlerix;

/**
 * A class representing the resources used by the app.
 */
public final class R {

    private R() {
    }

    /**
     * A class representing drawables used by the app.
     */
    public static final class drawable {

        public static final int shape_f2f2f2_4dp = 2131099744;
        public static final int shape_fff2e0_4dp = 2131099745;

        private drawable() {
        }
    }

    /**
     * A class representing IDs of views as well as other components.
     */
    public static final class id {


        public static final int llAsk = 2131165257;
        public static final int progressBar2 = 2131165268;

        public static final  int btnOK = 2131165219;

        public static final  int btnDisagree = 2131165218;

        public static final  int btnAgree = 2131165217;

        public static final  int webView = 2131165319;

        public static final  int tvContent= 2131165315;

        public static  final  int tContact = 2131165302;

        public static final  int btnPrivate = 2131165220 ;

        private id() {
        }
    }

    /**
     * A class representing layouts used by the app.
     */
    public static final class layout {

        public static final int activity_test = 2131296283;

        public static final int progress_dialog = 2131296293;

        public static final int dialog_aboutme = 2131296284;

        public static final int dialog_more = 2131296285;

        public static final int dialog_privacy_policy = 2131296286;

        private layout() {
        }
    }

    /**
     * A class representing strings used by the app.
     */
    public static final class string {

        public static final int privacy_policy = 2131361824;

        public static final int privacy_policy_title = 2131361828;

        public static final int privacy_policy_agree = 2131361825;

        public static final int privacy_policy_disagree = 2131361826;

        public static final int privacy_policy_ok = 2131361827;

        public static final int aboutme_ok = 2131361821;

        public static final int aboutme_private = 2131361822;

        private string() {
        }
    }

    /**
     * A class representing styles used by the app.
     */
    public static final class style {

        public static final int AppTheme = 2131427333;
        public static final int ProgressSpinner = 2131427497;

        private style() {
        }
    }
}
