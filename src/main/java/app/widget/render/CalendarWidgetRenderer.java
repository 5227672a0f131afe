/*
 * Builds the data and bitmaps for the calendar widgets. buildMonthGrid computes the
 * Monday-to-Sunday grid that covers the current month. renderPlanBitmap sizes a bitmap for one
 * day, hands each visible plan to drawPlanBlock and adds a "+n" row when plans overflow.
 * drawPlanBlock reads name, finished flag and colour from a plan's JSON and picks the text colour
 * from the background's brightness. One pair of Paint objects is shared across all blocks of a
 * bitmap, so each block sets its own colour and strike-through before drawing.
 */
package app.widget.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.widget5.BitmapLoader;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * Offscreen rendering for the calendar widgets: the current month grid and
 * per-day plan block bitmaps.
 */
public abstract class CalendarWidgetRenderer
{
    public static MonthGrid buildMonthGrid()
    {
        // Zeroing the time fields puts every derived Calendar at midnight, so the date differences
        // below are whole days.
        Calendar today=Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MILLISECOND,0);

        int year=today.get(Calendar.YEAR);
        int month=today.get(Calendar.MONTH);

        // Calendar's DAY_OF_WEEK is Sunday=1 ... Saturday=7
        Calendar firstDay=(Calendar)today.clone();
        firstDay.set(Calendar.DAY_OF_MONTH,1);
        int firstDayCal=firstDay.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday=1 numbering to Monday=0, for example Sunday (1) gives
        // (1+5)%7=6 and Wednesday (4) gives 2.
        int firstDayOffsetFromMonday=(firstDayCal+5)%7;// Monday=0, Tuesday=1, ... Sunday=6

        Calendar gridStart=(Calendar)firstDay.clone();
        gridStart.add(Calendar.DATE,-firstDayOffsetFromMonday);

        // Extend the grid to the Sunday on or after the month's last day
        Calendar lastDay=(Calendar)firstDay.clone();
        lastDay.add(Calendar.MONTH,1);
        // One month ahead of the 1st, minus one day, is the last day of the current month.
        lastDay.add(Calendar.DATE,-1);
        int lastDayCal=lastDay.get(Calendar.DAY_OF_WEEK);
        int lastDayOffsetFromMonday=(lastDayCal+5)%7;// Monday=0 ... Sunday=6
        // Number of days to the following Sunday: a Monday end (offset 0) gives 13%7=6 and a
        // Sunday end (offset 6) gives 0.
        int trailingEmpty=(13-lastDayOffsetFromMonday)%7;

        Calendar gridEnd=(Calendar)lastDay.clone();
        gridEnd.add(Calendar.DATE,trailingEmpty);

        // Whole weeks between the first Monday and the last Sunday, plus one: a grid spanning 34
        // days gives 34/7=4, plus 1 is 5 rows. The integer division also absorbs an hour gained or
        // lost to a daylight-saving change.
        int numWeeks=(int)((gridEnd.getTimeInMillis()-gridStart.getTimeInMillis())/(86400000L*7))+1;
        if(numWeeks<1) numWeeks=1;

        return new MonthGrid(today,gridStart,year,month,numWeeks);
    }

    /**
     * Draws a day's plan blocks into an offscreen bitmap for the widget.
     *
     * @param context Context
     * @param dayPlans     list of the day's plan JSONObjects
     * @param width        column width px
     * @param height       maximum bitmap height px
     * @param blockHeight  single plan block height px
     * @param blockGap     plan block interval px
     * @param maxVisible   maximum number of block rows, including the "+n" summary row
     */
    public static Bitmap renderPlanBitmap(Context context, List<JSONObject> dayPlans, int width, int height, int blockHeight, int blockGap, int maxVisible)
    {
        // Returns null when there are no plans, as it also does on any failure while drawing.
        if(dayPlans==null||dayPlans.isEmpty()) return null;
        float density=context.getResources().getDisplayMetrics().density;
        // Corner radius is 10dp with a floor of 1px; padding is 1.5dp with a floor of 2px.
        int cornerRadius=Math.max(1,(int)(10*density));
        float pad=Math.max(2f,1.5f*density);
       
        int w=Math.max(1,width);
        int totalPlans=dayPlans.size();
        int visibleText=Math.min(totalPlans,maxVisible);
        boolean showSummary=totalPlans>maxVisible;
        // When the summary row is shown it takes one of the maxVisible rows. For example, 5 plans
        // with maxVisible 3 gives 2 plan blocks plus a "+3" row.
        int drawableTextBlocks=showSummary&&visibleText>0?visibleText-1:visibleText;
        int blockRows=drawableTextBlocks+(showSummary?1:0);
        int naturalHeight=blockRows<=0?1:blockRows*blockHeight+Math.max(0,blockRows-1)*blockGap;
       
        // The bitmap is only as tall as its rows need, capped by the height argument and never
        // below 1px.
        int effectiveHeight=Math.min(Math.max(1,height),Math.max(1,naturalHeight));
        try {
            Bitmap bmp=Bitmap.createBitmap(w,effectiveHeight,Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(bmp);
            Paint bgPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(7f*density);
           
            for(int i=0;i<drawableTextBlocks;i++){
                JSONObject plan=dayPlans.get(i);
                drawPlanBlock(canvas,plan,w,i,blockHeight,blockGap,pad,cornerRadius,bgPaint,textPaint);
            }
            if(showSummary){
                // Uses the same row spacing as drawPlanBlock, so the summary sits directly under
                // the last plan block.
                float y=drawableTextBlocks*(blockHeight+blockGap);
                RectF rect=new RectF(pad,y,w-pad,y+blockHeight);
                bgPaint.setColor(0xFFE3E3E3);
                canvas.drawRoundRect(rect,cornerRadius,cornerRadius,bgPaint);
                textPaint.setColor(0xFF666666);
                textPaint.setStrikeThruText(false);
                // Subtracting half of ascent plus descent from the row's middle centres the text
                // vertically. The count includes every plan not drawn as a block.
                canvas.drawText("+"+(totalPlans-drawableTextBlocks),w/2f,y+blockHeight/2f-(textPaint.descent()+textPaint.ascent())/2f,textPaint);
            }
            return BitmapLoader.shrinkBitmap(bmp);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Draws one plan as a rounded block in the given row of the canvas. A null plan or missing
     * keys give an empty name, not finished, and the default grey background.
     */
    public static void drawPlanBlock(Canvas canvas, JSONObject plan,float w,int row,int blockHeight,int blockGap,float pad,float cornerRadius,Paint bgPaint,Paint textPaint){
        String name=plan!=null?plan.optString("name",""):"";
        if(name==null) name="";
        int finished=plan!=null?plan.optInt("finished",0):0;
        String colorStr=plan!=null?plan.optString("color",""):"";
        if(colorStr==null) colorStr="";
        final int DEFAULT_PLAN_BG=0xFFE3E3E3;
        final int DEFAULT_TEXT_DARK=0xFF111111;
        final int DEFAULT_TEXT_LIGHT=0xFFFFFFFF;
        final int FINISHED_GRAY=0xFF808080;
       
        int bg;
        if(!StringsKt.isBlank(colorStr)){
            String colorStrNoSpace =StringsKt.trim(colorStr).toString();
            // Adds a leading '#' when it is missing, so both "FF0000" and "#FF0000" can be parsed.
            String hex=!StringsKt.startsWith(colorStrNoSpace,"#",false)?"#"+(colorStrNoSpace):colorStrNoSpace;
            try {
                // A string that Color.parseColor rejects falls back to the default grey instead of
                // failing the whole bitmap.
                bg=Color.parseColor(hex);
            } catch (Exception ignored){
                bg=DEFAULT_PLAN_BG;
            }
        } else {
            bg=DEFAULT_PLAN_BG;
        }
       
        // Rows stack from the top, each blockHeight tall and followed by blockGap.
        float y=0+row*(blockHeight+blockGap);
        RectF rect=new RectF(0+pad,y,0+w-pad,y+blockHeight);
        bgPaint.setColor(bg);
        canvas.drawRoundRect(rect,cornerRadius,cornerRadius,bgPaint);
       
        int r=(bg >> 16)&0xFF;
        int g=(bg >> 8)&0xFF;
        int b=bg&0xFF;
        // Weighted brightness on a 0–255 scale. For example, amber 0xFFFFC300 gives
        // (255*299+195*587+0)/1000=190, which is at least 140, so its text is dark.
        int brightness=(r*299+g*587+b*114)/1000;
        // Finished plans always get grey text with strike-through, whatever the background.
        int textColor=finished>0?FINISHED_GRAY:brightness>=140?DEFAULT_TEXT_DARK:DEFAULT_TEXT_LIGHT;
       
        textPaint.setColor(textColor);
        textPaint.setStrikeThruText(finished>0);
       
        String displayName=name;
        float textWidth=w-pad*2f;
        float nameWidth=textPaint.measureText(displayName);
        // When the name is empty or already fits, it is drawn as is; otherwise it is cut down
        // below.
        boolean truncate=displayName.length()==0||nameWidth<=textWidth;
        if(!truncate){
            int ellipsisIndex=-1;
            // Tries prefixes from longest to shortest and keeps the first one that fits together
            // with "…".
            for (int i=displayName.length();i>0;i--){
                String candidate=displayName.substring(0,i);
                float candidateWidth=textPaint.measureText(candidate);
                String dots="…";
                float dotsWidth=textPaint.measureText(dots);
                if(candidateWidth+dotsWidth<=textWidth){
                    ellipsisIndex=i;
                    break;
                }
            }
            // When no prefix fits, only the ellipsis is drawn.
            if(ellipsisIndex<=0){
                displayName="…";
            } else {
                displayName=displayName.substring(0,ellipsisIndex).concat("…");
            }
        }
       
        float textX=w/2f;
        float textY=y+blockHeight/2f;
        float baseline=textY-(textPaint.ascent()+textPaint.descent())/2f;
       
        canvas.drawText(displayName,textX,baseline,textPaint);
    }

    /**
     * Finds a year-month-day date such as 2000-1-5 anywhere in a string. It is not anchored, and
     * the three groups capture year, month and day.
     */
    public static final Pattern ISO_DATE_PATTERN=Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    public static final Pattern CJK_DATE_PATTERN=Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日");
}
