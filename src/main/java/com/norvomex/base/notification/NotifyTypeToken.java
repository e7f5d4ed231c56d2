/*
 * Lets fastjson parse regular-task JSON into a map of id to ReminderTask.
 */
package com.norvomex.base.notification;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class NotifyTypeToken extends TypeReference<Map<String, ReminderTask>> {
    public NotifyTypeToken()
    {
        super();
    }
}
