/*
 * Turns a channel and module pair into an instance of the class named in the loaded channel
 * config, using reflection so the core needs no compile-time link to channel code. Callers get
 * null, and an error is logged, when the pair is not configured or the class cannot be built.
 */
package com.brabevio.sdk.oversea.core.channel;

import android.util.Log;

import com.brabevio.sdk.oversea.core.core.TSdkCore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 用于将SDK模块与CP渠道解耦，通过反射机制获取到不同CP渠道实例接口
 */
public class ComponentFactory {

    /**
     * 根据模块名称和渠道类型获取指定CP渠道实例
     *
     * @param channel 渠道名称
     * @param module  模块名称
     * @return CP渠道实例
     */

    public static Object create (String channel,String module) {
        // 判断该版本组件是否支持该渠道
        if(TSdkCore.getInstance().hasChannelConfig(channel,module)){
            // 根据渠道和模块组合获取全路径类名
            ChannelComponent component = TSdkCore.getInstance().getChannelConfig(channel, module);
            if(null != component){
                String value = component.getValue();
                try {
                    // 通过反射获取实例对象
                    Class<?> clazz = Class.forName(value);
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    // Allows a private no-argument constructor to be used; a class with no
                    // no-argument constructor fails with NoSuchMethodException.
                    constructor.setAccessible(true);
                    return constructor.newInstance();
                } catch (ClassNotFoundException e) {
                    // Each failure only prints its stack trace and then falls through to the
                    // shared error log and the null return.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("turing", String.format("Not supported component type, module: %s, channel: %s",
                module, channel));
        return null;
    }

}
