/*
 * Holds one computed month layout: today at midnight, the Monday that starts the grid, the year
 * and month index, and the number of week rows. equals, hashCode and toString cover all five
 * fields.
 */
package app.widget.render;

import java.util.Calendar;

import format.StringFormat;
import util.HashUtils;

/**
 * Month grid snapshot: today at midnight, the Monday that starts the first grid row,
 * the current year and month index, and the number of week rows in the grid.
 */
public final class MonthGrid
{
    public final Calendar today;
    public final Calendar gridStartMonday;
    public final int monthYear;
    public final int monthIndex;
    public final int weekRowCount;

    /**
     * Stores the Calendar references as given, without copying them, so a caller that changes them
     * afterwards also changes this grid's equality and hash.
     */
    public MonthGrid(Calendar today, Calendar gridStartMonday, int monthYear,int monthIndex,int weekRowCount)
    {
        this.today=today;
        this.gridStartMonday=gridStartMonday;
        this.monthYear=monthYear;
        this.monthIndex=monthIndex;
        this.weekRowCount=weekRowCount;
    }

    @Override
    public final boolean equals(Object o)
    {
        if(this==o) return true;
        if(!(o instanceof MonthGrid)) return false;
        MonthGrid other=(MonthGrid)o;
        // Calendar.equals compares both the instant and the calendar settings, so two grids for
        // the same dates in different time zones are not equal.
        return today.equals(other.today)&&gridStartMonday.equals(other.gridStartMonday)&&monthYear==other.monthYear&&monthIndex==other.monthIndex&&weekRowCount==other.weekRowCount;
    }

    @Override
    public final int hashCode()
    {
        int result=today.hashCode()*31;
        result=(gridStartMonday.hashCode()+result)*31;
        result=HashUtils.combine(monthYear,result,31);
        result=HashUtils.combine(monthIndex,result,31);
        return Integer.hashCode(weekRowCount)+result;
    }

    @Override
    public final String toString()
    {
        StringBuilder builder=new StringBuilder("MonthGrid(today=");
        builder.append(today);
        builder.append(", gridStartMonday=");
        builder.append(gridStartMonday);
        builder.append(", monthYear=");
        StringFormat.appendPair(builder,monthYear,", monthIndex=",monthIndex,", weekRowCount=");
        return StringFormat.appendLast(builder,weekRowCount,")");
    }

}
