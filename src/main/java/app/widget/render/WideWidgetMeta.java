/*
 * Immutable value bundling a wide list widget's title, default icon path, resource ids and sizes.
 * equals compares the nine fields; hashCode and toString also take in the fixed list view resource
 * id, which is the same for every instance.
 */
package app.widget.render;

import android.support.v4.media.session.g_2;

import cn.calvonia.health.R;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

import format.StringFormat;

/**
 * Layout and appearance settings for a wide list widget.
 */
public final class WideWidgetMeta {
    public final String title;
    public final String defaultIconPath;
    public final int fallbackBgDrawable;
    public final int rootLayoutId;
    public final int listItemLayoutId;
    public final int shellRootId;
    public final float titleTextSp;
    public final float centerIconDp;
    public final int centerIconViewId;

    /**
     * Ints are stored as given, with no check that they name real resources.
     */
    public WideWidgetMeta(String title, String defaultIconPath, int fallbackBgDrawable,int rootLayoutId, int listItemLayoutId, int shellRootId,float titleTextSp, float centerIconDp, int centerIconViewId){
        this.title=title;
        this.defaultIconPath=defaultIconPath;
        this.fallbackBgDrawable=fallbackBgDrawable;
        this.rootLayoutId=rootLayoutId;
        this.listItemLayoutId=listItemLayoutId;
        this.shellRootId=shellRootId;
        this.titleTextSp=titleTextSp;
        this.centerIconDp=centerIconDp;
        this.centerIconViewId=centerIconViewId;
    }

    @Override
    public final boolean equals(Object o){
        if(this==o) return true;
        if(!(o instanceof WideWidgetMeta)) return false;
        WideWidgetMeta other=(WideWidgetMeta)o;
        // Intrinsics.areEqual treats two null titles or paths as equal. Float.compare makes NaN
        // equal to itself and 0.0f differ from -0.0f, in line with Float.hashCode.
        return Intrinsics.areEqual(title,other.title)&&Intrinsics.areEqual(defaultIconPath,other.defaultIconPath)
                &&fallbackBgDrawable==other.fallbackBgDrawable&&rootLayoutId==other.rootLayoutId&&listItemLayoutId==other.listItemLayoutId
                &&shellRootId==other.shellRootId&&Float.compare(titleTextSp,other.titleTextSp)==0
                &&Float.compare(centerIconDp,other.centerIconDp)==0&&centerIconViewId==other.centerIconViewId;
    }

    @Override
    public final int hashCode(){
        int result=g_2.b(title.hashCode()*31,31,defaultIconPath);
        result=HashUtils.combine(fallbackBgDrawable,result,31);
        result=HashUtils.combine(rootLayoutId,result,31);
        // Folds the constant R.id.list_view in between the list item layout and the shell root. It
        // is the same for every instance, so it shifts all hashes alike and does not affect which
        // objects collide.
        result=HashUtils.combine(R.id.list_view,HashUtils.combine(listItemLayoutId,result,31),31);
        result=HashUtils.combine(shellRootId,result,31);
        result=(Float.hashCode(titleTextSp)+result)*31;
        result=(Float.hashCode(centerIconDp)+result)*31;
        return Integer.hashCode(centerIconViewId)+result;
    }

    @Override
    public final String toString(){
        StringBuilder builder=HashUtils.startBuilder("WideWidgetMeta(title=",title,", defaultIconPath=",defaultIconPath,", fallbackBgDrawable=");
        StringFormat.appendPair(builder,fallbackBgDrawable,", rootLayoutId=",rootLayoutId,", listItemLayoutId=");
        // Prints the constant R.id.list_view under the label listViewId, even though it is not a
        // field.
        StringFormat.appendPair(builder,listItemLayoutId,", listViewId=",R.id.list_view,", shellRootId=");
        return builder.append(shellRootId).append(", titleTextSp=").append(titleTextSp).append(", centerIconDp=").append(centerIconDp)
                .append(", centerIconViewId=").append(centerIconViewId).append(")").toString();
    }
}
