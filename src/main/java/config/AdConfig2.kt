/*
 * Notification model that adds nothing to BaseNotification; its constructor forwards all thirteen
 * arguments unchanged and in the same order.
 */
package config

import notification.BaseNotification

class AdConfig2(title: String?, text: String?, icon: Long, messageId: Long?, channelId: Boolean, activityId: Long?, categoryId: String?, categoryName: String?, channelName: String?, type: Long?, id: Long?, text_config: String?, show_text_as_image: Boolean) : BaseNotification(title, text, icon, messageId, channelId, activityId, categoryId, categoryName, channelName, type, id, text_config, show_text_as_image)
