/*
 * Immutable value for one plan in the widget: day index, start and end values, name, colour and
 * finished flag. equals and hashCode both use all six fields.
 */
package app.widget.render;

import android.support.v4.media.session.g_2;

import format.StringFormat;
import util.HashUtils;

/**
 * One plan shown in the widget: day index, start and end minute, name,
 * colour and finished flag.
 */
public final class PlanEntry{
    public final int dayIndex;
    public final int startMin;
    public final int endMin;
    public final String name;
    public final int colorInt;
    public final boolean finished;

    public PlanEntry(int dayIndex,int startMin,int endMin, String name, int colorInt, boolean finished){
        this.dayIndex=dayIndex;
        this.startMin=startMin;
        this.endMin=endMin;
        this.name=name;
        this.colorInt=colorInt;
        this.finished=finished;
    }

    @Override
    public final boolean equals(Object o){
        if(this==o) return true;
        if(!(o instanceof PlanEntry)) return false;
        PlanEntry other=(PlanEntry)o;
        // Calls equals on name directly, so name must be non-null for equality checks to work.
        return dayIndex==other.dayIndex&&startMin==other.startMin&&endMin==other.endMin&&name.equals(other.name)&&colorInt==other.colorInt&&finished==other.finished;
    }

    @Override
    public final int hashCode(){
        int result=Integer.hashCode(dayIndex)*31;
        result=HashUtils.combine(startMin,result,31);
        result=g_2.b(HashUtils.combine(endMin,result,31),31,name);
        result=HashUtils.combine(colorInt,result,31);
        // Adds the finished flag's hash last, after the other fields have been folded in with
        // multiplier 31.
        return Boolean.hashCode(finished)+result;
    }

    @Override
    public final String toString(){
        return StringFormat.startPair(dayIndex,startMin,"PlanEntry(dayIndex=",", startMin=",", endMin=").append(endMin).append(", name=").append(name)
                .append(", colorInt=").append(colorInt).append(", finished=").append(finished).append(")").toString();
    }
}
