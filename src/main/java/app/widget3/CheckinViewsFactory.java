/*
 * Supplies the rows of a home-screen widget list through Android's RemoteViewsFactory, drawing
 * habit rows or plan rows depending on the resolved widget kind. On create and on every data
 * change it reads kind and size from the launching intent, then recomputes pixel metrics and row
 * dimensions from them, then clears and reloads the item list. Each step uses fields the previous
 * one sets. getViewAt builds one row from the item at a position and attaches a click fill-in
 * intent. Loading and failure cases get an empty placeholder row of the same layout.
 */
package app.widget3;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import app.lockmode.WidgetTaskCoroutine;
import app.widget.WidgetTaskContinuation;
import app.widget2.ListRow;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget4.WidgetConfig;
import app.widget4.WidgetRegistry;
import app.widget5.BitmapCache;
import app.widget5.BitmapLoader;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;

import cn.calvonia.health.R;

import java.util.ArrayList;

public final class CheckinViewsFactory
implements android.widget.RemoteViewsService.RemoteViewsFactory
{
	/**
	 * Icon edge in dp, multiplied by metrics.density and floored at 1 px; for example, density 3
	 * gives 66 px.
	 */
	private static final int DOT_SIZE_DP = 22;

	public final Context context;
	public final Intent intent;
	public final int appWidgetId;

	/**
	 * Null until readIntentExtras resolves it; once set, later calls skip the lookup, so it
	 * changes at most once.
	 */
	public WidgetKind widgetKind;
	/**
	 * Starts as SMALL and is replaced only when the intent names a recognised size.
	 */
	public WidgetSize size;
	/**
	 * getCount, getViewAt and getItemId all index into this list; it is emptied on destroy and at
	 * the start of every reload.
	 */
	public final ArrayList<ListRow> items;
	public WidgetLayoutMetrics metrics;
	/**
	 * Habit row background size passed to the tile bitmap cache; the constructor values 116 and 26
	 * hold until updateMetrics recomputes them for a habit widget.
	 */
	public int rowWidth;
	public int rowHeight;

	public CheckinViewsFactory(Context context, Intent intent)
	{
		this.context = context;
		// Keeps its own copy of the intent, which readIntentExtras reads again on each refresh.
		this.intent = new Intent(intent);
		// 0 when the extra is absent.
		this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		this.size = WidgetSize.SMALL;
		this.items = new ArrayList<ListRow>();
		// Built here so metrics is never null before onCreate runs; updateMetrics rebuilds it.
		this.metrics = WidgetRenderer.buildSizeInfo(context, appWidgetId, size);
		this.rowWidth = 116;
		this.rowHeight = 26;
	}

	@Override
	public void onCreate()
	{
		// Order matters: updateMetrics branches on widgetKind and size, and reloadItems needs
		// widgetKind, both set by readIntentExtras.
		readIntentExtras();
		updateMetrics();
		reloadItems();
	}

	@Override
	public void onDataSetChanged()
	{
		readIntentExtras();
		updateMetrics();
		reloadItems();
	}

	@Override
	public void onDestroy()
	{
		items.clear();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// Any kind other than TODAY_HABIT_CHECKIN, including null, gets the plan layout.
		if (widgetKind == WidgetKind.TODAY_HABIT_CHECKIN)
		{
			return buildHabitLoadingView();
		}
		else
		{
			return buildPlanLoadingView();
		}
	}

	@Override
	public RemoteViews getViewAt(int position)
	{
		// Out-of-range positions yield null rather than throwing.
		if (position < 0 || position >= items.size())
			return null;

		try
		{
			if (widgetKind == WidgetKind.TODAY_HABIT_CHECKIN)
			{
				return buildHabitItemView(items.get(position), position);
			}
			else
			{
				return buildPlanItemView(items.get(position), position);
			}
		}
		catch (Exception e)
		{
			// A row that fails to build shows the empty placeholder of its layout instead, so one
			// bad item does not break the list.
			if (widgetKind == WidgetKind.TODAY_HABIT_CHECKIN)
			{
				return buildHabitLoadingView();
			}
			else
			{
				return buildPlanLoadingView();
			}
		}
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the item's id so ids stay tied to items across reloads; positions outside the list
		// fall back to the position itself.
		if (position >= 0 && position < items.size())
		{
			return items.get(position).id;
		}
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	public RemoteViews buildHabitItemView(ListRow item, int position)
	{
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.habit_checkin_list_item);

		// Bottom gap of 4 dp between rows, at least 1 px; for example, density 2.75 gives 11 px.
		int vPad = (int) (4 * metrics.density);
		if (vPad < 1) vPad = 1;
		row.setViewPadding(R.id.list_item_root, 0, 0, 0, vPad);

		int bodyHeight = rowHeight;

		String colorStr = item.color;
		int fillColor;
		// A blank color string gives light gray directly; otherwise parseColorOrFallback receives
		// the same gray as its fallback.
		if (kotlin.text.StringsKt.isBlank(colorStr))
		{
			fillColor = Color.parseColor("#F3F3F5");
		}
		else
		{
			fillColor = WidgetDrawing.parseColorOrFallback(Color.parseColor("#F3F3F5"), colorStr);
		}

		// If the tile bitmap is null, the background is left as the layout default.
		Bitmap bg = BitmapCache.getTileBitmap(context, fillColor, rowWidth, bodyHeight);
		if (bg != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_row_bg, bg);
		}

		row.setTextViewText(R.id.item_name, item.name);
		row.setTextViewTextSize(R.id.item_name, android.util.TypedValue.COMPLEX_UNIT_SP, 12);

		int dotPx = (int) (DOT_SIZE_DP * metrics.density);
		if (dotPx < 1) dotPx = 1;
		String iconPath = item.icon;
		Bitmap iconBitmap = BitmapCache.getAssetBitmap(context, iconPath, dotPx);
		if (iconBitmap != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_icon, iconBitmap);
			row.setViewVisibility(R.id.item_icon, View.VISIBLE);
		}
		else
		{
			row.setViewVisibility(R.id.item_icon, View.GONE);
		}

		int radioSize = metrics.toPixels(16);
		Bitmap radioBg;
		// finished above zero shows the radio bitmap; zero or negative shows the blank one.
		if (item.finished > 0)
		{
			radioBg = BitmapCache.getRadioBitmap(context, radioSize);
		}
		else
		{
			radioBg = BitmapCache.getBlankBitmap(context, radioSize);
		}
		if (radioBg != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_radio, radioBg);
		}

		// The fill-in is attached to the row root, so tapping anywhere in a habit row sends
		// position, detail id and finished count.
		Intent fillIn = new Intent();
		fillIn.putExtra("position", position);
		fillIn.putExtra("detail_id", item.id);
		fillIn.putExtra("finished", item.finished);
		row.setOnClickFillInIntent(R.id.list_item_root, fillIn);

		return row;
	}

	public RemoteViews buildHabitLoadingView()
	{
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.habit_checkin_list_item);

		int vPad = (int) (4 * metrics.density);
		if (vPad < 1) vPad = 1;
		row.setViewPadding(R.id.list_item_root, 0, 0, 0, vPad);

		// Same gray as the item fallback, written as an ARGB literal.
		Bitmap bg = BitmapCache.getTileBitmap(context, 0xFFF3F3F5, rowWidth, rowHeight);
		if (bg != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_row_bg, bg);
		}

		row.setViewVisibility(R.id.item_icon, View.GONE);
		row.setTextViewText(R.id.item_name, "");

		int radioSize = metrics.toPixels(16);
		Bitmap blank = BitmapCache.getBlankBitmap(context, radioSize);
		if (blank != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_radio, blank);
		}

		return row;
	}

	public RemoteViews buildPlanItemView(ListRow item, int position)
	{
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.plan_checkin_list_item);

		String titleStr = item.name;
		int finished = item.finished;

		row.setTextViewText(R.id.item_name, titleStr);
		row.setTextViewTextSize(R.id.item_name, android.util.TypedValue.COMPLEX_UNIT_SP, 12);

		int dotPx = (int) (DOT_SIZE_DP * metrics.density);
		if (dotPx < 1) dotPx = 1;
		String iconPath = item.icon;
		// Plan icons go through BitmapLoader.getOrLoadBitmap rather than the asset cache used for
		// habit rows.
		Bitmap iconBitmap = BitmapLoader.getOrLoadBitmap(context, iconPath, dotPx);
		if (iconBitmap != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_icon, iconBitmap);
			row.setViewVisibility(R.id.item_icon, View.VISIBLE);
		}
		else
		{
			row.setViewVisibility(R.id.item_icon, View.GONE);
		}

		// 12 dp checkbox, floored at one pixel by toPixelsAtLeastOne.
		int cbSize = metrics.toPixelsAtLeastOne(12);
		Bitmap cbBitmap;
		if (finished > 0)
		{
			cbBitmap = WidgetRenderer.getRadioOnBitmap(context, cbSize);
		}
		else
		{
			cbBitmap = WidgetRenderer.getRadioOffBitmap(context, cbSize);
		}
		// When the on or off bitmap is unavailable, the blank bitmap keeps the slot filled.
		if (cbBitmap == null)
		{
			cbBitmap = WidgetRenderer.getBlankBitmap(context, cbSize);
		}
		if (cbBitmap != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_radio, cbBitmap);
		}

		row.setViewVisibility(R.id.item_radio, View.VISIBLE);

		Intent fillIn = new Intent();
		fillIn.putExtra("position", position);
		fillIn.putExtra("detail_id", item.id);
		fillIn.putExtra("finished", finished);
		// Unlike habit rows, only the checkbox receives the fill-in here, not the row root.
		row.setOnClickFillInIntent(R.id.item_radio, fillIn);

		return row;
	}

	public RemoteViews buildPlanLoadingView()
	{
		RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.plan_checkin_list_item);

		int cbSize = metrics.toPixelsAtLeastOne(12);
		// 透明占位位图，按尺寸复用缓存
		Bitmap cached = WidgetRenderer.cachedBlankBitmap;
		Bitmap blank;
		if (cached != null && WidgetRenderer.cachedBlankSize == cbSize && !cached.isRecycled())
		{
			blank = WidgetRenderer.cachedBlankBitmap;
		}
		else
		{
			// Builds a transparent square and shrinks it; the source is recycled only when
			// shrinkBitmap returned a different bitmap, so a returned source stays usable.
			try
			{
				Bitmap source = Bitmap.createBitmap(cbSize, cbSize, Bitmap.Config.ARGB_8888);
				source.eraseColor(Color.TRANSPARENT);
				blank = BitmapLoader.shrinkBitmap(source);
				if (blank != null && !blank.equals(source) && !source.isRecycled())
				{
					source.recycle();
				}
			}
			catch (Exception e)
			{
				blank = null;
			}
			// The result, even null after a failure, is stored with its size in WidgetRenderer's
			// static fields; a stored null fails the non-null check, so the next call rebuilds.
			WidgetRenderer.cachedBlankBitmap = blank;
			WidgetRenderer.cachedBlankSize = cbSize;
		}
		if (blank != null)
		{
			BitmapLoader.setRemoteBitmap(row, R.id.item_radio, blank);
		}

		row.setViewVisibility(R.id.item_radio, View.VISIBLE);
		row.setViewVisibility(R.id.item_icon, View.GONE);
		row.setTextViewText(R.id.item_name, "");

		return row;
	}

	public void updateMetrics()
	{
		this.metrics = WidgetRenderer.buildSizeInfo(context, appWidgetId, size);
		if (widgetKind == WidgetKind.TODAY_HABIT_CHECKIN)
		{
			boolean wide = (size == WidgetSize.MEDIUM);
			// Medium habit widgets use the full width; other sizes use the shorter side, at least
			// 1. Example: a small 150x110 dp widget gives base 110 and rowWidth 86; base 90 would
			// give 66, raised to 80.
			int baseWidth = wide ? metrics.widthDp : Math.max(1, Math.min(metrics.widthDp, metrics.heightDp));
			rowWidth = Math.max(80, baseWidth - 24);
			// Row height scales from 26 with a floor of 24; for example, scale 0.85 gives 22,
			// raised to 24.
			rowHeight = (int) (26 * metrics.scale);
			if (rowHeight < 24) rowHeight = 24;
			// 预先生成单选框位图缓存
			int radioSize = metrics.toPixels(16);
			// Results are discarded; the sizes match those the habit row builders request later.
			BitmapCache.getRadioBitmap(context, radioSize);
			BitmapCache.getBlankBitmap(context, radioSize);
		}
		else
		{
			// Plan widgets request the on, off and blank checkbox bitmaps at the 12 dp size used
			// by buildPlanItemView.
			int radioSize = metrics.toPixelsAtLeastOne(12);
			WidgetRenderer.getRadioOnBitmap(context, radioSize);
			WidgetRenderer.getRadioOffBitmap(context, radioSize);
			WidgetRenderer.getBlankBitmap(context, radioSize);
		}
	}

	public void reloadItems()
	{
		// Cleared first, so an unknown kind, a missing config or a thrown exception all leave an
		// empty list.
		items.clear();
		try
		{
			WidgetBootstrap.ensureInit(context);
			if (widgetKind == null)
			{
				return;
			}
			WidgetConfig config = WidgetRegistry.find(widgetKind);
			if (config != null)
			{
				// No rows are added in this method; the config and this factory are handed to a
				// WidgetTaskContinuation.
				ab.x_2.q(new WidgetTaskContinuation(config, this, null, 8));
			}
		}
		catch (Exception e)
		{
			items.clear();
		}
	}

	public void readIntentExtras()
	{
		try
		{
			WidgetBootstrap.ensureInit(context);
			// Any exception here is swallowed, so the intent lookups below still run.
			ab.x_2.q(new WidgetTaskCoroutine(this, null, 3));
		}
		catch (Exception ignored) {}

		// Kind comes first from the kind extra, then from the third URI path segment. For example,
		// path /w/12/KIND/SIZE gives segments [w, 12, KIND, SIZE]. getOrNull returns null for
		// shorter paths.
		if (widgetKind == null)
		{
			String kindName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_KIND");
			WidgetKind kind = WidgetBootstrap.findWidgetKind(kindName);
			if (kind == null)
			{
				android.net.Uri data = intent.getData();
				if (data != null)
				{
					java.util.List<String> segments = data.getPathSegments();
					if (segments != null)
					{
						String kindFromUri = kotlin.collections.CollectionsKt.getOrNull(segments, 2);
						if (kindFromUri != null)
						{
							kind = WidgetBootstrap.findWidgetKind(kindFromUri);
						}
					}
				}
			}
			widgetKind = kind;
		}

		// Size is re-read on every call, from the size extra or else the fourth path segment; an
		// unrecognised value keeps the previous size.
		String sizeName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_SIZE");
		WidgetSize widgetSize = WidgetBootstrap.findWidgetSize(sizeName);
		if (widgetSize == null)
		{
			android.net.Uri data = intent.getData();
			if (data != null)
			{
				java.util.List<String> segments = data.getPathSegments();
				if (segments != null)
				{
					String sizeFromUri = kotlin.collections.CollectionsKt.getOrNull(segments, 3);
					if (sizeFromUri != null)
					{
						widgetSize = WidgetBootstrap.findWidgetSize(sizeFromUri);
					}
				}
			}
		}
		if (widgetSize != null)
		{
			this.size = widgetSize;
		}
	}
}
