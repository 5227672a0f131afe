/*
 * Immutable holder for one countdown entry, with value-based equals, hashCode and toString over
 * all thirteen fields. resolveDisplayDate picks the date string to show. For yearly entries it
 * computes the next occurrence on or after today through LunarDateUtils, taking the lunar path
 * when dateKind is 1 and the same month-and-day path otherwise. For other entries it prefers
 * effectiveDate when that is not blank. A thrown exception or a blank value falls back to the
 * stored date.
 */
package app.widget2;

import java.time.LocalDate;

public final class CountdownPayload {
    public final String name;
    public final String type;
    public final String icon;
    public final String color;
    public final String date;
    public final int dateKind;
    public final int isYearly;

    /**
     * When this is null, or lunarDay is null or not positive, findLunarOccurrence takes month and
     * day from date instead. A negative value is read as a leap month.
     */
    public final Integer lunarMonth;

    public final Integer lunarDay;

    /**
     * Only the value 1 has an effect: it negates a positive lunarMonth before the search, which
     * marks it as a leap month.
     */
    public final int lunarLeap;
    public final int isDayMode;
    public final String effectiveDate;
    public final String dateDisplay;

    public CountdownPayload(String name, String type, String icon, String color, String date, int dateKind, int isYearly, Integer lunarMonth, Integer lunarDay, int lunarLeap, int isDayMode, String effectiveDate, String dateDisplay) {
        this.name=name;
        this.type=type;
        this.icon=icon;
        this.color=color;
        this.date=date;
        this.dateKind=dateKind;
        this.isYearly=isYearly;
        this.lunarMonth=lunarMonth;
        this.lunarDay=lunarDay;
        this.lunarLeap=lunarLeap;
        this.isDayMode=isDayMode;
        this.effectiveDate=effectiveDate;
        this.dateDisplay=dateDisplay;
    }

    /**
     * Example for a yearly solar entry with date 2020-02-29 and today 2025-03-01: the method tries
     * 2025-02-28, finds it is before today, and returns "2026-02-28".
     */
    public final String resolveDisplayDate(){
        if(isYearly==1){
            try{
                LocalDate localDate=LocalDate.now();
                // Parsing happens inside the try, so a malformed date string lands in the catch
                // and comes back unchanged from the final return.
                LocalDate parse=LocalDate.parse(date,LunarDateUtils.ISO_LOCAL_DATE);
                if(dateKind==1){
                    LocalDate occurrence=LunarDateUtils.findLunarOccurrence(parse,localDate,lunarMonth,lunarDay,lunarLeap);
                    String formattedDate=occurrence.format(LunarDateUtils.ISO_LOCAL_DATE);
                    return formattedDate;
                }
                String formattedDate2=LunarDateUtils.sameDayOnOrAfter(parse,localDate).format(LunarDateUtils.ISO_LOCAL_DATE);
                return formattedDate2;
            }catch(Exception e){
                // Fall back to the stored date.
            }
        }else{
            // Used unless StringsKt.isBlank returns true for it.
            String str=effectiveDate;
            if(!kotlin.text.StringsKt.isBlank(str)){
                return str;
            }
        }
        // Reached when the yearly computation throws, or when a non-yearly entry has a blank
        // effectiveDate.
        return date;
    }

    @Override
    public final boolean equals(Object obj){
        if(this!=obj){
            if(obj instanceof CountdownPayload){
                CountdownPayload countdownPayload=(CountdownPayload)obj;
                // Only the lunar Integers may be null and go through Intrinsics.areEqual; the string fields
                // must be non-null or equals throws.
                if(!name.equals(countdownPayload.name)||!type.equals(countdownPayload.type)||!icon.equals(countdownPayload.icon)||!color.equals(countdownPayload.color)||!date.equals(countdownPayload.date)||dateKind!=countdownPayload.dateKind||isYearly!=countdownPayload.isYearly||!kotlin.jvm.internal.Intrinsics.areEqual(lunarMonth,countdownPayload.lunarMonth)||!kotlin.jvm.internal.Intrinsics.areEqual(lunarDay,countdownPayload.lunarDay)||lunarLeap!=countdownPayload.lunarLeap||isDayMode!=countdownPayload.isDayMode||!effectiveDate.equals(countdownPayload.effectiveDate)||!dateDisplay.equals(countdownPayload.dateDisplay)){
                    return false;
                }
            }else{
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode(){
        // Fields are folded in the same order that equals compares them. A null lunarMonth or
        // lunarDay contributes 0, so two payloads that are both null there hash alike.
        int b=android.support.v4.media.session.g_2.b(android.support.v4.media.session.g_2.b(android.support.v4.media.session.g_2.b(android.support.v4.media.session.g_2.b(name.hashCode()*31,31,type),31,icon),31,color),31,date);
        int c=v.y_2.c(isYearly,v.y_2.c(dateKind,b,31),31);
        Integer num=lunarMonth;
        int hashCode=(c+(num==null?0:num.hashCode()))*31;
        Integer num2=lunarDay;
        return dateDisplay.hashCode()+android.support.v4.media.session.g_2.b(v.y_2.c(isDayMode,v.y_2.c(lunarLeap,(hashCode+(num2!=null?num2.hashCode():0))*31,31),31),31,effectiveDate);
    }

    @Override
    public final String toString(){
        StringBuilder e=v.y_2.e("CountdownPayload(name=",name,", type=",type,", icon=");
        v.y_2.i(e,icon,", color=",color,", date=");
        e.append(date);
        e.append(", dateKind=");
        e.append(dateKind);
        e.append(", isYearly=");
        e.append(isYearly);
        e.append(", lunarMonth=");
        e.append(lunarMonth);
        e.append(", lunarDay=");
        e.append(lunarDay);
        e.append(", lunarLeap=");
        e.append(lunarLeap);
        e.append(", isDayMode=");
        e.append(isDayMode);
        e.append(", effectiveDate=");
        e.append(effectiveDate);
        e.append(", dateDisplay=");
        return h1.b_2.j(e,dateDisplay,")");
    }
}
