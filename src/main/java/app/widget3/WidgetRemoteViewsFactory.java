/*
 * Supplies the rows of a home-screen widget's collection view, in one of three modes picked by
 * factoryType: 0 shows goal entries from a JSON array, 1 shows check-in entries with seven day
 * cells from a JSON array, and 2 packs ListRow items three to a row in a schedule or habit layout.
 * The constructor reads the widget id, kind and size from the launching Intent. onCreate and
 * onDataSetChanged then resolve the kind and size, rebuild the layout metrics in scale, and refill
 * items in place through blocking coroutine calls. getCount, getItemId, getViewAt and
 * getLoadingView only read the state those calls leave behind.
 */
package app.widget3;

import kotlin.collections.CollectionsKt;
import app.tasks.TaskRunner;
import kotlinx.coroutines.Dispatchers;
import app.layout.LayoutResolver;
import app.lockmode.WidgetTaskCoroutine;
import common.ComparatorUtils;
import kotlin.text.StringsKt;
import app.widget.WidgetTaskContinuation;
import app.widget.render.WideWidgetMeta;
import app.widget2.WidgetKind;
import app.widget2.GoalList;
import app.widget2.JsonList;
import app.widget2.ListRow;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetInstance;
import app.widget2.WidgetSize;
import app.widget4.WidgetConfig;
import app.widget4.WidgetRegistry;
import app.widget5.BitmapLoader;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;
import app.widget5.WidgetSlot;
import app.widget5.WidgetSlots;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.calvonia.health.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method switches on factoryType. items and extra hold different types per mode, so
 * every branch casts them to match the branch the constructor took.
 */
public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Mode selector: 0 and 1 store a JSONArray in items, 2 stores an ArrayList of ListRow. The
     * constructor sends any value other than 1 and 2 to its default branch, which is the same
     * setup as mode 0.
     */
    public final int factoryType;
    public final Context context;
    public final int widgetId;
    /**
     * Widget kind. It comes from an Intent extra in modes 0 and 1, from loadWidgetInstance in mode
     * 0, and from resolveKind in mode 2. null makes loadItems leave items empty.
     */
    public WidgetKind planType;
    /**
     * Holds a WidgetSize in modes 0 and 1 and a copy of the launching Intent in mode 2. Code that
     * reads it must cast to the type its mode stored.
     */
    public Object extra;
    /**
     * Final, so refreshes must clear and refill this same container rather than replace it.
     */
    public final Object items;
    /**
     * Pixel metrics (density, scaledDensity, scale factor) used to turn dp-like sizes into pixels
     * for icons, text and padding. They are rebuilt whenever the size is re-resolved.
     */
    public WidgetLayoutMetrics scale;

    public WidgetRemoteViewsFactory(int factoryType, Context context, Intent intent) {
        this.factoryType = factoryType;
        switch (factoryType) {
            case 1: {
                this.context = context;
                // An id of 0 means the Intent carried none, and the size lookup below is skipped.
                int appWidgetId = intent.getIntExtra("appWidgetId", 0);
                this.widgetId = appWidgetId;
                String kindName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_WEEKLY_CHECKIN_KIND");
                this.planType = WidgetBootstrap.findWidgetKind(kindName);
                WidgetSize size;
                // The stored size falls back to WIDE when there is no widget id or when the
                // blocking IO lookup throws. The metrics on the next lines are still built for
                // WIDE, and refreshMetrics later rebuilds them from the resolved size.
                if (appWidgetId != 0) {
                    try {
                        WidgetBootstrap.ensureInit(context);
                        size = (WidgetSize) TaskRunner.runBlockingOn(Dispatchers.getIO(),
                                new WidgetSizeCoroutine(appWidgetId, null));
                    } catch (Exception exception) {
                        size = WidgetSize.WIDE;
                    }
                } else {
                    size = WidgetSize.WIDE;
                }
                this.extra = size;
                this.items = new JSONArray();
                this.scale = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.WIDE);
                return;
            }
            case 2: {
                this.context = context;
                // The Intent is copied so resolveKind can read its extras and data URI later,
                // after onCreate.
                this.extra = new Intent(intent);
                // Mode 2 does not read a kind here; resolveKind fills planType during onCreate.
                int appWidgetId = this.widgetId = intent.getIntExtra("appWidgetId", 0);
                this.items = new ArrayList<>();
                this.scale = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.LARGE);
                return;
            }
            default: {
                this.context = context;
                int appWidgetId = this.widgetId = intent.getIntExtra("appWidgetId", 0);
                String kindName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_GOAL_KIND");
                this.planType = WidgetBootstrap.findWidgetKind(kindName);
                String sizeName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_GOAL_SIZE");
                WidgetSize size = WidgetBootstrap.findWidgetSize(sizeName);
                // A missing or unrecognised size name yields null from the lookup, so the size
                // defaults to LARGE before the metrics are built from it.
                this.extra = size == null ? WidgetSize.LARGE : size;
                this.items = new JSONArray();
                this.scale = WidgetRenderer.buildSizeInfo(context, appWidgetId, (WidgetSize) this.extra);
                return;
            }
        }
    }

    /**
     * Selects the schedule layout and the slot set that has a time field. Every other kind,
     * including null, uses the habit layout.
     */
    public boolean isSchedule() {
        return this.planType == WidgetKind.MY_SCHEDULE;
    }

    /**
     * Empties items, then refills it for the current planType. A null kind, a missing config, or a
     * source of the wrong type leaves items empty, so getCount returns 0.
     */
    public final void loadItems() {
        switch (this.factoryType) {
            case 0: {
                JSONArray jSONArray = (JSONArray) this.items;
                // JSONArray has no clear, so entries are removed from the front until it is empty,
                // keeping the same final array instance.
                while (jSONArray.length() > 0) {
                    jSONArray.remove(0);
                }
                WidgetBootstrap.ensureInit(this.context);
                WidgetKind kind = this.planType;
                if (kind != null) {
                    WidgetConfig config = WidgetRegistry.find(kind);
                    if (config != null) {
                        // Only a GoalList source is passed on in mode 0. Other source types fall
                        // through and nothing is loaded.
                        ComparatorUtils source = config.createFactory(WidgetBootstrap.getEngine());
                        if (source instanceof GoalList) {
                            // Blocks the calling thread until the continuation, which receives
                            // this factory, finishes; items is read only after it returns.
                            TaskRunner.runBlocking(new WidgetTaskContinuation((GoalList) source, this, null, 7));
                        }
                    }
                }
                return;
            }
            case 1: {
                JSONArray jSONArray = (JSONArray) this.items;
                while (jSONArray.length() > 0) {
                    jSONArray.remove(0);
                }
                WidgetBootstrap.ensureInit(this.context);
                WidgetKind kind = this.planType;
                if (kind != null) {
                    WidgetConfig config = WidgetRegistry.find(kind);
                    if (config != null) {
                        ComparatorUtils source = config.createFactory(WidgetBootstrap.getEngine());
                        // Mode 1 accepts only a JsonList source; any other type leaves items
                        // empty.
                        if (source instanceof JsonList) {
                            TaskRunner.runBlocking(new WidgetTaskContinuation((JsonList) source, this, null, 13));
                        }
                    }
                }
                return;
            }
            default: {
                ArrayList list = (ArrayList) this.items;
                list.clear();
                WidgetKind kind = this.planType;
                if (kind != null) {
                    // Initialisation and loading are wrapped together here. A failure part-way
                    // clears the list, so a partly filled grid is never shown.
                    try {
                        WidgetBootstrap.ensureInit(this.context);
                        WidgetConfig config = WidgetRegistry.find(kind);
                        if (config != null) {
                            TaskRunner.runBlocking(new WidgetTaskContinuation(config, this, null, 10));
                        }
                    } catch (Exception exception) {
                        list.clear();
                    }
                }
                return;
            }
        }
    }

    /**
     * Re-resolves the size and metrics before each load. Mode 1 repeats the constructor's size
     * lookup, while other modes delegate to a state coroutine run in mode 0.
     */
    public void refreshMetrics() {
        switch (this.factoryType) {
            case 1: {
                Context context = this.context;
                int n = this.widgetId;
                WidgetSize widgetSize;
                // Same fallbacks as the constructor: no widget id or a failed lookup gives WIDE,
                // and the metrics are rebuilt from whichever size results.
                if (n != 0) {
                    try {
                        WidgetBootstrap.ensureInit(context);
                        widgetSize = (WidgetSize) TaskRunner.runBlockingOn(Dispatchers.getIO(),
                                new WidgetSizeCoroutine(n, null));
                    } catch (Exception exception) {
                        widgetSize = WidgetSize.WIDE;
                    }
                } else {
                    widgetSize = WidgetSize.WIDE;
                }
                this.extra = widgetSize;
                this.scale = WidgetRenderer.buildSizeInfo(context, n, widgetSize);
                return;
            }
            default: {
                Context context = this.context;
                try {
                    WidgetBootstrap.ensureInit(context);
                    TaskRunner.runBlocking(new WidgetStateCoroutine(this, null, 0));
                } catch (Exception exception) {
                    // If the state coroutine throws, the metrics fall back to LARGE so getViewAt
                    // still has usable pixel sizes.
                    this.scale = WidgetRenderer.buildSizeInfo(context, this.widgetId, WidgetSize.LARGE);
                }
                return;
            }
        }
    }

    /**
     * Mode 0 only. It looks up the stored widget instance on the IO dispatcher and adopts its kind
     * and size only when the kind is MY_GOAL_LIST or MY_TODO_LIST. Any other result, or null,
     * keeps the values read from the Intent.
     */
    public void loadWidgetInstance() {
        WidgetBootstrap.ensureInit(this.context);
        WidgetTaskCoroutine continuation = new WidgetTaskCoroutine(this, null, 2);
        WidgetInstance widgetInstance = (WidgetInstance) TaskRunner.runBlockingOn(Dispatchers.getIO(), continuation);
        if (widgetInstance != null) {
            WidgetKind kind = widgetInstance.kind;
            if (kind == WidgetKind.MY_GOAL_LIST || kind == WidgetKind.MY_TODO_LIST) {
                this.planType = kind;
                this.extra = widgetInstance.size;
            }
        }
    }

    /**
     * Mode 2 only, since it casts extra to the Intent copied in the constructor. A state coroutine
     * gets the first chance to set planType, and its failures are ignored.
     */
    public void resolveKind() {
        Intent intent = (Intent) this.extra;
        WidgetKind countdownRecord = null;
        try {
            WidgetBootstrap.ensureInit(this.context);
            TaskRunner.runBlocking(new WidgetStateCoroutine(this, null, 1));
        } catch (Exception exception) {}
        // Fallback order: first the grid-kind extra, then the third path segment of the Intent's
        // data URI. For a path /a/b/HABIT the segments are [a, b, HABIT], so HABIT is looked up.
        // If neither matches, planType stays null.
        if (this.planType == null) {
            String string = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_MY_GRID_KIND");
            WidgetKind fromExtra = WidgetBootstrap.findWidgetKind(string);
            if (fromExtra == null) {
                Uri data = intent.getData();
                if (data != null) {
                    List<String> pathSegments = data.getPathSegments();
                    if (pathSegments != null) {
                        String segment = CollectionsKt.getOrNull(pathSegments, 2);
                        if (segment != null) {
                            countdownRecord = WidgetBootstrap.findWidgetKind(segment);
                        }
                    }
                }
            } else {
                countdownRecord = fromExtra;
            }
            this.planType = countdownRecord;
        }
    }

    @Override
    public final int getCount() {
        switch (this.factoryType) {
            case 0:
                return ((JSONArray) this.items).length();
            case 1:
                return ((JSONArray) this.items).length();
            default: {
                // Three items share one row.
                int n = ((ArrayList) this.items).size();
                // Rounds the item count up to whole rows: 7 items become 9 slots, so 3 rows; 6
                // items give exactly 2; 0 gives 0.
                return n == 0 ? 0 : (n % 3 != 0 ? (n / 3 + 1) * 3 : n) / 3;
            }
        }
    }

    @Override
    public final long getItemId(int n) {
        switch (this.factoryType) {
            case 0: {
                JSONArray jSONArray = (JSONArray) this.items;
                // Uses the entry's "id" field when present and the position otherwise, so
                // reordered entries keep their ids.
                if (n >= 0 && n < jSONArray.length()) {
                    JSONObject object = jSONArray.optJSONObject(n);
                    if (object != null) {
                        n = object.optInt("id", n);
                    }
                }
                return n;
            }
            case 1: {
                JSONArray jSONArray = (JSONArray) this.items;
                if (n >= 0 && n < jSONArray.length()) {
                    JSONObject object = jSONArray.optJSONObject(n);
                    if (object != null) {
                        n = object.optInt("id", n);
                    }
                }
                return n;
            }
            default: {
                // Packs the ids of the row's items into one value.
                ArrayList list = (ArrayList) this.items;
                // Index of the row's first item: row 2 starts at item 6.
                int n2 = n * 3;
                long l2 = 0L;
                for (int n3 = 0; n3 < 3; n3++) {
                    int n4 = n2 + n3;
                    if (n4 >= 0 && n4 < list.size()) {
                        // Each present item shifts the total by five decimal digits. Ids 12, 7 and
                        // 40 give ((12 × 100000) + 7) × 100000 + 40 = 1200000700040.
                        l2 = l2 * 100000L + ((ListRow) list.get(n4)).id;
                    }
                }
                // A row whose packed value is 0, because all its ids are 0, falls back to the row
                // index.
                return l2 == 0L ? n : l2;
            }
        }
    }

    @Override
    public final RemoteViews getLoadingView() {
        switch (this.factoryType) {
            case 0: {
                // Placeholder for mode 0: the same layout getViewAt picks, with empty text. The
                // icon is INVISIBLE rather than GONE, so it keeps its space, and sub-items are
                // hidden.
                int n = (WidgetSize) this.extra == WidgetSize.WIDE ? R.layout.goal_list_list_item_wide
                        : R.layout.goal_list_list_item;
                RemoteViews views = new RemoteViews(this.context.getPackageName(), n);
                views.setTextViewText(R.id.item_name, "");
                views.setViewVisibility(R.id.category_header_row, View.VISIBLE);
                views.setViewVisibility(R.id.item_icon, View.INVISIBLE);
                views.setViewVisibility(R.id.sub_items_container, View.GONE);
                return views;
            }
            case 1: {
                WidgetKind kind = this.planType;
                WideWidgetMeta meta = LayoutResolver.findMeta(
                        kind == null ? WidgetKind.WEEKLY_PLAN_CHECKIN : kind, (WidgetSize) this.extra);
                RemoteViews views = new RemoteViews(this.context.getPackageName(),
                        meta != null ? meta.listItemLayoutId : R.layout.weekly_checkin_plan_list_item_4x2);
                views.setTextViewText(R.id.item_name, "");
                return views;
            }
            default: {
                // Grid placeholder is the bare schedule or habit row layout with no slot content.
                int n = this.isSchedule() ? R.layout.my_schedule_list_item : R.layout.my_habit_list_item;
                return new RemoteViews(this.context.getPackageName(), n);
            }
        }
    }

    @Override
    public final RemoteViews getViewAt(int n) {
        Context context = this.context;
        Object items = this.items;
        switch (this.factoryType) {
            case 0: {
                JSONArray jSONArray = (JSONArray) items;
                // Out-of-range positions, non-object entries and any exception while binding all
                // return null instead of a row.
                if (n >= 0 && n < jSONArray.length()) {
                    JSONObject object = jSONArray.optJSONObject(n);
                    if (object != null) {
                        boolean wide = (WidgetSize) this.extra == WidgetSize.WIDE;
                        int layoutId = wide ? R.layout.goal_list_list_item_wide : R.layout.goal_list_list_item;
                        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
                        try {
                            views.setViewVisibility(R.id.category_header_row, View.VISIBLE);
                            views.setViewVisibility(R.id.item_icon, View.VISIBLE);
                            // Title and subtitle text sizes: 18 and 12 on the wide layout, 20 and
                            // 15 otherwise. The same wide/normal pairing applies to the sub-item
                            // sizes and the icon size below.
                            float f2 = wide ? 18.0f : 20.0f;
                            float f3 = wide ? 12.0f : 15.0f;
                            WidgetRenderer.bindGoalCategoryRow(context, views, object, n, f2, f3, this.scale);
                            WidgetKind kind = this.planType;
                            String iconPath;
                            if (kind != null) {
                                // MY_GOAL_LIST gets one fixed icon and every other non-null kind
                                // another. A null kind produces an empty path.
                                switch (kind) {
                                    case MY_GOAL_LIST:
                                        iconPath = "uploads/plan_icons/work/04.png";
                                        break;
                                    default:
                                        iconPath = "uploads/plan_icons/money/20.png";
                                        break;
                                }
                            } else {
                                iconPath = null;
                            }
                            Bitmap bitmap = BitmapLoader.loadBitmap(context, iconPath == null ? "" : iconPath,
                                    this.scale.toPixelsAtLeastOne(wide ? 36.0f : 40.0f));
                            if (bitmap != null) {
                                BitmapLoader.setRemoteBitmap(views, R.id.item_icon, bitmap);
                                views.setViewVisibility(R.id.item_icon, View.VISIBLE);
                            }
                            WidgetRenderer.bindGoalSubItems(context, views, object, n, wide ? 16.0f : 18.0f,
                                    wide ? 11.0f : 13.0f, this.scale);
                            // Only the wide layout gets extra padding: top 3 on the first row and
                            // 6 on later ones, with bottom 6, all converted to pixels.
                            if (wide) {
                                views.setViewPadding(R.id.list_item_content, 0,
                                        this.scale.toPixels(n == 0 ? 3.0f : 6.0f), 0, this.scale.toPixels(6.0f));
                            }
                            return views;
                        } catch (Exception exception) {}
                    }
                }
                return null;
            }
            case 1: {
                JSONArray jSONArray = (JSONArray) items;
                if (n >= 0 && n < jSONArray.length()) {
                    JSONObject object = jSONArray.optJSONObject(n);
                    if (object != null) {
                        WidgetKind kind = this.planType;
                        WideWidgetMeta meta = LayoutResolver.findMeta(
                                kind == null ? WidgetKind.WEEKLY_PLAN_CHECKIN : kind, (WidgetSize) this.extra);
                        RemoteViews views = new RemoteViews(context.getPackageName(),
                                meta != null ? meta.listItemLayoutId : R.layout.weekly_checkin_plan_list_item_4x2);
                        try {
                            String name = object.optString("name", "");
                            int checkCount = object.optInt("checkCount", 0);
                            String icon = object.optString("icon", "");
                            JSONArray checkDates = object.optJSONArray("checkDates");
                            views.setTextViewText(R.id.item_name, name);
                            views.setTextViewText(R.id.item_count, "X" + checkCount + "\u6b21");
                            Bitmap bitmap = BitmapLoader.loadBitmap(context, icon, this.scale.toPixelsAtLeastOne(36.0f));
                            if (bitmap != null) {
                                BitmapLoader.setRemoteBitmap(views, R.id.item_icon, bitmap);
                            }
                            int[] dayIds = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6,
                                    R.id.day_7};
                            if (checkDates != null) {
                                // Binds at most seven day cells. When fewer dates are supplied,
                                // the remaining cells keep whatever the layout defines.
                                int min = Math.min(7, checkDates.length());
                                for (int n2 = 0; n2 < min; n2++) {
                                    try {
                                        int count = checkDates.getJSONObject(n2).optInt("count", 0);
                                        views.setTextViewText(dayIds[n2], String.valueOf(count));
                                        // -1 is the int form of opaque white (0xFFFFFFFF), so the
                                        // count text is white.
                                        views.setInt(dayIds[n2], "setTextColor", -1);
                                        views.setInt(dayIds[n2], "setBackgroundResource",
                                                count > 0 ? R.drawable.day_cell_checked : R.drawable.day_cell_unchecked);
                                    } catch (Exception exception) {
                                        views.setTextViewText(dayIds[n2], "0");
                                        views.setInt(dayIds[n2], "setTextColor", -1);
                                        views.setInt(dayIds[n2], "setBackgroundResource", R.drawable.day_cell_unchecked);
                                    }
                                }
                            } else {
                                for (int n2 = 0; n2 < 7; n2++) {
                                    views.setTextViewText(dayIds[n2], "0");
                                    views.setInt(dayIds[n2], "setTextColor", -1);
                                    views.setInt(dayIds[n2], "setBackgroundResource", R.drawable.day_cell_unchecked);
                                }
                            }
                            // The divider is hidden under the last entry only.
                            if (n == jSONArray.length() - 1) {
                                views.setViewVisibility(R.id.divider, View.GONE);
                            } else {
                                views.setViewVisibility(R.id.divider, View.VISIBLE);
                            }
                            // The fill-in intent carries the position, which is merged into the
                            // collection's click template.
                            Intent intent = new Intent().putExtra("position", n);
                            views.setOnClickFillInIntent(R.id.list_item_root, intent);
                            return views;
                        } catch (Exception exception) {}
                    }
                }
                return null;
            }
            default: {
                int count = this.getCount();
                // Bounds come from getCount, so n counts rows, not items.
                if (n < 0 || n >= count) {
                    return null;
                }
                int layoutId = this.isSchedule() ? R.layout.my_schedule_list_item : R.layout.my_habit_list_item;
                RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
                int n2 = n * 3;
                // Both layouts are indexed at slots 0–2 by the loop below; only the schedule slots
                // have a time view.
                WidgetSlot[] slots = this.isSchedule() ? WidgetSlots.slotsWithTime : WidgetSlots.slotsWithoutTime;
                ArrayList list = (ArrayList) items;
                for (int i2 = 0; i2 < 3; i2++) {
                    WidgetSlot slot = slots[i2];
                    int n3 = n2 + i2;
                    if (n3 >= 0 && n3 < list.size()) {
                        ListRow row = (ListRow) list.get(n3);
                        try {
                            int finished = row.finished;
                            views.setTextViewText(slot.nameId, row.name);
                            if (!this.isSchedule()) {
                                // Unit 0 is pixels, so the size is computed by hand: scale 1 and
                                // scaledDensity 3 give 11 × 3 = 33 px. Schedule rows keep the
                                // layout's own text size.
                                views.setTextViewTextSize(slot.nameId, 0,
                                        this.scale.scale * 11.0f * this.scale.scaledDensity);
                            }
                            views.setTextViewText(slot.finishedId, "+" + finished);
                            if (!this.isSchedule()) {
                                views.setTextViewTextSize(slot.finishedId, 0,
                                        this.scale.scale * 12.0f * this.scale.scaledDensity);
                            }
                            Number timeId = slot.timeId;
                            if (timeId != null) {
                                int n4 = timeId.intValue();
                                String string = com.bumptech.glide.c_2.u(row.time);
                                String string2 = com.bumptech.glide.c_2.u(row.timeEnd);
                                // Time text is empty when there is no start, just the start when
                                // there is no end, and "start-end" when both are present.
                                if (string.length() == 0) {
                                    string = "";
                                } else if (string2.length() != 0) {
                                    string = string + "-" + string2;
                                }
                                views.setTextViewText(n4, string);
                            }
                            int rewardIconId = slot.rewardIconId;
                            int n5 = this.scale.toPixelsAtLeastOne(12.0f);
                            // The reward name is trimmed. An empty name hides the icon; a name
                            // without a dot gets ".png" appended before loading it from the reward
                            // folder.
                            String reward = StringsKt.trim(row.reward).toString();
                            if (reward.length() == 0) {
                                views.setViewVisibility(rewardIconId, View.GONE);
                            } else {
                                if (!StringsKt.contains(reward, '.', false)) {
                                    reward = reward.concat(".png");
                                }
                                Bitmap rewardBitmap = BitmapLoader.loadBitmap(context,
                                        "uploads/reward/".concat(reward), n5);
                                if (rewardBitmap != null) {
                                    BitmapLoader.setRemoteBitmap(views, rewardIconId, rewardBitmap);
                                    views.setViewVisibility(rewardIconId, View.VISIBLE);
                                } else {
                                    views.setViewVisibility(rewardIconId, View.GONE);
                                }
                            }
                            int iconSize;
                            // Schedule icons use density × 64 without the widget scale factor.
                            // Habit icons go through the scaled helper. Both are kept at least one
                            // pixel.
                            if (this.isSchedule()) {
                                iconSize = (int) (this.scale.density * 64.0f);
                                if (iconSize < 1) {
                                    iconSize = 1;
                                }
                            } else {
                                iconSize = this.scale.toPixelsAtLeastOne(64.0f);
                            }
                            Bitmap iconBitmap = BitmapLoader.loadBitmap(context, row.icon, iconSize);
                            if (iconBitmap != null) {
                                BitmapLoader.setRemoteBitmap(views, slot.iconId, iconBitmap);
                                views.setViewVisibility(slot.iconId, View.VISIBLE);
                            } else {
                                views.setViewVisibility(slot.iconId, View.GONE);
                            }
                            // A slot counts as done when finished > 0 for schedules, or when the
                            // row is checked for habits. Only done slots with a non-blank color
                            // get that color, with #F1F1F1 as the parse fallback; all others use
                            // #F1F1F1.
                            boolean bl = this.isSchedule() ? finished > 0 : row.checked;
                            String color = row.color;
                            int backgroundColor;
                            if (!bl) {
                                backgroundColor = Color.parseColor("#F1F1F1");
                            } else if (StringsKt.isBlank(color)) {
                                backgroundColor = Color.parseColor("#F1F1F1");
                            } else {
                                backgroundColor = WidgetDrawing.parseColorOrFallback(Color.parseColor("#F1F1F1"), color);
                            }
                            Bitmap background;
                            if (this.isSchedule()) {
                                background = WidgetRenderer.createRoundedBackground(context, this.scale, backgroundColor);
                            } else {
                                // Circle diameter is density × scale × 88, at least 1 px. Density
                                // 2 and scale 1 give a 176 px bitmap and radius 88.
                                int diameter = (int) (this.scale.density * this.scale.scale * 88.0f);
                                if (diameter < 1) {
                                    diameter = 1;
                                }
                                try {
                                    Bitmap circle = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(circle);
                                    // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the circle edge is
                                    // smoothed.
                                    Paint paint = new Paint(1);
                                    paint.setColor(backgroundColor);
                                    float radius = diameter / 2.0f;
                                    canvas.drawCircle(radius, radius, radius, paint);
                                    background = BitmapLoader.shrinkBitmap(circle);
                                } catch (Exception exception) {
                                    background = null;
                                }
                            }
                            if (background != null) {
                                BitmapLoader.setRemoteBitmap(views, slot.backgroundId, background);
                                views.setViewVisibility(slot.backgroundId, View.VISIBLE);
                            } else {
                                views.setViewVisibility(slot.backgroundId, View.GONE);
                            }
                            // Each slot's fill-in intent carries the item index, the row id and
                            // the finished count, so a click can identify the exact item.
                            Intent intent = new Intent();
                            intent.putExtra("position", n3);
                            intent.putExtra("detail_id", row.id);
                            intent.putExtra("finished", finished);
                            views.setOnClickFillInIntent(slot.rootId, intent);
                            views.setViewVisibility(slot.rootId, View.VISIBLE);
                        } catch (Exception exception) {
                            // Any failure while binding one slot hides only that slot; the other
                            // slots in the row are still shown.
                            views.setViewVisibility(slot.rootId, View.GONE);
                        }
                    } else {
                        // Slots past the end of the list stay visible but blank, so a partial last
                        // row keeps its grid spacing. The empty fill-in intent replaces any extras
                        // from earlier binds.
                        views.setViewVisibility(slot.rootId, View.VISIBLE);
                        views.setTextViewText(slot.nameId, "");
                        views.setTextViewText(slot.finishedId, "");
                        Number timeId = slot.timeId;
                        if (timeId != null) {
                            views.setTextViewText(timeId.intValue(), "");
                        }
                        views.setViewVisibility(slot.rewardIconId, View.GONE);
                        views.setViewVisibility(slot.iconId, View.GONE);
                        views.setViewVisibility(slot.backgroundId, View.GONE);
                        views.setOnClickFillInIntent(slot.rootId, new Intent());
                    }
                }
                return views;
            }
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Each mode reports one view type, since each branch builds its rows from a single layout
        // chosen by current state.
        switch (this.factoryType) {
            case 0:
                return 1;
            case 1:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final boolean hasStableIds() {
        // Every branch returns true; the ids come from getItemId.
        switch (this.factoryType) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void onCreate() {
        switch (this.factoryType) {
            // Order matters: loadWidgetInstance may replace planType and the size in extra, the
            // metrics are then rebuilt from that size, and loadItems reads the updated planType.
            case 0: {
                this.loadWidgetInstance();
                this.scale = WidgetRenderer.buildSizeInfo(this.context, this.widgetId, (WidgetSize) this.extra);
                this.loadItems();
                return;
            }
            case 1:
                this.refreshMetrics();
                this.loadItems();
                return;
            default:
                // resolveKind must run first because loadItems returns an empty list while
                // planType is null.
                this.resolveKind();
                this.refreshMetrics();
                this.loadItems();
                return;
        }
    }

    @Override
    public final void onDataSetChanged() {
        switch (this.factoryType) {
            case 0: {
                this.loadWidgetInstance();
                this.scale = WidgetRenderer.buildSizeInfo(this.context, this.widgetId, (WidgetSize) this.extra);
                this.loadItems();
                return;
            }
            case 1:
                this.refreshMetrics();
                this.loadItems();
                return;
            default:
                this.resolveKind();
                this.refreshMetrics();
                this.loadItems();
                return;
        }
    }

    @Override
    public final void onDestroy() {
        // Empties items in place, using the same front-removal loop as loadItems for the JSON
        // arrays.
        switch (this.factoryType) {
            case 0: {
                JSONArray jSONArray = (JSONArray) this.items;
                while (jSONArray.length() > 0) {
                    jSONArray.remove(0);
                }
                return;
            }
            case 1: {
                JSONArray jSONArray = (JSONArray) this.items;
                while (jSONArray.length() > 0) {
                    jSONArray.remove(0);
                }
                return;
            }
            default:
                ((ArrayList) this.items).clear();
                return;
        }
    }
}
