/*
 * Two fixed tables of three slots each, built from the same item_1 to item_3 view ids. They differ
 * only in whether each slot carries its time view id.
 */
package app.widget5;

import cn.calvonia.health.R;

public abstract class WidgetSlots {
    /**
     * Index 0 to 2 maps to item_1 to item_3, each including its time view id.
     */
    public static final WidgetSlot[] slotsWithTime = {new WidgetSlot(R.id.item_1_root, R.id.item_1_name, R.id.item_1_icon, R.id.item_1_background, R.id.item_1_finished, R.id.item_1_reward_icon, Integer.valueOf(R.id.item_1_time)), new WidgetSlot(R.id.item_2_root, R.id.item_2_name, R.id.item_2_icon, R.id.item_2_background, R.id.item_2_finished, R.id.item_2_reward_icon, Integer.valueOf(R.id.item_2_time)), new WidgetSlot(R.id.item_3_root, R.id.item_3_name, R.id.item_3_icon, R.id.item_3_background, R.id.item_3_finished, R.id.item_3_reward_icon, Integer.valueOf(R.id.item_3_time))};
    /**
     * Same ids as slotsWithTime, but a null timeId, so a slot from this table carries no time view
     * id.
     */
    public static final WidgetSlot[] slotsWithoutTime = {new WidgetSlot(R.id.item_1_root, R.id.item_1_name, R.id.item_1_icon, R.id.item_1_background, R.id.item_1_finished, R.id.item_1_reward_icon, null), new WidgetSlot(R.id.item_2_root, R.id.item_2_name, R.id.item_2_icon, R.id.item_2_background, R.id.item_2_finished, R.id.item_2_reward_icon, null), new WidgetSlot(R.id.item_3_root, R.id.item_3_name, R.id.item_3_icon, R.id.item_3_background, R.id.item_3_finished, R.id.item_3_reward_icon, null)};
}
