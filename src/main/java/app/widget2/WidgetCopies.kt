package app.widget2

/*
 * WidgetInstance and WidgetStyle are Java value classes; the Kotlin callers copy them with named
 * arguments as they would a data class.
 */

fun WidgetInstance.copy(style: WidgetStyle = this.style, state: WidgetState = this.bindPhase): WidgetInstance =
    WidgetInstance(appWidgetId, kind, size, style, state)

fun WidgetStyle.copy(
    backgroundColor: String? = this.backgroundColor,
    iconPath: String? = this.iconPath,
    countdownId: Int? = this.countdownId,
    lunaImageName: String? = this.lunaImageName,
    userWidgetId: Int? = this.userWidgetId,
): WidgetStyle = WidgetStyle(backgroundColor, iconPath, countdownId, lunaImageName, userWidgetId)
