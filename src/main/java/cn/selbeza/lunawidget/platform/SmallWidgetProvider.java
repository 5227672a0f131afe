/*
 * Widget provider for the small size; all its behavior comes from BaseWidgetProvider.
 */
package cn.selbeza.lunawidget.platform;

import app.widget2.WidgetSize;

public final class SmallWidgetProvider extends BaseWidgetProvider {
    public SmallWidgetProvider() {
        super(WidgetSize.SMALL);
    }
}
