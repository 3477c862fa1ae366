/*
 * Collects parsed components into a two-level sorted map, from channel to module to component,
 * along with the config's version string. The getter returns the map itself, so callers see later
 * additions and can change the map.
 */
package com.brabevio.sdk.oversea.core.channel;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 渠道类，包含所有SDK支持组件和版本信息
 *
 */
public final class ChannelConfig {

    private String version;
    /**
     * 支持到组件列表，按照渠道类型排序
     */
    private SortedMap<String, SortedMap<String, ChannelComponent>> components = new TreeMap<>();

    public SortedMap<String, SortedMap<String, ChannelComponent>> getComponents() {
        return components;
    }

    /**
     * 添加组件
     *
     * @param component
     */
    public void addComponent(ChannelComponent component) {
        if (component != null) {
            String channel = component.getChannel();
            // A second component with the same channel and module replaces the first. Channel and
            // module must be non-null, because a TreeMap with natural ordering rejects null keys.
            if (components.containsKey(channel)) {
                components.get(channel).put(component.getModule(), component);
            } else {
                SortedMap<String, ChannelComponent> map = new TreeMap<>();
                map.put(component.getModule(), component);
                components.put(channel, map);
            }
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "RSChannelConfig{" +
                "version='" + version + '\'' +
                ", supportedComponents=" + components +
                '}';
    }
}
