/*
 * Widget provider for the medium size; all its behavior comes from BaseWidgetProvider.
 */
package cn.selbeza.lunawidget.platform;

import app.widget2.WidgetSize;

public final class MediumWidgetProvider extends BaseWidgetProvider {
    public MediumWidgetProvider() {
        super(WidgetSize.MEDIUM);
    }
}
