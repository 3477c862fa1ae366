/*
 * Holds one entry of the channel config: the module and channel it belongs to, the class name that
 * ComponentFactory instantiates, and a description. ChannelConfigParser fills it from a comp tag's
 * attributes, and ChannelConfig files it by channel and then by module.
 */
package com.brabevio.sdk.oversea.core.channel;

/**
 * 渠道组件类
 *
 */
public final class ChannelComponent {

    /**
     * 模块
     */
    private  String module;
    /**
     * 渠道
     */
    private  String channel;
    /**
     * 全路径类名
     */
    private String value;

    /**
     * 注释
     */
    private  String desc;

    public ChannelComponent() {
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * ComponentFactory passes this value to Class.forName, so it must name a class that can be
     * loaded.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "RSComponent{" +
                "module='" + module + '\'' +
                ", channel='" + channel + '\'' +
                ", value='" + value + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
