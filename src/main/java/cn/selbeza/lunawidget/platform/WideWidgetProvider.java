/*
 * Widget provider for the wide size; all its behavior comes from BaseWidgetProvider.
 */
package cn.selbeza.lunawidget.platform;

import app.widget2.WidgetSize;

public final class WideWidgetProvider extends BaseWidgetProvider {
    public WideWidgetProvider() {
        super(WidgetSize.WIDE);
    }
}
