/*
 * Lets fastjson parse boot-task JSON into a map of id to ReminderTask.
 */
package com.norvomex.base.notification;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class BootTypeToken extends TypeReference<Map<String, ReminderTask>> {
    public BootTypeToken()
    {
        super();
    }
}
