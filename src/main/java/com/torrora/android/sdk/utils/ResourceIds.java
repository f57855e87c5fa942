/*
 * Resolves Android resource IDs by name at runtime and caches them in public static int fields,
 * one nested holder class per resource type, so other code can read IDs without a compile-time R
 * class. init calls each holder's load once, guarded by a static flag, and each load fills its
 * fields through the per-type getters. Those getters ask the context's Resources for an identifier
 * in the context's own package. Some fields are chosen by SdkVariant.getVariant(): 2 selects
 * tomato or old_hw names, 0 selects the default names, and any other value leaves those fields at
 * 0. A few drawable IDs come from ResourceLookup instead of the context, and every field reads 0
 * until init has run.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.config.SdkVariant;

/**
 * Static-only holder; all state lives in the nested classes' static fields and the loaded flag, so
 * every caller in the process shares one set of IDs.
 */
public class ResourceIds {

    /**
     * Set only after all seven loads have returned, so if any load throws, the flag stays false
     * and the next init call repeats every load.
     */
    private static boolean loaded;


    /**
     * The variant is read during these loads, so a variant change after the first successful init
     * is not reflected until the fields are reloaded. The loads are independent of one another,
     * since each needs only the context and the variant, so their order here carries no
     * dependency.
     */
    public static void init(Context context) {
        if (!loaded) {
            AnimRes.load(context);
            IdRes.load(context);
            StringRes.load(context);
            LayoutRes.load(context);
            DrawableRes.load(context);
            ColorRes.load(context);
            DimenRes.load(context);
            loaded = true;
        }
    }

    /**
     * Delegates to the ResourceLookup singleton with a name and a type, without any Context; in
     * this class only the three button background drawables are resolved this way.
     */
    private static int lookupResourceId(String resourceName, String resourceType) {
        return ResourceLookup.getInstance().getResourceId(resourceName, resourceType);
    }

    /**
     * Each getter below passes a fixed type string to Resources.getIdentifier with the
     * application's package name. Android returns 0 when no resource of that name and type exists,
     * and callers here store that 0 without checking, so a renamed resource shows up as a 0 ID
     * only when it is used.
     */
    public static int getStringId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "string", appContext.getPackageName());
    }
    public static int getLayoutId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "layout", appContext.getPackageName());
    }
    public static int getViewId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "id", appContext.getPackageName());
    }
    public static int getDrawableId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "drawable", appContext.getPackageName());
    }
    public static int getColorId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "color", appContext.getPackageName());
    }
    public static int getAnimId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "anim", appContext.getPackageName());
    }

    public static int getDimenId(Context appContext, String resourceName) {
        return appContext.getResources().getIdentifier(resourceName, "dimen", appContext.getPackageName());
    }

    /**
     * String resource IDs for dialog text, update prompts and buttons; the fields are filled only
     * by load below.
     */
    public static class StringRes {
        public static int hwNotice;
        public static int errConnectService;
        public static int modifyPassword;
        public static int success;
        public static int versionNew;
        public static int hwUpdateNewVersion;
        public static int hwUpdateCurrentVersion;
        public static int versionCurr;
        public static int updateCancelDiaTitle;
        public static int agree;
        public static int redeemCode;

        public static int determine;
        public static int cancel;


        /**
         * Each field is bound to a resource name that differs from the field name, for example
         * determine reads "qg_determine", so a rename must keep both sides in step.
         */
        private static void load(Context appContext) {
            redeemCode = getStringId(appContext, "redeem_code");
            hwNotice = getStringId(appContext, "hw_notice");
            agree = getStringId(appContext, "agree");
            determine = getStringId(appContext, "qg_determine");
            cancel = getStringId(appContext, "qg_cancel");
            errConnectService = getStringId(appContext, "qg_err_connect_service");
            modifyPassword = getStringId(appContext, "qg_str_modify_password");
            success = getStringId(appContext, "qg_str_success");
            versionNew = getStringId(appContext, "qg_str_version_new");

            hwUpdateNewVersion = getStringId(appContext, "hw_update_new_version");
            hwUpdateCurrentVersion = getStringId(appContext, "hw_update_current_version");

            versionCurr = getStringId(appContext, "qg_str_version_curr");

            updateCancelDiaTitle = getStringId(appContext, "qg_update_cancel_dia_title");
        }
    }

    /**
     * Layout resource IDs, typically passed to an inflater or setContentView by the views that use
     * them.
     */
    public static class LayoutRes {
        public static int redeemCodeLayout;

        public static int dialogUpdate;
        public static int activityTitleBar;
        public static int fgLoadUpdate;

        public static int titleBar;
        public static int viewCommitModify;
        public static int viewLoginItem;
        public static int viewModifySuccess;
        public static int viewWaitingAuto;
        public static int viewWaitingAutoTomato;
        public static int fgWeb;

        /**
         * Most layouts resolve the same name for every variant; only viewModifySuccess depends on
         * it.
         */
        private static void load(Context appContext) {
            activityTitleBar = getLayoutId(appContext, "qg_activity_title_bar");
            dialogUpdate = getLayoutId(appContext, "qg_dialog_update");
            fgLoadUpdate = getLayoutId(appContext, "qg_fg_load_update");
            titleBar = getLayoutId(appContext, "qg_title_bar");
            viewCommitModify = getLayoutId(appContext, "qg_view_commit_modify");
            viewLoginItem = getLayoutId(appContext, "qg_view_login_item");

            // variant 2 uses the tomato resources, variant 0 the default ones
            if(SdkVariant.getVariant() == 2) {
                viewModifySuccess = getLayoutId(appContext, "qg_view_modify_success_tomato");
            }
            // These are two independent ifs rather than if/else, so a variant other than 0 or 2
            // runs neither branch and viewModifySuccess stays 0.
            if(SdkVariant.getVariant() == 0) {
                viewModifySuccess = getLayoutId(appContext, "qg_view_modify_success");
            }
            // Both waiting layouts are resolved regardless of variant, unlike viewModifySuccess,
            // so the caller picks between viewWaitingAuto and viewWaitingAutoTomato.
            viewWaitingAuto = getLayoutId(appContext, "qg_view_waitting_auto");
            viewWaitingAutoTomato =  getLayoutId(appContext, "qg_view_waitting_auto_tomato");
            fgWeb = getLayoutId(appContext, "qg_fg_web");
            redeemCodeLayout = getLayoutId(appContext, "redeem_code_layout");
        }
    }

    /**
     * View IDs used to look up child views inside the layouts above, all resolved with the "id"
     * type.
     */
    public static class IdRes {
        public static int txtNewVersion;
        public static int txtCurVersion;
        public static int progDownload;
        public static int txtDownloadTotal;
        public static int txtDownloadSpeed;
        public static int txtDownloadTitle;
        public static int btnUpdateLater;
        public static int btnUpdateNow;
        public static int btnUpdateCancel;
        public static int rlTitleError;
        public static int titleErrorTxt;
        public static int titleImgErrorClose;
        public static int txtLoginItem;
        public static int viewRegistContent;
        public static int imgLoginInfoDelete;
        public static int txtDialogCommit;
        public static int loginImage;
        public static int progLogin;
        public static int txtAutoLoginState;
        public static int imgLoginSuccessState;
        public static int btnLoginCancelAuto;
        public static int txtWaitMessage;
        public static int txtAutoAccount;
        public static int mainContent;
        public static int annouceMainContent;
        public static int titleTxt;
        public static int titleImgLeft;
        public static int titleImgRight;
        public static int titleLogo;

        public static int webview;
        public static int redeemWebview;
        public static int serviceDetailWebview;

        public static int redeemTitleBar;

        /**
         * Every ID here is resolved for all variants; the string passed must match the XML id
         * exactly, including its spelling, or the field is 0.
         */
        private static void load(Context appContext) {
            webview = getViewId(appContext, "qg_webview");
            redeemWebview= getViewId(appContext, "qg_redeem_webview");
            serviceDetailWebview = getViewId(appContext, "qg_service_detail_webview");
            redeemTitleBar = getViewId(appContext, "redeem_title_bar");
            titleLogo = getViewId(appContext, "qg_title_logo");
            btnLoginCancelAuto = getViewId(appContext, "qg_btn_login_calcel_auto");
            btnUpdateCancel = getViewId(appContext, "qg_btn_update_cancel");
            btnUpdateLater = getViewId(appContext, "qg_btn_update_later");
            btnUpdateNow = getViewId(appContext, "qg_btn_update_now");
            imgLoginInfoDelete = getViewId(appContext, "qg_img_login_info_delete");
            imgLoginSuccessState = getViewId(appContext, "qg_img_login_success_state");
            progDownload = getViewId(appContext, "qg_prog_download");
            progLogin = getViewId(appContext, "qg_prog_login");
            rlTitleError = getViewId(appContext, "qg_rl_title_error");
            titleErrorTxt = getViewId(appContext, "qg_title_error_txt");
            titleImgErrorClose = getViewId(appContext, "qg_title_img_error_close");
            titleImgLeft = getViewId(appContext, "qg_title_img_left");
            titleImgRight = getViewId(appContext, "qg_title_img_right");
            titleTxt = getViewId(appContext, "qg_title_txt");
            loginImage = getViewId(appContext, "qg_login_image");
            txtAutoAccount = getViewId(appContext, "qg_txt_auto_account");
            txtAutoLoginState = getViewId(appContext, "qg_txt_auto_login_state");
            txtCurVersion = getViewId(appContext, "qg_txt_cur_version");
            txtDialogCommit = getViewId(appContext, "qg_txt_dialog_commit");
            txtDownloadSpeed = getViewId(appContext, "qg_txt_download_speed");
            txtDownloadTitle = getViewId(appContext, "qg_txt_download_title");
            txtDownloadTotal = getViewId(appContext, "qg_txt_download_total");
            txtLoginItem = getViewId(appContext, "qg_txt_login_item");
            txtNewVersion = getViewId(appContext, "qg_txt_new_version");
            txtWaitMessage = getViewId(appContext, "qg_txt_wait_message");
            viewRegistContent = getViewId(appContext, "qg_view_regist_content");
            mainContent = getViewId(appContext, "qg_main_content");
            annouceMainContent = getViewId(appContext, "qg_annouce_main_content");
        }
    }

    /**
     * Drawable IDs for dialog backgrounds, the floating button and its menu, button states and
     * login-provider icons.
     */
    public static class DrawableRes {
        public static int bgRegisterHw;
        public static int bgAutomaticHw;
        public static int hwDialogBg;
        public static int iconDelete;
        public static int iconQuestionUpload;
        public static int inputDividerS;
        public static int roundCornerWhite;

        public static int floatMainIcon; //点击icon半透明icon
        public static int floatMainIconHalfRs; //右边半透明icon
        public static int floatMainIconHalfLs; //左边半透明icon
        public static int floatMainBoard; //悬浮窗按钮阴影面板背景 left
        public static int floatMainBoardRight;//悬浮窗按钮阴影面板背景 right
        public static int floatMenuUserCenterGreen; //用户中心按钮绿色
        public static int floatMenuLogout; //退出按钮
        public static int floatMenuFacebookCommunityGreen; //FB
        public static int floatMenuCustomerService; //客服
        public static int accountPopBg; //账号管理pop背景


        public static int buttonBgNormal;
        public static int buttonBgPressed;
        public static int buttonBgSelector;

        public static int hwTwitterLogin;
        public static int naverLogin;

        public static int tomatoLoginEmail;
        public static int tomatoLoginFb;
        public static int tomatoLoginLine;
        public static int tomatoLoginYouke;
        public static int tomatoLoginGoogle;

        /**
         * These five names are loaded first and do not depend on the variant.
         */
        private static void load(Context appContext) {
            accountPopBg = getDrawableId(appContext, "qg_account_pop_bg");
            inputDividerS = getDrawableId(appContext, "qg_input_divider_s");
            roundCornerWhite = getDrawableId(appContext, "qg_round_corner_white");
            iconQuestionUpload = getDrawableId(appContext, "qg_icon_question_upload");
            iconDelete = getDrawableId(appContext, "qg_icon_delete");

            // For variant 2, the three background fields all resolve "old_hw_dialog_bg", so they
            // hold the same ID and a change to that one drawable affects all three uses.
            if(SdkVariant.getVariant() == 2) {
                bgRegisterHw = getDrawableId(appContext, "old_hw_dialog_bg");
                bgAutomaticHw = getDrawableId(appContext, "old_hw_dialog_bg");
                hwDialogBg = getDrawableId(appContext, "old_hw_dialog_bg");
                floatMainIcon = getDrawableId(appContext, "tomato_qg_float_main_icon"); //点击icon半透明icon
                floatMainIconHalfRs = getDrawableId(appContext, "tomato_qg_float_main_icon_half_rs"); //右边半透明icon
                floatMainIconHalfLs = getDrawableId(appContext, "tomato_qg_float_main_icon_half_ls"); //左边半透明icon
                // Normal, pressed and selector all take the single
                // "hw_button_coloured_bg_selector_1" name from ResourceLookup, so for this variant
                // the three fields are equal.
                buttonBgNormal = lookupResourceId("hw_button_coloured_bg_selector_1", "drawable");
                buttonBgPressed = lookupResourceId("hw_button_coloured_bg_selector_1", "drawable");
                buttonBgSelector = lookupResourceId("hw_button_coloured_bg_selector_1", "drawable");
            }
            // For variant 0, each background and button state has its own name, so the three
            // button fields normally differ; for any other variant these nine fields stay 0.
            if(SdkVariant.getVariant() == 0) {
                bgRegisterHw = getDrawableId(appContext, "bg_register_hw");
                bgAutomaticHw = getDrawableId(appContext, "bg_automatic_hw");
                hwDialogBg = getDrawableId(appContext, "hw_dialog_bg");
                floatMainIcon = getDrawableId(appContext, "qg_float_main_icon"); //点击icon半透明icon
                floatMainIconHalfRs = getDrawableId(appContext, "qg_float_main_icon_half_rs"); //右边半透明icon
                floatMainIconHalfLs = getDrawableId(appContext, "qg_float_main_icon_half_ls"); //左边半透明icon
                buttonBgNormal = lookupResourceId("hw_button_coloured_bg_normal", "drawable");
                buttonBgPressed = lookupResourceId("hw_button_coloured_bg_pressed", "drawable");
                buttonBgSelector = lookupResourceId("hw_button_coloured_bg_selector", "drawable");
            }
            // The board, menu and third-party login drawables below are resolved for every
            // variant.
            floatMainBoard = getDrawableId(appContext, "qg_float_main_board");
            floatMainBoardRight = getDrawableId(appContext, "qg_float_main_board_right");
            floatMenuUserCenterGreen = getDrawableId(appContext, "qg_float_menu_user_center_green");
            floatMenuLogout = getDrawableId(appContext, "qg_float_menu_logout");
            floatMenuFacebookCommunityGreen = getDrawableId(appContext, "qg_float_menu_facebook_community_green");
            floatMenuCustomerService = getDrawableId(appContext, "qg_float_menu_customer_service");
            naverLogin = getDrawableId(appContext, "naver_login");
            hwTwitterLogin = getDrawableId(appContext, "hw_twitter_login");

            // The tomato login icons are resolved for every variant, not only variant 2; which
            // icon a screen shows is decided by its caller.
            tomatoLoginEmail = getDrawableId(appContext, "tomato_login_email");
            tomatoLoginFb = getDrawableId(appContext, "tomato_login_fb");
            tomatoLoginGoogle = getDrawableId(appContext, "tomato_login_google");
            tomatoLoginLine = getDrawableId(appContext, "tomato_login_line");
            tomatoLoginYouke = getDrawableId(appContext, "tomato_login_youke");
        }
    }

    /**
     * Dimension resource IDs; the ID must still be converted to pixels through Resources by the
     * caller.
     */
    public static class DimenRes {
        public static int faqCommitContentMarginL;

        /**
         * Unlike the other holders' load methods this one is public, so it can be run outside
         * init; running it again only rewrites the same value.
         */
        public static void load(Context appContext) {
            faqCommitContentMarginL = getDimenId(appContext, "qg_faq_commit_content_margin_l");
        }
    }

    public static class ColorRes {
        public static int contentTextColor;
        public static int titleTextColor;
        public static int txtOrange;
        public static int contentTextColorA ;
        public static int contentTextColorB;


        /**
         * The text colors depend on the variant, and txtOrange does not.
         */
        private static void load(Context appContext) {
            // Variant 0 reads the four hw_dialog colors by their plain names.
            if(SdkVariant.getVariant() == 0) {
                contentTextColor = getColorId(appContext, "hw_dialog_content_textColor");
                titleTextColor = getColorId(appContext, "hw_dialog_title_textColor");
                contentTextColorA = getColorId(appContext, "hw_dialog_content_textColor_a");
                contentTextColorB = getColorId(appContext, "hw_dialog_content_textColor_b");
            }
            // Variant 2 reads the old_hw title and content colors; contentTextColorA takes the
            // name that variant 0 uses for contentTextColor, and contentTextColorB takes the color
            // named "hw_button_coloured_bg_normal_1". For a variant other than 0 or 2, all four
            // fields stay 0.
            if(SdkVariant.getVariant() == 2) {
                contentTextColor = getColorId(appContext, "old_hw_dialog_content_textColor");
                titleTextColor = getColorId(appContext, "old_hw_dialog_title_textColor");
                contentTextColorA = getColorId(appContext, "hw_dialog_content_textColor");
                contentTextColorB = getColorId(appContext, "hw_button_coloured_bg_normal_1");
            }
            // Resolved after both variant branches, so txtOrange is set whatever the variant value
            // is.
            txtOrange = getColorId(appContext, "qg_txt_orange");
        }
    }

    /**
     * Animation resource IDs, resolved with the "anim" type.
     */
    public static class AnimRes {
        public static int fgLEnter;

        /**
         * Only one animation name is resolved; a new animation needs a field here plus a line in
         * this method, and init already calls it first.
         */
        private static void load(Context appContext) {
            fgLEnter = getAnimId(appContext, "qg_anim_fg_l_enter");
        }
    }
}
