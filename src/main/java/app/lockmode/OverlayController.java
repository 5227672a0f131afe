/*
 * Builds and updates a lock-mode overlay whose whole view tree is created in code inside
 * `rootLayout`. `rebuildLayout` clears the root and builds a status row plus one of three main
 * layouts: landscape, large-screen portrait or small-screen portrait. It stores the views that
 * need updating in public fields. `bindData` then reads the "lock_mode_session" SharedPreferences
 * and writes title, focus word, icons, pause state, reward, timer and music state into those
 * fields, finishing with `setExpanded`. Every size goes through `scaled`/`scaledTextSize`, which
 * depend on `rootLayout`'s current content size, so `rootLayout` and `landscape` must be set
 * before `rebuildLayout`, and `rebuildLayout` must run before `bindData`.
 */
package app.lockmode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvonia.health.LockModeService;
import cn.calvonia.health.R;

/**
 * Keeps the views made by the builder methods in public fields so later calls can change them in
 * place. Each update method null-checks the fields it uses, so it can run before a build or
 * against a layout that lacks some views.
 */
public final class OverlayController {
    public final LockModeService lockService;
    public final OverlayCallback callback;
    /**
     * Either typeface may be null, and the builders check for that. `timerView` falls back to the
     * default bold face, while styled and plain texts keep the TextView default.
     */
    public final Typeface fontBold;
    public final Typeface fontRegular;

    /**
     * Never assigned in this class, so the owner must set it before `rebuildLayout`, which
     * dereferences it without a check. While it is null or not yet laid out, the size helpers and
     * inset probes fall back to device-wide values.
     */
    public FrameLayout rootLayout;
    /**
     * Set by `createCircleTimer`. `setExpanded` rewrites this params object's top margin and
     * reapplies it to `circleLayout`.
     */
    public LinearLayout.LayoutParams circleParams;
    public FrameLayout circleLayout;
    public ImageView iconView;
    public StyledTextView titleView;
    public StyledTextView focusWordView;
    public LinearLayout extraPanel;
    public StyledTextView extraTitleView;
    public ImageView extraIconView;
    /**
     * The portrait content column from `buildContentPanel`. `fitContentScale` scales and shifts
     * it, and it stays null in landscape.
     */
    public LinearLayout contentLayout;
    public StyledTextView pauseButton;
    public LinearLayout buttonsPanel;
    public View spacer;
    /**
     * Exist only in small-screen portrait, where their layout weights split the free height above
     * and below the content. Large-screen and landscape builds leave them null.
     */
    public View topSpacer;
    public View bottomSpacer;
    public TextView timerView;
    public TextView pausedLabel;
    public StyledTextView rewardLabel;
    public ImageView rewardIcon;
    public CircleProgressView ringView;
    public ImageView musicIconView;
    /**
     * Starts at -1, so the first `updateTimer` call always writes text because the remaining value
     * it compares against is clamped to 0 or more.
     */
    public int lastSeconds = -1;
    /**
     * Written only by the portrait path of `setExpanded`. `fitContentScale` reads it to pick the
     * vertical bias.
     */
    public boolean expanded;
    /**
     * Chooses the layout branch in `rebuildLayout` and changes the sizing rules in the helpers.
     * The owner sets it before rebuilding.
     */
    public boolean landscape;
    /**
     * Created lazily by `toggleRotate` and bound to the `musicIconView` that existed at that time.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * The main icon size in dp. Landscape `rebuildLayout` replaces it with a value scaled by
     * `computeScale`, and `bindData` reads it back for landscape icon loading.
     */
    public int iconSize = 140;

    /**
     * Both typefaces load from app assets once, here, and are reused for every rebuild.
     */
    public OverlayController(LockModeService service, OverlayCallback callback) {
        this.lockService = service;
        this.callback = callback;
        this.fontBold = ResourceLoader.loadTypeface(service, "fonts/AlimamaShuHeiTi-Bold.ttf");
        this.fontRegular = ResourceLoader.loadTypeface(service, "fonts/ConcertOne-Regular.ttf");
    }

    /**
     * Multiplies and rounds, but never returns below 1. For example, scale 0.85 with base 20 gives
     * 17, and scale 0.01 with base 20 rounds to 0 and is raised to 1.
     */
    public static int scaleDim(float scale, int baseDp) {
        return Math.max(1, Math.round(baseDp * scale));
    }

    /**
     * Gives a view a white oval background with an amber ring. The ring width is the scaled 2-unit
     * value, kept at least 1 px.
     */
    public final void styleCircle(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        drawable.setStroke(Math.max(1, scaled(2)), 0xFFFFC300);
        view.setBackground(drawable);
        view.setElevation(0f);
    }

    /**
     * Shows the focus word only when the caller allows it (`autoVisible`) and the session flag is
     * on. In portrait the stored word must also be non-blank, because `bindData` sets empty text
     * there. In landscape the flag alone is enough, since `bindData` then shows a placeholder in
     * quotes. Example: flag true, word "  ", portrait gives GONE; the same values in landscape
     * give VISIBLE.
     */
    public final void updateFocusWordVisibility(boolean autoVisible) {
        if (focusWordView == null) return;
        SharedPreferences prefs = lockService.getApplicationContext().getSharedPreferences("lock_mode_session", Context.MODE_PRIVATE);
        boolean flagVisible = prefs.getBoolean("overlay_focus_word_visible", false);
        String raw = prefs.getString("overlay_focus_word", "");
        // Turns a null into an empty string so the `trim()` below cannot throw.
        if (raw == null) raw = "";
        boolean visible = flagVisible;
        if (!landscape) {
            visible = flagVisible && !raw.trim().isEmpty();
        }
        focusWordView.setVisibility(autoVisible && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies session state from SharedPreferences into the current views. Each view is
     * null-checked, so this works with either orientation's tree. It returns early without a root.
     * It ends by calling `setExpanded`, which settles visibility after all texts are set.
     */
    public final void bindData() {
        if (rootLayout == null) return;
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // A non-blank large-skin value switches portrait into the expanded layout at the end of
        // this method.
        boolean skin = !LockModeHelper.getOverlaySkinBig(lockService).trim().isEmpty();
        SharedPreferences prefs = lockService.getApplicationContext().getSharedPreferences("lock_mode_session", Context.MODE_PRIVATE);

        String name = prefs.getString("overlay_name", "");
        if (name == null) name = "";
        // An empty stored name is replaced by a fixed placeholder text. The same text goes to both
        // the normal title and the title inside the expanded circle panel.
        if (name.isEmpty()) name = "点击添加主题";
        if (titleView != null) {
            titleView.setText(name);
        }
        if (extraTitleView != null) {
            extraTitleView.setText(name);
        }

        if (focusWordView != null) {
            String word = prefs.getString("overlay_focus_word", "");
            if (word == null) word = "";
            boolean wordVisible = prefs.getBoolean("overlay_focus_word_visible", false);
            // Wraps the word in curly quotes. When the word is empty, landscape shows quotes
            // around a tilde, while portrait sets empty text, which `updateFocusWordVisibility`
            // then hides.
            if (wordVisible) {
                if (landscape) {
                    focusWordView.setText(word.isEmpty() ? "“~”" : "“" + word + "”");
                } else {
                    focusWordView.setText(word.isEmpty() ? "" : "“" + word + "”");
                }
            } else {
                focusWordView.setText("");
            }
        }

        String icon = prefs.getString("overlay_icon", "");
        if (icon == null) icon = "";
        // Portrait uses 130 or 125 to match the size `buildContentPanel` gave `iconView`. Those
        // values are in `loadIcon`'s fallback set, so a missing portrait icon still shows the
        // default image.
        int mainIconSize = landscape ? iconSize : (isLargeScreen() ? 130 : 125);
        loadIcon(iconView, icon, mainIconSize);
        // The small icon in the expanded circle uses size 40, which is outside the fallback set,
        // so a missing bitmap hides it entirely.
        loadIcon(extraIconView, icon, 40);

        boolean paused = prefs.getBoolean("overlay_paused", false);
        if (pausedLabel != null) {
            pausedLabel.setVisibility(paused ? View.VISIBLE : View.GONE);
            pausedLabel.setText(paused ? "暂停中" : "");
        }
        if (pauseButton != null) {
            pauseButton.setText(paused ? "继续" : "暂停");
        }

        // A negative stored reward becomes 0 before it is put into the asset path. For example, 5
        // loads "/uploads/reward/5.png".
        int rewardCoins = Math.max(0, prefs.getInt("overlay_reward", 0));
        String rewardCount = prefs.getString("overlay_reward_count", "0");
        if (rewardCount == null) rewardCount = "0";
        if (rewardLabel != null) {
            rewardLabel.setText("完成奖励");
        }
        // Reward icon sizes are not main-icon sizes, so a missing bitmap here makes the icon GONE
        // with no fallback.
        loadIcon(rewardIcon, "/uploads/reward/" + rewardCoins + ".png", scaleDim(landscape ? computeScale() : 1f, isLargeScreen() ? 21 : 20));
        // `rewardLabel` being non-null stands for "a reward row exists". The count text is then
        // found by the tag `createRewardRow` set on it.
        if (rewardLabel != null) {
            View countView = rootLayout.findViewWithTag("reward_count");
            if (countView instanceof TextView) {
                ((TextView) countView).setText(" × " + rewardCount);
            }
        }

        // Remaining time comes from the helper, and the total from preferences, clamped so
        // `updateTimer` never sees a negative total.
        int remaining = LockModeHelper.getOverlayRemainingSeconds(lockService);
        int totalSeconds = Math.max(0, prefs.getInt("overlay_total_sec", 0));
        updateTimer(remaining, totalSeconds);

        boolean musicPlaying = prefs.getBoolean("overlay_music_playing", false);
        // The music icon spins while the session says music is playing and is reset to upright
        // otherwise.
        toggleRotate(musicPlaying);

        setExpanded(skin);
    }

    /**
     * Fits the large-screen portrait content into its container. It measures the content at the
     * container's width with unbounded height, shrinks it if it is taller, then shifts it down
     * slightly past centre. Example: container 1000 px, content 800 px, not expanded, gives scale
     * 1 and a shift of (200 × 1.06) / 2 = 106. Content 1200 px gives scale 0.833 and a shift of 0.
     */
    public final void fitContentScale() {
        if (landscape || !isLargeScreen() || contentLayout == null) return;
        View container = contentLayout.getParent() instanceof View ? (View) contentLayout.getParent() : null;
        if (container == null) return;
        int availableHeight = container.getHeight();
        int availableWidth = container.getWidth();
        // The container has no size until its first layout pass, so calls made before that do
        // nothing.
        if (availableHeight <= 0 || availableWidth <= 0) return;

        // Clears earlier transforms first, so that if the measured height is 0 below, the panel is
        // left untransformed rather than with a stale scale.
        contentLayout.setScaleX(1f);
        contentLayout.setScaleY(1f);
        contentLayout.setTranslationY(0f);

        contentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = contentLayout.getMeasuredHeight();
        if (contentHeight <= 0) return;

        // Only shrinks content; content that already fits stays at scale 1.
        float scale = contentHeight > availableHeight ? (float) availableHeight / contentHeight : 1f;
        float scaledHeight = contentHeight * scale;
        float gapFactor = expanded ? 0.14f : 0.06f;
        // A gap factor of 0 would centre the content exactly. Multiplying the free height by 1 +
        // gap moves it lower, by 0.14 when expanded and by 0.06 otherwise.
        float translateY = (availableHeight - scaledHeight) * (1f + gapFactor) / 2f;

        // The pivot is at the top centre, so scaling keeps the top edge fixed and the translation
        // alone sets the vertical position.
        contentLayout.setPivotX(availableWidth / 2f);
        contentLayout.setPivotY(0f);
        contentLayout.setScaleX(scale);
        contentLayout.setScaleY(scale);
        contentLayout.setTranslationY(translateY);
    }

    /**
     * Switches portrait between compact mode (icon, title and focus word above the circle) and
     * expanded mode (those hidden, a tall spacer added, and the title plus a small icon shown
     * inside the circle). In landscape it always shows icon and title, hides the circle panel and
     * leaves `expanded` unchanged.
     */
    public final void setExpanded(boolean expand) {
        if (landscape) {
            if (iconView != null) iconView.setVisibility(View.VISIBLE);
            if (titleView != null) titleView.setVisibility(View.VISIBLE);
            if (extraPanel != null) extraPanel.setVisibility(View.GONE);
            updateFocusWordVisibility(true);
            return;
        }

        boolean large = isLargeScreen();
        // The gap factor sets how the free height is split. With a small screen, not expanded,
        // 0.24 gives top weight 0.62 and bottom weight 0.38, the same weights `rebuildLayout`
        // starts with. Expanded uses 0.32, giving 0.66 and 0.34, which moves the content lower.
        float centerGapFactor = expand ? (large ? 0.14f : 0.32f) : (large ? 0.06f : 0.24f);
        // Stored before the deferred `fitContentScale` runs, because that method reads it for its
        // bias.
        expanded = expand;
        if (topSpacer != null && bottomSpacer != null) {
            float topW = (1f + centerGapFactor) / 2f;
            ViewGroup.LayoutParams topLp = topSpacer.getLayoutParams();
            if (topLp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLp;
                topParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                topParams.height = 0;
                topParams.weight = topW;
                topSpacer.setLayoutParams(topParams);
            }
            float bottomW = (1f - centerGapFactor) / 2f;
            ViewGroup.LayoutParams bottomLp = bottomSpacer.getLayoutParams();
            if (bottomLp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLp;
                bottomParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                bottomParams.height = 0;
                bottomParams.weight = bottomW;
                bottomSpacer.setLayoutParams(bottomParams);
            }
        }
        if (spacer != null) {
            ViewGroup.LayoutParams sp = spacer.getLayoutParams();
            if (expand) {
                if (isLargeScreen()) {
                    // On large screens the expanded spacer has a fixed scaled height, and
                    // `fitContentScale` later shrinks the whole column if it overflows.
                    sp.height = scaled(204);
                } else {
                    // Use the root's square size rather than the device size when it is known.
                    DisplayMetrics dm = lockService.getResources().getDisplayMetrics();
                    int deviceW = dm.widthPixels;
                    int deviceH = dm.heightPixels;
                    // Uses the shorter device side so the value is the same whichever way the
                    // device is turned.
                    int baseSize = Math.min(deviceW, deviceH);
                    int squareSize;
                    if (rootLayout != null && rootLayout.getWidth() > 0 && rootLayout.getHeight() > 0) {
                        int rw = rootLayout.getWidth();
                        int rh = rootLayout.getHeight();
                        int rsq = Math.min(rw, rh);
                        // Treats the root as roughly square when its sides differ by less than
                        // max(8 px, 5% of the shorter side). Example: 1080 × 1100 has a tolerance
                        // of 54 and a difference of 20, so it counts as square.
                        boolean rRatioNear = Math.abs(rw - rh) < Math.max(8, rsq / 20);
                        // A root smaller than a quarter of the shorter device side (and at least
                        // 48 px) is treated as not yet sized properly, and the device size is used
                        // instead.
                        int minSq = Math.max(48, baseSize / 4);
                        boolean rootTiny = rsq < minSq;
                        if (rootTiny || rRatioNear) {
                            squareSize = Math.max(0, baseSize - scaled(24) * 2);
                        } else {
                            // A wider-than-tall root uses the device size. A taller root uses its
                            // own width minus a 24-unit margin on each side.
                            squareSize = rw > rh ? Math.max(0, baseSize - scaled(24) * 2) : Math.max(0, rw - scaled(24) * 2);
                        }
                    } else {
                        squareSize = Math.max(0, baseSize - scaled(24) * 2);
                    }
                    float scale = 0.56f;
                    // The spacer takes 56% of the square. Example: a square of 1032 px gives
                    // round(577.92) = 578 px.
                    sp.height = Math.round(squareSize * scale);
                }
            } else {
                sp.height = 0;
            }
            spacer.setLayoutParams(sp);
            spacer.setVisibility(expand ? View.VISIBLE : View.GONE);
        }
        if (iconView != null) iconView.setVisibility(expand ? View.GONE : View.VISIBLE);
        if (titleView != null) titleView.setVisibility(expand ? View.GONE : View.VISIBLE);
        // Passes `!expand`, so the focus word is always hidden in expanded mode, whatever the
        // preferences say.
        updateFocusWordVisibility(!expand);
        if (circleParams != null && circleLayout != null) {
            // Expanded mode removes the circle's top margin. Compact mode restores the margin
            // `buildContentPanel` first gave it.
            circleParams.topMargin = expand ? 0 : scaled(isLargeScreen() ? 26 : 24);
            circleLayout.setLayoutParams(circleParams);
        }
        if (extraPanel != null) extraPanel.setVisibility(expand ? View.VISIBLE : View.GONE);
        if (buttonsPanel != null) {
            int baseTop = scaled(isLargeScreen() ? 43 : 40);
            // Compact mode restores the padding `buildContentPanel` set. Expanded mode drops the
            // bottom padding to make room for the spacer.
            int baseBottom = expand ? 0 : (isLargeScreen() ? scaled(16) : scaled(80));
            buttonsPanel.setPadding(0, baseTop, 0, baseBottom);
        }
        if (!landscape && isLargeScreen() && contentLayout != null) {
            // Posting defers the task until after the layout changes above have been applied.
            contentLayout.post(new OverlayTask(this, 1));
        }
    }

    /**
     * Sizes 125, 130, 140 and 155 are the main-icon sizes. For those, a missing bitmap falls back
     * to a default work icon, and if that also fails the view becomes INVISIBLE, keeping its
     * space. Any other size becomes GONE. Matching uses exact values, so a landscape size scaled
     * to, say, 126 (140 × 0.9) takes the GONE path.
     */
    public final void loadIcon(ImageView view, String iconPath, int iconSize) {
        if (view == null) return;
        Bitmap bitmap = ResourceLoader.loadAssetBitmap(lockService, iconPath);
        if (bitmap == null && (iconSize == 125 || iconSize == 130 || iconSize == 140 || iconSize == 155)) {
            bitmap = ResourceLoader.loadAssetBitmap(lockService, "uploads/plan_icons/work/01.png");
        }
        if (bitmap == null) {
            view.setImageDrawable(null);
            view.setVisibility((iconSize == 125 || iconSize == 130 || iconSize == 140 || iconSize == 155) ? View.INVISIBLE : View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageDrawable(new BitmapDrawable(lockService.getResources(), bitmap));
        // The size is in dp and converted through `scaled`. Views without layout params keep
        // whatever size they already have.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = scaled(iconSize);
            params.height = scaled(iconSize);
            view.setLayoutParams(params);
        }
    }

    /**
     * Builds a 30-unit round button with a centred image. `iconW` and `iconH` are already pixels,
     * because callers pass `scaled` values.
     */
    public final FrameLayout createIconButton(int drawableRes, int iconW, int iconH, View.OnClickListener listener) {
        FrameLayout button = new FrameLayout(lockService);
        int size = scaled(30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        button.setLayoutParams(params);
        styleCircle(button);

        ImageView imageView = new ImageView(lockService);
        imageView.setImageResource(drawableRes);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iconW, iconH);
        imageParams.gravity = Gravity.CENTER;
        button.addView(imageView, imageParams);

        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Builds the timer disc and records `circleLayout`, `circleParams`, `ringView`, `timerView`
     * and `pausedLabel`, plus the expanded panel in portrait. Layers from back to front: a
     * full-size background image, a ring frame, the progress view, a white inner disc, the time
     * text, and the paused label. Only the outer size goes through `scaled`; the inner sizes keep
     * the dp ratios of the arguments.
     */
    public final FrameLayout createCircleTimer(int circleSizeDp, int ringSizeDp, int innerSizeDp, int timerTextSizeDp, int topMarginDp, boolean portrait) {
        FrameLayout circle = new FrameLayout(lockService);
        circleLayout = circle;
        int circleSize = scaled(circleSizeDp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
        circleParams = params;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = scaled(topMarginDp);
        circle.setLayoutParams(params);

        ImageView imageView = new ImageView(lockService);
        imageView.setImageResource(R.drawable.lock_focus_circle);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        circle.addView(imageView, imageParams);

        // The ring keeps its dp ratio against the scaled pixel circle. Example: 240 dp becoming
        // 720 px and ring 210 dp gives round(210 / 240 × 720) = 630 px.
        int ringSize = Math.round((float) ringSizeDp / circleSizeDp * circleSize);
        FrameLayout inner = new FrameLayout(lockService);
        circle.addView(inner, new FrameLayout.LayoutParams(ringSize, ringSize, Gravity.CENTER));

        CircleProgressView progressView = new CircleProgressView(lockService);
        ringView = progressView;
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-1, -1);
        inner.addView(progressView, progressParams);

        // The white centre is sized against the ring in the same way. Example: 205 / 210 × 630
        // gives 615 px.
        int centerSize = Math.round((float) innerSizeDp / ringSizeDp * ringSize);
        FrameLayout center = new FrameLayout(lockService);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(centerSize, centerSize, Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.WHITE);
        center.setBackground(bg);
        inner.addView(center, centerParams);

        timerView = new TextView(lockService);
        timerView.setTextColor(0xFF383838);
        timerView.setTextSize(0, scaledTextSize(timerTextSizeDp));
        if (fontRegular != null) {
            timerView.setTypeface(fontRegular);
        } else {
            timerView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        timerView.setGravity(Gravity.CENTER);
        timerView.setText("00:00");
        center.addView(timerView, new FrameLayout.LayoutParams(-1, -1));

        pausedLabel = createPlainText(fontBold, 15);
        pausedLabel.setVisibility(View.GONE);
        // The paused label fills the top half of the white disc, so it sits above the centred
        // time.
        FrameLayout.LayoutParams pausedParams = new FrameLayout.LayoutParams(-1, Math.max(1, centerSize / 2));
        pausedParams.gravity = Gravity.TOP;
        center.addView(pausedLabel, pausedParams);

        // Only portrait builds the title-and-icon panel inside the circle. It stays hidden until
        // `setExpanded(true)` and is anchored to the bottom with a margin of 12% of the circle's
        // width.
        if (portrait) {
            extraPanel = new LinearLayout(lockService);
            extraPanel.setOrientation(LinearLayout.VERTICAL);
            extraPanel.setGravity(Gravity.CENTER_HORIZONTAL);
            extraPanel.setVisibility(View.GONE);

            extraTitleView = createStyledText(fontBold, 15);
            extraTitleView.setTextColor(0xFF000000);
            extraPanel.addView(extraTitleView);

            extraIconView = new ImageView(lockService);
            extraIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams extraIconParams = new LinearLayout.LayoutParams(scaled(40), scaled(40));
            extraIconParams.gravity = Gravity.CENTER_HORIZONTAL;
            extraIconParams.topMargin = scaled(5);
            extraPanel.addView(extraIconView, extraIconParams);

            FrameLayout.LayoutParams extraParams = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            extraParams.bottomMargin = Math.round(circleSize * 0.12f);
            circle.addView(extraPanel, extraParams);
        } else {
            // The fields are nulled in landscape so `bindData` and `setExpanded` skip the panel.
            extraPanel = null;
            extraTitleView = null;
            extraIconView = null;
        }

        circle.setClickable(false);
        return circle;
    }

    /**
     * Builds the portrait column: hidden spacer, focus word, main icon, title, circle timer,
     * reward row, then pause and end-focus buttons. Large screens get slightly bigger sizes and
     * margins throughout. The panel is stored as `contentLayout` for `fitContentScale`.
     */
    public final LinearLayout buildContentPanel() {
        LinearLayout panel = new LinearLayout(lockService);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(scaled(24), scaled(isLargeScreen() ? 33 : 30), scaled(24), 0);
        contentLayout = panel;

        spacer = new View(lockService);
        spacer.setVisibility(View.GONE);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-1, 0);
        panel.addView(spacer, spacerParams);

        int focusSize = isLargeScreen() ? 17 : 16;
        focusWordView = createStyledText(fontBold, focusSize);
        focusWordView.setVisibility(View.GONE);
        LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(-2, -2);
        focusParams.gravity = Gravity.CENTER_HORIZONTAL;
        focusParams.bottomMargin = scaled(isLargeScreen() ? 17 : 15);
        panel.addView(focusWordView, focusParams);

        iconView = new ImageView(lockService);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSizeDp = isLargeScreen() ? 130 : 125;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(scaled(iconSizeDp), scaled(iconSizeDp));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        panel.addView(iconView, iconParams);

        titleView = createStyledText(fontBold, 15);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = scaled(isLargeScreen() ? 26 : 24);
        panel.addView(titleView, titleParams);

        int circleSize = isLargeScreen() ? 252 : 240;
        int ringSize = isLargeScreen() ? 221 : 210;
        int innerSize = isLargeScreen() ? 215 : 205;
        int timerTextSize = isLargeScreen() ? 52 : 50;
        int topMarginDp = !isLargeScreen() ? 24 : 26;
        // Passes `portrait = true`, so the circle also gets the panel that expanded mode reveals.
        panel.addView(createCircleTimer(circleSize, ringSize, innerSize, timerTextSize, topMarginDp, true));

        panel.addView(createRewardRow(1f, scaled(isLargeScreen() ? 28 : 24)));

        buttonsPanel = new LinearLayout(lockService);
        buttonsPanel.setOrientation(LinearLayout.VERTICAL);
        buttonsPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        // These padding values must match the compact-mode branch of `setExpanded`, which
        // reapplies them when the layout collapses.
        buttonsPanel.setPadding(0, scaled(isLargeScreen() ? 43 : 40), 0, isLargeScreen() ? scaled(16) : scaled(80));

        pauseButton = createStyledText(fontBold, 15);
        pauseButton.setText("暂停");
        // Portrait listeners use action codes 2 and 3, while landscape uses 4 and 0 for the same
        // pair of buttons.
        pauseButton.setOnClickListener(new OverlayClickListener(this, 2));
        buttonsPanel.addView(pauseButton, new LinearLayout.LayoutParams(-2, -2));

        TextView endFocusButton = createPlainText(fontBold, 16);
        endFocusButton.setText("结束专注");
        endFocusButton.setGravity(Gravity.CENTER);
        int paddingH = scaled(isLargeScreen() ? 40 : 32);
        int paddingV = scaled(8);
        endFocusButton.setPadding(paddingH, paddingV, paddingH, paddingV);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(scaled(30));
        endFocusButton.setBackground(background);
        endFocusButton.setElevation(scaled(2));

        LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(-2, -2);
        endParams.topMargin = scaled(isLargeScreen() ? 33 : 30);
        endFocusButton.setOnClickListener(new OverlayClickListener(this, 3));
        buttonsPanel.addView(endFocusButton, endParams);

        panel.addView(buttonsPanel);
        return panel;
    }

    /**
     * `scale` multiplies the reward text, icon and gap sizes before `scaled` converts them.
     * Portrait passes 1 and landscape passes `computeScale()`. `topMarginPx` is already in pixels.
     */
    public final LinearLayout createRewardRow(float scale, int topMarginPx) {
        LinearLayout rewardRow = new LinearLayout(lockService);
        rewardRow.setOrientation(LinearLayout.HORIZONTAL);
        rewardRow.setGravity(Gravity.CENTER);
        rewardRow.setClipChildren(false);
        rewardRow.setClipToPadding(false);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);
        rowParams.topMargin = topMarginPx;
        rewardRow.setLayoutParams(rowParams);

        int textSz = scaleDim(scale, 15);
        int iconSz = scaleDim(scale, isLargeScreen() ? 21 : 20);
        int marginLeft = scaleDim(scale, 10);

        rewardLabel = createStyledText(fontBold, 15);
        // Replaces the size `createStyledText` set with the one scaled by `scale`. With scale 1
        // the two are equal.
        rewardLabel.setTextSize(0, scaledTextSize(textSz));
        rewardLabel.setText("完成奖励");
        rewardRow.addView(rewardLabel);

        rewardIcon = new ImageView(lockService);
        rewardIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(scaled(iconSz), scaled(iconSz));
        iconParams.leftMargin = scaled(marginLeft);
        rewardRow.addView(rewardIcon, iconParams);

        StyledTextView rewardCount = createStyledText(fontBold, 15);
        rewardCount.setTextSize(0, scaledTextSize(textSz));
        // `bindData` finds this view by the "reward_count" tag because it is not kept in a field.
        rewardCount.setTag("reward_count");
        rewardCount.setText(" × 0");
        rewardRow.addView(rewardCount);

        return rewardRow;
    }

    /**
     * Makes a fixed-width pixel gap of at least 1 px, and 1 px tall, for use in horizontal rows.
     */
    public final View createSpacer(int width) {
        View space = new View(lockService);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.max(1, width), 1);
        space.setLayoutParams(params);
        return space;
    }

    /**
     * Throws away the whole tree and builds it again for the current `landscape` and screen size.
     * All view fields are nulled first, so views the new branch does not create are seen as absent
     * instead of pointing at detached views. `rootLayout` must not be null. Call `bindData`
     * afterwards to fill in content.
     */
    public final void rebuildLayout() {
        rootLayout.removeAllViews();
        iconView = null;
        musicIconView = null;
        titleView = null;
        focusWordView = null;
        circleParams = null;
        circleLayout = null;
        extraPanel = null;
        extraTitleView = null;
        extraIconView = null;
        buttonsPanel = null;
        spacer = null;
        topSpacer = null;
        bottomSpacer = null;
        contentLayout = null;
        timerView = null;
        pausedLabel = null;
        pauseButton = null;
        rewardIcon = null;
        rewardLabel = null;
        ringView = null;

        LinearLayout root = new LinearLayout(lockService);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        int sidePadding = scaled(landscape ? 20 : 12);
        // A status-bar-height spacer pushes the button row below the system status bar. It is left
        // out when the height is 0.
        int statusBarHeight = getStatusBarHeight();
        int iconGap = scaled(10);

        LinearLayout systemStatus = new LinearLayout(lockService);
        systemStatus.setOrientation(LinearLayout.VERTICAL);
        systemStatus.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        if (statusBarHeight > 0) {
            View statusSpacer = new View(lockService);
            statusSpacer.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));
            systemStatus.addView(statusSpacer);
        }

        LinearLayout leftGroup = new LinearLayout(lockService);
        leftGroup.setOrientation(LinearLayout.HORIZONTAL);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout phoneButton = createIconButton(R.drawable.lock_focus_phone, scaled(18), scaled(18), new OverlayClickListener(this, 5));
        leftGroup.addView(phoneButton);
        leftGroup.addView(createSpacer(iconGap));

        FrameLayout musicButton = createIconButton(R.drawable.lock_focus_music, scaled(18), scaled(18), new OverlayClickListener(this, 6));
        // Keeps the music button's image so `toggleRotate` can spin it.
        for (int i = 0; i < musicButton.getChildCount(); i++) {
            View child = musicButton.getChildAt(i);
            if (child instanceof ImageView) {
                musicIconView = (ImageView) child;
                break;
            }
        }
        leftGroup.addView(musicButton);
        leftGroup.addView(createSpacer(iconGap));

        FrameLayout skinButton = createIconButton(R.drawable.lock_focus_skin, scaled(20), scaled(20), new OverlayClickListener(this, 7));
        leftGroup.addView(skinButton);

        LinearLayout rightGroup = new LinearLayout(lockService);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);

        // This button is a round text view with a single fixed character instead of an icon,
        // styled the same way as the icon buttons.
        TextView phoneText = new TextView(lockService);
        phoneText.setText("白");
        phoneText.setTextColor(0xFF383838);
        phoneText.setTextSize(0, scaledTextSize(16));
        if (fontBold != null) phoneText.setTypeface(fontBold);
        phoneText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(scaled(30), scaled(30));
        phoneText.setLayoutParams(phoneParams);
        styleCircle(phoneText);
        phoneText.setOnClickListener(new OverlayClickListener(this, 8));
        rightGroup.addView(phoneText);
        rightGroup.addView(createSpacer(iconGap));

        FrameLayout clockContainer = createIconButton(R.drawable.lock_focus_clock, scaled(18), scaled(22), new OverlayClickListener(this, 9));
        rightGroup.addView(clockContainer);
        rightGroup.addView(createSpacer(iconGap));

        FrameLayout portraitContainer = createIconButton(R.drawable.lock_focus_portrait, scaled(20), scaled(22), new OverlayClickListener(this, 1));
        rightGroup.addView(portraitContainer);

        StyledTextView lockLabel = createStyledText(fontBold != null ? fontBold : Typeface.DEFAULT_BOLD, 16);
        lockLabel.setText("锁机");
        lockLabel.setIncludeFontPadding(false);
        lockLabel.setTextSize(0, scaledTextSize(16));
        lockLabel.setClickable(false);
        lockLabel.setFocusable(false);

        ViewGroup topRow;
        // Landscape uses a FrameLayout for the row, so the label can be placed at a computed
        // offset, independent of the two button groups laid out beneath it.
        if (landscape) {
            FrameLayout frameRow = new FrameLayout(lockService);
            frameRow.setPadding(sidePadding, 0, sidePadding, 0);

            LinearLayout leftAndRight = new LinearLayout(lockService);
            leftAndRight.setOrientation(LinearLayout.HORIZONTAL);
            leftAndRight.setGravity(Gravity.CENTER_VERTICAL);
            leftAndRight.addView(leftGroup);
            View filler = new View(lockService);
            LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(0, 1, 1f);
            leftAndRight.addView(filler, fillerParams);
            leftAndRight.addView(rightGroup);
            frameRow.addView(leftAndRight, new FrameLayout.LayoutParams(-1, -2));

            // Measured unconstrained before any layout pass, to get the label's natural width for
            // centring.
            lockLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int lockWidth = lockLabel.getMeasuredWidth();

            DisplayMetrics dm = lockService.getResources().getDisplayMetrics();
            // In landscape the device width is taken as the longer side. The root's width replaces
            // it once the root is laid out wide and is not tiny.
            int deviceW = Math.max(dm.widthPixels, dm.heightPixels);
            int effectiveW = deviceW;
            if (rootLayout != null && rootLayout.getWidth() > 0 && rootLayout.getHeight() > 0) {
                int rw = rootLayout.getWidth();
                boolean rIsLandscape = rw > rootLayout.getHeight();
                int rMinSq = Math.max(48, deviceW / 4);
                if (rIsLandscape && rw >= rMinSq) {
                    effectiveW = rw;
                }
            }
            // Center the lock label over the left half of the landscape content area.
            float unified = computeScale();
            // These values mirror the landscape main container: the side padding of `centerWrap`
            // and the spacer between the two equal-weight columns. Example: width 2400, side 150
            // and middle 45 give an inner width of 2100, a left column of 1027, and a centre at
            // 150 + 513 = 663.
            int contentSide = scaled(scaleDim(unified, 50));
            int contentMiddle = scaled(scaleDim(unified, isLargeScreen() ? 21 : 15));
            int contentInnerW = Math.max(0, effectiveW - contentSide * 2);
            int contentLeftW = Math.max(0, (contentInnerW - contentMiddle) / 2);
            int grayScaledPadL = contentSide;
            int grayLeftW = contentLeftW;
            int sideInsetL = sidePadding;
            // `sidePadding` is subtracted because the margin is measured inside `frameRow`'s
            // padding. Half the label width is subtracted next so that its centre, not its edge,
            // lands on that point.
            int offsetL = grayScaledPadL + grayLeftW / 2 - sideInsetL;
            int lockCenter = lockWidth / 2;
            int offsetL2L = offsetL - lockCenter;

            FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(-2, -2);
            lockParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            lockParams.leftMargin = offsetL2L;
            frameRow.addView(lockLabel, lockParams);

            topRow = frameRow;
        } else {
            // In portrait the label has weight 1 between the two groups and is centred by its
            // gravity, so no offset is needed.
            LinearLayout barRow = new LinearLayout(lockService);
            barRow.setOrientation(LinearLayout.HORIZONTAL);
            barRow.setGravity(Gravity.CENTER_VERTICAL);
            barRow.setPadding(sidePadding, 0, sidePadding, 0);
            barRow.addView(leftGroup);
            LinearLayout.LayoutParams lockBarParams = new LinearLayout.LayoutParams(0, -2, 1f);
            barRow.addView(lockLabel, lockBarParams);
            barRow.addView(rightGroup);
            topRow = barRow;
        }
        systemStatus.addView(topRow, new LinearLayout.LayoutParams(-1, -2));

        root.addView(systemStatus);

        ViewGroup mainContainer;
        // Landscape layout: the top row holds the circle timer on the left and the focus word,
        // icon and title on the right. The bottom row holds the reward row on the left and the end
        // and pause buttons on the right. Columns have equal weights, and all sizes are multiplied
        // by `computeScale()` so the block fits the height.
        if (landscape) {
            float unified = computeScale();
            int circleSize = scaleDim(unified, isLargeScreen() ? 250 : 220);
            int ringSize = scaleDim(unified, isLargeScreen() ? 219 : 193);
            int innerSize = scaleDim(unified, isLargeScreen() ? 214 : 188);
            int iconSize = scaleDim(unified, isLargeScreen() ? 155 : 140);
            // Saved so `bindData` loads the landscape icon at the same size this layout used.
            this.iconSize = iconSize;
            int textMargin = scaleDim(unified, isLargeScreen() ? 21 : 15);
            int gap = scaleDim(unified, isLargeScreen() ? 41 : 30);
            int panelPadH = scaleDim(unified, 50);
            int panelPadSide = scaleDim(unified, 50);
            int panelPadTop = scaleDim(unified, isLargeScreen() ? 10 : 4);
            int panelPadBottom = isLargeScreen() ? 17 : 10;
            int timerTextSize = scaleDim(unified, isLargeScreen() ? 56 : 50);
            int titleTextSize = scaleDim(unified, 15);
            int focusTextSize = scaleDim(unified, isLargeScreen() ? 18 : 16);
            int rewardTextSize = scaleDim(unified, isLargeScreen() ? 18 : 16);
            int rewardPadH = scaleDim(unified, isLargeScreen() ? 32 : 25);
            int rewardPadV = scaleDim(unified, isLargeScreen() ? 10 : 8);
            int rewardRadius = scaleDim(unified, 30);
            int soundTextSize = scaleDim(unified, 15);

            LinearLayout leftWrap = new LinearLayout(lockService);
            leftWrap.setOrientation(LinearLayout.VERTICAL);
            leftWrap.setGravity(Gravity.CENTER);
            // The outer layout params replace the ones `createCircleTimer` set, while the
            // `circleParams` field still holds the earlier object. `setExpanded` only uses that
            // field in portrait.
            leftWrap.addView(createCircleTimer(circleSize, ringSize, innerSize, timerTextSize, 0, false),
                    new LinearLayout.LayoutParams(scaled(circleSize), scaled(circleSize)));

            LinearLayout rightPanel = new LinearLayout(lockService);
            rightPanel.setOrientation(LinearLayout.VERTICAL);
            rightPanel.setGravity(Gravity.CENTER);

            focusWordView = createStyledText(fontBold, focusTextSize);
            focusWordView.setVisibility(View.GONE);
            LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(-2, -2);
            focusParams.gravity = Gravity.CENTER_HORIZONTAL;
            focusParams.bottomMargin = scaled(textMargin);
            rightPanel.addView(focusWordView, focusParams);

            iconView = new ImageView(lockService);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(scaled(iconSize), scaled(iconSize));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            rightPanel.addView(iconView, iconParams);

            titleView = createStyledText(fontBold, titleTextSize);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleParams.topMargin = scaled(textMargin);
            rightPanel.addView(titleView, titleParams);

            LinearLayout topRowLayout = new LinearLayout(lockService);
            topRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            topRowLayout.setGravity(Gravity.CENTER_VERTICAL);

            topRowLayout.addView(leftWrap, new LinearLayout.LayoutParams(0, -2, 1f));
            topRowLayout.addView(createSpacer(scaled(textMargin)));
            topRowLayout.addView(rightPanel, new LinearLayout.LayoutParams(0, -2, 1f));

            LinearLayout rewardButtons = new LinearLayout(lockService);
            rewardButtons.setOrientation(LinearLayout.HORIZONTAL);
            rewardButtons.setGravity(Gravity.CENTER);
            rewardButtons.setClipChildren(false);
            rewardButtons.setClipToPadding(false);
            LinearLayout rewardRow = createRewardRow(unified, 0);
            rewardButtons.addView(rewardRow);

            LinearLayout endLeft = new LinearLayout(lockService);
            endLeft.setOrientation(LinearLayout.HORIZONTAL);
            endLeft.setGravity(Gravity.CENTER);
            endLeft.setClipChildren(false);
            endLeft.setClipToPadding(false);

            TextView endFocusBtn = createPlainText(fontBold, rewardTextSize);
            endFocusBtn.setText("结束专注");
            endFocusBtn.setGravity(Gravity.CENTER);
            endFocusBtn.setPadding(scaled(rewardPadH), scaled(rewardPadV), scaled(rewardPadH), scaled(rewardPadV));

            GradientDrawable endBg = new GradientDrawable();
            endBg.setColor(0xFFFFFFFF);
            endBg.setCornerRadius(scaled(rewardRadius));
            endFocusBtn.setBackground(endBg);
            endFocusBtn.setElevation(scaled(scaleDim(unified, 2)));
            endFocusBtn.setOnClickListener(new OverlayClickListener(this, 0));
            endLeft.addView(endFocusBtn);

            endLeft.addView(createSpacer(scaled(panelPadH)));

            pauseButton = createStyledText(fontBold, soundTextSize);
            pauseButton.setText("暂停");
            pauseButton.setOnClickListener(new OverlayClickListener(this, 4));
            endLeft.addView(pauseButton, new LinearLayout.LayoutParams(-2, -2));

            LinearLayout endRightGroup = new LinearLayout(lockService);
            endRightGroup.setOrientation(LinearLayout.HORIZONTAL);
            endRightGroup.setGravity(Gravity.CENTER_VERTICAL);
            endRightGroup.setClipChildren(false);
            endRightGroup.setClipToPadding(false);
            endRightGroup.addView(rewardButtons, new LinearLayout.LayoutParams(0, -2, 1f));
            endRightGroup.addView(createSpacer(scaled(textMargin)));
            endRightGroup.addView(endLeft, new LinearLayout.LayoutParams(0, -2, 1f));

            LinearLayout bottomLayout = new LinearLayout(lockService);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.addView(topRowLayout, new LinearLayout.LayoutParams(-1, -2));
            View bottomGap = new View(lockService);
            bottomGap.setLayoutParams(new LinearLayout.LayoutParams(1, scaled(gap)));
            bottomLayout.addView(bottomGap);
            bottomLayout.addView(endRightGroup, new LinearLayout.LayoutParams(-1, -2));

            int navBarHeight = getNavBarHeight();
            FrameLayout centerWrap = new FrameLayout(lockService);
            // The navigation bar height is added to the bottom padding so the buttons stay above
            // it.
            centerWrap.setPadding(scaled(panelPadSide), scaled(panelPadTop), scaled(panelPadSide), scaled(panelPadBottom) + navBarHeight);
            FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(-1, -2);
            centerParams.gravity = Gravity.CENTER;
            centerWrap.addView(bottomLayout, centerParams);
            mainContainer = centerWrap;
        } else if (isLargeScreen()) {
            topSpacer = null;
            bottomSpacer = null;
            FrameLayout center = new FrameLayout(lockService);
            center.setClipChildren(false);
            center.addView(buildContentPanel(), new FrameLayout.LayoutParams(-1, -2));
            center.addOnLayoutChangeListener(new LayoutChangeListener(this));
            mainContainer = center;
        } else {
            LinearLayout center = new LinearLayout(lockService);
            center.setOrientation(LinearLayout.VERTICAL);
            topSpacer = new View(lockService);
            // Weights 0.62 over 0.38 place the content a little below centre. `setExpanded`
            // rewrites them.
            center.addView(topSpacer, new LinearLayout.LayoutParams(-1, 0, 0.62f));
            center.addView(buildContentPanel(), new LinearLayout.LayoutParams(-1, -2));
            bottomSpacer = new View(lockService);
            center.addView(bottomSpacer, new LinearLayout.LayoutParams(-1, 0, 0.38f));
            mainContainer = center;
        }

        // The main container takes all height left below the status area.
        root.addView(mainContainer, new LinearLayout.LayoutParams(-1, 0, 1f));
        rootLayout.addView(root);
    }

    /**
     * Evaluated again on every call from `rootLayout`'s current content size, so the answer can
     * change once the root has been laid out.
     */
    public final boolean isLargeScreen() {
        float[] sz = LockModeHelper.getContentDp(lockService, rootLayout);
        return LockModeHelper.isTabletContext(lockService, sz[0], sz[1]);
    }

    /**
     * Returns the landscape fit factor, between 0.85 and 1. Usable height is the root height when
     * the root is wide and not tiny, otherwise the shorter device side, minus the status bar, a
     * 30-unit top pad and the navigation bar. That height is converted to dp through density and
     * the base scale, then divided by the fixed content height. Small screen: 220 + 4 + 30 + 36 +
     * 10 = 300 dp. So 270 dp gives 0.9, 240 gives 0.8 raised to 0.85, and 350 gives 1.
     */
    public final float computeScale() {
        DisplayMetrics dm = lockService.getResources().getDisplayMetrics();
        float density = dm.density;
        // The negated comparison also catches NaN as well as zero or negative density.
        if (!(density > 0f)) density = 1f;
        float[] sz = LockModeHelper.getContentDp(lockService, rootLayout);
        float dpWidth = sz[0];
        float dpHeight = sz[1];
        int swdp = lockService.getResources().getConfiguration().smallestScreenWidthDp;
        float baseScale = LockModeHelper.computeScaleFactor(dpWidth, dpHeight, swdp, landscape);
        int effectiveHeightPx = Math.min(dm.widthPixels, dm.heightPixels);
        if (rootLayout != null && rootLayout.getWidth() > 0 && rootLayout.getHeight() > 0) {
            int effW = rootLayout.getWidth();
            int effH = rootLayout.getHeight();
            boolean effLandscape = effW > effH;
            int deviceMin = Math.min(dm.widthPixels, dm.heightPixels);
            int rootMin = Math.min(effW, effH);
            int efflandscapeMinSq = Math.max(48, deviceMin / 4);
            if (effLandscape && rootMin >= efflandscapeMinSq) {
                effectiveHeightPx = effH;
            }
        }
        int statusBarHeight = getStatusBarHeight();
        int statusPadTop = scaled(30);
        int navBarHeight = getNavBarHeight();
        int effectiveHeight = Math.max(0, effectiveHeightPx - (statusPadTop + statusBarHeight) - navBarHeight);
        float availableDp = effectiveHeight / (density * baseScale);
        int bottomPad = isLargeScreen() ? 21 : 20;
        int centerGap = isLargeScreen() ? 10 : 4;
        // The reward row height is the text size plus vertical padding on both sides plus 4, but
        // never below the bottom pad plus 4. Small screen: max(24, 16 + 16 + 4) = 36.
        int rewardHeightDp = Math.max(bottomPad + 4, (isLargeScreen() ? 18 : 16) + 2 * (isLargeScreen() ? 10 : 8) + 4);
        int circleSize = isLargeScreen() ? 250 : 220;
        int spacerTop = isLargeScreen() ? 41 : 30;
        int spacerBottom = isLargeScreen() ? 17 : 10;
        float totalHeightDp = circleSize + centerGap + spacerTop + rewardHeightDp + spacerBottom;
        if (totalHeightDp <= 1f || availableDp <= 0f) return 1f;
        float combined = availableDp / totalHeightDp;
        if (combined > 1f) return 1f;
        if (combined < 0.85f) combined = 0.85f;
        return combined;
    }

    /**
     * Both size helpers pass the root's current content size and orientation to LockModeHelper, so
     * results before and after layout can differ.
     */
    public final int scaled(int baseDp) {
        float[] sz = LockModeHelper.getContentDp(lockService, rootLayout);
        return LockModeHelper.scaledDimen(lockService, sz[0], sz[1], landscape, baseDp);
    }

    public final int scaledTextSize(int baseSp) {
        float[] sz = LockModeHelper.getContentDp(lockService, rootLayout);
        return LockModeHelper.scaledPxFor(lockService, sz[0], sz[1], landscape, baseSp);
    }

    /**
     * Reads the bottom navigation inset from the root, or else from the service's root or panel
     * view. API 30 and later use the navigation-bar insets type; older versions use the stable
     * bottom inset. A measured 0 is accepted as a real value. Only when no inset could be read
     * does it fall back to the system dimension for the orientation, and then to 0.
     */
    public final int getNavBarHeight() {
        int measured = -1;
        try {
            View probe = rootLayout != null ? rootLayout : (LockModeService.INSTANCE == null ? null : (LockModeService.INSTANCE.rootView != null ? LockModeService.INSTANCE.rootView : LockModeService.INSTANCE.panelView));
            if (probe != null) {
                WindowInsets insets = probe.getRootWindowInsets();
                if (insets != null) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        measured = Math.max(0, insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
                    } else {
                        measured = Math.max(0, insets.getStableInsetBottom());
                    }
                }
            }
        } catch (Exception ignored) {}
        if (measured >= 0) return measured;
        if (landscape) {
            int id = lockService.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            if (id > 0)
                return lockService.getResources().getDimensionPixelSize(id);
        } else {
            int id = lockService.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0)
                return lockService.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Portrait only. It re-derives expanded mode from the skin setting without rebinding the rest
     * of the data, then requests a layout.
     */
    public final void refresh() {
        if (rootLayout == null || landscape) return;
        boolean hasSkin = !LockModeHelper.getOverlaySkinBig(lockService).trim().isEmpty();
        setExpanded(hasSkin);
        rootLayout.requestLayout();
    }

    /**
     * Spins the music icon at one turn every 4 s, linearly, without end. A running animator is not
     * restarted, so repeated calls do not make it jump. Stopping cancels the animator and sets the
     * icon upright again.
     */
    public final void toggleRotate(boolean rotating) {
        if (musicIconView == null) return;
        if (rotating) {
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(musicIconView, View.ROTATION, 0f, 360f);
                rotateAnimator.setDuration(4000L);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setInterpolator(new LinearInterpolator());
            }
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        } else if (rotateAnimator != null) {
            rotateAnimator.cancel();
            musicIconView.setRotation(0f);
        }
    }

    /**
     * On API 30 and later, the top inset is the larger of the status-bar and display-cutout
     * insets. Unlike the navigation-bar method, a measured 0 falls through to the system
     * "status_bar_height" dimension and finally to 24 scaled units, so this never returns 0 when
     * the scaled 24 units are non-zero.
     */
    public final int getStatusBarHeight() {
        int measured = -1;
        try {
            View probe = rootLayout != null ? rootLayout : (LockModeService.INSTANCE == null ? null : (LockModeService.INSTANCE.rootView != null ? LockModeService.INSTANCE.rootView : LockModeService.INSTANCE.panelView));
            if (probe != null && probe.getRootWindowInsets() != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    int top = probe.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
                    int cutout = probe.getRootWindowInsets().getInsets(WindowInsets.Type.displayCutout()).top;
                    measured = Math.max(Math.max(0, top), Math.max(0, cutout));
                } else {
                    measured = Math.max(0, probe.getRootWindowInsets().getStableInsetTop());
                }
            }
        } catch (Exception ignored) {}

        if (measured > 0) return measured;

        int id = lockService.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = lockService.getResources().getDimensionPixelSize(id);
            if (height > 0) return height;
        }
        return scaled(24);
    }

    /**
     * Makes centred dark text at a scaled size, rendered in a software layer, with about 1 dp of
     * padding on each side (the density rounded, at least 1 px).
     */
    public final StyledTextView createStyledText(Typeface typeface, int baseSp) {
        StyledTextView text = new StyledTextView(lockService);
        text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        text.setTextColor(0xFF383838);
        text.setTextSize(0, scaledTextSize(baseSp));
        if (typeface != null) text.setTypeface(typeface);
        text.setGravity(Gravity.CENTER);
        int pad = Math.max(1, Math.round(lockService.getResources().getDisplayMetrics().density));
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    public final TextView createPlainText(Typeface typeface, int baseSp) {
        TextView text = new TextView(lockService);
        text.setTextColor(0xFF383838);
        text.setTextSize(0, scaledTextSize(baseSp));
        if (typeface != null) text.setTypeface(typeface);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Clamps negative time to 0 and rewrites the text only when the second changes, as "mm:ss"
     * with minutes not wrapped at an hour: 3725 gives "62:05". The ring shows the elapsed
     * fraction: total 1500 and remaining 600 give 0.6. A total of 0 gives 0, and a remaining time
     * above the total clamps to 0.
     */
    public final void updateTimer(int remaining, int total) {
        remaining = Math.max(0, remaining);
        if (timerView != null && remaining != lastSeconds) {
            lastSeconds = remaining;
            int mins = remaining / 60;
            int secs = remaining % 60;
            timerView.setText(String.format("%02d:%02d", mins, secs));
        }
        if (ringView != null) {
            float progress = total > 0 ? Math.min(1f, (float) (total - remaining) / total) : 0f;
            CircleProgressView ring = ringView;
            float clamped = Math.max(0f, Math.min(1f, progress));
            // Skip redraws for changes too small to see.
            if (!(Math.abs(clamped - ring.progress) < 0.001f)) {
                ring.progress = clamped;
                ring.invalidate();
            }
        }
    }
}
