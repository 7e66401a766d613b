package com.jalbenia.android.common.util;

import java.util.List;
import java.util.Map;

/**
 * 多值map
 * @param <K>
 * @param <V>
 */
public interface MultiValueMap<K, V> extends Map<K, List<V>> 
{
    /**
     * 单值添加
     * 
     * @param key
     * @param value
     */
    void add(K key, V value);
    
    /**
     * 单值设置
     * 
     * @param key
     * @param value
     */
    void set(K key, V value);
    
    /**
     * 赋予单值map
     * 
     * @param values
     */
    void setAll(Map<K, V> values);
    
    /**
     * 获取对应key的第一个值
     * 
     * @param key
     * @return
     */
    V getFirst(K key);
    
    /**
     * 转换成单值map
     * 
     * @return
     */
    Map<K, V> toSingleValueMap();
}
