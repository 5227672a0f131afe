/*
 * Packs several unrelated helpers into one class. Each constructor fixes kind, and the shared
 * fields state, extra and paused hold different types for each kind. Request sets back
 * removeRequest and toString, a matrix and bounds array back updateBounds, Glide and its module
 * list back get, two thread suppliers back createCodec, and a network state backs
 * registerNetworkCallback on the instance that getInstance returns. The context-based callback
 * constructors back onSuccess and onError, which either build the skin-picker overlay from a
 * loaded list or apply a saved skin. Methods cast the fields without checking kind unless they
 * switch on it.
 */
package app.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lockmode.BackgroundTask;
import app.lockmode.ViewRemover;
import app.lockmode.LockModeHelper;
import app.lockmode.RoundOutlineProvider;
import app.lockmode.ResourceLoader;
import app.lockmode.TouchPassThroughLayout;
import app.lockmode.SkinApplyListener;
import app.lockmode.SkinSelectListener;
import app.lockmode.HostCallback;

import cn.calvonia.health.LockModeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import logging.Logger;

public final class SkinPicker implements HostCallback, suppliers.ValueSupplier, codecs.CodecAdapterFactory {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile SkinPicker instance;

    /**
     * Fixed at construction. It selects the branch taken by onError, onSuccess and toString, and
     * it decides which types state and extra hold.
     */
    public final int kind;
    public Object state;
    public Object extra;
    /**
     * A flag whose meaning depends on kind. It skips the perspective divide for bounds, guards
     * registry creation against recursion, records connectivity registration, marks clock mode for
     * the skin callbacks, and picks the wrapper path for codecs.
     */
    public boolean paused;

    /**
     * The unsynchronised read skips locking once an instance exists. The second read inside the
     * lock stops two threads that both passed the first check from each constructing one. The
     * single-Context constructor receives the application context rather than the caller's
     * context.
     */
    public static SkinPicker getInstance(Context context) {
        SkinPicker localInstance = instance;
        if (localInstance == null) {
            synchronized (SkinPicker.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SkinPicker(context.getApplicationContext());
                }
            }
        }
        return localInstance;
    }

    public SkinPicker(loaders.LoaderConfig loaderConfig) {
        this.kind = 1;
        this.state = loaderConfig;
        this.extra = new buffers.Buffer(12);
    }

    /**
     * Removes the request from both the weak set in state and the strong set in extra. A null
     * request counts as success and returns true.
     */
    public boolean removeRequest(m6.Request request) {
        if (request == null) {
            return true;
        }
        boolean isOwnedByUs = ((Set) state).remove(request);
        // Avoid short circuiting.
        isOwnedByUs = ((HashSet) extra).remove(request) || isOwnedByUs;
        // The request is cleared only when at least one set held it, so removing an unknown
        // request leaves it untouched and returns false.
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Creates the codec by name, picks a buffer enqueuer, wraps both with the callback thread from
     * state, then configures the wrapper. On any failure it releases whichever object exists, the
     * wrapper if it was built or else the bare MediaCodec, and rethrows.
     */
    @Override
    public io.flutter.plugin.platform.e_2 createCodec(mediaconfig.CodecConfiguration codecRequest) throws IOException {
        MediaCodec mediaCodec = null;
        io.flutter.plugin.platform.e_2 codec = null;
        String codecName = codecRequest.codecInfo.name;
        try {
            Trace.beginSection("createCodec:" + codecName);
            mediaCodec = MediaCodec.createByCodecName(codecName);
            codecs.BufferEnqueuer bufferFlag;
            int flags = 0;
            // With paused set, as the thread-supplier constructor does, and API 36 or later, flag
            // value 4 is added and a CodecWrapper is used. Otherwise an async enqueuer is given
            // the queueing thread from extra.
            if (paused && Build.VERSION.SDK_INT >= 36) {
                flags |= 4;
                bufferFlag = new wrappers.CodecWrapper(6, mediaCodec);
            } else {
                bufferFlag = new codecs.AsyncBufferEnqueuer(mediaCodec, ((codecs.ThreadSupplier) extra).get());
            }
            codec = new io.flutter.plugin.platform.e_2(mediaCodec, ((codecs.ThreadSupplier) state).get(), bufferFlag, codecRequest.controller);
            Trace.endSection();
            // Without an output surface, a detached surface is used where the codec supports it
            if ((codecRequest.surface == null) && codecRequest.codecInfo.detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35)
                flags |= 8;

            MediaFormat mediaFormat = codecRequest.mediaFormat;

            Surface surface = codecRequest.surface;
            MediaCrypto crypto = codecRequest.crypto;

            // Configuration runs after the wrapper exists, so a configure failure is released
            // through codec.release() in the catch block.
            io.flutter.plugin.platform.e_2.a(codec, mediaFormat, surface, crypto, flags);
            return codec;
        } catch (Exception e) {
            if (codec == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                codec.release();
            }

            throw e;
        }
    }

    /**
     * Kind 5 reads matrix as 16 doubles, with index 12 and 13 as translation and 3, 7 and 15 as
     * the w row. Bounds holds minX, maxX, minY and maxY in that order. A true vector flag skips
     * the perspective divide.
     */
    public SkinPicker(boolean vector, double[] matrix, double[] bounds) {
        this.kind = 5;
        this.paused = vector;
        this.state = matrix;
        this.extra = bounds;
    }

    /**
     * Maps (x, y) through the matrix and widens bounds so they include the result. With the
     * identity matrix and paused false, w = x*0 + y*0 + 1 = 1, so (2, 3) maps to (2, 3). If bounds
     * were {0, 1, 0, 5}, bounds[1] becomes 2 and y stays inside.
     */
    public void updateBounds(double x, double y) {
        double[] matrix = (double[]) state;
        double factor;
        if (paused) {
            factor = 1.0;
        } else {
            // factor is the reciprocal of the w term. When w is zero, the mapped value is infinite
            // and moves a bound to infinity, or it is NaN when the numerator is also zero and
            // leaves the bounds unchanged.
            factor = 1.0 / (x * matrix[3] + y * matrix[7] + matrix[15]);
        }
        double xx = (x * matrix[0] + y * matrix[4] + matrix[12]) * factor;
        double yy = (x * matrix[1] + y * matrix[5] + matrix[13]) * factor;
        double[] bounds = (double[]) this.extra;
        if (xx < bounds[0]) {
            bounds[0] = xx;
        } else if (xx > bounds[1]) {
            bounds[1] = xx;
        }
        if (yy < bounds[2]) {
            bounds[2] = yy;
        } else if (yy > bounds[3]) {
            bounds[3] = yy;
        }
    }

    /**
     * Registers the default-network callback held in the NetworkState from state. It does so only
     * when not already registered (paused false) and when the extra set is non-empty.
     */
    public void registerNetworkCallback() {
        if (paused || ((HashSet) extra).isEmpty()) {
            return;
        }
        connectivity.NetworkState callback = (connectivity.NetworkState) state;
        suppliers.CachingSupplier connectivityManagerSupplier = callback.connectivityManager;
        Network activeNetwork =
                ((ConnectivityManager) connectivityManagerSupplier.get()).getActiveNetwork();
        // connected is seeded from the active network before registering, so it reflects the
        // network at registration time.
        callback.connected = activeNetwork != null;
        boolean isRegistered = false;
        try {
            ((ConnectivityManager) connectivityManagerSupplier.get())
                    .registerDefaultNetworkCallback(callback.networkCallback);
            isRegistered = true;
        } catch (RuntimeException e) {
            // A registration failure is swallowed and only logged, and only when WARN logging is
            // enabled for this tag.
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
        }
        // paused becomes true only if registration did not throw, so a failed attempt is retried
        // on the next call.
        paused = isRegistered;
    }


    /**
     * Kind 4 keeps the Glide instance in state and the module list in extra, and get reads both.
     */
    public SkinPicker(com.bumptech.glide.Glide b_2, ArrayList arrayList, modules.ModuleConfig longGetter) {
        this.kind = 4;
        this.state = b_2;
        this.extra = arrayList;
    }

    /**
     * Builds the Glide registry from state and extra, with paused serving as a re-entrancy flag.
     * It is set for the whole build and reset in finally, so an exception cannot leave it stuck. A
     * nested call made during the build logs an error and returns null instead of recursing.
     */
    @Override
    public Object get() {
        if (!paused) {
            Trace.beginSection(coroutines.CoroutineUtils.toSectionName("Glide registry"));
            paused = true;
            try {
                return com.bumptech.glide.d_2.k((com.bumptech.glide.Glide) state, (ArrayList) extra);
            } finally {
                paused = false;
                Trace.endSection();
            }
        } else {
            Logger.error("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules,"
                    + " Make sure you're using the provided Registry rather calling glide.getRegistry()!");
            return null;
        }
    }



    /**
     * Kind 3 is the skin-list callback. It holds the context used for messages and views, a skin
     * name passed on to the apply listener, and the clock flag that picks the title and overlay
     * mode.
     */
    public SkinPicker(Context context, String string, boolean bool) {
        this.kind = 3;
        this.state = context;
        this.extra = string;
        this.paused = bool;
    }

    /**
     * Shows the given message, or a default when it is null. Kind 2 uses the save-failure text,
     * and every other kind uses the skin-load-failure text.
     */
    @Override
    public void onError(String message) {
        switch (kind) {
            case 2: {
                Context context = (Context) state;
                LockModeHelper.showMessage(context, message == null ? "保存失败" : message);
                break;
            }

            default: {
                Context context = (Context) state;
                LockModeHelper.showMessage(context, message == null ? "加载皮肤失败" : message);
                break;
            }
        }
    }

    /**
     * Kind 2 is the skin-save callback. viewSlot[0] holds the picker overlay to dismiss on
     * success, and bool is the clock flag that decides how the chosen skin is applied.
     */
    public SkinPicker(Context context, WindowManager windowManager, View[] viewSlot, boolean bool) {
        this.kind = 2;
        this.state = context;
        this.extra = viewSlot;
        this.paused = bool;
    }

    /**
     * Handles a parsed response. Kind 2 checks the VIP and ok flags, dismisses the picker and
     * applies the skin, ignoring data that is not a map. Every other kind builds the picker
     * overlay from the returned list and reports a load failure for data that is not a map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 2: {
                Context context = (Context) state;
                if (!(data instanceof Map)) {
                    return;
                }
                Map<?, ?> parsed = (Map<?, ?>) data;
                // needVip is checked before ok, so a response with both set shows the member-only
                // message and applies nothing.
                if (Boolean.TRUE.equals(parsed.get("needVip"))) {
                    LockModeHelper.showMessage(context, "会员专属皮肤");
                    return;
                }
                if (!Boolean.TRUE.equals(parsed.get("ok"))) {
                    LockModeHelper.showMessage(context,
                            LockModeHelper.stringOrDefault(parsed.get("message"), "保存失败")
                    );
                    return;
                }

                View[] extra = (View[]) this.extra;
                View dialog = extra[0];
                // When the view being removed is the panel LockModeHelper tracks, that tracking is
                // cleared first, so the helper no longer points at a removed view.
                if (dialog != null && dialog == LockModeHelper.panelView) {
                    LockModeHelper.panelVisible = false;
                    LockModeHelper.panelView = null;
                }
                LockModeHelper.removeOverlayView(dialog);

                // Wallpaper mode (paused false) hands the color and big-image strings to the
                // running service and does nothing if no service instance exists. Clock mode
                // instead reruns clock preparation in the background, and only while the overlay
                // is shown.
                if (!paused) {
                    LockModeService service = LockModeService.INSTANCE;
                    if (service != null) {
                        service.applyWallpaper(
                                LockModeHelper.stringOrDefault(parsed.get("color"), ""),
                                LockModeHelper.stringOrDefault(parsed.get("bigImage"), "")
                        );
                    }
                } else if (LockModeHelper.overlayShown) {
                    Boolean isLandscape = LockModeHelper.isLandscape(context);
                    BackgroundTask.run(new app.lockmode.PrepareClockTask(context, 8, false), "prepareClock", isLandscape);
                }

                LockModeHelper.showMessage(context, "已应用");
                break;
            }

            default: {
                Context context = (Context) state;
                if (!(data instanceof Map)) {
                    LockModeHelper.showMessage(context, "加载皮肤失败");
                    return;
                }

                Map<?, ?> parsed = (Map<?, ?>) data;
                Object rawList = parsed.get("list");
                if (!(rawList instanceof List)) {
                    LockModeHelper.showMessage(context, "暂无皮肤");
                    return;
                }
                List<?> list = (List<?>) rawList;
                if (list.isEmpty()) {
                    LockModeHelper.showMessage(context, "暂无皮肤");
                    return;
                }

                Object selectedRaw = parsed.get("selectedId");
                // A missing or non-numeric selectedId becomes 0. It then matches every item whose
                // own id is missing, because those ids also default to 0.
                int selectedId = (selectedRaw instanceof Number) ? ((Number) selectedRaw).intValue() : 0;

                // 同步布局偏好
                if (parsed.containsKey("isLandscape")) {
                    // Only a present key updates the stored preference. A key whose value is
                    // anything other than Boolean true stores false.
                    Boolean backendLandscape = Boolean.TRUE.equals(parsed.get("isLandscape"));
                    LockModeHelper.setOverlayLandscape(context, backendLandscape);
                }
                String skinName = (String) this.extra;
                // landscape here is the clock flag from construction. It is separate from vertical
                // below, which comes from LockModeHelper.isLandscape.
                boolean landscape = this.paused;
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // A one-element array, so each card's select listener and the confirm button share
                // one mutable selected id. slot holds the card that is currently highlighted.
                int[] state = {selectedId};
                View[] slot = new View[1];
                // dialogSlot is filled only at the end, after wrapWithBackdrop. The dismiss and
                // apply handlers created earlier reach the finished overlay through it.
                View[] dialogSlot = new View[1];

                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER_HORIZONTAL);

                HorizontalScrollView scrollView = new HorizontalScrollView(context);
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.setClipToPadding(false);

                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setClipToPadding(false);
                row.setClipChildren(false);

                boolean vertical = LockModeHelper.isLandscape(context);
                // 图片区域计算
                int borderWidth = LockModeHelper.dp(context, 4);
                // Cards are 280dp wide when vertical is true and 140dp otherwise. The picture
                // fills the card minus a 4dp border on each side.
                int screenWidth = LockModeHelper.dp(context, vertical ? 280 : 140);
                int pictureW = screenWidth - 2 * borderWidth;
                int pictureH;
                // Example, treating 1dp as 1px: when not vertical, pictureW = 140 - 8 = 132 and
                // pictureH = round(132 * 2.173913) = 287, so cardH = 295 and scrollHeight = 301.
                // When vertical with the clock flag, pictureW = 272 and pictureH = round(272 *
                // 0.46) = 125.
                if (vertical) {
                    pictureH = Math.round(pictureW * (landscape ? 0.46f : 0.464f));
                } else {
                    pictureH = Math.round(pictureW * 2.173913f);
                }

                int cardH = pictureH + borderWidth * 2;


                int spacing = LockModeHelper.dp(context, 10);

                int scrollHeight = cardH + LockModeHelper.dp(context, 6);
                // Entries that are not maps are skipped. An item's id defaults to 0 when it is
                // absent or non-numeric.
                for (int i = 0; i < list.size(); i++) {
                    Object rawItem = list.get(i);
                    if (!(rawItem instanceof Map)) {
                        continue;
                    }

                    Map<String, Object> item = (Map<String, Object>) rawItem;

                    int id = 0;
                    if (item.get("id") instanceof Number) {
                        id = ((Number) item.get("id")).intValue();
                    }

                    String smallImage = LockModeHelper.stringOrDefault(item.get("smallImage"), "");
                    boolean exclusive = Boolean.TRUE.equals(item.get("proLocked"));
                    boolean locked = Boolean.TRUE.equals(item.get("pointsLocked"));

                    TouchPassThroughLayout card = new TouchPassThroughLayout(context, 0);

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.TRANSPARENT);
                    // 选中状态橙色 (0xFFFFC300) 或 默认白色
                    boolean isSelectedInit = (id == state[0]);
                    bg.setStroke(borderWidth, isSelectedInit ? 0xFFFFC300 : Color.WHITE);
                    bg.setCornerRadius(LockModeHelper.dp(context, 10));
                    card.setBackground(bg);

                    card.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                    card.setElevation(LockModeHelper.dp(context, 2));

                    ImageView picture = new ImageView(context);
                    picture.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // 圆角：使用 Outline 裁剪
                    picture.setClipToOutline(true);
                    float cornerRadius = LockModeHelper.dp(context, 6);
                    picture.setOutlineProvider(new RoundOutlineProvider(cornerRadius, 1));

                    ResourceLoader.loadImage(picture, smallImage, 0xFFEEEEEE);
                    card.addView(picture, new FrameLayout.LayoutParams(pictureW, pictureH));

                    // Either lock flag adds a badge, and proLocked takes priority for its text
                    // when both are set.
                    if (exclusive || locked) {
                        TextView badge = new TextView(context);
                        badge.setText(exclusive ? "VIP" : "积分");
                        badge.setTextColor(Color.WHITE);
                        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockModeHelper.scaledSp(context, 10));
                        GradientDrawable badgeBg = new GradientDrawable();
                        badgeBg.setColor(0xFFFFC300);
                        badgeBg.setCornerRadius(LockModeHelper.dp(context, 20));
                        badge.setBackground(badgeBg);
                        badge.setPadding(LockModeHelper.dp(context, 7), LockModeHelper.dp(context, 2), LockModeHelper.dp(context, 7), LockModeHelper.dp(context, 2));

                        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        badgeLp.gravity = Gravity.END | Gravity.TOP;
                        badgeLp.topMargin = LockModeHelper.dp(context, 7);
                        badgeLp.rightMargin = LockModeHelper.dp(context, 7);
                        card.addView(badge, badgeLp);
                    }

                    // The card that starts selected is recorded in slot. The select listeners
                    // receive slot together with each card's border drawable.
                    if (id == state[0]) {
                        slot[0] = card;
                    }

                    SkinSelectListener clickListener = new SkinSelectListener(exclusive, context, locked, state, id, slot, borderWidth, bg, card);
                    card.setOnClickListener(clickListener);

                    LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(screenWidth, cardH);
                    // Spacing goes on the left of every card after index 0, so no gap comes before
                    // the first card.
                    if (i > 0) {
                        cardLp.leftMargin = spacing;
                    }
                    row.addView(card, cardLp);
                }

                scrollView.addView(row);
                // The scroll view is fixed at scrollHeight, which is cardH plus 6dp, so card
                // elevation has room to draw.
                container.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight));

                // 添加确定按钮
                TextView confirmBtn = new TextView(context);
                confirmBtn.setText("确定");
                confirmBtn.setTextColor(Color.WHITE);
                // 调整字体大小
                confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockModeHelper.scaledSp(context, 16));
                confirmBtn.setGravity(Gravity.CENTER);

                // 尝试加载自定义字体
                Typeface tf = ResourceLoader.loadTypeface(context, "fonts/AlimamaShuHeiTi-Bold.ttf");
                // When the font fails to load, the button keeps the default typeface.
                if (tf != null) {
                    confirmBtn.setTypeface(tf);
                }

                GradientDrawable btnBg = new GradientDrawable();
                btnBg.setColor(0xFFFFC300);
                btnBg.setCornerRadius(LockModeHelper.dp(context, 30));
                confirmBtn.setBackground(btnBg);

                // 调整按钮内边距，在横屏时更紧凑
                int btnPaddingV = LockModeHelper.dp(context, vertical ? 5 : 8);
                confirmBtn.setPadding(LockModeHelper.dp(context, 50), btnPaddingV, LockModeHelper.dp(context, 50), btnPaddingV);
                confirmBtn.setElevation(LockModeHelper.dp(context, 2));

                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnLp.gravity = Gravity.CENTER_HORIZONTAL;
                btnLp.topMargin = LockModeHelper.dp(context, 20);

                // The confirm listener receives the same state array as the cards, so it sees the
                // most recent selection.
                confirmBtn.setOnClickListener(new SkinApplyListener(state, context, skinName, windowManager, dialogSlot, landscape));
                container.addView(confirmBtn, btnLp);

                // Both titles are non-empty, so noTitle below is false and the titled paddings
                // apply.
                String titleText = landscape ? "时钟皮肤" : "选择皮肤";

                ViewRemover dismiss = new ViewRemover(windowManager, dialogSlot, 1);
                TouchPassThroughLayout root = new TouchPassThroughLayout(context, 0);
                LinearLayout dialog = new LinearLayout(context);
                dialog.setOrientation(LinearLayout.VERTICAL);

                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setColor(0xFFF9F6ED);
                float r = LockModeHelper.dp(context, 30);
                dialogBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0}); // Top corners only
                dialog.setBackground(dialogBg);

                // 有无标题时使用不同的内边距
                boolean noTitle = titleText.isEmpty();
                int dialogPaddingH = LockModeHelper.dp(context, 30);
                int dialogPaddingT = noTitle ? LockModeHelper.dp(context, 20) : LockModeHelper.dp(context, vertical ? 15 : 15);
                int dialogPaddingB = noTitle ? LockModeHelper.dp(context, 20) : LockModeHelper.dp(context, vertical ? 18 : 15);
                // 底部根据导航栏高度手动占位，确保背景色能覆盖导航栏区域
                int navHeight = LockModeHelper.getNavigationBarHeight(context);
                dialog.setPadding(dialogPaddingH, dialogPaddingT, dialogPaddingH, dialogPaddingB + navHeight);

                if (!noTitle) {
                    Typeface tf2 = ResourceLoader.loadTypeface(context, "fonts/AlimamaShuHeiTi-Bold.ttf");

                    TextView tv = new TextView(context);
                    tv.setText(titleText);
                    tv.setTextColor(0xFF383838);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockModeHelper.scaledSp(context, 16));
                    tv.setGravity(Gravity.CENTER);
                    tv.setIncludeFontPadding(false); // 去除字体填充，更精准居中

                    if (tf2 != null) {
                        tv.setTypeface(tf2);
                    }

                    // 标题区域高度计算
                    int titleAreaHeight;
                    int titleTopPadding = LockModeHelper.dp(context, 4); // 顶部空间
                    int titleHeight = LockModeHelper.dp(context, 24); // 字号16dp，高度24dp足够

                    int titleBottomPadding = LockModeHelper.dp(context, 4); // 底部空间
                    // The title area is 4 + 24 + 4 = 32dp high, with a bottom margin of 12dp when
                    // vertical is true and 20dp otherwise.
                    titleAreaHeight = titleTopPadding + titleHeight + titleBottomPadding;

                    LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleAreaHeight);
                    tvLp.bottomMargin = LockModeHelper.dp(context, vertical ? 12 : 20);
                    dialog.addView(tv, tvLp);
                }

                dialog.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                FrameLayout.LayoutParams dialogLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                root.addView(dialog, dialogLp);

                // The close button gets the ViewRemover that shares dialogSlot, so it acts on the
                // overlay stored there at the end.
                ImageView xBtn = LockModeHelper.createCloseButton(context, dismiss);
                int xSize = LockModeHelper.dp(context, 24);
                FrameLayout.LayoutParams xLp = new FrameLayout.LayoutParams(xSize, xSize);
                xLp.gravity = Gravity.END | Gravity.TOP;
                xLp.topMargin = LockModeHelper.dp(context, 15);
                xLp.rightMargin = LockModeHelper.dp(context, 15);
                root.addView(xBtn, xLp);

                // The view returned by wrapWithBackdrop, not root, is stored in dialogSlot and as
                // panelView. Handlers that hold dialogSlot, and later comparisons with panelView,
                // therefore see that wrapper.
                dialogSlot[0] = LockModeHelper.wrapWithBackdrop(windowManager, root);
                // The panel state is published only after the overlay is fully built and stored.
                LockModeHelper.panelVisible = true;
                LockModeHelper.overlayIsClock = landscape;
                LockModeHelper.panelView = dialogSlot[0];
                break;
            }
        }
    }

    /**
     * Kind 8 is the codec factory. state supplies the callback thread given to each codec, and
     * extra supplies the queueing thread for the async enqueuer. paused starts true, so API 36 and
     * later take the CodecWrapper path.
     */
    public SkinPicker(codecs.ThreadSupplier callbackThreadSupplier, codecs.ThreadSupplier queueingThreadSupplier) {
        this.kind = 8;
        this.state = callbackThreadSupplier;
        this.extra = queueingThreadSupplier;
        this.paused = true;
    }

    /**
     * Kind 6 reports the size of the weak request set, which can shrink as entries are collected,
     * together with the paused flag. Any other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 6:
                return super.toString() + "{numRequests=" + ((Set) state).size() + ", isPaused=" + paused + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 7 leaves state and extra null. Any other kind gets a weak request set in state and a
     * strong HashSet in extra, the pair that removeRequest works on.
     */
    public SkinPicker(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                break;
            default:
                this.state = Collections.newSetFromMap(new WeakHashMap<>());
                this.extra = new HashSet<>();
                break;
        }
    }

    /**
     * Kind 0 is the instance getInstance returns. extra starts as an empty set, so
     * registerNetworkCallback registers nothing until something is added. state pairs a caching
     * supplier over the factory task with a listener bound to this instance.
     */
    public SkinPicker(Context context) {
        this.kind = 0;
        this.extra = new HashSet<>();
        app.lockmode.PrepareClockTask factory = new app.lockmode.PrepareClockTask(context, 24, false);
        suppliers.CachingSupplier singleton = new suppliers.CachingSupplier(factory);
        ConnectivityListener receiver = new ConnectivityListener(this);
        this.state = new connectivity.NetworkState(singleton, receiver);
    }
}
