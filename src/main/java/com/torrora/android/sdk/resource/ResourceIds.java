/*
 * Turns resource names into integer ids once, at runtime, and keeps them as constants grouped by
 * resource type in nested holder classes. Each field initializer passes a name and a type string
 * to the private helper. The helper hands both to the ResourceLookup instance and stores whatever
 * int comes back. The initializers are method calls, not constant expressions, so a value is fixed
 * when its holder class is first initialized, not at compile time, and each holder initializes on
 * its own. ResourceLookup must be able to answer lookups before the first field of any holder is
 * read.
 */
package com.torrora.android.sdk.resource;

import com.torrora.android.sdk.ResourceLookup;

/**
 * Has no state of its own; it only holds the lookup helper and the holders. The JVM initializes
 * each nested holder on its first use, so reading a field of StringRes runs only the string
 * lookups and leaves the other holders unresolved until they are touched.
 */
public final class ResourceIds {

    /**
     * Produces every constant in the holders below. The name and type strings go through
     * unchanged, so a name must match the resource's declared name exactly, case included, under
     * the type it was declared with. Nothing here checks or caches the result: whatever int the
     * lookup returns, including whatever it gives for a name it does not know, becomes the field's
     * permanent value for the life of the class.
     */
    private static int getResourceId(String name, String defType) {
        // The instance is fetched again on each call instead of being kept in a field, so this
        // class holds no reference of its own and relies on getInstance being usable whenever any
        // holder initializes.
        ResourceLookup res = ResourceLookup.getInstance();
        // If this call throws, the exception leaves the static initializer of the holder being
        // loaded. The JVM then raises ExceptionInInitializerError, and later reads of that holder
        // fail with NoClassDefFoundError instead of trying the lookups again.
        return res.getResourceId(name, defType);
    }


    /**
     * Style and theme ids. Reading any one field, for example StyleRes.alertDialog, initializes
     * the whole holder, which runs its four lookups in declaration order: QGTransparent,
     * AlertDialog, DialogTransparentStyle, then hw_activityDialog, each with type style. The JVM
     * runs this initializer once, so threads that read a field at the same moment all see the same
     * values.
     */
    public static final class StyleRes {
        /**
         * These fields are not compile-time constants, so callers read them at runtime instead of
         * inlining them, and they cannot be used as case labels in a switch statement.
         */
        public static final int QGTransparent =
                getResourceId("QGTransparent", "style");

        /**
         * The key is the capitalized AlertDialog while the field is alertDialog. Only the string
         * decides which resource is found, so renaming the Java field changes nothing at runtime,
         * but a change in the string's case asks for a different name.
         */
        public static final int alertDialog =
                getResourceId("AlertDialog", "style");

        public static final int dialogTransparentStyle =
                getResourceId("DialogTransparentStyle", "style");

        /**
         * The key mixes underscores with camel case and is passed exactly as written; no
         * normalization happens between this string and the lookup.
         */
        public static final int hwActivityDialog =
                getResourceId("hw_activityDialog", "style");


    }

    /**
     * Text color ids for input hints, alert content, the forgot-password link, floating content
     * and clause content. The holder's six lookups all use type color and run together when any
     * one of these fields is first read.
     */
    public static final class ColorRes {

        public static final int hwInputBoxHintTextColor =
                getResourceId("hw_inputBox_hint_textColor","color" );

        public static final int hwAlertContentTextColor =
                getResourceId("hw_alert_content_textColor","color" );

        /**
         * The normal and pressed colors are two separate resources. Code that colors the link by
         * press state needs both ids, because neither is derived from the other here.
         */
        public static final int hwLoginButtonForgotTextColorNormal =
                getResourceId("hw_login_button_forgot_textColor_normal","color" );

        public static final int hwLoginButtonForgotTextColorPressed =
                getResourceId("hw_login_button_forgot_textColor_pressed","color" );

        public static final int hwFloatContentTextColor =
                getResourceId("hw_float_content_textColor","color" );

        public static final int hwClauseContentColor =
                getResourceId("hw_clause_content_color","color" );

    }

    /**
     * Text ids for permission prompts, login and registration messages, dialogs, the floating
     * menu, account binding, sharing rewards and clause text. The first read of any string id pays
     * for every lookup in this holder, and if one lookup throws, the whole holder fails to
     * initialize, not just that field.
     */
    public static final class StringRes {

        /**
         * The title, description and availability texts for the permission prompt are separate
         * ids; code that shows the prompt reads each one itself.
         */
        public static final int hwPermissionTitle =
                getResourceId("hw_permission_title", "string");

        public static final int hwPermissionDesc =
                getResourceId("hw_permission_desc", "string");

        public static final int hwPermissionAvailable =
                getResourceId("hw_permission_available", "string");

        public static final int hwGameTipsContinue =
                getResourceId("hw_gameTips_continue", "string");

        /**
         * Shown when registration is attempted without agreeing to the terms; the matching
         * checkbox ids are cbAgree and cbTomatoAgree in IdRes.
         */
        public static final int hwRegisterAgreeError =
                getResourceId("hw_register_agree_error", "string");

        public static final int hwLoginLogin =
                getResourceId("hw_login_login", "string");

        public static final int  hwAccountCenterChangePassword =
                getResourceId("hw_accountCenter_changePassword","string");

        /**
         * Validation messages come in empty and invalid pairs for the code, email and password
         * inputs, one id each. Nothing here maps a failed check to a message, so the calling code
         * chooses between the two.
         */
        public static final int hwErrorCodeEmpty =
                getResourceId("hw_error_code_empty", "string");

        public static final int hwErrorCodeInvalid =
                getResourceId("hw_error_code_invalid", "string");

        public static final int hwErrorEmailEmpty =
                getResourceId("hw_error_email_empty", "string");

        public static final int hwErrorEmailInvalid =
                getResourceId("hw_error_email_invalid", "string");

        /**
         * A separate message for an email containing uppercase letters, next to the empty and
         * invalid ones, so a validator that rejects uppercase can report that case on its own.
         */
        public static final int hwErrorEmailUppercase =
                getResourceId("hw_error_email_uppercase", "string");

        public static final int hwErrorPasswordEmpty =
                getResourceId("hw_error_password_empty", "string");

        public static final int hwErrorPasswordInvalid =
                getResourceId("hw_error_password_invalid", "string");

        /**
         * Hint texts for the email and password boxes; their color comes from
         * ColorRes.hwInputBoxHintTextColor, a separate lookup under type color.
         */
        public static final int hwInputBoxEmailHint =
                getResourceId("hw_inputBox_email_hint", "string");

        public static final int hwInputBoxPasswordHint =
                getResourceId("hw_inputBox_password_hint", "string");

        /**
         * Four texts for one dialog (title, message, ok, cancel), each its own resource. A caller
         * that builds the dialog must set every part, because no id bundles them.
         */
        public static final int hwGpDialogCancel =
                getResourceId("hw_gp_dialog_cancel", "string");

        public static final int hwGpDialogMessage =
                getResourceId("hw_gp_dialog_message", "string");

        public static final int hwGpDialogOk =
                getResourceId("hw_gp_dialog_ok", "string");

        public static final int hwGpDialogTitle =
                getResourceId("hw_gp_dialog_title", "string");

        public static final int hwGuest =
                getResourceId("hw_guest", "string");

        public static final int hwGuestLogin =
                getResourceId("hw_guest_login", "string");

        /**
         * Label for resending a verification code; the view it appears on is tvCodeResend in
         * IdRes, resolved separately under type id.
         */
        public static final int hwInputBoxResendCode =
                getResourceId("hw_inputBox_resendCode", "string");

        public static final int hwLoginSuccess =
                getResourceId("hw_login_success", "string");

        public static final int hwMsgAutoReg =
                getResourceId("hw_msg_auto_reg", "string");

        public static final int hwMsgCommitting =
                getResourceId("hw_msg_committing", "string");

        public static final int hwMsgEmailCode =
                getResourceId("hw_msg_email_code", "string");

        public static final int hwMsgLogin =
                getResourceId("hw_msg_login", "string");

        public static final int hwMsgSendCodeSuccessful =
                getResourceId("hw_msg_send_code_successful", "string");

        /**
         * Title, message and confirm text for the network dialog. Unlike the dialog above, this
         * set has no cancel entry.
         */
        public static final int hwNetworkDialogMessage =
                getResourceId("hw_network_dialog_message", "string");

        public static final int hwNetworkDialogOk =
                getResourceId("hw_network_dialog_ok", "string");

        public static final int hwNetworkDialogTitle =
                getResourceId("hw_network_dialog_title", "string");

        /**
         * Message for payment parameters that could not be parsed; the message is only resolved
         * here, and raising it is left to the payment code.
         */
        public static final int hwPayParamsParseError =
                getResourceId("hw_pay_params_parse_error", "string");

        public static final int hwSwitchAccount =
                getResourceId("hw_switch_account", "string");

        /**
         * Labels for the entries of the floating menu. Each is an independent lookup, so adding a
         * menu entry means adding another field with its own key.
         */
        public static final int hwFloatingUser =
                getResourceId("hw_floating_user", "string");

        public static final int hwFloatingShare =
                getResourceId("hw_floating_share", "string");

        public static final int hwFloatingFbCommunity =
                getResourceId("hw_floating_fbCommunity", "string");

        public static final int hwFloatingCustomerService =
                getResourceId("hw_floating_customerService", "string");

        public static final int hwFloatingLogout =
                getResourceId("hw_floating_logout", "string");

        /**
         * These two keys have no prefix and are passed as written. official_recharge here is a
         * string and official_recharge_web in IdRes is a view id. Type is part of what is looked
         * up, so names that look alike under different types never collide.
         */
        public static final int redeemCode =
                getResourceId("redeem_code", "string");

        public static final int officialRecharge =
                getResourceId("official_recharge", "string");

        /**
         * Texts for the dialog about the floating window, including a no-more option. Whether that
         * choice is remembered is decided by the code that shows the dialog, not here.
         */
        public static final int hwFloatingDialogTitle =
                getResourceId("hw_floating_dialog_title", "string");

        public static final int hwFloatingDialogCancel =
                getResourceId("hw_floating_dialog_cancel", "string");

        public static final int hwFloatingDialogNoMore =
                getResourceId("hw_floating_dialog_no_more", "string");

        public static final int hwFloatingDialogSetting =
                getResourceId("hw_floating_dialog_setting", "string");

        public static final int hwFloatingDialogTips =
                getResourceId("hw_floating_dialog_tips", "string");

        public static final int hwRenewErrorTips =
                getResourceId("hw_renew_error_tips", "string");

        /**
         * Texts for the update screen's speed and progress display; they are looked up like the
         * rest of this holder, and any number filling is left to the caller.
         */
        public static final int hwUpdateSpeed =
                getResourceId("hw_update_speed", "string");

        public static final int hwUpdateProgress =
                getResourceId("hw_update_progress", "string");

        /**
         * Strings for getting and showing a key code: copy and ok buttons and two content texts.
         * Copy success and failure have their own ids further down, so the copy action reports its
         * outcome with a separate lookup.
         */
        public static final int hwAccountCenterGetCdKey =
                getResourceId("hw_accountCenter_getCdKey","string");

        public static final int hwAccountCenterCdkeyBtnCopy =
                getResourceId("hw_accountCenter_cdkey_btn_copy","string");

        public static final int hwAccountCenterCdkeyBtnOk =
                getResourceId("hw_accountCenter_cdkey_btn_ok","string");

        public static final int hwAccountCenterCdkeyContent =
                getResourceId("hw_accountCenter_cdkey_content","string");

        public static final int hwAccountCenterCdkeyUsernameContent =
                getResourceId("hw_accountCenter_cdkey_username_content","string");

        /**
         * Strings for the login status line and the ok and cancel buttons shown when using a key
         * code at login.
         */
        public static final int hwLoginStatus =
                getResourceId("hw_login_status","string");

        public static final int hwLoginCdKeyOk =
                getResourceId("hw_login_CdKeyOk","string");

        public static final int hwLoginCdKeyCancel =
                getResourceId("hw_login_CdKeyCancel","string");

        /**
         * Binding status and action labels in the account center: already bound, unbind, bind.
         * Each is its own resource, so the screen swaps between ids as the binding state changes.
         */
        public static final int hwAccountCenterStatusIsBinding =
                getResourceId("hw_accountCenter_status_isBinding","string");

        public static final int hwAccountCenterUnbind =
                getResourceId("hw_accountCenter_unbind","string");

        public static final int hwAccountCenterBindEd =
                getResourceId("hw_accountCenter_bind_ed","string");

        public static final int hwAccountCenterBind =
                getResourceId("hw_accountCenter_bind","string");

        public static final int hwAccountCenterPlay =
                getResourceId("hw_accountCenter_play","string");

        public static final int hwAccountCenterEmail =
                getResourceId("hw_accountCenter_email","string");

        /**
         * Warning texts with their own confirm and cancel labels; the messages about unbinding,
         * binding another account and logging out have separate ids in this group.
         */
        public static final int hwAccountCenterWarm =
                getResourceId("hw_accountCenter_warm","string");

        public static final int hwAccountCenterMsgIsUnbind =
                getResourceId("hw_accountCenter_msg_isUnbind","string");

        public static final int hwAccountCenterMsgBindOther =
                getResourceId("hw_accountCenter_msg_bindOther","string");

        public static final int hwAccountCenterMsgLogout =
                getResourceId("hw_accountCenter_msg_logout","string");

        public static final int hwAccountCenterWarmSure =
                getResourceId("hw_accountCenter_warm_sure","string");

        public static final int hwAccountCenterWarmCancel =
                getResourceId("hw_accountCenter_warm_cancel","string");

        /**
         * One label per account-binding option, with names that parallel the tv*Bind and
         * accountCenter* view ids in IdRes. Each label is looked up independently of those views.
         */
        public static final int hwAccountCenterFbBand =
                getResourceId("hw_accountCenter_fb_band","string");

        public static final int hwAccountCenterEmailBand =
                getResourceId("hw_accountCenter_email_band","string");

        public static final int hwAccountCenterGoogleBand =
                getResourceId("hw_accountCenter_google_band","string");

        public static final int hwAccountCenterNaverBand =
                getResourceId("hw_accountCenter_naver_band","string");

        public static final int hwAccountCenterTwitterBand =
                getResourceId("hw_accountCenter_twitter_band","string");

        public static final int hwAccountCenterLineBand =
                getResourceId("hw_accountCenter_line_band","string");

        public static final int hwAccountCenterVkBand =
                getResourceId("hw_accountCenter_vk_band","string");

        public static final int hwAccountCenterPlayBand =
                getResourceId("hw_accountCenter_play_band","string");

        /**
         * Account name and balance labels for the account center; the values they sit next to come
         * from elsewhere, and only the label texts are resolved here.
         */
        public static final int hwAccountCenterAccountName =
                getResourceId("hw_accountCenter_account_name","string");

        public static final int hwAccountCenterAccountBalance =
                getResourceId("hw_accountCenter_account_balance","string");

        public static final int hwAccountCenterCopySuccess =
                getResourceId("hw_accountCenter_copy_success","string");

        public static final int hwAccountCenterCopyFailed =
                getResourceId("hw_accountCenter_copy_failed","string");

        /**
         * Reward messages for sharing: one for a reward already given and one for a further
         * attempt, plus a prompt to like first and a collecting message.
         */
        public static final int hwShareHadReward =
                getResourceId("hw_share_had_reward","string");

        public static final int hwShareHadRewardAgain =
                getResourceId("hw_share_had_reward_again","string");

        public static final int hwPleaseLikeFirst =
                getResourceId("hw_please_like_first","string");

        public static final int hwCollectingLike =
                getResourceId("hw_collecting_like","string");

        /**
         * Shown when initialization fails. Like every field here it is resolved when this holder
         * initializes, so it gives an id only once the lookup itself can run.
         */
        public static final int hwInitError =
                getResourceId("hw_init_error","string");

        /**
         * Outcome messages arranged as success, cancel and error for login, like, share and
         * invite, with unlike success as an extra entry. A result handler that tells the three
         * outcomes apart needs a separate id for each.
         */
        public static final int hwFacebookLoginSuccess =
                getResourceId("hw_facebook_login_success","string");

        public static final int hwFacebookLoginCancel =
                getResourceId("hw_facebook_login_cancel","string");

        public static final int hwFacebookLoginError =
                getResourceId("hw_facebook_login_error","string");

        public static final int hwFacebookLikeSuccess =
                getResourceId("hw_facebook_like_success","string");

        public static final int hwFacebookUnlikeSuccess =
                getResourceId("hw_facebook_unlike_success","string");

        public static final int hwFacebookLikeCancel =
                getResourceId("hw_facebook_like_cancel","string");

        public static final int hwFacebookLikeError =
                getResourceId("hw_facebook_like_error","string");

        public static final int hwFacebookShareSuccess =
                getResourceId("hw_facebook_share_success","string");

        public static final int hwFacebookShareCancel =
                getResourceId("hw_facebook_share_cancel","string");

        public static final int hwFacebookShareError =
                getResourceId("hw_facebook_share_error","string");

        public static final int hwFacebookInviteSuccess =
                getResourceId("hw_facebook_invite_success","string");

        public static final int hwFacebookInviteCancel =
                getResourceId("hw_facebook_invite_cancel","string");

        public static final int hwFacebookInviteError =
                getResourceId("hw_facebook_invite_error","string");

        /**
         * Message for the case where no gift is available; it is kept apart from the error texts
         * above.
         */
        public static final int hwFacebookNogift =
                getResourceId("hw_facebook_nogift","string");

        /**
         * Prompt asking for the floating window permission; the dialog texts around it are the
         * hwFloatingDialog* ids above.
         */
        public static final int hwOpenFloatingWindowPermission =
                getResourceId("hw_open_floating_window_permission","string");

        public static final int hwPromptWaiting =
                getResourceId("hw_prompt_waiting","string");

        /**
         * Title, content, ok and cancel for the logout confirmation, resolved as four separate
         * resources.
         */
        public static final int hwLogoutTitle =
                getResourceId("hw_logout_title","string");

        public static final int hwLogoutContent =
                getResourceId("hw_logout_content","string");

        public static final int hwLogoutOk =
                getResourceId("hw_logout_ok","string");

        public static final int hwLogoutCancel =
                getResourceId("hw_logout_cancel","string");

        /**
         * Message used when the new password equals the old one; the two inputs compared are
         * etOldPw and etNewPw in IdRes.
         */
        public static final int hwChangePasswordCanNotEqual =
                getResourceId("hw_changePassword_can_not_equal","string");

        /**
         * The clause keys are all lowercase while the fields are camel case. Lookup is by exact
         * name, so the key has to keep its lowercase spelling to find the resource.
         */
        public static final int clause2Context = getResourceId("clause2context", "string");

        public static final int clause1Context = getResourceId("clause1context", "string");

        public static final int clause1Title = getResourceId("clause1title", "string");

        public static final int clause2Title = getResourceId("clause2title", "string");

        /**
         * Two clause content texts side by side. Both are resolved when the holder initializes,
         * and which one is displayed is left to the caller.
         */
        public static final int hw94hiClauseContent = getResourceId("hw_94hi_clause_content", "string");

        public static final int hwTomatoClauseContent = getResourceId("hw_tomato_clause_content", "string");

    }

    /**
     * Image and background ids. Pairs such as the eye open and closed icons, or the normal and
     * error input backgrounds, are separate resources, so changing a state means swapping between
     * two ids instead of changing one drawable.
     */
    public static final class DrawableRes {

        /**
         * The send button has a selector background and a separate unclickable one; code that
         * disables the button swaps the id and does not rely on the selector for that state.
         */
        public static final int hwButtonSendBgSelector =
                getResourceId("hw_button_send_bg_selector", "drawable");

        public static final int hwButtonSendBgUnclickable =
                getResourceId("hw_button_send_bg_unclickable", "drawable");

        public static final int hwEyeClose =
                getResourceId("hw_eye_close", "drawable");

        public static final int hwEyeOpen =
                getResourceId("hw_eye_open", "drawable");

        /**
         * Error and normal backgrounds for input boxes, meant to be swapped on a view as
         * validation fails or recovers.
         */
        public static final int hwInputboxBgError =
                getResourceId("hw_inputbox_bg_error", "drawable");

        public static final int hwInputboxBgNormal =
                getResourceId("hw_inputbox_bg_normal", "drawable");

        public static final int hwShareFrameBgSelector =
                getResourceId("hw_share_frame_bg_selector", "drawable");

        public static final int hwIcoReadMail =
                getResourceId("hw_ico_read_mail", "drawable");

        /**
         * Ids for the gift screens: the claim button selector, the like-gift image and the claimed
         * image.
         */
        public static final int hwBtnClaimSelector =
                getResourceId("hw_btn_claim_selector", "drawable");

        public static final int hwLikeGift =
                getResourceId("hw_like_gift", "drawable");

        public static final int hwUnfini =
                getResourceId("hw_unfini", "drawable");

        public static final int hwGiftClaimed =
                getResourceId("hw_gift_claimed", "drawable");

        public static final int loginLogo =
                getResourceId("login_logo", "drawable");

        public static final int bgAutomaticHw =
                getResourceId("bg_automatic_hw", "drawable");

        /**
         * hw_line here is a drawable, while ll_line in IdRes is a view id. Lookups pair a name
         * with a type, so the two never stand in for each other.
         */
        public static final int hwLine =
                getResourceId("hw_line", "drawable");

        public static final int hwFacebook =
                getResourceId("hw_facebook", "drawable");

        public static final int hwGoogleplus =
                getResourceId("hw_googleplus", "drawable");

        /**
         * The default head image for the account center. The view that shows it is
         * accountCenterUserHead in IdRes, a different key under a different type.
         */
        public static final int accountCenterHeadDefault =
                getResourceId("account_center_head_default", "drawable");
    }

    /**
     * Layout ids. Many layouts come in a base and a suffixed pair, and both members of each pair
     * are looked up when this holder initializes, whichever one a screen later inflates.
     */
    public static final class LayoutRes {

        public static final int hwActivityAccountcenter =
                getResourceId("hw_activity_accountcenter", "layout");

        public static final int hwActivityAccountcenterTomato =
                getResourceId("hw_activity_accountcenter_tomato", "layout");

        /**
         * The change-password screen has a base and a suffixed layout; the field and icon ids
         * inside them, such as etOldPw and ivPasswordEyeOld, are resolved in IdRes.
         */
        public static final int hwActivityChangepassword =
                getResourceId("hw_activity_changepassword", "layout");

        public static final int hwActivityChangepasswordTomato =
                getResourceId("hw_activity_changepassword_tomato", "layout");

        public static final int hwActivityGoogleplay =
                getResourceId("hw_activity_googleplay", "layout");

        public static final int hwActivityPayment =
                getResourceId("hw_activity_payment", "layout");

        /**
         * Layouts for the login-success and waiting prompts, each with a suffixed variant; the
         * waiting text itself is StringRes.hwPromptWaiting.
         */
        public static final int hwDialogPromptLoginSuccess =
                getResourceId("hw_dialog_prompt_login_success", "layout");

        public static final int hwDialogPromptLoginSuccessTomato =
                getResourceId("hw_dialog_prompt_login_success_tomato", "layout");

        public static final int hwDialogPromptWaiting =
                getResourceId("hw_dialog_prompt_waiting", "layout");

        public static final int hwDialogPromptWaitingTomato =
                getResourceId("hw_dialog_prompt_waiting_tomato", "layout");

        /**
         * Email binding is split into a send-code step and a bind step, each with its own layout
         * and suffixed variant, so the flow swaps between four ids.
         */
        public static final int hwFragmentBindemailBind =
                getResourceId("hw_fragment_bindemail_bind", "layout");

        public static final int hwFragmentBindemailBindTomato =
                getResourceId("hw_fragment_bindemail_bind_tomato", "layout");

        public static final int hwFragmentBindemailSendcode =
                getResourceId("hw_fragment_bindemail_sendcode", "layout");

        public static final int hwFragmentBindemailSendcodeTomato =
                getResourceId("hw_fragment_bindemail_sendcode_tomato", "layout");

        public static final int hwFragmentGametips =
                getResourceId("hw_fragment_gametips", "layout");

        public static final int hwFragmentGametipsTomato =
                getResourceId("hw_fragment_gametips_tomato", "layout");

        /**
         * Several login fragment layouts follow. hwFragmentLoginJapan and hwFragmentJapanLogin use
         * two keys that differ only in word order; they are distinct resources and cannot be used
         * interchangeably.
         */
        public static final int hwFragmentLogin =
                getResourceId("hw_fragment_login", "layout");

        public static final int hwFragmentLoginTomato =
                getResourceId("hw_fragment_login_tomato", "layout");

        public static final int hwFragmentLoginJapan =
                getResourceId("hw_fragment_login_japan", "layout");

        public static final int hwFragmentKoreaLogin =
                getResourceId("hw_fragment_korea_login", "layout");

        public static final int hwFragmentJapanLogin =
                getResourceId("hw_fragment_japan_login", "layout");

        public static final int hwFragmentTomatoLogin =
                getResourceId("hw_fragment_tomato_login","layout" );

        public static final int hwFragmentRegister =
                getResourceId("hw_fragment_register", "layout");

        public static final int hwFragmentRegisterTomato =
                getResourceId("hw_fragment_register_tomato", "layout");

        /**
         * Password reset mirrors email binding: a send-code step and a reset step, each with a
         * suffixed variant.
         */
        public static final int hwFragmentResetpasswordReset =
                getResourceId("hw_fragment_resetpassword_reset", "layout");

        public static final int hwFragmentResetpasswordResetTomato =
                getResourceId("hw_fragment_resetpassword_reset_tomato", "layout");

        public static final int hwFragmentResetpasswordSendcode =
                getResourceId("hw_fragment_resetpassword_sendcode", "layout");

        public static final int hwFragmentResetpasswordSendcodeTomato =
                getResourceId("hw_fragment_resetpassword_sendcode_tomato", "layout");

        /**
         * Layouts for the announcement list and its detail view.
         */
        public static final int hwFragmentAnnounce =
                getResourceId("hw_fragment_announce", "layout");

        public static final int hwFragmentAnnounceDetail=
                getResourceId("hw_fragment_announce_detail", "layout");

        /**
         * Layouts for the account deletion and recovery flow; their buttons and close images are
         * the hwBtn* and hwImg* ids in IdRes.
         */
        public static final int hwFragmentIsReallyDestroyAccount=
                getResourceId("hw_fragment_is_really_destroy_account", "layout");

        public static final int hwFragmentTrashAccountSuccess=
                getResourceId("hw_fragment_trash_account_success", "layout");

        public static final int hwFragmentNoticeTrashed=
                getResourceId("hw_fragment_notice_trashed", "layout");

        public static final int hwFragmentAccountRecoverSuccess=
                getResourceId("hw_fragment_account_recover_success", "layout");

        public static final  int qgListviewItem =
                getResourceId("qg_listview_item", "layout");

        /**
         * Activity layouts for binding an email, in base and suffixed form, and for binding a
         * social account.
         */
        public static final int hwActivityBindEmail =
                getResourceId("hw_activity_bind_email","layout" );

        public static final int hwActivityBindEmailTomato =
                getResourceId("hw_activity_bind_email_tomato","layout" );

        public static final int hwActivityBindFacebook =
                getResourceId("hw_activity_bind_facebook","layout" );

        public static final int hwViewOfficialRecharge =
                getResourceId("hw_view_official_recharge", "layout");

        /**
         * Layouts for the gift activity, its like, share and invite fragments and the list item
         * layouts for invite and like rows.
         */
        public static final int hwActivityGift = getResourceId("hw_activity_gift","layout");

        public static final int hwRecycleViewItemInvite = getResourceId("hw_recycle_view_item_invite","layout");

        public static final int hwRecycleViewItemLike = getResourceId("hw_recycle_view_item_like","layout");

        public static final int hwFragmentLikeGift = getResourceId("hw_fragment_like_gift","layout");

        public static final int hwFragmentShareGift = getResourceId("hw_fragment_share_gift","layout");

        public static final int hwFragmentInviteGift = getResourceId("hw_fragment_invite_gift","layout");

        /**
         * Layout for the base dialog; its title, message and two buttons are looked up as dialog*
         * view ids in IdRes.
         */
        public static final int hwDialogFragmentInfo = getResourceId("hw_dialog_fragment_info", "layout");

        public static final int hwBaseDialog = getResourceId("hw_base_dialog", "layout");

    }

    /**
     * View ids resolved by name under type id. A view can be found with one of these ints only
     * when the name here equals the id name declared in the inflated layout; each int is fixed at
     * holder initialization and never refreshed.
     */
    public static final class IdRes {

        /**
         * Input and container ids for entering a key code.
         */
        public static final int etCdkey =
                getResourceId("et_cdkey","id");

        public static final int cdkeyEditLayout =
                getResourceId("cdkey_edit_layout","id");

        public static final int emailPasswordLayout =
                getResourceId("email_password_layout","id");

        public static final int llForgotRegist =
                getResourceId("ll_forgot_regist","id");

        /**
         * Submit button and the agree and ignore checkboxes, resolved as separate view ids.
         */
        public static final int btSubmit =
                getResourceId("bt_submit","id");

        public static final int cbAgree =
                getResourceId("cb_agree","id");

        public static final int cbIgnore =
                getResourceId("cb_ignore","id");

        /**
         * Ids for the code, email and password inputs with their alert icons and tip texts. The
         * alert and tip ids are kept apart so a validator can mark an input without changing its
         * text.
         */
        public static final int etCode =
                getResourceId("et_code","id");

        public static final int ivEmailAlert =
                getResourceId("iv_email_alert","id");

        public static final int tvTipsEmail =
                getResourceId("tv_tips_email","id");

        public static final int etEmail =
                getResourceId("et_email","id");

        /**
         * The new and old password inputs each have their own eye icon, so visibility toggles
         * separately for each field.
         */
        public static final int etNewPw =
                getResourceId("et_new_pw","id");

        public static final int ivPasswordEyeNew =
                getResourceId("iv_password_eye_new","id");

        public static final int etOldPw =
                getResourceId("et_old_pw","id");

        public static final int ivPasswordEyeOld =
                getResourceId("iv_password_eye_old","id");

        public static final int ivPasswordAlert =
                getResourceId("iv_password_alert","id");

        public static final int tvTipsPassword =
                getResourceId("tv_tips_password","id");

        public static final int etPassword =
                getResourceId("et_password","id");

        /**
         * Ids for back and exit controls in the title bar and the recharge screen, plus the web
         * title text.
         */
        public static final int flBack =
                getResourceId("fl_back","id");

        public static final int tvTitleWeb =
                getResourceId("tv_title_web","id");

        public static final int redeemBack =
                getResourceId("redeem_back","id");

        public static final int flExit =
                getResourceId("fl_exit","id");

        public static final int flFb =
                getResourceId("fl_fb","id");

        public static final int flNv =
                getResourceId("fl_nv","id");

        public static final int flExitKorea =
                getResourceId("fl_exit_korea","id");

        /**
         * Text view id with key interval_tv, resolved like the rest.
         */
        public static final int intervalTv =
                getResourceId("interval_tv","id");

        /**
         * Login button and label ids. The *_new keys are separate ids from the ones without that
         * suffix, so the two sets can appear in different layouts and are looked up independently.
         */
        public static final int llGoogleLogin =
                getResourceId("ll_google_login","id");

        public static final int llGoogleLoginNew =
                getResourceId("ll_google_login_new","id");

        public static final int llFbLoginNew =
                getResourceId("ll_fb_login_new","id");

        public static final int llGuestLoginNew =
                getResourceId("ll_guest_login_new","id");

        public static final int tvGoogleLogin =
                getResourceId("tv_google_login","id");

        public static final int tvFbLogin =
                getResourceId("tv_fb_login","id");

        public static final int tvNvLogin =
                getResourceId("tv_nv_login","id");

        public static final int tvLineLogin =
                getResourceId("tv_line_login","id");

        public static final int tvFreePlayLogin =
                getResourceId("tv_freePlay_login","id");

        /**
         * Container ids for the login icon row and the free-play entry.
         */
        public static final int layoutLoginIb =
                getResourceId("layout_login_ib","id");

        public static final int llFreePlay =
                getResourceId("ll_freePlay","id");

        /**
         * Each login option has an ib* id and an fl* id under the same suffix. They are
         * independent lookups, and neither id is derived from the other.
         */
        public static final int ibFacebook =
                getResourceId("ib_facebook","id");

        public static final int ibGoogle =
                getResourceId("ib_google","id");

        public static final int ibNaver =
                getResourceId("ib_naver","id");

        public static final int ibTwitter =
                getResourceId("ib_twitter","id");

        public static final int ibLine =
                getResourceId("ib_line","id");

        public static final int ibEmail =
                getResourceId("ib_email","id");

        public static final int ibVk =
                getResourceId("ib_vk","id");

        public static final int ibPlaygame =
                getResourceId("ib_playgame","id");

        public static final int ibGuest =
                getResourceId("ib_guest","id");

        public static final int flFacebook =
                getResourceId("fl_facebook","id");

        public static final int flGoogle =
                getResourceId("fl_google","id");

        public static final int flNaver =
                getResourceId("fl_naver","id");

        public static final int flTwitter =
                getResourceId("fl_twitter","id");

        public static final int flLine =
                getResourceId("fl_line","id");

        public static final int flEmail =
                getResourceId("fl_email","id");

        public static final int flVk =
                getResourceId("fl_vk","id");

        public static final int flPlaygame =
                getResourceId("fl_playgame","id");

        public static final int flGuest =
                getResourceId("fl_guest","id");

        /**
         * Clear buttons and icons for the code, email and password inputs, plus the password eye
         * toggle.
         */
        public static final int ivCodeClear =
                getResourceId("iv_code_clear","id");

        public static final int ivEmail =
                getResourceId("iv_email","id");

        public static final int ivEmailClear =
                getResourceId("iv_email_clear","id");

        public static final int ivPassword =
                getResourceId("iv_password","id");

        public static final int ivPasswordClear =
                getResourceId("iv_password_clear","id");

        public static final int ivPasswordEye =
                getResourceId("iv_password_eye","id");

        /**
         * Row container ids for the code, email, twitter and password lines.
         */
        public static final int llCode =
                getResourceId("ll_code","id");

        public static final int llEmail =
                getResourceId("ll_email","id");

        public static final int llTwitter =
                getResourceId("ll_twitter", "id");

        public static final int llPassword =
                getResourceId("ll_password","id");

        /**
         * Text link ids on the login and account screens, such as change password, resend code,
         * forgot password and user agreement.
         */
        public static final int tvChangePassword =
                getResourceId("tv_changePassword","id");

        public static final int tvCodeResend =
                getResourceId("tv_code_resend","id");

        public static final int tvContinue =
                getResourceId("tv_continue","id");

        public static final int tvFocus =
                getResourceId("tv_focus","id");

        public static final int tvForgot =
                getResourceId("tv_forgot","id");

        public static final int tvFreePlay =
                getResourceId("tv_freePlay","id");

        public static final int tvUseCdKey =
                getResourceId("tv_useCdKey","id");

        public static final int tvLogin =
                getResourceId("tv_login","id");

        public static final int tvLogoutAccount =
                getResourceId("tv_logoutAccount","id");

        public static final int tvGetCdKey =
                getResourceId("tv_getCdKey","id");

        public static final int tvRegister =
                getResourceId("tv_register", "id");

        public static final int tvSignUp =
                getResourceId("tv_signUp","id");

        public static final int tvUserAgreement =
                getResourceId("tv_user_agreement","id");

        public static final int tvSubmit =
                getResourceId("tv_submit","id");

        public static final int tvTitle =
                getResourceId("tv_title","id");

        /**
         * Buttons for the two clause texts, matching the clause1 and clause2 strings in StringRes
         * by name only.
         */
        public static final int btClause1 =
                getResourceId("bt_clause1","id");

        public static final int btClause2 =
                getResourceId("bt_clause2","id");

        /**
         * Login frame and logo ids, the user name text and the web view used on the payment
         * screen.
         */
        public static final int frameLogin =
                getResourceId("frame_login","id");

        public static final int ivLoginLogo =
                getResourceId("iv_login_logo","id");

        public static final int tvUserName =
                getResourceId("tv_userName","id");

        public static final int wvPay =
                getResourceId("wv_pay","id");

        /**
         * Yes and no buttons, resolved as two separate view ids.
         */
        public static final int btYes =
                getResourceId("bt_yes","id");

        public static final int btNo =
                getResourceId("bt_no","id");

        public static final int lv =
                getResourceId("lv","id");

        public static final int cb =
                getResourceId("cb","id");

        /**
         * Ids for the text and go elements of a list item, plus detail and agreement title ids.
         */
        public static final int itemTv =
                getResourceId("item_tv","id");

        public static final int itemGo =
                getResourceId("item_go","id");

        public static final int yesDetail =
                getResourceId("yes_detail","id");

        public static final int agreementTitle =
                getResourceId("agreement_title","id");

        /**
         * Buttons, close images and role text for the deletion and recovery screens whose layouts
         * are in LayoutRes.
         */
        public static final int hwBtnDestroyAccountYes =
                getResourceId("hw_btn_destroy_account_yes","id");

        public static final int hwBtnDestroyAccountMo =
                getResourceId("hw_btn_destroy_account_mo","id");

        public static final int hwImgDestroyAccountClose =
                getResourceId("hw_img_destroy_account_close","id");

        public static final int ttDestroyAccountRoleNameAndLv =
                getResourceId("tt_destroy_account_role_name_and_lv","id");

        public static final int hwImgChoseTrashAccountSuccess =
                getResourceId("hw_img_chose_trash_account_success","id");

        public static final int hwBtnTrashAccountSuccess =
                getResourceId("hw_btn_trash_account_success","id");

        public static final int hwImgNoticeTrashedClose =
                getResourceId("hw_img_notice_trashed_close","id");

        public static final int hwBtnNoticeTrashedOk =
                getResourceId("hw_btn_notice_trashed_ok","id");

        public static final int hwBtnNoticeTrashedCancel =
                getResourceId("hw_btn_notice_trashed_cancel","id");

        public static final int hwImgRecoverAccountLayoutClose =
                getResourceId("hw_img_recover_account_layout_close","id");

        public static final int hwBtnRecoverAccountSuccessOk =
                getResourceId("hw_btn_recover_account_success_ok","id");

        public static final int hwBtnRecoverAccountSuccessCancel =
                getResourceId("hw_btn_recover_account_success_cancel","id");

        /**
         * Bind status text, then one label and one bind-action id for each account option. The
         * label and action for an option are separate views.
         */
        public static final int tvBindStatus =
                getResourceId("tv_bindStatus","id");

        public static final int tvEmailBind =
                getResourceId("tv_email_bind","id");

        public static final int tvEmail =
                getResourceId("tv_email","id");

        public static final int tvFacebook =
                getResourceId("tv_facebook","id");

        public static final int tvFacebookBind =
                getResourceId("tv_facebook_bind","id");

        public static final int tvGoogleplus =
                getResourceId("tv_googleplus","id");

        public static final int tvGoogleplusBind =
                getResourceId("tv_googleplus_bind","id");

        public static final int tvNaver =
                getResourceId("tv_naver","id");

        public static final int tvNaverBind =
                getResourceId("tv_naver_bind","id");

        public static final int tvTwitter =
                getResourceId("tv_twitter","id");

        public static final int tvTwitterBind =
                getResourceId("tv_twitter_bind","id");

        public static final int tvLine =
                getResourceId("tv_line","id");

        public static final int tvLineBind =
                getResourceId("tv_line_bind","id");

        public static final int tvVk =
                getResourceId("tv_vk","id");

        public static final int tvVkBind =
                getResourceId("tv_vk_bind","id");

        public static final int tvPlay =
                getResourceId("tv_play","id");

        public static final int tvPlayBind =
                getResourceId("tv_play_bind","id");

        /**
         * Ids for the user name, amount, notice, role id and copy texts in the account center.
         */
        public static final int tvUserNameCenter =
                getResourceId("tv_userNameCenter","id");

        public static final int tvAmountCenter =
                getResourceId("tv_amountCenter","id");

        public static final int tvAccountCenterNotice =
                getResourceId("tv_accountCenter_notice","id");

        public static final int tvAccountCenterRoleId =
                getResourceId("tv_accountCenter_role_id","id");

        public static final int tvAccountCenterCopy =
                getResourceId("tv_accountCenter_copy","id");

        /**
         * Ids of the account center rows, one per binding option, plus role id, account and key
         * code rows.
         */
        public static final int accountCenterRoleId =
                getResourceId("accountCenter_role_id","id");

        public static final int accountCenterGoogle =
                getResourceId("accountCenter_google","id");

        public static final int accountCenterNaver =
                getResourceId("accountCenter_naver","id");

        public static final int accountCenterFacebook =
                getResourceId("accountCenter_facebook","id");

        public static final int accountCenterEmail =
                getResourceId("accountCenter_email","id");

        public static final int accountCenterAccount =
                getResourceId("accountCenter_account","id");

        public static final int accountCenterCdkey =
                getResourceId("accountCenter_cdkey","id");

        public static final int accountCenterTwitter =
                getResourceId("accountCenter_twitter","id");

        public static final int accountCenterLine =
                getResourceId("accountCenter_line","id");

        public static final int accountCenterVk =
                getResourceId("accountCenter_vk","id");

        public static final int accountCenterPlay =
                getResourceId("accountCenter_play","id");

        public static final int llGg =
                getResourceId("ll_gg","id");

        /**
         * Ids for the account side panel and its user, game, gift, share and redeem entries.
         */
        public static final int llAccountSide =
                getResourceId("ll_account_side", "id");

        public static final int llAccountSideUser =
                getResourceId("ll_account_side_user", "id");

        public static final int llAccountSideGame =
                getResourceId("ll_account_side_game", "id");

        public static final int llAccountSideGift =
                getResourceId("ll_account_side_gift", "id");

        public static final int llAccountSideFbshare =
                getResourceId("ll_account_side_fbshare", "id");

        public static final int llAccountSideRedeem =
                getResourceId("ll_account_side_redeem", "id");

        /**
         * Ids for the account center container and the view showing the user's head image.
         */
        public static final int accountCenter =
                getResourceId("account_center", "id");

        public static final int accountCenterUserHead =
                getResourceId("account_center_user_head", "id");

        /**
         * Container and icon ids for expanding more email options.
         */
        public static final  int flEmailMore =
                getResourceId("fl_email_more","id" );

        public static final  int ivEmailMore =
                getResourceId("iv_email_more","id" );

        /**
         * Ids for the container, share close control, activity info text, top bar and like and
         * share icons.
         */
        public static final int hwFlContainer =
                getResourceId("hw_fl_container", "id");

        public static final int hwFacebookShareClose =
                getResourceId("hw_facebook_share_close", "id");

        public static final int hwTvActivityInfo =
                getResourceId("hw_tv_activity_info","id" );

        public static final int hwTopBar =
                getResourceId("hw_top_bar","id" );

        public static final int hwIvFacebookLike =
                getResourceId("hw_iv_facebook_like","id" );

        public static final int hwIvFacebookShare =
                getResourceId("hw_iv_facebook_share","id" );

        /**
         * Ids inside the like and invite list items: main and sub texts, icons and the current and
         * total counts for invites.
         */
        public static final int hwLikeTvMain = getResourceId("hw_like_tv_main", "id");

        public static final int hwLikeTvSub = getResourceId("hw_like_tv_sub", "id");

        public static final int hwLikeIvPraise = getResourceId("hw_like_iv_praise", "id");

        public static final int hwLikeIvUnfini = getResourceId("hw_like_iv_unfini", "id");

        public static final int hwInviteTvMain = getResourceId("hw_invite_tv_main", "id");

        public static final int hwInviteTvSub = getResourceId("hw_invite_tv_sub", "id");

        public static final int hwInviteIvMail = getResourceId("hw_invite_iv_mail", "id");

        public static final int hwInviteIvAward = getResourceId("hw_invite_iv_award", "id");

        public static final int hwInviteNumCur = getResourceId("hw_invite_num_cur", "id");

        public static final int hwInviteNumTotal = getResourceId("hw_invite_num_total", "id");

        public static final int hwInviteNumLayout = getResourceId("hw_invite_num_layout", "id");

        /**
         * List ids for the invite and like gift lists, the web view, share image and dialog
         * fragment content.
         */
        public static final int hwListViewInvertGift = getResourceId("hw_list_view_invert_gift", "id");

        public static final int hwListViewLikeGift = getResourceId("hw_list_view_like_gift", "id");

        public static final int hwWebview = getResourceId("hw_webview", "id");

        public static final int hwShareImage = getResourceId("hw_share_image", "id");

        public static final int hwDialogFragmentContent = getResourceId("hw_dialog_fragment_content", "id");

        /**
         * Web view id for official recharge; it shares no lookup with the official_recharge string
         * because the types differ.
         */
        public static final int officialRechargeWeb =
                getResourceId("official_recharge_web", "id");

        /**
         * Scroll view and content text for the clause text, whose color is
         * ColorRes.hwClauseContentColor.
         */
        public static final int svClause =
                getResourceId("sv_clause","id" );

        public static final int tvClauseContent =
                getResourceId("tv_clause_content","id" );

        /**
         * Register, reset-password and agree ids used only by the suffixed layouts; they are
         * distinct from tvRegister and cbAgree.
         */
        public static final int tvTomatoRegister =
                getResourceId("tv_tomato_register", "id");

        public static final int tvTomatoResetPassword =
                getResourceId("tv_tomato_reset_password", "id");

        public static final int cbTomatoAgree =
                getResourceId("cb_tomato_agree", "id");

        public static final int tvGuestText = getResourceId("tv_guest_text","id" );

        public static final int rechargeTitleBar = getResourceId("recharge_title_bar","id" );

        /**
         * View ids inside the base dialog layout: root, title, message and left and right buttons.
         * A caller fills each part by its own id.
         */
        public static final int dialogBaseLayout = getResourceId("dialog_base_layout","id" );
        public static final int dialogTxtTitle = getResourceId("dialog_txt_title","id" );
        public static final int dialogTxtMessage = getResourceId("dialog_txt_message","id" );
        public static final int dialogLeftBtn = getResourceId("dialog_left_btn","id" );
        public static final int dialogRightBtn = getResourceId("dialog_right_btn","id" );

        /**
         * Row container ids for the line, facebook, google, guest and suffixed login options; they
         * are separate from the ib* and fl* ids above.
         */
        public static final int llLine = getResourceId("ll_line","id" );
        public static final int llFacebook = getResourceId("ll_facebook","id" );
        public static final int llGoogle = getResourceId("ll_google","id" );
        public static final int llGuest = getResourceId("ll_guest","id" );
        public static final int llTomatoLogin = getResourceId("ll_tomato_login","id" );

    }

    /**
     * Animation ids for pushing a view in and out from the bottom and the left, looked up under
     * type anim. The four lookups run together on first access, with in and out kept as separate
     * ids for the enter and exit transitions.
     */
    public static final class AnimRes {

        public static final int pushBottomIn =
                getResourceId("push_bottom_in", "anim");
        public static final int pushBottomOut =
                getResourceId("push_bottom_out", "anim");
        public static final int pushLeftIn =
                getResourceId("push_left_in", "anim");
        public static final int pushLeftOut =
                getResourceId("push_left_out", "anim");
    }
}
