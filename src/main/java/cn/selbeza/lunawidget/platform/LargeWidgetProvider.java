/*
 * Widget provider for the large size; all its behavior comes from BaseWidgetProvider.
 */
package cn.selbeza.lunawidget.platform;

import app.widget2.WidgetSize;

public final class LargeWidgetProvider extends BaseWidgetProvider {
    public LargeWidgetProvider() {
        super(WidgetSize.LARGE);
    }
}
