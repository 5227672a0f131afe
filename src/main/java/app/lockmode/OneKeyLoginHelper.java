/*
 * Wraps the one-key login SDK for a login dialog. setAppId initializes the SDK singleton and
 * records in initialized whether init returned without throwing. buildUiConfig converts screen
 * metrics to dp, loads app drawables with code-built fallbacks, and assembles the bottom-sheet
 * authorization page. fixPrivacyCheckBox re-anchors the SDK's privacy check box once the SDK has
 * created it. The SDK init listener and the custom-view listener are each built with this helper,
 * and login results leave through notifyCallback, which delivers at most one result per stored
 * ResultForwarder.
 */
package app.lockmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvonia.health.R;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/*
 * 闪验一键登录：初始化、授权页配置与结果回调。
 */
public final class OneKeyLoginHelper {
    /**
     * Kept so setAppId can hand the SDK the application context rather than this object.
     */
    public final Context context;
    public final Handler mainHandler;
    /**
     * True only after the SDK init call returned normally; a blank id or any throwable leaves it
     * false.
     */
    public boolean initialized;
    /**
     * One-shot receiver of login results; notifyCallback clears it before invoking it.
     */
    public ResultForwarder callback;

    public OneKeyLoginHelper(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void setAppId(String appId) {
        // isBlank treats empty and whitespace-only ids alike, so neither reaches the SDK and any
        // earlier success flag is reset.
        if (StringsKt.isBlank(appId)) {
            initialized = false;
            return;
        }
        try {
            // Debug output is switched off before init on every call, including repeated calls.
            OneKeyLoginManager.getInstance().setDebug(false);
            OneKeyLoginManager.getInstance().init(context.getApplicationContext(), appId, new InitListener2(this));
            initialized = true;
        } catch (Throwable ignored) {
            // Catches Throwable, so errors as well as exceptions from the SDK end up only as
            // initialized = false.
            initialized = false;
        }
    }

    public final ShanYanUIConfig buildUiConfig(Context context) {
        // Widths and heights are divided by density to get dp. For example, 1080x2400 px at
        // density 3 gives 360x800 dp.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        int screenW = (int) (metrics.widthPixels / density);
        int screenH = (int) (metrics.heightPixels / density);
        int dialogW = screenW;
        // Height is 52% of the dp screen height plus 91, clamped to 511..591. For 800 dp, 416 + 91
        // = 507, which is raised to 511. For 1000 dp, 520 + 91 = 611, which is lowered to 591.
        int dialogH = RangesKt.coerceIn((int) (screenH * 0.52f) + 50 + 41, 511, 591);
        int textDark = Color.parseColor("#202020");
        int textMuted = Color.parseColor("#999999");
        int linkGray = Color.parseColor("#656565");
        int buttonOrange = Color.parseColor("#FFC300");

        Drawable dialogBg = context.getDrawable(R.drawable.luna_auth_dialog_bg);
        // If the resource is missing, a flat fill is used with only the top two corners rounded to
        // 16dp. The radii array holds x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the last four zeros keep the bottom square.
        if (dialogBg == null) {
            GradientDrawable fallback = new GradientDrawable();
            fallback.setColor(Color.parseColor("#F9F6ED"));
            float r = 16 * density;
            fallback.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            dialogBg = fallback;
        }

        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(buttonOrange);
        // A 24dp radius on the 51-high button gives nearly round ends.
        btnBg.setCornerRadius(24 * density);

        // May be null; the close button settings are applied only inside the null check further
        // down.
        Drawable close = context.getDrawable(R.drawable.luna_auth_close);

        Drawable logo = null;
        // decodeResource yields null for resources it cannot decode as a bitmap. In that case logo
        // stays null and the SDK's own logo is kept.
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.luna_auth_logo);
        if (logoBitmap != null) {
            int size = Math.min(logoBitmap.getWidth(), logoBitmap.getHeight());
            // A non-square image is scaled, not cropped, to the shorter side. A 200x100 bitmap
            // becomes 100x100 with its width squeezed.
            if (logoBitmap.getWidth() != size || logoBitmap.getHeight() != size) {
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, size, size, true);
            }
            Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF(0, 0, size, size);
            float cornerRadius = context.getResources().getDisplayMetrics().density * 14;
            // The opaque rounded rectangle is drawn first as a mask. SRC_IN then keeps logo pixels
            // only where the mask has coverage, cutting 14dp rounded corners.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(logoBitmap, 0, 0, paint);
            logo = new BitmapDrawable(context.getResources(), rounded);
        }

        Drawable checked = context.getDrawable(R.drawable.luna_auth_checkbox_checked);
        if (checked != null) {
            // mutate gives this drawable its own state, so setting 18dp bounds does not touch
            // other users of the same resource.
            checked = checked.mutate();
            int checkSize = (int) (18 * context.getResources().getDisplayMetrics().density);
            checked.setBounds(0, 0, checkSize, checkSize);
        }
        Drawable unchecked = context.getDrawable(R.drawable.luna_auth_checkbox_unchecked);
        if (unchecked != null) {
            unchecked = unchecked.mutate();
            int checkSize = (int) (18 * context.getResources().getDisplayMetrics().density);
            unchecked.setBounds(0, 0, checkSize, checkSize);
        }

        // Extra text view laid out as a custom view of the page, centered horizontally and placed
        // 310dp below the top of its parent.
        TextView switchTv = new TextView(context);
        switchTv.setText("\u5207\u6362\u767b\u5f55\u65b9\u5f0f");
        switchTv.setTextColor(linkGray);
        switchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        switchTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(-2, -2);
        switchLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switchLp.setMargins(0, (int) (310 * density), 0, 0);
        switchTv.setLayoutParams(switchLp);

        // Vertical offsets are written as a position minus 67: logo 8, number 100, slogan 148,
        // button 231. The button and privacy text both span dialogW - 56, which matches the 28
        // left offset on each side. The privacy box starts unchecked, and PrivacyListener, built
        // with this helper, is registered with the custom view.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, dialogW, dialogH, 0, 0, true)
                .setDialogDimAmount(0.55f)
                .setAuthBGImgPath(dialogBg)
                .setVirtualKeyTransparent(true)
                .setFitsSystemWindows(false)
                .setAuthNavHidden(false)
                .setAuthNavTransparent(true)
                .setNavText("")
                .setNavReturnImgHidden(false)
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setLogoHidden(false)
                .setLogoOffsetY(75 - 67)
                .setLogoWidth(72)
                .setLogoHeight(72)
                .setNumFieldOffsetY(167 - 67)
                .setNumberColor(textDark)
                .setNumberSize(24)
                .setNumberBold(true)
                .setSloganHidden(false)
                .setSloganOffsetY(215 - 67)
                .setSloganTextColor(textMuted)
                .setSloganTextSize(12)
                .setLogBtnOffsetY(298 - 67)
                .setLogBtnWidth(dialogW - 28 * 2)
                .setLogBtnHeight(51)
                .setLogBtnText("\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnImgPath(btnBg)
                .setPrivacySmhHidden(true)
                .setOperatorPrivacyAtLast(false)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyGravityHorizontalCenter(false)
                .setPrivacyOffsetBottomY(24)
                .setPrivacyOffsetX(28)
                .setPrivacyWidth(dialogW - 56)
                .setPrivacyState(false)
                .setAppPrivacyOne("\u7528\u6237\u534f\u8bae", "https://health-app.example/user_agreement.php")
                .setAppPrivacyTwo("\u9690\u79c1\u653f\u7b56", "https://health-app.example/privacy_policy.php")
                .setAppPrivacyColor(textMuted, buttonOrange)
                .setPrivacyText("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f", "\u3001", "\u548c", "", "\u5e76\u4f7f\u7528\u672c\u673a\u53f7\u7801\u767b\u5f55")
                .setPrivacyTextSize(12)
                .setCheckBoxHidden(false)
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 2, 0)
                .setcheckBoxOffsetXY(1, 3)
                .setPrivacyCustomToastText("\u8bf7\u52fe\u9009\u534f\u8bae")
                .addCustomView(switchTv, true, false, new PrivacyListener(this));

        // Each optional drawable is passed to the builder only when it loaded, so a missing
        // resource leaves the SDK default in place. Here the close button sits 16 from the right
        // and 14 down.
        if (close != null) {
            builder.setNavReturnImgPath(close)
                    .setNavReturnBtnWidth(22)
                    .setNavReturnBtnHeight(22)
                    .setNavReturnBtnOffsetRightX(28 - 12)
                    .setNavReturnBtnOffsetY(81 - 67);
        }
        if (logo != null) {
            builder.setLogoImgPath(logo);
        }
        if (checked != null) {
            builder.setCheckedImgPath(checked);
        }
        if (unchecked != null) {
            builder.setUncheckedImgPath(unchecked);
        }
        return builder.build();
    }

    // 将隐私勾选框顶部对齐到协议文本，并去掉多余的内边距。
    public static void fixPrivacyCheckBox() {
        // Any throwable while adjusting the SDK's views is swallowed, and the method just returns.
        try {
            View checkBox = OneKeyLoginManager.getInstance().getPrivacyCheckBox();
            // Null when the SDK has not created the page yet, in which case nothing changes.
            if (checkBox == null) {
                return;
            }
            float density = checkBox.getResources().getDisplayMetrics().density;
            // Converted to whole pixels by truncation. At density 2.75, 8.25 becomes 8 and 5.5
            // becomes 5.
            int newMarginTop = (int) (3 * density);
            int newMarginEnd = (int) (2 * density);
            checkBox.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams lp = checkBox.getLayoutParams();
            // Both centering rules are removed before ALIGN_PARENT_TOP is added, since a remaining
            // centering rule would conflict with top alignment.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).removeRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams) lp).removeRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ViewParent parent = checkBox.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    int count = group.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = group.getChildAt(i);
                        // The identity check matters because a check box is itself a TextView. The
                        // first other TextView among the siblings is taken as the agreement text.
                        if (child != checkBox && (child instanceof TextView)) {
                            // ALIGN_TOP needs a real id, so one is generated when the sibling has
                            // none.
                            if (((TextView) child).getId() == View.NO_ID) {
                                ((TextView) child).setId(View.generateViewId());
                            }
                            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_TOP, ((TextView) child).getId());
                            ViewGroup.LayoutParams textLp = ((TextView) child).getLayoutParams();
                            // The sibling's start and left margins are zeroed so it sits directly
                            // after the box.
                            if (textLp instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) textLp).setMarginStart(0);
                                ((ViewGroup.MarginLayoutParams) textLp).leftMargin = 0;
                                ((TextView) child).setLayoutParams(textLp);
                            }
                            // Only the first matching sibling is used.
                            break;
                        }
                    }
                }
                ((RelativeLayout.LayoutParams) lp).topMargin = newMarginTop;
                ((RelativeLayout.LayoutParams) lp).setMarginEnd(newMarginEnd);
                ((RelativeLayout.LayoutParams) lp).rightMargin = newMarginEnd;
                // Layout params are set again so the edited rules and margins take effect.
                checkBox.setLayoutParams(lp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP | Gravity.START;
                ((FrameLayout.LayoutParams) lp).topMargin = newMarginTop;
                ((FrameLayout.LayoutParams) lp).setMarginEnd(newMarginEnd);
                ((FrameLayout.LayoutParams) lp).rightMargin = newMarginEnd;
                checkBox.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).gravity = Gravity.TOP;
                ((LinearLayout.LayoutParams) lp).topMargin = newMarginTop;
                ((LinearLayout.LayoutParams) lp).setMarginEnd(newMarginEnd);
                ((LinearLayout.LayoutParams) lp).rightMargin = newMarginEnd;
                checkBox.setLayoutParams(lp);
            } else {
                // For any other params type, the box's own queue gets a c0_2 task built with 10
                // and the box, and this method returns without calling requestLayout.
                checkBox.post(new androidx.lifecycle.c0_2(10, checkBox));
                return;
            }
            checkBox.requestLayout();
        } catch (Throwable ignored) {
        }
    }

    public final void notifyCallback(String type, String token, String error) {
        // With no receiver waiting, the result is discarded.
        if (callback == null) return;
        ResultForwarder cb = callback;
        // The field is cleared before invoking, so a repeated result cannot reach the same
        // receiver twice. A receiver that installs a new callback during invoke keeps it.
        callback = null;
        cb.invoke(type, token, error);
    }
}
